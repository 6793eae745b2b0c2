package com.zenrevo.ydcoo.standin;

class AreaGroups {

	static void register() {
	}
}
