/*
 * Registers a one-way RoboBinding attribute named "minTextSize" for AutoResizeTextView, handled by
 * MinTextSizeAttribute, so a bound presenter property pushes values into the view.
 */
package org.fenrevio.quot.infrastructure.views.AutoResizeTextView;

import org.robobinding.viewbinding.BindingAttributeMappings;
import org.robobinding.viewbinding.ViewBinding;

public class AutoResizeTextViewBinding implements ViewBinding<AutoResizeTextView> {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<AutoResizeTextView> mappings) {

        mappings.mapOneWayProperty(MinTextSizeAttribute.class, "minTextSize");
    }

}
