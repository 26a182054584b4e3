/*
 * Calendar that copies only hour, minute and second from now onto the same zeroed date fields
 * StartClock and EndClock use, so comparisons with them depend only on time of day.
 */
package com.ws.up.base.services;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

class CurrentTimeClock
		extends GregorianCalendar {
	final DoNotDisturbDetector owner;
	final Calendar now;

	CurrentTimeClock(DoNotDisturbDetector owner,
	                 TimeZone tz,
	                 Calendar now) {
		super(tz);
		this.owner = owner;
		this.now = now;
		set(0, 0, 0, now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE),
				now.get(Calendar.SECOND));
	}
}
