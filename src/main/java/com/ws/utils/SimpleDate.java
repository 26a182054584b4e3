package com.ws.utils;

import java.util.Calendar;

/** The local date of an instant. */
public class SimpleDate {
	private final Calendar cal = Calendar.getInstance();

	public SimpleDate() {
		this(System.currentTimeMillis());
	}

	public SimpleDate(long ms) {
		cal.setTimeInMillis(ms);
	}

	/** days since 1970 in local time, so two instants of one day give the same value. */
	public int getDay() {
		long local = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		return (int) Math.floorDiv(local, 86400000L);
	}
}
