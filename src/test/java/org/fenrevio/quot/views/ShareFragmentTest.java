/*
 * Robolectric tests for the share menu action. Sharing adds a footer fragment, saves a PNG of the
 * root view under cache/images, and starts a chooser whose inner intent carries the image's
 * FileProvider URI and the quote text; the footer is then removed. Other tests cover the text-only
 * fallback when the image cannot be written, and the toasts shown when the chooser cannot start.
 * The chooser starts after a delay, so awaitShareIntent polls the started activities while
 * draining the main looper.
 */
package org.fenrevio.quot.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.fenrevio.quot.R;
import org.fenrevio.quot.infrastructure.QuotApplication;
import org.fenrevio.quot.presenters.QuotationPresenter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {
    private QuotApplication app;
    private QuotationActivity activity;
    private QuotationPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static map; every test has its own cache
        // folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is not public, so reflection must lift access before the map can be cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = (QuotApplication) RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so its menu and views
        // exist before a click.
        activity = Robolectric.buildActivity(QuotationActivity.class).setup().get();
        presenter = app.getDependencyProvider().getQuotationPresenter();
    }

    @Test
    public void shareSendsAPngOfTheScreenWithTheQuoteAndRemovesTheFooter() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Runs the queued transaction so the footer fragment is attached before it is looked up by
        // tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        TextView footer = (TextView) activity.getSupportFragmentManager().findFragmentByTag("footer").getView();
        assertEquals(presenter.getBrandingTypeface(), footer.getTypeface());
        assertEquals(activity.findViewById(R.id.footer_placeholder), footer.getParent());

        Intent share = awaitShareIntent();
        assertEquals("image/png", share.getType());
        // Strips a single trailing period, so "Be brave." becomes "Be brave" and is then followed
        // by an em dash, the author and " | app.example".
        String quote = presenter.getQuote().replaceAll("\\.$", "");
        assertEquals(quote + "\u2014" + presenter.getAuthor() + " | app.example", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Removing the file name leaves the authority and the images path, so the image must live
        // directly in that shared folder.
        assertEquals("content://org.fenrevio.quot.fileprovider/images/", image.toString().replace(image.getLastPathSegment(), ""));
        File[] images = new File(app.getCacheDir(), "images").listFiles();
        assertEquals(1, images.length);
        assertEquals(image.getLastPathSegment(), images[0].getName());
        Bitmap png = BitmapFactory.decodeFile(images[0].getPath());
        View root = activity.findViewById(R.id.root);
        // The PNG has the root view's exact width and height, so it covers the whole screen
        // content.
        assertEquals(root.getWidth(), png.getWidth());
        assertEquals(root.getHeight(), png.getHeight());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("footer"));

        // A second share must replace the earlier image: still one file, named after a new URI.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Uri newer = awaitShareIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        images = new File(app.getCacheDir(), "images").listFiles();
        assertEquals(1, images.length);
        assertEquals(newer.getLastPathSegment(), images[0].getName());
        assertFalse(newer.equals(image));
    }

    @Test
    public void whenTheImageCannotBeMadeTheTextAloneIsShared() throws Exception {
        File cacheDir = app.getCacheDir();
        // The cache folder is replaced by a plain file, so the images folder cannot be created and
        // only text can be shared.
        org.fenrevio.quot.infrastructure.utils.FileUtils.delete(cacheDir);
        assertTrue(cacheDir.createNewFile());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = awaitShareIntent();
        assertEquals("text/plain", share.getType());
        assertEquals(presenter.getShareableQuote(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // After draining again, no second activity may have started: only the one chooser.
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("footer"));
    }

    @Test
    public void whenTheChooserCannotStartTwoToastsTellSo() throws Exception {
        // Makes starting an activity fail when nothing resolves the intent, which is the case for
        // the chooser here.
        shadowOf(app).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Polls for up to about five seconds (500 rounds of 10 ms) until both toasts appear.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
            idle();
            Thread.sleep(10);
        }

        assertEquals(2, ShadowToast.shownToastCount());
        // Only the later toast's text is checked.
        assertEquals("Tip:\nYou can copy by holding onto the quote.", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("footer"));
    }

    private Intent awaitShareIntent() {
        Intent chooser = null;
        try {
            // Up to 500 rounds of 10 ms each, about five seconds, before giving up.
            for (int i = 0; i < 500 && chooser == null; i++) {
                idle();
                chooser = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertNotNull("the chooser started", chooser);
        // Drains once more so work queued after the chooser started has run before the caller
        // asserts.
        idle();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share quotation via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The caller asserts on the wrapped share intent, not on the chooser itself.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
