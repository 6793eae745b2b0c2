/*
 * Reuses the parent's drawing and touch handling, but replaces its letters with a 28-entry array
 * that puts "↑" before A-Z and "#".
 */
package com.zenrevo.ydcoo.friend;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrevo.ydcoo.city.list.MyLetterListView;

/**
 * Letter index bar of the friend and member lists: "↑" (back to the top) above A-Z and "#".
 */
public class FriendMyLetterList extends MyLetterListView {

	/**
	 * Extending the parent's listener lets a friend-list listener be passed to the inherited
	 * setter unchanged.
	 */
	public interface OnTouchingLetterChangedListener extends MyLetterListView.OnTouchingLetterChangedListener {
	}

	public FriendMyLetterList(Context context) {
		super(context);
		withTop();
	}

	public FriendMyLetterList(Context context, AttributeSet attrs) {
		super(context, attrs);
		withTop();
	}

	public FriendMyLetterList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		withTop();
	}

	private void withTop() {
		// Runs after the parent constructor, so the longer array is in place before the first draw
		// or touch. Indexes shift by one, with "A" now at 1.
		letters = new String[LETTERS.length + 1];
		letters[0] = "↑";
		System.arraycopy(LETTERS, 0, letters, 1, LETTERS.length);
	}
}
