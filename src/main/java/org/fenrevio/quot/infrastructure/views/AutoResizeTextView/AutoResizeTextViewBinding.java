package org.fenrevio.quot.infrastructure.views.AutoResizeTextView;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;

public class AutoResizeTextViewBinding implements ViewBinding<AutoResizeTextView> {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<AutoResizeTextView> mappings) {

        // Binds the layout attribute "minTextSize" to MinTextSizeAttribute, which receives the
        // bound value as a string.
        mappings.mapProperty(MinTextSizeAttribute.class, "minTextSize");
    }

}
