/*
 * Serializable base of the bean classes here, holding no state.
 */
package com.zenrevo.ydcoo.bean;

import java.io.Serializable;

public class YdCooBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public YdCooBean() {

	}

}
