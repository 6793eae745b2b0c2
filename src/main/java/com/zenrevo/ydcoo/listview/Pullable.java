/*
 * Contract with only the downward check, reporting whether a view may currently be pulled down.
 */
package com.zenrevo.ydcoo.listview;

/**
 * 拉动的view
 */
public interface Pullable {

	public boolean canPullDown();

}
