/*
 * Alarm schedule that repeats once a day, starting from hour six of the current date.
 */
package org.fenrevio.quot.infrastructure.utils;

import android.text.format.DateUtils;

import java.util.Calendar;

import org.fenrevio.quot.infrastructure.bases.Alarm;

public class DailyAlarm extends Alarm {
    @Override
    protected long getTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour is changed, and minutes, seconds and milliseconds keep their current
        // values; at 14:23, for example, this gives 06:23 of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 6);

        return calendar.getTimeInMillis();
    }

    @Override
    protected long getInterval() {
        return DateUtils.DAY_IN_MILLIS;
    }
}
