package com.ws.utils;

import java.util.Calendar;
import java.util.TimeZone;

/** Calendar fields of one instant. */
public class DateHelper {
	private final Calendar cal;

	public DateHelper(long utcMs) {
		this(utcMs, null);
	}

	public DateHelper(long utcMs, String timeZone) {
		cal = timeZone == null ? Calendar.getInstance() : Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		cal.setTimeInMillis(utcMs);
	}

	/** 0 = Monday ... 6 = Sunday. */
	public int weekday() {
		return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}
}
