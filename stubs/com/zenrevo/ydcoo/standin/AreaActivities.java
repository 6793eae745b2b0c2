package com.zenrevo.ydcoo.standin;

class AreaActivities {

	static void register() {
	}
}
