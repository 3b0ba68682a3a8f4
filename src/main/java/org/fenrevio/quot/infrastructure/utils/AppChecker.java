/*
 * Asks the package manager whether any activity can handle particular intents, so callers can tell
 * whether email or the Play Store can be opened before trying. Each check builds an intent and
 * hands it to isCallable, which looks for matching default activities. The Play Store intents are
 * also exposed, so a caller can launch the app link or fall back to the web link.
 */
package org.fenrevio.quot.infrastructure.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.fenrevio.quot.R;

public class AppChecker {
    private final Context context;

    public AppChecker(Context context) {
        this.context = context;
    }

    public boolean canSendEmail() {
        // Both checks must pass: there must be a handler for a mailto view link and one for
        // sending an rfc822 message.
        return isEmailAppInstalled() && isEmailSetup();
    }

    private boolean isEmailAppInstalled() {
        return isCallable(getLinkIntent("mailto:contact@mail.example"));
    }

    private boolean isEmailSetup() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");

        return isCallable(intent);
    }

    public boolean isPlayStoreInstalled() {
        return isCallable(getPlayStoreAppIntent());
    }

    public Intent getPlayStoreAppIntent() {
        return getLinkIntent(context.getString(R.string.play_store_app_link));
    }

    public Intent getPlayStoreWebIntent() {
        return getLinkIntent(context.getString(R.string.play_store_web_link));
    }

    private boolean isCallable(Intent appIntent) {
        // MATCH_DEFAULT_ONLY limits results to activities in the default category, which are the
        // ones startActivity can reach with an implicit intent.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                appIntent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    private Intent getLinkIntent(String linkData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri link = Uri.parse(linkData);

        intent.setData(link);
        return intent;
    }
}
