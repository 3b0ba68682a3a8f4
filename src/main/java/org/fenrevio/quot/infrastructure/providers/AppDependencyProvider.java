/*
 * Concrete provider that fills in the app's dependencies from Android resources. The base
 * constructor calls the setup hooks here in a fixed order. The display mode and alarm are built
 * first, then the quotation query. The data source constructor then reads that query, together
 * with color themes and text styles built from resource arrays. Utility objects such as the
 * clipboard, app checker and scroller are created fresh on each request rather than cached.
 */
package org.fenrevio.quot.infrastructure.providers;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import org.fenrevio.quot.R;
import org.fenrevio.quot.datasource.QuotationDataSource;
import org.fenrevio.quot.datasource.QuotationQuery;
import org.fenrevio.quot.infrastructure.bases.Alarm;
import org.fenrevio.quot.infrastructure.bases.BaseApplication;
import org.fenrevio.quot.infrastructure.displaymodes.DisplayMode;
import org.fenrevio.quot.infrastructure.displaymodes.NormalMode;
import org.fenrevio.quot.infrastructure.utils.AppChecker;
import org.fenrevio.quot.infrastructure.utils.Clipboard;
import org.fenrevio.quot.infrastructure.utils.DailyAlarm;
import org.fenrevio.quot.models.ColorTheme;
import org.fenrevio.quot.models.TextStyle;

public final class AppDependencyProvider extends DependencyProvider {
    public AppDependencyProvider(BaseApplication application) {
        super(application);
    }

    @Override
    protected DisplayMode setupDisplayMode() {
        return new NormalMode();
    }

    @Override
    protected void setupQuotationQuery() {
        // Must run before setupQuotationDataSource, which passes this field to the data source;
        // the base constructor keeps that order.
        quotationQuery = new QuotationQuery(getApplication());
    }

    @Override
    public void setupQuotationDataSource() {
        // Calling getTitleTextStyle here loads the title style during construction, before the
        // stylised title first measures or draws with it.
        quotationDataSource = new QuotationDataSource(quotationQuery, getColorThemes(),
                getTextStyles(), getTitleTextStyle());
    }

    @Override
    protected Alarm setupAlarm() {
        return new DailyAlarm();
    }

    @Override
    public Clipboard getClipboard() {
        return new Clipboard(getApplication());
    }

    @Override
    public AppChecker getAppChecker() {
        return new AppChecker(getApplication());
    }

    @Override
    public Scroller getScroller() {
        // Linear interpolation makes the scroll move at constant speed; like the clipboard and app
        // checker, a new object is returned on every call.
        return new Scroller(getApplication(), new LinearInterpolator());
    }

    @Override
    public ArrayList<TextStyle> getTextStyles() {
        // Builds one TextStyle per font file name, in the order of the fonts resource array; an
        // empty array gives an empty list.
        List<String> fontNames = getFontFileNames();
        ArrayList<TextStyle> textStyles = new ArrayList<>(fontNames.size());

        for (int i = 0; i < fontNames.size(); i++) {
            textStyles.add(new TextStyle(getApplication(), fontNames.get(i)));
        }

        return textStyles;
    }

    @Override
    public ArrayList<String> getFontFileNames() {
        // A TypedArray must be recycled after use; the finally block does so even if reading an
        // entry throws.
        TypedArray fonts = getApplication().getResources().obtainTypedArray(R.array.fonts);
        ArrayList<String> fontNames;

        try {
            fontNames = new ArrayList<>(fonts.length());

            for (int i = 0; i < fonts.length(); i++) {
                fontNames.add(fonts.getString(i));
            }
        } finally {
            fonts.recycle();
        }

        return fontNames;
    }

    /**
     * Builds one ColorTheme per entry of the background color array, pairing entry i with entry i
     * of the secondary colors and using white as the first color.
     */
    private ArrayList<ColorTheme> getColorThemes() {
        Resources res = getApplication().getResources();
        TypedArray backgroundColors = res.obtainTypedArray(R.array.background_colors);
        TypedArray secondaryColors = res.obtainTypedArray(R.array.secondary_colors);
        ArrayList<ColorTheme> colorThemes;

        try {
            colorThemes = new ArrayList<ColorTheme>(backgroundColors.length());

            for (int i = 0; i < backgroundColors.length(); i++) {
                // If an entry is undefined, getColor returns the fixed fallback color given here
                // instead.
                colorThemes.add(new ColorTheme(Color.WHITE,
                        backgroundColors.getColor(i, Color.parseColor("#327545")),
                        secondaryColors.getColor(i, Color.parseColor("#79AD89"))));
            }
        } finally {
            // Both arrays are recycled even if building a theme throws.
            secondaryColors.recycle();
            backgroundColors.recycle();
        }

       return colorThemes;
    }
}
