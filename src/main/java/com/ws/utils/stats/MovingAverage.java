/*
 * Keeps the last n ints (at least one) in a ring with a running long sum; average is 0 while
 * empty.
 */
package com.ws.utils.stats;

/** Average of the last n samples. */
public class MovingAverage {
	private final int[] samples;
	private int count, next;
	private long sum;

	public MovingAverage(int n) {
		samples = new int[Math.max(1, n)];
	}

	public void add(int v) {
		// When the ring is full, the oldest sample at next leaves the sum before it is
		// overwritten.
		if (count == samples.length)
			sum -= samples[next];
		else
			count++;
		samples[next] = v;
		sum += v;
		next = (next + 1) % samples.length;
	}

	public void reset() {
		count = next = 0;
		sum = 0;
	}

	public double average() {
		return count == 0 ? 0 : (double) sum / count;
	}
}
