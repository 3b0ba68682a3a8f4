/*
 * Runs the quotation screen. onCreate finishes any instance that is not its task's root, cancels
 * the notification, binds the quotation layout to the quotation presenter, injects the views and
 * hands the quote view to the display mode, whose postInit runs after creation. Swipes animate the
 * quote and author and move the presenter forward or back. Each resume and configuration change
 * re-applies the orientation rules in reviseUi: landscape hides the status and action bars, drops
 * the quote's top padding and suppresses the options menu, whose items open the share footer or
 * the about dialog.
 */
package org.fenrevio.quot.views;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.fenrevio.quot.R;
import org.fenrevio.quot.infrastructure.QuotApplication;
import org.fenrevio.quot.infrastructure.bases.BaseActivity;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;

public class QuotationActivity extends BaseActivity {
    @InjectView(R.id.root)
    LinearLayout rootView;
    @InjectView(R.id.quote)
    TextView quoteTextView;
    @InjectView(R.id.author)
    TextView authorTextView;

    /**
     * Action bar height in pixels, measured once in setupActionBar. It becomes the quote's top
     * padding in portrait; in landscape the top padding is zero.
     */
    private int actionBarHeight;
    private DependencyProvider dependencyProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch on top of an existing task is finished at once, so only a task-root instance
        // shows quotes. The early return skips all remaining setup.
        if (!isTaskRoot()) {
            Log.d("quot", "not root");
            finish();
            return;
        }

        cancelNotification();

        dependencyProvider = ((QuotApplication) getApplicationContext())
                .getDependencyProvider();

        initializeContentView(
                R.layout.quotation,
                dependencyProvider.getQuotationPresenter());
        // Injection must follow initializeContentView, because the views are looked up in the
        // content it sets.
        ButterKnife.inject(this);

        // The display mode gets the activity and the quote view here, and its second step,
        // postInit, waits for onPostCreate.
        dependencyProvider.getDisplayMode()
                          .init(this, null, quoteTextView);
        setupActionBar();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        dependencyProvider.getDisplayMode()
                          .postInit();
    }

    /**
     * One Animation instance is started on both views, so quote and author move together. A left
     * swipe then moves the presenter to the next quote; a right swipe moves it to the previous
     * one.
     */
    @Override
    public void onSwipeLeft() {
        Animation swipeLeftAnim = AnimationUtils.loadAnimation(this, R.anim.swipe_left);
        quoteTextView.startAnimation(swipeLeftAnim);
        authorTextView.startAnimation(swipeLeftAnim);

        dependencyProvider.getQuotationPresenter()
                          .moveNext();
    }

    @Override
    public void onSwipeRight() {
        Animation swipeRightAnim = AnimationUtils.loadAnimation(this, R.anim.swipe_right);
        quoteTextView.startAnimation(swipeRightAnim);
        authorTextView.startAnimation(swipeRightAnim);

        dependencyProvider.getQuotationPresenter()
                          .movePrevious();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        reviseUi(newConfig.orientation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quotation, menu);
        return true;
    }

    /**
     * Returning false in landscape keeps the menu from showing. reviseUi calls
     * supportInvalidateOptionsMenu, so this check runs again after each rotation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        boolean isLandscape =
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return !isLandscape;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Each pick of share adds a new ShareFragment to the footer placeholder, and that fragment
        // removes whatever occupies the placeholder once its share ends.
        if (itemId == R.id.action_share) {
            triggerShareFragment();
        } else if (itemId == R.id.action_about) {
            showAboutDialog();
        }

        // Both handled and unhandled items are still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The orientation rules are applied on every resume as well as on each configuration change,
     * so the screen's first showing gets them too.
     */
    @Override
    protected void onResume() {
        super.onResume();

        reviseUi(getResources().getConfiguration().orientation);
    }

    private void showAboutDialog() {
        AboutDialogFragment aboutDialog = new AboutDialogFragment();
        aboutDialog.show(getSupportFragmentManager(), "about");
    }

    private void triggerShareFragment() {
        Fragment footerFragment = new ShareFragment();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
          .add(R.id.footer_placeholder, footerFragment, "footer")
          .commit();
    }

    /**
     * Cancels this app's notification posted under the fixed id used here, so opening the screen
     * clears it.
     */
    private void cancelNotification() {
        NotificationManagerCompat.from(this)
                                 .cancel(1234);
    }

    private void setupActionBar() {
        getSupportActionBar().setTitle(dependencyProvider.getStylisedTitle());
        actionBarHeight = getActionBarHeight();
    }

    /**
     * The menu is invalidated last, after the bars and padding are updated for the same
     * orientation.
     */
    private void reviseUi(int orientation) {
        showOrHideStatusBar(orientation);
        showOrHideActionBar(orientation);
        adjustQuotationTextViewTopPadding(orientation);
        supportInvalidateOptionsMenu();
    }

    private void showOrHideActionBar(int orientation) {
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    private void adjustQuotationTextViewTopPadding(int orientation) {
        int left = quoteTextView.getPaddingLeft();
        int right = quoteTextView.getPaddingRight();
        int bottom = quoteTextView.getPaddingBottom();

        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            quoteTextView.setPadding(left, 0, right, bottom);
        } else {
            quoteTextView.setPadding(left, actionBarHeight, right, bottom);
        }
    }

    /**
     * Resolves the theme's actionBarSize and converts it to pixels with the display metrics; for
     * example, a 56dp value on a density 2.0 screen gives 112 pixels. If the theme lacks the
     * attribute, the default action bar height dimension is used.
     */
    private int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        boolean themeSupportsActionBarSize = getTheme().resolveAttribute(
                R.attr.actionBarSize,
                tv,
                true);
        if (themeSupportsActionBarSize) {
            return TypedValue.complexToDimensionPixelSize(
                    tv.data,
                    getResources().getDisplayMetrics());
        } else {
            return (int) getResources().getDimension(
                    R.dimen.abc_action_bar_default_height_material);
        }
    }

    /**
     * Jelly Bean and later use system UI visibility flags on the decor view. Older versions toggle
     * the window's fullscreen flag instead.
     */
    @SuppressWarnings("deprecation")
    private void showOrHideStatusBar(int orientation) {
        boolean isAtleastJB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        if (isAtleastJB) {
            showOrHideStatusBarJellyBeanPlus(orientation);
        } else {
            showOrHideStatusBarPreJellyBean(orientation);
        }
    }

    /**
     * Landscape sets fullscreen plus low profile, which hides the status bar and dims the
     * navigation. Portrait sets visible, which clears those flags.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showOrHideStatusBarJellyBeanPlus(int orientation) {
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        getWindow().getDecorView()
                   .setSystemUiVisibility(isLandscape
                                          ? View.SYSTEM_UI_FLAG_FULLSCREEN |
                                            View.SYSTEM_UI_FLAG_LOW_PROFILE
                                          : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Passing the same value and mask to setFlags turns on only the fullscreen flag and leaves the
     * other window flags as they are.
     */
    private void showOrHideStatusBarPreJellyBean(int orientation) {
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        final int windowFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (isLandscape) {
            getWindow().setFlags(windowFlags, windowFlags);
        } else {
            getWindow().clearFlags(windowFlags);
        }
    }
}
