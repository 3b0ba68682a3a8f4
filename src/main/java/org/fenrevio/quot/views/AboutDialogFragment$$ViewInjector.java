/*
 * Binds the four views of the about layout to an AboutDialogFragment's fields, and clears them
 * again. inject looks up each id in the given source through the Finder, which requires that the
 * view exists, and casts it to the field's type. reset sets the same four fields to null, so the
 * fragment no longer holds the views.
 */
package org.fenrevio.quot.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.fenrevio.quot.R;
import org.fenrevio.quot.infrastructure.views.AutoScrollingTextView;

public class AboutDialogFragment$$ViewInjector<T extends org.fenrevio.quot.views.AboutDialogFragment> implements ButterKnife.Injector<T> {
    /**
     * Lookups run in field order. A missing id or a view of the wrong type stops injection at that
     * field, and the quoted field name appears in the Finder's error.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.version, "field 'versionTextView'");
        target.versionTextView = (TextView) finder.castView(view, R.id.version, "field 'versionTextView'");
        view = finder.findRequiredView(source, R.id.mail_id, "field 'emailTextView'");
        target.emailTextView = (TextView) finder.castView(view, R.id.mail_id, "field 'emailTextView'");
        view = finder.findRequiredView(source, R.id.attribution, "field 'attributionTextView'");
        target.attributionTextView = (AutoScrollingTextView) finder.castView(view, R.id.attribution, "field 'attributionTextView'");
        view = finder.findRequiredView(source, R.id.rate, "field 'rateUsTextView'");
        target.rateUsTextView = (TextView) finder.castView(view, R.id.rate, "field 'rateUsTextView'");
    }

    @Override public void reset(T target) {
        target.versionTextView = null;
        target.emailTextView = null;
        target.attributionTextView = null;
        target.rateUsTextView = null;
    }
}
