/*
 * Robolectric tests of the main screen: what the first launch shows and schedules, text shrinking,
 * swipe navigation with its colors and fonts, rejected gestures, landscape mode, and a second
 * launch. Each test builds the activity with setup, which runs it through resume. State is read
 * back from the views, from the presenter the dependency provider hands out, and from the
 * Quotation table through cupboard. fling fakes a finger with a down, a move and an up event on
 * the root view, which GestureDetector reports as a fling.
 */
package org.fenrevio.quot.views;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.fenrevio.quot.R;
import org.fenrevio.quot.infrastructure.QuotApplication;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;
import org.fenrevio.quot.infrastructure.utils.Converter;
import org.fenrevio.quot.models.Quotation;
import org.fenrevio.quot.presenters.QuotationPresenter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotationActivityTest {
    private QuotApplication app;
    private DependencyProvider dependencyProvider;

    @Before
    public void setUp() {
        app = (QuotApplication) RuntimeEnvironment.getApplication();
        dependencyProvider = app.getDependencyProvider();
    }

    @Test
    public void startShowsTheLeastShownQuotationAndSchedulesTheDailyAlarmOnce() {
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted before launch lets the test check that starting the activity
        // clears it.
        notificationManager.notify(1234, new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info).build());

        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class).setup().get();

        Quotation shown = null;
        // Exactly one row has been shown once at start and all the others are still at zero, so
        // showing a quotation raises its count a single time.
        for (Quotation row : quotations()) {
            if (row.ShownCount == 1) {
                assertNull("only one quotation is shown", shown);
                shown = row;
            } else {
                assertEquals(0L, (long) row.ShownCount);
            }
        }
        assertNotNull(shown);
        TextView quote = (TextView) activity.findViewById(R.id.quote);
        assertEquals(shown.Quote, quote.getText().toString());
        // The author view holds the presenter's display form of the author, not the raw column
        // value.
        assertEquals(QuotationPresenter.getDisplayableAuthor(shown.Author), text(activity, R.id.author));

        QuotationPresenter presenter = dependencyProvider.getQuotationPresenter();
        assertEquals("DejaVuSerif", presenter.getTextStyle().getFontFileName());
        assertEquals(presenter.getTypeface(), quote.getTypeface());
        // The size must lie between the presenter's maximum and the style's minimum, both given in
        // sp and turned into pixels, with 0.01 px of slack for float rounding.
        assertTrue(quote.getTextSize() <= Converter.spToPx(app, presenter.getMaxTextSize()) + 0.01f);
        assertTrue(quote.getTextSize() >= Converter.spToPx(app, presenter.getTextStyle().getMinSize()) - 0.01f);
        assertEquals(0xFF327545, backgroundColor(activity));
        assertEquals(0xFFFFFFFF, quote.getCurrentTextColor());

        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals("Quot", title.toString());
        TextPaint paint = new TextPaint();
        ((Spanned) title).getSpans(0, title.length(), MetricAffectingSpan.class)[0].updateDrawState(paint);
        assertEquals(dependencyProvider.getTitleTextStyle().getFont(), paint.getTypeface());

        assertNull(shadowOf(notificationManager).getNotification(1234));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One scheduled alarm and a true first_time flag show that the daily alarm was set up on
        // this first launch.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("first_time", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy mode never wraps text
    public void aLongQuoteShrinksToFitButNeverBelowTheFontsMinimum() {
        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class).setup().get();
        TextView quote = (TextView) activity.findViewById(R.id.quote);
        QuotationPresenter presenter = dependencyProvider.getQuotationPresenter();
        float max = Converter.spToPx(app, presenter.getMaxTextSize());
        float min = Converter.spToPx(app, presenter.getTextStyle().getMinSize());

        // Twelve copies of a 25-character sentence give 300 characters: long enough to shrink
        // below the maximum, short enough to fit above the minimum.
        quote.setText(new String(new char[12]).replace("\0", "Well begun is half done. "));
        // Idling the main looper runs the layout passes the text change requested, including the
        // extra pass after the new size is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quote.getTextSize() < max && quote.getTextSize() > min);
        assertTrue(quote.getLayout().getHeight() <= quote.getHeight() - quote.getCompoundPaddingTop() - quote.getCompoundPaddingBottom());

        // 400 copies, 10000 characters, cannot fit, so the size stops exactly at the minimum.
        quote.setText(new String(new char[400]).replace("\0", "Well begun is half done. "));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(min, quote.getTextSize(), 0.01f);
    }

    @Test
    public void swipesStepThroughTheQuotationsWithThemeAndFontAndWrap() {
        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class).setup().get();
        View root = activity.findViewById(R.id.root);
        List<String> seen = new ArrayList<>();
        seen.add(text(activity, R.id.quote));

        // A right-to-left move of 250 px with only 10 px of vertical drift is a left swipe. It
        // must bring a different quotation, new theme colors and another font, and animate the
        // quote.
        fling(root, 300, 50, 200, 210);
        String second = text(activity, R.id.quote);
        assertNotEquals(seen.get(0), second);
        assertNotNull(activity.findViewById(R.id.quote).getAnimation());
        assertEquals(0xFF1F4E79, backgroundColor(activity));
        assertEquals(0xFF7FA7D1, ((TextView) activity.findViewById(R.id.author)).getCurrentTextColor());
        assertEquals(dependencyProvider.getQuotationPresenter().getTypeface(),
                ((TextView) activity.findViewById(R.id.quote)).getTypeface());
        assertEquals("DejaVuSans-ExtraLight", dependencyProvider.getQuotationPresenter().getTextStyle().getFontFileName());

        // A left-to-right move goes back: from the second quotation the first returns with its
        // original background.
        fling(root, 50, 300, 200, 190);
        assertEquals(seen.get(0), text(activity, R.id.quote));
        assertEquals(0xFF327545, backgroundColor(activity));

        // Going back again from the first quotation wraps to the last one, and a left swipe from
        // there wraps forward to the first.
        fling(root, 50, 300, 200, 190);
        String last = text(activity, R.id.quote);
        assertEquals(0xFF4B3B6B, backgroundColor(activity));
        assertEquals("DejaVuSansMono", dependencyProvider.getQuotationPresenter().getTextStyle().getFontFileName());
        fling(root, 300, 50, 200, 210);
        assertEquals(seen.get(0), text(activity, R.id.quote));

        List<String> authors = new ArrayList<>();
        authors.add(text(activity, R.id.author));
        // Five more left swipes from the first visit the rest. Six distinct texts show that the
        // order covers every row once and matches the second and last quotations seen earlier.
        for (int i = 1; i < 6; i++) {
            fling(root, 300, 50, 200, 210);
            seen.add(text(activity, R.id.quote));
            authors.add(text(activity, R.id.author));
        }
        // The seed row with an empty author is displayed as Anonymous.
        assertTrue(authors.contains("Anonymous"));
        assertEquals(6, new java.util.HashSet<>(seen).size());
        assertEquals(second, seen.get(1));
        assertEquals(last, seen.get(5));
        for (Quotation row : quotations()) {
            assertTrue(row.ShownCount >= 1);
        }
    }

    @Test
    public void aShortOrMostlyVerticalMoveIsNoSideSwipe() {
        QuotationActivity activity = Robolectric.buildActivity(QuotationActivity.class).setup().get();
        View root = activity.findViewById(R.id.root);
        String first = text(activity, R.id.quote);

        // The first move is 20 px across, below the 50 dp swipe distance at a density of 1 or
        // more. The second is 50 px across but 300 px down, so it is mostly vertical. Neither may
        // change the quotation or the theme.
        fling(root, 200, 180, 200, 200);
        fling(root, 200, 150, 100, 400);

        assertEquals(first, text(activity, R.id.quote));
        assertEquals(0xFF327545, backgroundColor(activity));
    }

    @Test
    public void landscapeHidesTheBarsAndMenuAndPortraitShowsThem() {
        ActivityController<QuotationActivity> controller = Robolectric.buildActivity(QuotationActivity.class).setup();
        QuotationActivity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        TextView quote = (TextView) activity.findViewById(R.id.quote);

        // In landscape the activity handles the change itself: the same instance remains, the
        // action bar and status bar hide, the quote loses its top padding and the menu is
        // suppressed.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        assertTrue(controller.get() == activity);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(0, quote.getPaddingTop());
        assertFalse(activity.onPrepareOptionsMenu(shadowOf(activity).getOptionsMenu()));

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        TypedValue actionBarSize = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.actionBarSize, actionBarSize, true);
        // Back in portrait, the quote's top padding equals the action bar height resolved from the
        // theme, so the text starts below the bar.
        assertEquals(TypedValue.complexToDimensionPixelSize(actionBarSize.data, app.getResources().getDisplayMetrics()),
                quote.getPaddingTop());
        assertTrue(activity.onPrepareOptionsMenu(shadowOf(activity).getOptionsMenu()));
    }

    @Test
    public void aSecondLaunchOnTopFinishesAtOnce() {
        ActivityController<QuotationActivity> controller = Robolectric.buildActivity(QuotationActivity.class);
        // Makes the activity report that it is not its task's root, as when it is launched on top
        // of an existing copy.
        shadowOf(controller.get()).setIsTaskRoot(false);

        controller.create();

        assertTrue(controller.get().isFinishing());
        // mCalled is the Activity flag that super.onCreate sets. Reading it proves the early
        // finish still called the superclass, which Android requires.
        assertTrue("super.onCreate ran", (Boolean) ReflectionHelpers.getField(controller.get(), "mCalled"));
    }

    private List<Quotation> quotations() {
        return cupboard().withDatabase(app.getSqLiteHelper().getReadableDatabase()).query(Quotation.class).list();
    }

    private static String text(QuotationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int backgroundColor(QuotationActivity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.root).getBackground()).getColor();
    }

    private static void fling(View view, float fromX, float toX, float fromY, float toY) {
        // The three events share one down time and are 40 ms apart, quick enough for
        // GestureDetector to report a fling on ACTION_UP.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
