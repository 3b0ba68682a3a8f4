/*
 * Hooks through which a display mode adjusts an activity's controls and content views.
 */
package org.fenrevio.quot.infrastructure.displaymodes;

import android.app.Activity;
import android.view.View;

public interface DisplayMode {
    void init(final Activity activity, final View controlsView, final View contentView);

    void postInit();
}
