/*
 * Runs as a JUnit test only to boot the app and print the launch screen's title, quote and author.
 * It asserts nothing, so it fails only if start-up throws.
 */
package org.fenrevio.quot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric stands in for the device and makes the manifest's Application; this then
 * starts the LAUNCHER activity through to resumed, as Android does, and prints what the screen
 * shows. The README's start command runs it; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher class is looked up through the package manager rather than named, so the
        // printout follows whatever activity the manifest marks.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible in that order, so the views
        // hold their first content before they are read.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title:  " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        System.out.println("Quote:  " + ((TextView) screen.findViewById(R.id.quote)).getText());
        System.out.println("Author: " + ((TextView) screen.findViewById(R.id.author)).getText());
    }
}
