/*
 * Pairs a font loaded from assets under "fonts/" with minimum and maximum text sizes in sp, read
 * from dimen resources named after the font file. The typeface loads eagerly in the constructor.
 * The sizes load on the first getMinSize or getMaxSize call and are cached in nullable fields. 30
 * sp is used whenever a resource is missing.
 */
package org.fenrevio.quot.models;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import org.fenrevio.quot.infrastructure.utils.Converter;

public class TextStyle {

    private final Context context;
    private final Typeface font;
    private final String fontFileName;
    /**
     * Null until the first getter call; it then holds the looked-up or fallback size, so later
     * calls skip the resource lookup.
     */
    private Float minSize_sp;
    private Float maxSize_sp;

    private static final float DEFAULT_TEXTSIZE = 30f;

    public TextStyle(Context context, final String fontFileName) {

        this.context = context;
        this.fontFileName = fontFileName;
        font = retrieveTypefaceAsset(fontFileName);
    }

    public Typeface getFont() {
        return font;
    }

    public String getFontFileName() {
        return fontFileName;
    }

    public float getMinSize() {
        if (minSize_sp == null) {
            minSize_sp = retrieveMinSizeResource(fontFileName);
        }
        return minSize_sp;
    }

    public float getMaxSize() {
        if (maxSize_sp == null) {
            maxSize_sp = retrieveMaxSizeResource(fontFileName);
        }
        return maxSize_sp;
    }

    public Typeface retrieveTypefaceAsset(String fontName) {
        return Typeface.createFromAsset(context.getAssets(), getFontPath(fontName));
    }

    public float retrieveMinSizeResource(String fontName) {
        final String MIN_KEY_SUFFIX = "_min";
        // The key is the file name with hyphens turned into underscores, plus "_min"; for example
        // "abc-def" becomes "abc_def_min". retrieveMaxSizeResource builds its key the same way
        // with "_max".
        String key = fontName.replace('-', '_') + MIN_KEY_SUFFIX;

        return getDimension_sp(key);
    }

    public float retrieveMaxSizeResource(String fontName) {
        final String MAX_KEY_SUFFIX = "_max";
        String key = fontName.replace('-', '_') + MAX_KEY_SUFFIX;

        return getDimension_sp(key);
    }

    private float getDimension_sp(String key) {
        float size;
        try {
            final String DIMEN = "dimen";
            // getIdentifier returns 0 when no dimen of that name exists. Throwing
            // NotFoundException sends that case into the same 30 sp fallback as a failing
            // getDimension, whose result is in pixels before conversion.
            int id = context.getResources().getIdentifier(key, DIMEN, context.getPackageName());
            if (id == 0) {
                throw new Resources.NotFoundException(key);
            }
            float px = context.getResources().getDimension(id);
            size = Converter.pxToSp(context, px);

        } catch (Resources.NotFoundException e) {
            Log.w("quot", e.getMessage());
            size = DEFAULT_TEXTSIZE;
        }
        return size;
    }

    private String getFontPath(String fontName) {

        return String.format("fonts/%s", fontName);
    }

}
