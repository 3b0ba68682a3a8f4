/*
 * A display mode whose init and postInit do nothing, so the views stay exactly as laid out.
 */
package org.fenrevio.quot.infrastructure.displaymodes;

import android.app.Activity;
import android.view.View;

public class NormalMode implements DisplayMode {
    @Override
    public void init(Activity activity, View controlsView, View contentView) {
    }

    @Override
    public void postInit() {
    }
}
