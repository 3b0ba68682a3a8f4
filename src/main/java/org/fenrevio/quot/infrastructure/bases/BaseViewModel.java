/*
 * Base for RoboBinding presentation models. It owns the change support that bound views listen to
 * and reaches app dependencies through the application context. refreshPresentationModel tells the
 * views to re-read every bound property, so subclasses call it after changing state rather than
 * firing per-property events.
 */
package org.fenrevio.quot.infrastructure.bases;

import android.content.Context;

import org.fenrevio.quot.infrastructure.providers.DependencyProvider;
import org.robobinding.presentationmodel.HasPresentationModelChangeSupport;
import org.robobinding.presentationmodel.PresentationModelChangeSupport;

public abstract class BaseViewModel implements HasPresentationModelChangeSupport {

    private final PresentationModelChangeSupport changeSupport;

    protected BaseViewModel() {
        // Passed this, so change events come from this presentation model.
        changeSupport = new PresentationModelChangeSupport(this);
    }

    @Override
    public PresentationModelChangeSupport getPresentationModelChangeSupport() {
        return changeSupport;
    }

    protected void refreshPresentationModel() {
        getPresentationModelChangeSupport().refreshPresentationModel();
    }

    protected DependencyProvider getDependencyProvider(Context context) {
        BaseApplication application = getApplication(context);
        return application.getDependencyProvider();
    }

    protected BaseApplication getApplication(Context context) {
        // The context's application must be a BaseApplication, or this cast throws
        // ClassCastException.
        return (BaseApplication) context.getApplicationContext();
    }

}
