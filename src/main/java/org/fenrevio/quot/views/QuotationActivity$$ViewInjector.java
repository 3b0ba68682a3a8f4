/*
 * Binds the root layout, the quote text and the author text of the quotation screen to a
 * QuotationActivity's fields through the Finder, which requires each id to be present and casts
 * each view to its field type. reset sets all three fields back to null.
 */
package org.fenrevio.quot.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.fenrevio.quot.R;

public class QuotationActivity$$ViewInjector<T extends org.fenrevio.quot.views.QuotationActivity> implements ButterKnife.Injector<T> {
    /**
     * A missing id stops injection at that view, and the error names the field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'rootView'");
        target.rootView = (LinearLayout) finder.castView(view, R.id.root, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.quote, "field 'quoteTextView'");
        target.quoteTextView = (TextView) finder.castView(view, R.id.quote, "field 'quoteTextView'");
        view = finder.findRequiredView(source, R.id.author, "field 'authorTextView'");
        target.authorTextView = (TextView) finder.castView(view, R.id.author, "field 'authorTextView'");
    }

    @Override public void reset(T target) {
        target.rootView = null;
        target.quoteTextView = null;
        target.authorTextView = null;
    }
}
