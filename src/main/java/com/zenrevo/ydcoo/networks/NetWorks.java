/*
 * Shared fixed pool of seven worker threads, held in a static field.
 */
package com.zenrevo.ydcoo.networks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetWorks {
	public static ExecutorService limitedTaskExecutor = Executors
			.newFixedThreadPool(7);
}
