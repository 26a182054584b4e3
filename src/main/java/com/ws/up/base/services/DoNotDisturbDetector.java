/*
 * Keeps a daily window, by default 07:30 to 22:00 GMT, and reports through isInQuietPeriod whether
 * alerts may fire now. When a detector is set, PhoneStateDetector's call and SMS handlers proceed
 * only on a true result. Start and end are StartClock and EndClock, and the current time is
 * wrapped in a CurrentTimeClock, so all three share the same date fields. The on flag and both
 * clock times round-trip through saveTo and restoreFrom via ISRUtil.
 */
package com.ws.up.base.services;

import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * 勿扰模式检测器，按起止时刻判断当前是否允许提醒
 */
public class DoNotDisturbDetector implements ISaveRestore {
	private static final String TAG =
			DoNotDisturbDetector.class.getSimpleName();

	private Calendar startClock = new StartClock(this, TimeZone
			.getTimeZone("GMT"));
	private Calendar endClock = new EndClock(this, TimeZone
			.getTimeZone("GMT"));
	private boolean isOn;

	public DoNotDisturbDetector(boolean isOn) {
		this.isOn = isOn;
	}

	/**
	 * 保存
	 */
	@Override
	public void saveTo(Map m) {
		ISRUtil.saveValue(isOn, "isOn", m);
		ISRUtil.saveValue(startClock.getTime(), "startClock", m);
		ISRUtil.saveValue(endClock.getTime(), "endClock", m);
	}

	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

	public boolean isInQuietPeriod() {
		// 关闭时始终返回true；开启时仅在起止时刻之间返回true
		boolean ret = true;
		if (isOn) {
			Calendar now = Calendar.getInstance(TimeZone
					.getTimeZone("GMT"));
			Calendar nowClock = new CurrentTimeClock(this,
					TimeZone.getTimeZone("GMT"),
					now);
			// Both bounds are strict: at 12:00 GMT the result is true, at 06:00 or 23:00 it is
			// false. A start later than the end can never yield true, since the window does not
			// wrap past midnight.
			ret = startClock.before(nowClock)
					&& endClock.after(nowClock);
		}
		return ret;
	}

	/**
	 * 还原
	 */
	@Override
	public Object restoreFrom(final Map m) {
		isOn = ISRUtil.restoreBoolean(isOn, "isOn", m);
		// The restored value is cast to Date, so the map must hold Dates as written by saveTo.
		startClock.setTime((Date) ISRUtil.restoreValue(startClock
						.getTime(),
				"startClock", m));
		endClock.setTime(
				(Date) ISRUtil.restoreValue(endClock.getTime(), "endClock", m));
		return this;
	}
}
