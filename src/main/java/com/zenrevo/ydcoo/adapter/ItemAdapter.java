/*
 * Wraps an array of choices for FindDateAdapter.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * The choices of a list_dialog (copy, report, report reasons), one text row each.
 */
public class ItemAdapter extends FindDateAdapter {

	public ItemAdapter(String[] items, Context context) {
		// Arrays.asList gives a fixed-size list backed by the array itself.
		super(context, Arrays.asList(items));
	}
}
