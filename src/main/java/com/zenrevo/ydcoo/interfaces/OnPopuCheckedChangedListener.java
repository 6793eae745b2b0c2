/*
 * Callback for a RadioGroup selection change inside a pop-up, tagged with an int type.
 */
package com.zenrevo.ydcoo.interfaces;

import android.widget.RadioGroup;

/**
 * <p>
 * Summary: 弹框选择切换
 * 
 * 
 */
public interface OnPopuCheckedChangedListener {
	public void onPopuCheckedChanged(RadioGroup group, int checkedId, int type);
}
