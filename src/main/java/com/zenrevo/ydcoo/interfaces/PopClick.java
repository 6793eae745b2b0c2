/*
 * Holder class whose only member is the nested popClick callback taking two ints.
 */
package com.zenrevo.ydcoo.interfaces;

/**
 * <p>
 * Summary: 弹窗点击
 * 
 * 
 */
public class PopClick {
	public interface popClick { 
		public void poponClick(int nubmerGrade,int textType);
	}
}
