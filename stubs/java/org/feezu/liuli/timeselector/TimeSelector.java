// Stand-in for the liuli TimeSelector library: a date (MODE.YMD) or date-and-time (MODE.YMDHM)
// picker limited to [start, end], both "yyyy-MM-dd HH:mm"; the choice is handed to the
// ResultHandler in the same format (00:00 in YMD mode). Built on Android's DatePickerDialog and
// TimePickerDialog.
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    public static final String FORMAT = "yyyy-MM-dd HH:mm";

    public enum MODE {
        YMD, YMDHM
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private MODE mode = MODE.YMDHM;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("dates must look like " + FORMAT, e);
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /**
     * This shows Android's DatePickerDialog, then a TimePickerDialog in YMDHM mode, while the
     * library shows its own scrolling pickers in one dialog.
     */
    public void show() {
        if (!start.before(end)) {
            return; // nothing to choose, as in the library
        }
        final Calendar chosen = (Calendar) end.clone();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                chosen.set(year, month, day, 0, 0, 0);
                if (mode == MODE.YMD) {
                    deliver(chosen);
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        chosen.set(Calendar.HOUR_OF_DAY, hour);
                        chosen.set(Calendar.MINUTE, minute);
                        deliver(chosen);
                    }
                }, end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), true).show();
            }
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    private void deliver(Calendar chosen) {
        Calendar c = chosen.before(start) ? start : chosen.after(end) ? end : chosen;
        handler.handle(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(c.getTime()));
    }
}
