/*
 * Reuses the big image pager for album entries; only the way the address list is built differs.
 */
package com.zenrevo.ydcoo.activities;

import com.zenrevo.ydcoo.bean.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The big image pager for one album row: the "images" extra holds AlbumInfo entries, each shown at
 * full size (MaxUrl plus the picture's path).
 */
public class ShowBigImageAlbumActivity extends ShowBigImageActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected List<String> getUrls() {
		List<String> urls = new ArrayList<String>();
		for (AlbumInfo info : (List<AlbumInfo>) getIntent().getSerializableExtra("images")) {
			// The two strings are joined as they are, with no separator added, giving one
			// full-size address per album entry in extra order.
			urls.add(info.getMaxUrl() + info.getShareIconPath());
		}
		return urls;
	}
}
