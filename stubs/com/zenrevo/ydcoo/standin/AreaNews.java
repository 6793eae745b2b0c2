package com.zenrevo.ydcoo.standin;

class AreaNews {

	static void register() {
	}
}
