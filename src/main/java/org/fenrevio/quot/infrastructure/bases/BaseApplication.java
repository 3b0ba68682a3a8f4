package org.fenrevio.quot.infrastructure.bases;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import org.fenrevio.quot.datasource.QuotSQLiteHelper;
import org.fenrevio.quot.infrastructure.providers.AppDependencyProvider;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;
import org.fenrevio.quot.infrastructure.views.AutoResizeTextView.AutoResizeTextView;
import org.fenrevio.quot.infrastructure.views.AutoResizeTextView.AutoResizeTextViewBinding;
import org.robobinding.binder.BinderFactory;
import org.robobinding.binder.BinderFactoryBuilder;
import org.robobinding.dynamicbinding.DynamicViewBinding;
import org.robobinding.widget.textview.TextViewBinding;

/**
 * Creates the shared objects once per process: the database helper, the view binder factory and
 * the dependency provider.
 */
public abstract class BaseApplication extends Application {

    /**
     * Static, so it reflects the last resume or pause call from any activity.
     */
    private static boolean activityVisible;
    private BinderFactory viewPresenterBinderFactory;
    private SQLiteOpenHelper sqLiteHelper;
    private DependencyProvider dependencyProvider;

    @Override
    public void onCreate() {
        super.onCreate();

        // The helper exists before the dependency provider is built, so anything created there can
        // call getSqLiteHelper. Constructing the helper does not yet open the database.
        sqLiteHelper = new QuotSQLiteHelper(this);

        // AutoResizeTextView gets its own binding. Plain TextViews also get one-way typeface and
        // textSize properties on top of the standard binding.
        viewPresenterBinderFactory = new BinderFactoryBuilder()
                .mapView(AutoResizeTextView.class, new AutoResizeTextViewBinding())
                .add(new DynamicViewBinding()
                    .extend(TextView.class, new TextViewBinding())
                    .oneWayProperties("typeface", "textSize"))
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
