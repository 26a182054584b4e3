/*
 * Builds four NumberPicker wheels in a row (hour, minute, second and AM/PM), each of equal width
 * and shown as two digits. The hour wheel's range and the AM/PM wheel's visibility follow the
 * mode. getCurrentHour and setCurrentHour translate between the 0-23 hour the caller sees and the
 * 1-12 plus AM/PM that the wheels hold in 12-hour mode.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * A time picker with seconds: three wheels for hour, minute and second (and an AM/PM wheel when
 * not in 24-hour mode). The current hour is always given as 0-23.
 */
public class TimePicker extends LinearLayout {
    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    private final NumberPicker mSecondPicker;
    private final NumberPicker mAmPmPicker;
    private boolean is24Hour = true;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHourPicker = addPicker(context, 0, 23);
        mMinutePicker = addPicker(context, 0, 59);
        mSecondPicker = addPicker(context, 0, 59);
        mAmPmPicker = addPicker(context, 0, 1);
        // Value 0 is morning and 1 is afternoon; the wheel stays hidden in the default 24-hour
        // mode.
        mAmPmPicker.setDisplayedValues(new String[]{"上午", "下午"});
        mAmPmPicker.setVisibility(GONE);
    }

    private NumberPicker addPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Locale.ROOT keeps the two-digit padding in ASCII digits, so 5 shows as 05.
        picker.setFormatter(value -> String.format(Locale.ROOT, "%02d", value));
        // Blocking descendant focus keeps the wheel's text field from taking keyboard input, so
        // values change only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public NumberPicker getmSecondPicker() {
        return mSecondPicker;
    }

    public void setIs24HourView(boolean is24HourView) {
        // The hour is read in the old mode before the range changes, then written back in the new
        // one: 15 in 24-hour mode becomes 3 with PM in 12-hour mode.
        Integer hour = getCurrentHour();
        is24Hour = is24HourView;
        mHourPicker.setMinValue(is24HourView ? 0 : 1);
        mHourPicker.setMaxValue(is24HourView ? 23 : 12);
        mAmPmPicker.setVisibility(is24HourView ? GONE : VISIBLE);
        setCurrentHour(hour);
    }

    public Integer getCurrentHour() {
        int hour = mHourPicker.getValue();
        if (is24Hour) {
            return hour;
        }
        // 12 AM gives 0, 12 PM gives 12 and 3 PM gives 15.
        return hour % 12 + (mAmPmPicker.getValue() == 1 ? 12 : 0);
    }

    public void setCurrentHour(Integer hour) {
        if (is24Hour) {
            // hour is unboxed, so it must not be null.
            mHourPicker.setValue(hour);
        } else {
            mAmPmPicker.setValue(hour >= 12 ? 1 : 0);
            // 0 maps to 12 AM and 13 maps to 1 PM.
            mHourPicker.setValue(hour % 12 == 0 ? 12 : hour % 12);
        }
    }

    public Integer getCurrentMinute() {
        return mMinutePicker.getValue();
    }

    public void setCurrentMinute(Integer minute) {
        mMinutePicker.setValue(minute);
    }

    public Integer getCurrentSeconds() {
        return mSecondPicker.getValue();
    }

    public void setCurrentSecond(Integer second) {
        mSecondPicker.setValue(second);
    }
}
