/*
 * Default end of the alert window: 22:00:00 GMT, on the shared zeroed date.
 */
package com.ws.up.base.services;

import java.util.GregorianCalendar;
import java.util.TimeZone;

class EndClock
		extends GregorianCalendar {
	final DoNotDisturbDetector owner;

	EndClock(DoNotDisturbDetector owner, TimeZone tz) {
		super(tz);
		this.owner = owner;
		set(0, 0, 0, 22, 0, 0);
	}
}
