package com.zenlelio.blackpink.pattern.lockscreen;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the current time and date into the two lock screen labels.
 */
public class TimeAndDateSetter {

    private TextView tvTime, tvDate;

    public TimeAndDateSetter(TextView tvTime, TextView tvDate) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
    }

    public void setTimeAndDate() {
        // If either view is null nothing is written.
        if (tvTime != null && tvDate != null) {
            Calendar calendar = Calendar.getInstance();
            // 24-hour clock in the default locale and time zone, e.g. 14:05.
            String hourMinute = new SimpleDateFormat("HH:mm").format(calendar.getTime());
            tvTime.setText(hourMinute);

            // Gives e.g. "Mon, 03 Jun". The time, date and weekday come from one reading of the
            // clock, so a call right at midnight shows one day.
            String dateFormatNow = new SimpleDateFormat("dd MMM").format(calendar.getTime());
            String dayWord = new SimpleDateFormat("EEE").format(calendar.getTime());
            tvDate.setText(dayWord + ", " + dateFormatNow);
        }
    }
}
