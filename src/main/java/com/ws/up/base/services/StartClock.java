/*
 * Default start of the alert window: 07:30:00 GMT, on the shared zeroed date.
 */
package com.ws.up.base.services;

import java.util.GregorianCalendar;
import java.util.TimeZone;

class StartClock
		extends GregorianCalendar {
	final DoNotDisturbDetector owner;

	StartClock(DoNotDisturbDetector owner, TimeZone tz) {
		super(tz);
		this.owner = owner;
		set(0, 0, 0, 7, 30, 0);
	}

}
