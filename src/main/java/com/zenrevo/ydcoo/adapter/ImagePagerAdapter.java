/*
 * Reuses the venue photo pager for group card backgrounds; only the constructor argument order
 * differs.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;

import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.venuesnew.VenuesPhotoAdapter;

import java.util.List;

/**
 * The group card's background pictures: one full-width page per picture, a tap opens the big
 * image viewer. Pages are drawn as the venue photo pager draws them.
 */
public class ImagePagerAdapter extends VenuesPhotoAdapter {

	public ImagePagerAdapter(List<PhotoInfo> images, Context context) {
		// Takes the list first and passes it second, matching the parent constructor.
		super(context, images);
	}
}
