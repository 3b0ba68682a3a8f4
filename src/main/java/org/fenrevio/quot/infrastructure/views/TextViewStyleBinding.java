/*
 * Adds two one-way RoboBinding attributes to every TextView. "typeface" passes a bound Typeface to
 * setTypeface, and "textSize" passes a bound Float to setTextSize. Each name maps to its own
 * nested attribute class, whose updateView runs whenever the bound property changes.
 */
package org.fenrevio.quot.infrastructure.views;

import android.graphics.Typeface;
import android.widget.TextView;

import org.robobinding.viewattribute.property.OneWayPropertyViewAttribute;
import org.robobinding.viewbinding.BindingAttributeMappings;
import org.robobinding.viewbinding.ViewBinding;

/**
 * One-way "typeface" and "textSize" (in sp) for every TextView, on top of RoboBinding's own.
 */
public class TextViewStyleBinding implements ViewBinding<TextView> {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<TextView> mappings) {
        mappings.mapOneWayProperty(TypefaceAttribute.class, "typeface");
        mappings.mapOneWayProperty(TextSizeAttribute.class, "textSize");
    }

    public static class TypefaceAttribute implements OneWayPropertyViewAttribute<TextView, Typeface> {
        @Override
        public void updateView(TextView view, Typeface typeface) {
            view.setTypeface(typeface);
        }
    }

    public static class TextSizeAttribute implements OneWayPropertyViewAttribute<TextView, Float> {
        @Override
        public void updateView(TextView view, Float textSize) {
            // The one-argument setTextSize takes scaled pixels, so 20 means 20 sp. On an
            // AutoResizeTextView this call goes through its setTextSize(int, float) override and
            // so also sets a new ceiling.
            view.setTextSize(textSize);
        }
    }
}
