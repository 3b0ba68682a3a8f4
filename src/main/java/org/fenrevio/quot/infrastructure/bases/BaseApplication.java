/*
 * Application base that holds app-wide singletons: the SQLite helper, the RoboBinding binder
 * factory and the dependency provider. It also keeps one static flag telling whether any
 * BaseActivity is in the foreground. Activities and view models reach these through the
 * application context, so they are usable only after onCreate has run.
 */
package org.fenrevio.quot.infrastructure.bases;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.TextView;

import org.fenrevio.quot.datasource.QuotSQLiteHelper;
import org.fenrevio.quot.infrastructure.providers.AppDependencyProvider;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;
import org.fenrevio.quot.infrastructure.views.BackgroundColorBinding;
import org.fenrevio.quot.infrastructure.views.TextViewStyleBinding;
import org.fenrevio.quot.infrastructure.views.AutoResizeTextView.AutoResizeTextView;
import org.fenrevio.quot.infrastructure.views.AutoResizeTextView.AutoResizeTextViewBinding;
import org.robobinding.binder.BinderFactory;
import org.robobinding.binder.BinderFactoryBuilder;
import org.robobinding.customviewbinding.CustomViewBinding;

public abstract class BaseApplication extends Application {

    /**
     * A single static flag shared by every activity, so it reflects only the most recent resume or
     * pause call.
     */
    private static boolean activityVisible;
    private BinderFactory viewPresenterBinderFactory;
    private SQLiteOpenHelper sqLiteHelper;
    private DependencyProvider dependencyProvider;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the dependency provider is made. Anything that calls getSqLiteHelper
        // while being built, as BaseQuery does, needs the helper already set.
        sqLiteHelper = new QuotSQLiteHelper(this);

        // AutoResizeTextView gets its own binding. Plain TextViews also get one-way typeface and
        // textSize properties on top of the standard binding, and every View a backgroundColor.
        viewPresenterBinderFactory = new BinderFactoryBuilder()
                .add(CustomViewBinding.extend(AutoResizeTextView.class, new AutoResizeTextViewBinding()))
                .add(CustomViewBinding.extend(TextView.class, new TextViewStyleBinding()))
                .add(CustomViewBinding.extend(View.class, new BackgroundColorBinding()))
                .build();

        dependencyProvider = new AppDependencyProvider(this);
    }

    public BinderFactory getViewPresenterBinderFactory() {
        return viewPresenterBinderFactory;
    }

    public SQLiteOpenHelper getSqLiteHelper() {
        return sqLiteHelper;
    }

    public DependencyProvider getDependencyProvider() {
        return dependencyProvider;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

}
