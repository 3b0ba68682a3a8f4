/*
 * Presents the data source's current quotation, color theme and text style as bindable values.
 * moveNext and movePrevious step through quotations, each calling refreshPresentationModel after
 * the data source moves. Getters query the data source on every call rather than caching. Colors,
 * sizes and the share and notification texts are all derived from these getters.
 */
package org.fenrevio.quot.presenters;

import android.graphics.Typeface;

import org.fenrevio.quot.datasource.QuotationDataSource;
import org.fenrevio.quot.infrastructure.bases.BaseViewModel;
import org.fenrevio.quot.models.ColorTheme;
import org.fenrevio.quot.models.TextStyle;

public class QuotationPresenter extends BaseViewModel {

    private final QuotationDataSource quotationDataSource;

    public QuotationPresenter(QuotationDataSource quotationDataSource) {
        this.quotationDataSource = quotationDataSource;
    }

    public Long getQuoteId() {
        return quotationDataSource.getCurrentQuotation()._id;
    }

    public String getQuote() {
        return quotationDataSource.getCurrentQuotation().Quote;
    }

    public String getAuthor() {
        String author = quotationDataSource.getCurrentQuotation().Author;
        return getDisplayableAuthor(author);
    }

    public static String getDisplayableAuthor(String author) {
        // An empty author becomes "Anonymous"; a null author throws NullPointerException from
        // isEmpty.
        return author.isEmpty() ? "Anonymous" : author;
    }

    public void moveNext() {
        quotationDataSource.moveNext();

        refreshPresentationModel();
    }

    public void movePrevious() {
        quotationDataSource.movePrevious();

        refreshPresentationModel();
    }

    public float getMaxTextSize() {
        return getTextStyle().getMaxSize();
    }

    public String getMinTextSize() {
        // Formatted as a String to suit the String-typed minTextSize binding.
        return Float.toString(getTextStyle().getMinSize());
    }

    public ColorTheme getColorTheme() {
        return quotationDataSource.getCurrentColorTheme();
    }

    public int getForegroundColor() {
        return getColorTheme().getForegroundColor();
    }

    public int getBackgroundColor() {
        return getColorTheme().getBackgroundColor();
    }

    public int getForegroundSecondaryColor() {
        return getColorTheme().getForegroundSecondaryColor();
    }

    public TextStyle getTextStyle() {
        return quotationDataSource.getCurrentTextStyle();
    }

    public Typeface getTypeface() {
        return getTextStyle().getFont();
    }

    public Typeface getBrandingTypeface() {
        return quotationDataSource.getBrandingTextStyle().getFont();
    }

    public String getShareableQuote() {
        // Drops one trailing period before the em dash; for example, quote "Be kind." with an
        // empty author gives "Be kind—Anonymous" followed by the fixed suffix.
        return getQuote().replaceAll("\\.$","")
                + "\u2014" + getAuthor() + " | app.example";
    }

    public String getNotifiableQuote() {
        String quote = getQuote();
        String author = getAuthor();
        String oneLiner = "\n" + quote + " \u2014 " + author;
        // The length includes the leading newline and the three-character " — ". A 20-character
        // quote by "Anonymous" gives 33 and stays on one line. A 30-character quote gives 43 and
        // switches to the quote, a blank line, then the dash and author.
        if (oneLiner.length() > 40) {
            oneLiner = "\n" + quote + "\n\n\u2014 " + author;
        }

        return oneLiner;
    }
}
