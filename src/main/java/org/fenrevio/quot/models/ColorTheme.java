/*
 * Holds three int values (foreground, background and secondary foreground), fixed at construction
 * since the fields are final; QuotationPresenter reads them from the data source's current theme
 * and exposes each as a separate bound property.
 */
package org.fenrevio.quot.models;

public class ColorTheme {

    private final int foregroundColor;
    private final int backgroundColor;
    private final int foregroundSecondaryColor;

    public ColorTheme(int foregroundColor, int backgroundColor, int foregroundSecondaryColor) {

        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.foregroundSecondaryColor = foregroundSecondaryColor;

    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getForegroundSecondaryColor() {
        return foregroundSecondaryColor;
    }
}
