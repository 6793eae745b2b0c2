// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconEditText (not served by any registry).
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that shows its text as given (emoji characters are drawn by the system font). */
public class EmojiconEditText extends EditText {
	/**
	 * The emojiconSize attribute is ignored here; the library reads it to size its emoji images.
	 */
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
