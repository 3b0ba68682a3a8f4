/*
 * Supplies the values that AboutPresenter$$PM binds: a fixed version string, a Scroller from the
 * dependency provider, and the attribution text. getAttribution loads the attribution string and
 * gives each line whose first word names a known font file that font, through a
 * MetricAffectingSpan. It then passes two license link texts and their URIs to TextUtils.linkify.
 * Font file names and TextStyles both come from the dependency provider, each extended with the
 * title text style.
 */
package org.fenrevio.quot.presenters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fenrevio.quot.R;
import org.fenrevio.quot.infrastructure.bases.BaseViewModel;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;
import org.fenrevio.quot.infrastructure.utils.TextUtils;
import org.fenrevio.quot.models.TextStyle;

public class AboutPresenter extends BaseViewModel {

    private final Context context;

    public AboutPresenter(Context context) {
        this.context = context;
    }

    public String getVersion() {
        return "1.0.4";
    }

    /**
     * A new SpannableString is built on every call, so spans from earlier calls do not carry over.
     */
    public SpannableString getAttribution() {

        String attribution = context.getString(R.string.attribution);
        SpannableString spannable = new SpannableString(attribution);

        setTypefacesForFontNames(spannable);

        linkify(spannable, R.string.sil_open_font_license_linktext, R.string.sil_open_font_license_url);
        linkify(spannable, R.string.apache_v2_license_linktext, R.string.apache_v2_license_url);

        return spannable;
    }

    private DependencyProvider getDependencyProvider() {
        return getDependencyProvider(context);
    }

    private void setTypefacesForFontNames(SpannableString spannable) {
        ArrayList<String> fontFileNames = getFontFileNames();

        // Because .* stops at a line break, each find matches from the first run of three or more
        // letters or digits on a line to the end of that line, then resumes on the next line. For
        // "ab Foo bar", group 1 is "Foo" and the span covers "Foo bar".
        Pattern firstWordPattern = Pattern.compile("([a-zA-Z0-9]{3,}).*", Pattern.CASE_INSENSITIVE);
        Matcher firstWordMatcher = firstWordPattern.matcher(spannable);

        while (firstWordMatcher.find()) {
            String fontFileName = getFontFileName(firstWordMatcher.group(1), fontFileNames);

            // Words that match no font file get no span.
            if (fontFileName != null) {
                spannable.setSpan(
                        getTypefaceSpan(fontFileName),
                        firstWordMatcher.start(),
                        firstWordMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private ArrayList<String> getFontFileNames() {

        // The title font's file name is appended so that its name in the attribution text can be
        // matched too.
        ArrayList<String> fontFileNames = getDependencyProvider().getFontFileNames();
        fontFileNames.add(getDependencyProvider().getTitleTextStyle().getFontFileName());
        return fontFileNames;
    }

    /**
     * Returns the first entry whose lower-cased name contains the lower-cased word; for example,
     * "foo" matches "xyFoo-Regular.ttf". List order decides between several matches, and null
     * means none matched.
     */
    private String getFontFileName(String name, ArrayList<String> fontFileNames) {
        String fontFileName = null;
        for (String element : fontFileNames) {
            if (element.toLowerCase().contains(name.toLowerCase())) {
                fontFileName = element;
                break;
            }
        }

        return fontFileName;
    }

    private void linkify(SpannableString spannable, int linkTextResId, int uriResId) {
        String linkText = context.getString(linkTextResId);
        String uri = context.getString(uriResId);
        TextUtils.linkify(spannable, linkText, uri);
    }

    public Scroller getAttributionScroller() {
        return getDependencyProvider(context).getScroller();
    }

    private MetricAffectingSpan getTypefaceSpan(String fontFileName) {
        // The file name must be a key of the map from getTextStyleHashMap. That map gets the same
        // title style added as getFontFileNames, which keeps the names and the styles aligned.
        final Typeface font = getTextStyleHashMap().get(fontFileName).getFont();
        return new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                setTypeface(paint);
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                setTypeface(tp);
            }

            private void setTypeface(TextPaint paint) {
                paint.setTypeface(font);
                // ORs in subpixel text positioning while keeping the paint's other flags.
                paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        };
    }

    private HashMap<String, TextStyle> getTextStyleHashMap() {
        HashMap<String, TextStyle> textStyleMap = getDependencyProvider().getTextStyleMap();

        TextStyle titleTextStyle = getDependencyProvider().getTitleTextStyle();
        textStyleMap.put(titleTextStyle.getFontFileName(), titleTextStyle);

        return textStyleMap;
    }
}
