/*
 * Receives minTextSize as a string, parses it with Float.parseFloat and passes it to
 * setMinTextSize; non-numeric text throws NumberFormatException.
 */
package org.fenrevio.quot.infrastructure.views.AutoResizeTextView;

import org.robobinding.viewattribute.property.OneWayPropertyViewAttribute;

public class MinTextSizeAttribute implements OneWayPropertyViewAttribute<AutoResizeTextView, String> {
    @Override
    public void updateView(AutoResizeTextView view, String minTextSize) {

        float size = Float.parseFloat(minTextSize);
        view.setMinTextSize(size);
    }
}
