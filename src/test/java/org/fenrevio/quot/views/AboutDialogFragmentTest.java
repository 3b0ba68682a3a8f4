/*
 * Robolectric tests for the About dialog opened from QuotationActivity's menu. They cover its
 * text, the scrolling credits, the rate link, copying on long press, the email link and closing on
 * rotation. setUp builds and resumes a new activity for each test. openAbout clicks the menu item,
 * lets the fragment transaction run and finds the fragment by its "about" tag. canHandle makes the
 * package manager report an installed handler for one exact intent.
 */
package org.fenrevio.quot.views;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.fenrevio.quot.R;
import org.fenrevio.quot.infrastructure.QuotApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogFragmentTest {
    private QuotApplication app;
    private ActivityController<QuotationActivity> controller;

    @Before
    public void setUp() {
        app = (QuotApplication) RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(QuotationActivity.class).setup();
    }

    @Test
    public void aboutShowsVersionCreditsAndTheWebRateLinkWithoutAStoreApp() {
        Dialog dialog = openAbout();

        assertTrue(dialog.isShowing());
        assertEquals(R.style.AboutDialogAnimations, dialog.getWindow().getAttributes().windowAnimations);
        assertEquals("1.0.4", text(dialog, R.id.version).toString());

        Spanned credits = (Spanned) text(dialog, R.id.attribution);
        // Finds the font's name inside the credits and checks that the single metric span over its
        // first character applies the Typeface the dependency provider holds for that style.
        int mono = credits.toString().indexOf("DejaVuSansMono");
        MetricAffectingSpan[] fonts = credits.getSpans(mono, mono + 1, MetricAffectingSpan.class);
        assertEquals(1, fonts.length);
        TextPaint paint = new TextPaint();
        fonts[0].updateDrawState(paint);
        assertEquals(app.getDependencyProvider().getTextStyleMap().get("DejaVuSansMono").getFont(), paint.getTypeface());
        // Each license name carries a URLSpan, and the test reads the first span over the name's
        // first character.
        int sil = credits.toString().indexOf("SIL Open Font License");
        assertEquals("https://openfontlicense.org", credits.getSpans(sil, sil + 1, URLSpan.class)[0].getURL());
        int apache = credits.toString().indexOf("Apache License 2.0");
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", credits.getSpans(apache, apache + 1, URLSpan.class)[0].getURL());

        TextView attribution = (TextView) dialog.findViewById(R.id.attribution);
        // Robolectric's clock moves forward by the sleep, so the credits' Scroller reports
        // progress and computeScroll moves the text down.
        SystemClock.sleep(1000);
        attribution.computeScroll();
        assertTrue(attribution.getScrollY() > 0);

        TextView rate = (TextView) dialog.findViewById(R.id.rate);
        assertEquals(1, ((Spanned) rate.getText()).getSpans(0, rate.length(), UnderlineSpan.class).length);
        // No handler is registered for the market intent in this test, so the click falls back to
        // the https store page.
        rate.performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=org.fenrevio.quot"),
                shadowOf(controller.get()).getNextStartedActivity().getData());
    }

    @Test
    public void rateOpensTheStoreAppWhereOneIsInstalled() {
        // Registering a handler for the market intent makes the rate click use it instead of the
        // web address.
        canHandle(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.fenrevio.quot")));

        ((TextView) openAbout().findViewById(R.id.rate)).performClick();

        assertEquals(Uri.parse("market://details?id=org.fenrevio.quot"),
                shadowOf(controller.get()).getNextStartedActivity().getData());
    }

    @Test
    public void aLongPressCopiesTheVersionThePlainEmailOrTheCredits() {
        Dialog dialog = openAbout();
        TextView email = (TextView) dialog.findViewById(R.id.mail_id);
        // With no mail app registered, the email stays plain text with no link.
        assertEquals(0, ((Spanned) email.getText()).getSpans(0, email.length(), URLSpan.class).length);

        // Each long press replaces the clip and the latest toast, so each of the three checks
        // reads only its own result.
        assertCopied(dialog, R.id.version, "Version copied to clipboard");
        assertCopied(dialog, R.id.mail_id, "Email id copied to clipboard");
        assertCopied(dialog, R.id.attribution, "Credits copied to clipboard");
    }

    @Test
    public void theEmailIsALinkWhereAMailAppIsSetUp() {
        canHandle(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@mail.example")));
        // Both a mailto viewer and a message/rfc822 sender are registered before the dialog opens.
        canHandle(new Intent(Intent.ACTION_SEND).setType("message/rfc822"));

        TextView email = (TextView) openAbout().findViewById(R.id.mail_id);

        URLSpan[] links = ((Spanned) email.getText()).getSpans(0, email.length(), URLSpan.class);
        assertEquals("mailto:contact@app.example", links[0].getURL());
        // Once the email is a link, a long press shows no copy toast.
        email.performLongClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void turningToLandscapeClosesTheDialog() {
        Dialog dialog = openAbout();

        // Changing the qualifiers, sending a configuration change and draining the looper
        // simulates rotation. The dialog must then be dismissed and its fragment removed.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("about"));
    }

    private Dialog openAbout() {
        // The dialog is shown through a fragment transaction, which runs only once the main looper
        // idles.
        shadowOf(controller.get()).clickMenuItem(R.id.action_about);
        shadowOf(Looper.getMainLooper()).idle();
        return ((AboutDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("about")).getDialog();
    }

    private void assertCopied(Dialog dialog, int id, String toast) {
        // The clipboard must hold the view's whole text, compared as a plain string.
        dialog.findViewById(id).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(dialog, id).toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Any ResolveInfo with an activity will do. The shadow package manager returns it when the app
     * queries exactly this intent.
     */
    private void canHandle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app.example";
        info.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static CharSequence text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }
}
