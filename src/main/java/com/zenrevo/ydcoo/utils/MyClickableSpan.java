/*
 * A ClickableSpan that starts a stored Intent when tapped, plus a helper that puts span-bearing
 * text into a TextView with the movement method that delivers those taps.
 */
package com.zenrevo.ydcoo.utils;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A link inside message text that opens a screen.
 */
public class MyClickableSpan extends ClickableSpan {
	private final Context context;
	private final Intent intent;

	private MyClickableSpan(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	/** A link that starts intent when tapped. */
	public static MyClickableSpan getClickableSpan(Context context, Intent intent) {
		return new MyClickableSpan(context, intent);
	}

	/** Shows text in textView with its links tappable. */
	public static void setClickableTextView(Context context, TextView textView,
			SpannableStringBuilder text) {
		textView.setText(text);
		// Without LinkMovementMethod the TextView never routes taps to ClickableSpan.onClick.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View widget) {
		// The context passed at creation starts the intent; a context that is not an Activity
		// needs FLAG_ACTIVITY_NEW_TASK on the intent.
		context.startActivity(intent);
	}
}
