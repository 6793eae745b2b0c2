/*
 * Comparator for index-letter sorting of SortModel rows.
 */
package com.zenrevo.ydcoo.utils;

import com.zenrevo.ydcoo.bean.SortModel;

import java.util.Comparator;

/**
 * Orders SortModel rows A-Z by their sort letter, with the "#" group last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean hash1 = o1.getSortLetters().equals("#");
		boolean hash2 = o2.getSortLetters().equals("#");
		if (hash1 || hash2) {
			// Both "#" gives 0; only o1 "#" gives 1, so o1 goes after; only o2 "#" gives -1.
			return hash1 == hash2 ? 0 : hash1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
