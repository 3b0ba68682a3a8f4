/*
 * Walks a freshness-ordered cursor of quotations while cycling, in step with it, through a list of
 * color themes and a list of text styles. Each quotation read from the cursor has its ShownCount
 * raised and written back through QuotationQuery. freshen() reopens the cursor and resets both
 * style indices, and moveNext/movePrevious move all three positions together.
 */
package org.fenrevio.quot.datasource;

import android.database.Cursor;

import java.util.ArrayList;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import org.fenrevio.quot.models.ColorTheme;
import org.fenrevio.quot.models.Quotation;
import org.fenrevio.quot.models.TextStyle;

public class QuotationDataSource {

    private final ArrayList<ColorTheme> colorThemes;
    private final ArrayList<TextStyle> textStyles;
    private final QuotationQuery quotationQuery;
    private final TextStyle brandingTextStyle;

    /**
     * Held open for the life of this object and closed only when freshen() replaces it.
     */
    private Cursor quotesCursor;
    private Quotation currentQuotation;
    private boolean isCurrentQuoteShownInThisSession;
    private int currentColorThemeIndex;
    private int currentTextStyleIndex;

    /**
     * Both lists must be non-empty: the indices start at 0, and an empty list would make the
     * getters and the wrap-around steps use an invalid index.
     */
    public QuotationDataSource(QuotationQuery quotationQuery, ArrayList<ColorTheme> colorThemes, ArrayList<TextStyle> textStyles, TextStyle brandingTextStyle) {
        this.quotationQuery = quotationQuery;
        this.colorThemes = colorThemes;
        this.textStyles = textStyles;
        this.brandingTextStyle = brandingTextStyle;

        // The constructor already reads the first quotation, so a ShownCount is raised as soon as
        // this object is built.
        freshen();
    }

    public void freshen() {
        freshenQuotesCursor();
        updateCurrentQuotation(quotesCursor);
        isCurrentQuoteShownInThisSession = false;
        currentColorThemeIndex = 0;
        currentTextStyleIndex = 0;
    }

    private void freshenQuotesCursor() {
        if (quotesCursor != null) quotesCursor.close();
        // Re-runs the ordering query, so quotations shown less often come first again, and counts
        // updated since the last query change the order.
        quotesCursor = quotationQuery.getFreshnessOrderingQuery().getCursor();
        quotesCursor.moveToFirst();
    }

    public Quotation getCurrentQuotation() {
        // Marks the quotation as shown for the session. freshen() clears this flag.
        isCurrentQuoteShownInThisSession = true;
        return currentQuotation;
    }

    public ColorTheme getCurrentColorTheme() {
        return colorThemes.get(currentColorThemeIndex);
    }

    public TextStyle getCurrentTextStyle() {
        return textStyles.get(currentTextStyleIndex);
    }

    public TextStyle getBrandingTextStyle() {
        return brandingTextStyle;
    }

    public void movePrevious() {
        previousQuotation();
        previousColorTheme();
        previousTextStyle();
    }

    public void moveNext() {
        nextQuotation();
        nextColorTheme();
        nextTextStyle();
    }

    private void previousQuotation() {
        // Wraps to the last row when the cursor is at or before the first row. This is the case
        // right after freshen(), which leaves the cursor before the first row.
        if (quotesCursor.isFirst() || quotesCursor.isBeforeFirst()) {
            quotesCursor.moveToLast();
        } else {
            quotesCursor.moveToPrevious();
        }

        updateCurrentQuotation(quotesCursor);
    }

    private void previousColorTheme() {
        // Wraps backward: with 3 themes, index 0 becomes 2, and index 2 becomes 1.
        if (currentColorThemeIndex > 0)
            --currentColorThemeIndex;
        else
            currentColorThemeIndex = colorThemes.size() - 1;
    }

    private void previousTextStyle() {
        if (currentTextStyleIndex > 0)
            --currentTextStyleIndex;
        else
            currentTextStyleIndex = textStyles.size() - 1;
    }

    private void nextQuotation() {
        if (quotesCursor.isLast() || quotesCursor.isAfterLast()) {
            quotesCursor.moveToFirst();
        } else {
            quotesCursor.moveToNext();
        }
        updateCurrentQuotation(quotesCursor);
    }

    private void updateCurrentQuotation(Cursor quotesCursor) {
        // Maps the cursor's current row to a Quotation and raises its stored count at once, so
        // every move costs one database write.
        currentQuotation = cupboard().withCursor(quotesCursor).get(Quotation.class);
        incrementShownCount(currentQuotation);

        quotesCursor.moveToPrevious();
    }

    private void incrementShownCount(Quotation quotation) {
        // ShownCount is unboxed here, so it must not be null.
        Long shownCount = quotation.ShownCount;
        quotation.ShownCount = shownCount + 1;
        quotationQuery.update(quotation);
    }

    private void nextColorTheme() {
        // Wraps forward: with 3 themes, index 2 returns to 0.
        if (currentColorThemeIndex == colorThemes.size() - 1)
            currentColorThemeIndex = 0;
        else
            ++currentColorThemeIndex;
    }

    private void nextTextStyle() {
        if (currentTextStyleIndex == textStyles.size() - 1)
            currentTextStyleIndex = 0;
        else
            ++currentTextStyleIndex;
    }

}
