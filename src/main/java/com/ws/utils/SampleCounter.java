package com.ws.utils;

import java.util.Random;

/** Picks indexes 0..size-1 at random, never the same twice in a row. */
public class SampleCounter {
	private final int size;
	private int index = -1;
	private final Random random = new Random();

	public SampleCounter(int size) {
		this.size = Math.max(1, size);
	}

	public int size() {
		return size;
	}

	public int index() {
		return Math.max(index, 0);
	}

	public int next() {
		int i = random.nextInt(size);
		if (size > 1 && i == index)
			i = (i + 1 + random.nextInt(size - 1)) % size;
		index = i;
		return i;
	}
}
