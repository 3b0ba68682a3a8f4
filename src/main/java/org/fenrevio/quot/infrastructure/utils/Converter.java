/*
 * Converts between pixels and scaled pixels using the display's scaled density.
 */
package org.fenrevio.quot.infrastructure.utils;

import android.content.Context;

public class Converter {
    public static float pxToSp(Context context, float px) {
        // Divides by scaledDensity, which includes the user's font scale; with a density of 2.0,
        // 32 px gives 16 sp, and spToPx maps 16 sp back to 32 px.
        return (px / Converter.getScaleDensity(context));
    }

    public static float spToPx(Context context, float scaledPixels) {
        return scaledPixels * Converter.getScaleDensity(context);
    }

    private static float getScaleDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }
}
