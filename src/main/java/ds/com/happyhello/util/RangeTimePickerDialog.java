package ds.com.happyhello.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time picker that keeps the time inside the range given by setMin and setMax. A time outside it
 * turns the picker back to the last time inside it.
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    private int minHour = -1, minMinute = -1, maxHour = 25, maxMinute = 60;
    private int currentHour, currentMinute;

    public RangeTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
        currentHour = hourOfDay;
        currentMinute = minute;
    }

    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    public void setMax(int hour, int minute) {
        maxHour = hour;
        maxMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        boolean afterMin = hourOfDay > minHour || (hourOfDay == minHour && minute >= minMinute);
        boolean beforeMax = hourOfDay < maxHour || (hourOfDay == maxHour && minute <= maxMinute);
        if (afterMin && beforeMax) {
            currentHour = hourOfDay;
            currentMinute = minute;
        }
        updateTime(currentHour, currentMinute);
    }
}
