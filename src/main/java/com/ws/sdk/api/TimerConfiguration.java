package com.ws.sdk.api;

import com.ws.up.frame.UniId;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * One timer task for a device. Clock fields are held in GMT for the device. The LocalTZ methods
 * convert to and from the phone's zone. In repeatPattern, bit 0 is Monday through bit 6 Sunday,
 * and bit 7 marks a repeating alarm.
 */
public class TimerConfiguration implements Cloneable {
    public UniId devId;
    public long invokeUtc;

    public int timerTask;
    public TimerType timerType = TimerType.INVALID;
    public boolean isEnable;
    public String taskName;

    // prevent getClockLocalTZ() call repeatedly
    private TimeZone timeZone = TimeZone.getTimeZone("GMT");

    // only read
    public String timeStr;//网络时间
    public int __position = -1;

    // input clock to device <sign-symbol | weeks 7days>.<hour>.<minute>.<second>
    public byte repeatPattern;
    public int hourOfDay;
    public int minute;
    public int second = 0;
    public int countDown;

    @Override
    public TimerConfiguration clone()
    {
        TimerConfiguration config = null;
        try {
            // Cloneable is implemented, so the catch does not fire and the result is non-null.
            // devId must be set, since it gets its own copy.
            config = (TimerConfiguration) super.clone();
            config.devId = devId.copy();
            config.timerType = timerType;
        } catch (CloneNotSupportedException e) {
        }
        return config;
    }

    /**
     * convert zero GMT clock time to  local time zone clock time
     * */
    public TimerConfiguration getClockLocalTZ() {
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        mCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
        mCalendar.set(Calendar.MINUTE,minute);
        mCalendar.set(Calendar.SECOND,second);
        Calendar localCalender = Calendar.getInstance();
        localCalender.setTimeInMillis(mCalendar.getTimeInMillis());

        // Direction of a day shift. Zones east of GMT push the local day forward, west ones back.
        // Example: Monday 23:00 GMT at +08:00 is Tuesday 07:00, so each day bit moves up one.
        int offset = localCalender.getTimeZone().getOffset(localCalender.getTimeInMillis()) > 0 ? 1 : -1;

        int localWeek = localCalender.get(Calendar.DAY_OF_WEEK);
        int utcWeek = mCalendar.get(Calendar.DAY_OF_WEEK);

        // Same weekday means no day was crossed, so the pattern is copied unchanged.
        if(localWeek == utcWeek) offset = 0;

        byte localRP = 0;
        if(offset != 0)
        {
            // set local legal repeat pattern
            localRP = (byte) (localRP | (0x01 & (repeatPattern >> 7)) << 7); //切记 & 运算优先级比 << 低

            for (int i=0;i< 7;i++)
            {
                // Rotates the seven day bits by offset. (i+offset+7)%7 wraps Sunday's bit 6 to
                // Monday's bit 0 and back.
                localRP = (byte) (localRP | (((repeatPattern >> i) & 0x01) << (i+offset+7) % 7));
            }
        }else
            localRP = repeatPattern;

        TimerConfiguration localConfiguration = this.clone();
        // The copy carries the phone's zone, so setEnable on it shifts local values back toward
        // GMT.
        localConfiguration.timeZone = TimeZone.getDefault();
        localConfiguration.hourOfDay = localCalender.get(Calendar.HOUR_OF_DAY);
        localConfiguration.minute = localCalender.get(Calendar.MINUTE);
        localConfiguration.second = localCalender.get(Calendar.SECOND);
        localConfiguration.repeatPattern = localRP;
        return localConfiguration;
    }

    /**
     * Reusable when disabled, when a countdown has passed its invoke time, or when a one-shot
     * alarm has fired. The byte sign-extends, so the mask tests bit 7 only. Enabled repeating
     * alarms are never reusable.
     */
    public boolean isReuseable() {
        // processing complete to ready to reuse
        return ((!isEnable) ||
                (timerType == TimerType.COUNTDOWN) && (invokeUtc <= System.currentTimeMillis()) ||
                (timerType == TimerType.ALARM) && ((repeatPattern & 0xffffff80) == 0) && (invokeUtc <= System.currentTimeMillis()));
    }

    /**
     * Set alarm clock
     * @param hours for device GMT time
     * @param minutes for device GMT time
     * @param repeatCount for device repeat times
     */
    public void setClock(byte repeat, int hours, int minutes, int repeatCount) {
        repeatPattern = repeat;
        // 0x80 alone is the repeat flag with no days and is stored as 0.
        if(repeatPattern == (byte) 0x80) repeatPattern = 0;
        hourOfDay = hours;
        minute = minutes;
        second = 0;
        timerType = TimerType.ALARM;
        // timerTask carries the repeat count for alarms and the badge for countdowns.
        timerTask = repeatCount;
        isEnable = true;
    }

    /**
     * Set alarm clock from local time zone values
     * @param from for client timezone time
     */
    public void setClockLocalTZ(byte from, int hour, int minute, int repeat) {
        Calendar localCalender = Calendar.getInstance();
        localCalender.set(Calendar.HOUR_OF_DAY, hour);
        localCalender.set(Calendar.MINUTE,minute);
        localCalender.set(Calendar.SECOND,second);
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        utcCalendar.setTimeInMillis(localCalender.getTimeInMillis());
        // Opposite sign from getClockLocalTZ, because this goes from local to GMT. Example:
        // Tuesday 07:00 at +08:00 is Monday 23:00 GMT, so each bit moves down one.
        int offset = localCalender.getTimeZone().getOffset(localCalender.getTimeInMillis()) > 0 ? -1 : 1;

        int localWeek = localCalender.get(Calendar.DAY_OF_WEEK);
        int utcWeek = utcCalendar.get(Calendar.DAY_OF_WEEK);
        if(localWeek == utcWeek) offset = 0;

        byte pattern = 0;
        if(offset != 0)
        {
            // Bit 7, the repeat flag, is kept as given.
            pattern = (byte) (pattern | (from & 0x80)); // 切记 & 运算优先级比 << 低

            for (int i=0;i< 7;i++)
            {
                pattern = (byte) (pattern | (((from >> i) & 0x01) << (i+offset+7) % 7));
            }
        }else {
            pattern = from;
        }

        setClock(pattern, utcCalendar.get(Calendar.HOUR_OF_DAY), utcCalendar.get(Calendar.MINUTE), repeat);
    }

    /**
     * Sets countdown clock
     * @param toGMT for device GMT time
     * @param badge for identifying task type
     */
    public void setCountDown(int toGMT, int badge) {
        repeatPattern = 0;
        countDown = toGMT;
        timerType = TimerType.COUNTDOWN;
        timerTask = badge;
        isEnable = true;
    }
    public void setEnable(boolean enable) {
        isEnable = enable;
        if(isEnable)
        {
            // A copy from getClockLocalTZ holds local time and is converted back to GMT;
            // with the default GMT timeZone the fields are used as they are.
            boolean local = !"GMT".equals(timeZone.getID());
            // repeatPattern picks the rebuild: 0 gives a countdown, bit 7 clear gives a one-shot,
            // and bit 7 set gives a repeating clock.
            if (repeatPattern == 0) {
                setCountDown(countDown, timerTask);
            } else if ((repeatPattern & 0x80) == 0) {
                if (local) setOnceLocalTZ(hourOfDay, minute, timerTask);
                else setOnce(hourOfDay, minute, timerTask);
            } else {
                if (local) setClockLocalTZ(repeatPattern, hourOfDay, minute, timerTask);
                else setClock(repeatPattern, hourOfDay, minute, timerTask);
            }
        }

    }

    /**
     * Set a one-time clock work at the next coming time. hours and minutes must at GMT time zone.
     * @param hours for device GMT time
     * @param minutes for device GMT time
     * @param repeatCount for device repeat times
     */
    public void setOnce(int hours, int minutes, int repeatCount) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar clock = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        clock.set(Calendar.HOUR_OF_DAY,hours);
        clock.set(Calendar.MINUTE,minutes);
        // Sunday (1) gives -1 and becomes 6, Monday (2) gives 0. If the time has already passed
        // today, the next day is used, so a passed Sunday gives Monday's bit 0.
        int dayOfWeek = clock.get(Calendar.DAY_OF_WEEK) - 2;
        if(now.after(clock))
                dayOfWeek++;
        if(dayOfWeek < 0) dayOfWeek += 7;
        // Bit 7 stays clear, which marks a one-shot alarm.
        setClock((byte) (1 << (dayOfWeek%7)), hours, minutes, repeatCount);
    }

    /**
     * Set a one-time clock work at the next coming time. hours and minutes must at local time zone.
     * @param hours for device local time
     * @param minutes for device local time
     * @param repeatCount for device repeat times
     */
    public void setOnceLocalTZ(int hours, int minutes, int repeatCount) {
        Calendar localCalender = Calendar.getInstance();
        localCalender.set(Calendar.HOUR_OF_DAY,hours);
        localCalender.set(Calendar.MINUTE,minutes);
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Today's local time is converted to GMT, and setOnce then picks the day in GMT.
        utcCalendar.setTimeInMillis(localCalender.getTimeInMillis());
        setOnce(utcCalendar.get(Calendar.HOUR_OF_DAY),utcCalendar.get(Calendar.MINUTE),repeatCount);
    }

    @Override
    public String toString() {
        return "{ devId:" + devId +", timerTask:" + Integer.toHexString(timerTask) +
                ", timerType:" + timerType + ", isEnable:" + isEnable + ", repeat:" + Integer.toHexString(repeatPattern & 0xff) +
                ", taskName:" + taskName + ", timerStr:" + timeStr + ", countDown:" + countDown + ", clock:" + hourOfDay + "/" + minute +
                ", invoke: "+new Date(invokeUtc).toString() +"}";
    }
}
