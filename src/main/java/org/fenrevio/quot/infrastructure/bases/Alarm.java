/*
 * Schedules an inexact repeating broadcast of the VIEW_QUOTATION action. Subclasses supply the
 * start time and the repeat interval. Before scheduling, it checks whether a matching
 * PendingIntent already exists and, if so, leaves the existing schedule alone.
 */
package org.fenrevio.quot.infrastructure.bases;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public abstract class Alarm {

    protected abstract long getInterval();

    protected abstract long getTimeInMillis();

    public void setupAlarm(Context context) {
        if (!isAlarmSetup(context))
            setupAlarm(context, getTimeInMillis(), getInterval());
    }

    private boolean isAlarmSetup(Context context) {
        return getPendingIntent(context) != null;
    }

    private void setupAlarm(Context context, long timeInMillis, long interval) {
        PendingIntent pendingIntent = setupPendingIntent(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC uses wall-clock time and does not wake the device, and inexact repeats let the
        // system batch deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC, timeInMillis, interval, pendingIntent);
    }

    private static PendingIntent setupPendingIntent(Context context) {
        Intent intent = new Intent("org.fenrevio.quot.intent.action.VIEW_QUOTATION");
        // Request code 1234 and the action must match those in getPendingIntent, or the existence
        // check would never find this intent.
        return PendingIntent.getBroadcast(context, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Returns null when no matching pending intent exists yet
    private static PendingIntent getPendingIntent(Context context) {
        return PendingIntent.getBroadcast(context, 1234, new Intent("org.fenrevio.quot.intent.action.VIEW_QUOTATION"), PendingIntent.FLAG_NO_CREATE);
    }

}
