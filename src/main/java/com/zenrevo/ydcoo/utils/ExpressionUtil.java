/*
 * Turns emoji tags in message text into inline pictures. It finds the regex matches, maps each
 * tag's number to a drawable name, and covers the match with an ImageSpan of that drawable, scaled
 * by ListHeight.zoomImg.
 */
package com.zenrevo.ydcoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji tags typed from the expression panel ("[1]" to "[55]", drawables f01 to f55)
 * as their pictures.
 */
public class ExpressionUtil {

	/**
	 * text with each match of regex that is an emoji tag covered by its picture, sized as in the
	 * input box. Other matches, and tags with no drawable, stay text.
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			String tag = matcher.group();
			if (!tag.startsWith("[")) {
				continue;
			}
			// Strips the brackets, and the name below pads to two digits: "[7]" gives f07, "[12]"
			// gives f12.
			int number = Integer.parseInt(tag.substring(1, tag.length() - 1));
			// getIdentifier returns 0 when no drawable has that name, which is why 0 skips
			// decoding and leaves the tag as text.
			int id = context.getResources().getIdentifier((number < 10 ? "f0" : "f") + number,
					"drawable", context.getPackageName());
			Bitmap bitmap = id == 0 ? null
					: BitmapFactory.decodeResource(context.getResources(), id);
			if (bitmap != null) {
				spannable.setSpan(new ImageSpan(context, ListHeight.zoomImg(context, bitmap, 2)),
						matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
