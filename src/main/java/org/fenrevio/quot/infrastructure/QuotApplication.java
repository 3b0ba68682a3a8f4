/*
 * Application start-up that schedules the repeating quotation alarm once per install, on top of
 * the shared setup in BaseApplication.
 */
package org.fenrevio.quot.infrastructure;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.fenrevio.quot.infrastructure.bases.Alarm;
import org.fenrevio.quot.infrastructure.bases.BaseApplication;

public class QuotApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // super.onCreate() must run first, because it creates the dependency provider that gives
        // the alarm.
        super.onCreate();
        setupNotifications();
    }

    private void setupNotifications() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read with a default of false, so the alarm is set on the first launch. The flag is then
        // stored as true, and later launches skip this block.
        boolean firstTime = prefs.getBoolean("first_time", false);

        if (!firstTime) {
            Alarm alarm = getDependencyProvider().getAlarm();
            alarm.setupAlarm(this);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_time", true);
            editor.apply();
        }
    }

}
