package com.zenrevo.ydcoo.standin;

class AreaFriends {

	static void register() {
	}
}
