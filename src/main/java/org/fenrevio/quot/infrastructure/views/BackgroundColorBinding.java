/*
 * Registers a one-way "backgroundColor" binding attribute for any View with RoboBinding. When the
 * bound property changes, BackgroundColorAttribute receives the new value and sets it as the
 * view's background.
 */
package org.fenrevio.quot.infrastructure.views;

import android.view.View;

import org.robobinding.viewattribute.property.OneWayPropertyViewAttribute;
import org.robobinding.viewbinding.BindingAttributeMappings;
import org.robobinding.viewbinding.ViewBinding;

/**
 * One-way "backgroundColor" for every View, which RoboBinding 0.8.14 no longer maps itself.
 */
public class BackgroundColorBinding implements ViewBinding<View> {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<View> mappings) {
        mappings.mapOneWayProperty(BackgroundColorAttribute.class, "backgroundColor");
    }

    public static class BackgroundColorAttribute implements OneWayPropertyViewAttribute<View, Integer> {
        @Override
        public void updateView(View view, Integer color) {
            // The value is a packed ARGB int, the form View.setBackgroundColor takes.
            view.setBackgroundColor(color);
        }
    }
}
