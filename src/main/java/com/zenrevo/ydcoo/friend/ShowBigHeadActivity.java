/*
 * Gives the base full-screen viewer a one-item list, so it shows a single picture; a missing extra
 * gives a list holding one null.
 */
package com.zenrevo.ydcoo.friend;

import com.zenrevo.ydcoo.activities.ShowBigImageActivity;

import java.util.Collections;
import java.util.List;

/**
 * A head (or group logo) full-screen: the one picture at the "headUrl" extra.
 */
public class ShowBigHeadActivity extends ShowBigImageActivity {

	@Override
	protected List<String> getUrls() {
		return Collections.singletonList(getIntent().getStringExtra("headUrl"));
	}
}
