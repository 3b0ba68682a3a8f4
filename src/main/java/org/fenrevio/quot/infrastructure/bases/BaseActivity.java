/*
 * Base for the app's activities. It reports visibility to the application's static flag, inflates
 * a layout bound to a presentation model with the application's RoboBinding factory, and routes
 * swipes on the root view to four overridable hooks. initializeContentView must be called for
 * binding and swipe handling to be in place.
 */
package org.fenrevio.quot.infrastructure.bases;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

import org.fenrevio.quot.infrastructure.QuotApplication;
import org.fenrevio.quot.infrastructure.utils.SwipeGestureDetector;
import org.robobinding.ViewBinder;
import org.robobinding.binder.BinderFactory;

public abstract class BaseActivity extends ActionBarActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with activityPaused. When one activity opens another, the old one pauses before
        // the new one resumes, so the shared flag ends up true.
        QuotApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QuotApplication.activityPaused();
    }

    protected void initializeContentView(int layoutId, Object presentationModel) {
        // The binder comes from the application, so every activity uses the same custom bindings
        // registered in BaseApplication.
        ViewBinder viewBinder = createViewBinder(true);

        View rootView = viewBinder.inflateAndBind(layoutId, presentationModel);
        // The listener is attached to the bound root view, so only touches that reach that view
        // are seen as swipes.
        setOnSwipeListener(rootView);
        setContentView(rootView);
    }

    private void setOnSwipeListener(View view) {
        view.setOnTouchListener(new SwipeGestureDetector(this) {
            @Override
            public void swipedBottom() {
                onSwipeBottom();
            }

            @Override
            public void swipedLeft() {
                onSwipeLeft();
            }

            @Override
            public void swipedRight() {
                onSwipeRight();
            }

            @Override
            public void swipedTop() {
                onSwipeTop();
            }
        });
    }

    private ViewBinder createViewBinder(boolean withPreInitializingViews) {
        BinderFactory binderFactory = getQuotApplication().getViewPresenterBinderFactory();
        return binderFactory.createViewBinder(this, withPreInitializingViews);
    }

    /**
     * The four swipe hooks do nothing by default; subclasses override only the directions they
     * handle.
     */
    protected void onSwipeRight() {
    }

    protected void onSwipeLeft() {
    }

    protected void onSwipeTop() {
    }

    protected void onSwipeBottom() {
    }

    private QuotApplication getQuotApplication() {
        // The application context must be a QuotApplication, or this cast throws
        // ClassCastException.
        return (QuotApplication) getApplicationContext();
    }

}
