/*
 * Creates threads named with a running count starting at 1: TaskPool Worker #1, then #2.
 */
package com.ws.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger counter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "TaskPool Worker #" + counter.getAndIncrement());
	}
}
