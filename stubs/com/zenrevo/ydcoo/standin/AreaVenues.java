package com.zenrevo.ydcoo.standin;

class AreaVenues {

	static void register() {
	}
}
