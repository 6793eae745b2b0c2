/*
 * Contract reporting whether a view may currently be pulled down and whether it may be pulled up.
 */
package com.zenrevo.ydcoo.listview;

public interface PullDownable {
	public boolean canPullDown();
	public boolean canPullUp();
}
