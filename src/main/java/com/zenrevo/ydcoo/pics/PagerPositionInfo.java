/*
 * A mutable holder for a single int pager position, accessed through its getter and setter.
 */
package com.zenrevo.ydcoo.pics;

public class PagerPositionInfo {
	int pagerposition;

	public PagerPositionInfo() {
		super();
	}

	public int getPagerposition() {
		return pagerposition;
	}

	public void setPagerposition(int pagerposition) {
		this.pagerposition = pagerposition;
	}

	
	
	
}
