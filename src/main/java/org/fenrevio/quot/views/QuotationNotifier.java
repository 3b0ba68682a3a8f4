/*
 * Handles two broadcasts. After boot it re-arms the app's alarm through the dependency provider.
 * For the view-quotation action while the activity is not visible, it only logs that the feature
 * is off. Any other action is ignored.
 */
package org.fenrevio.quot.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.fenrevio.quot.infrastructure.QuotApplication;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;

public class QuotationNotifier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getAction();
        if (event.equals(Intent.ACTION_BOOT_COMPLETED)) {
            getDependencyProvider(context).getAlarm()
                                          .setupAlarm(context.getApplicationContext());
        } else if (event.equals("org.fenrevio.quot.intent.action.VIEW_QUOTATION") &&
                   !QuotApplication.isActivityVisible()) {
            Log.i("quot", "Today's quote feature is currently disabled.");
        }
    }

    /**
     * Reaches the provider through the application context, because the receiver's context is cast
     * only after getApplicationContext.
     */
    private DependencyProvider getDependencyProvider(Context context) {
        QuotApplication application = (QuotApplication) context
                .getApplicationContext();
        return application.getDependencyProvider();
    }
}
