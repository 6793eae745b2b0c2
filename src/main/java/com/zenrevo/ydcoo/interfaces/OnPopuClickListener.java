/*
 * Callback for a view click inside a pop-up, tagged with an int type.
 */
package com.zenrevo.ydcoo.interfaces;

import android.view.View;

/**
 * <p>
 * Summary: 弹框点击处理
 * 
 * 
 */
public interface OnPopuClickListener {
	public void onPopuClick(View view, int type);
}
