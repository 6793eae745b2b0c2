package com.zenrevo.ydcoo.standin;

class AreaChallenge {

	static void register() {
	}
}
