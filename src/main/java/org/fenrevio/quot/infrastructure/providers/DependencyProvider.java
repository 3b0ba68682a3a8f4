/*
 * Base class that builds and holds the app's shared objects and hands them out to the rest of the
 * app. Its constructor drives a fixed order of setup hooks that subclasses implement. The display
 * mode and alarm come first, then the quotation query, the data source, the presenter that wraps
 * the data source, and finally the stylised app title. The title text style, about presenter and
 * text style map are instead created on first request and reused after that.
 */
package org.fenrevio.quot.infrastructure.providers;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;

import org.fenrevio.quot.R;
import org.fenrevio.quot.datasource.QuotationDataSource;
import org.fenrevio.quot.datasource.QuotationQuery;
import org.fenrevio.quot.infrastructure.bases.Alarm;
import org.fenrevio.quot.infrastructure.bases.BaseApplication;
import org.fenrevio.quot.infrastructure.displaymodes.DisplayMode;
import org.fenrevio.quot.infrastructure.utils.AppChecker;
import org.fenrevio.quot.infrastructure.utils.Clipboard;
import org.fenrevio.quot.models.TextStyle;
import org.fenrevio.quot.presenters.AboutPresenter;
import org.fenrevio.quot.presenters.QuotationPresenter;

public abstract class DependencyProvider {
    private final DisplayMode displayMode;
    private final Alarm alarm;
    private final BaseApplication application;

    /**
     * Assigned by subclasses in setupQuotationDataSource and read by setupQuotationPresenter, so
     * it must be set before that step runs.
     */
    protected QuotationDataSource quotationDataSource;
    /**
     * Assigned in setupQuotationQuery, which the constructor runs before setupQuotationDataSource
     * so the data source can use it.
     */
    protected QuotationQuery quotationQuery;

    private SpannableString stylisedTitle;
    private TextStyle titleTextStyle;
    private AboutPresenter aboutPresenter;
    private QuotationPresenter quotationPresenter;
    private HashMap<String, TextStyle> textStyleMap;

    public DependencyProvider(BaseApplication application) {
        this.application = application;

        displayMode = setupDisplayMode();
        alarm = setupAlarm();

        // Order matters: the query feeds the data source and the data source feeds the presenter,
        // so swapping these calls would pass null to the next step.
        setupQuotationQuery();
        setupQuotationDataSource();
        setupQuotationPresenter();
        setupStylisedTitle();
    }

    /**
     * Created on the first call from the typeface name in resources, then reused for later calls.
     */
    public TextStyle getTitleTextStyle() {
        if (titleTextStyle == null) {
            String titleTypefaceName = application.getResources().getString(R.string.title_typeface);
            titleTextStyle = new TextStyle(application, titleTypefaceName);
        }

        return titleTextStyle;
    }

    // Renders the app name in the title typeface
    private void setupStylisedTitle() {
        String appName = application.getResources().getString(R.string.app_name);
        SpannableString s = new SpannableString(appName);

        // A single span covers the whole name; with EXCLUSIVE_EXCLUSIVE, text inserted at either
        // edge does not take on the span.
        s.setSpan(new MetricAffectingSpan() {

            @Override
            public void updateMeasureState(TextPaint p) {
                // The typeface is applied both when text is measured and when it is drawn, so the
                // layout width matches the rendered glyphs.
                setTypeface(p);
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                setTypeface(tp);
            }

            private void setTypeface(TextPaint p) {
                // The font is fetched through getTitleTextStyle on every measure or draw, which
                // creates the style lazily if it does not exist yet.
                p.setTypeface(getTitleTextStyle().getFont());
                // Adds subpixel positioning while keeping any flags already set on the paint.
                p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        }, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        stylisedTitle = s;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public abstract AppChecker getAppChecker();

    public abstract Clipboard getClipboard();

    public abstract Scroller getScroller();

    public BaseApplication getApplication() {
        return application;
    }

    public QuotationPresenter getQuotationPresenter() {
        // Built once in the constructor; every call returns that same presenter.
        return quotationPresenter;
    }

    public AboutPresenter getAboutPresenter() {
        if (aboutPresenter == null) {
            aboutPresenter = new AboutPresenter(getApplication());
        }

        return aboutPresenter;
    }

    public abstract ArrayList<TextStyle> getTextStyles();

    public abstract ArrayList<String> getFontFileNames();

    public SpannableString getStylisedTitle() {
        return stylisedTitle;
    }

    public HashMap<String, TextStyle> getTextStyleMap() {
        // Built on the first call from getTextStyles and keyed by font file name; if a name
        // appears twice, the later style in list order wins. Later calls return the same map
        // without rebuilding it.
        if (textStyleMap == null) {
            textStyleMap = new HashMap<>();

            for (TextStyle textStyle : getTextStyles()) {
                textStyleMap.put(textStyle.getFontFileName(), textStyle);
            }
        }

        return textStyleMap;
    }

    /**
     * Called from the base constructor, so implementations run before any subclass field
     * initialisers and must not rely on them.
     */
    protected abstract DisplayMode setupDisplayMode();

    private void setupQuotationPresenter() {
        quotationPresenter = new QuotationPresenter(quotationDataSource);
    }

    protected abstract Alarm setupAlarm();

    protected abstract void setupQuotationQuery();

    protected abstract void setupQuotationDataSource();
}
