/*
 * Robolectric tests for the daily quotation alarm and its broadcast. One test checks that the
 * alarm is scheduled again exactly once after boot broadcasts, and another that an ordinary
 * application start does not bring it back. A third checks that the daily VIEW_QUOTATION broadcast
 * logs the disabled message only while the quotation screen is paused. setUp supplies the
 * application and alarm manager that every test uses. Before asserting, send delivers each
 * broadcast and drains the main looper so that receivers have already run.
 */
package org.fenrevio.quot.views;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.fenrevio.quot.infrastructure.QuotApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotationNotifierTest {
    private static final String VIEW_QUOTATION = "org.fenrevio.quot.intent.action.VIEW_QUOTATION";

    private QuotApplication app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = (QuotApplication) RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void afterBootTheDailyAlarmIsScheduledAgainOnce() {
        // Starts from the state a reboot leaves, so any alarm counted afterwards was created by
        // the boot broadcasts.
        forgetTheAlarm();

        send(Intent.ACTION_BOOT_COMPLETED);
        // A second boot broadcast checks that scheduling does not stack: the count must still be
        // one.
        send(Intent.ACTION_BOOT_COMPLETED);

        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(DateUtils.DAY_IN_MILLIS, alarm.getIntervalMs());
        Calendar now = Calendar.getInstance();
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        // The first trigger must fall today at hour 6 with the current minute. For example, a run
        // at 14:37 expects 06:37 on the same day of the year.
        assertEquals(now.get(Calendar.DAY_OF_YEAR), first.get(Calendar.DAY_OF_YEAR));
        assertEquals(6, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(now.get(Calendar.MINUTE), first.get(Calendar.MINUTE));
        assertEquals(VIEW_QUOTATION, shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void aLaterLaunchDoesNotScheduleTheAlarm() {
        forgetTheAlarm();

        // Runs the application's start-up again after the alarm was forgotten; zero scheduled
        // alarms shows that launching does not recreate it.
        app.onCreate();

        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
    }

    @Test
    public void theDailyBroadcastLogsOnlyWhileNoScreenIsVisible() {
        ActivityController<QuotationActivity> screen = Robolectric.buildActivity(QuotationActivity.class).setup();
        send(VIEW_QUOTATION);
        assertEquals(0, disabledLogs());

        // Pausing makes the screen invisible. Logs accumulate within the test, so the count going
        // from 0 to 1 shows that only the second broadcast logged.
        screen.pause();
        send(VIEW_QUOTATION);
        assertEquals(1, disabledLogs());
    }

    /** What a reboot does: the alarm and its pending intent are gone. */
    private void forgetTheAlarm() {
        // The request code and intent must match the ones used when the alarm was scheduled, or a
        // different pending intent would be looked up.
        PendingIntent alarm = PendingIntent.getBroadcast(app, 1234, new Intent(VIEW_QUOTATION), PendingIntent.FLAG_NO_CREATE);
        alarmManager.cancel(alarm);
        alarm.cancel();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcast receivers run on the main looper, so it is drained before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int disabledLogs() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("quot")) {
            // Only exact matches of this message under the "quot" tag are counted.
            if (item.msg.equals("Today's quote feature is currently disabled.")) count++;
        }
        return count;
    }
}
