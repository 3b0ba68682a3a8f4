/*
 * Builds the about dialog. onCreateDialog inflates the about layout through the application's view
 * binder with the about presenter, injects the four text views, and then wires each one:
 * copy-on-long-press menus, an email fallback, a rate link to the Play Store and a scrolling
 * attribution. Long-pressing a registered view copies its text to the clipboard from
 * onCreateContextMenu and shows a toast naming what was copied. Turning the device to landscape
 * removes the fragment, which closes the dialog.
 */
package org.fenrevio.quot.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.fenrevio.quot.R;
import org.fenrevio.quot.infrastructure.QuotApplication;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;
import org.fenrevio.quot.infrastructure.utils.AppChecker;
import org.fenrevio.quot.infrastructure.views.AutoScrollingTextView;

public class AboutDialogFragment extends DialogFragment {
    @InjectView(R.id.version)
    TextView versionTextView;
    @InjectView(R.id.mail_id)
    TextView emailTextView;
    @InjectView(R.id.attribution)
    AutoScrollingTextView attributionTextView;
    @InjectView(R.id.rate)
    TextView rateUsTextView;

    /**
     * The view is fully set up before the builder takes it. setAnimations runs after create
     * because it edits the window of the created dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = setupDialogView(R.layout.about);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        setAnimations(dialog);

        return dialog;
    }

    /**
     * No menu items are added, so opening the context menu serves only as a long-press hook. The
     * cast assumes each view registered in setupVersion, setupEmailLink and setupAttribution is a
     * TextView.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        TextView textView = (TextView) v;
        String text = textView.getText()
                              .toString();

        getDependencyProvider().getClipboard()
                               .setText(text);
        intimateWhatIsCopied(textView);
    }

    /**
     * Only landscape removes the fragment. Turning back to portrait does nothing, so the dialog
     * stays closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            getActivity().getSupportFragmentManager()
                         .beginTransaction()
                         .remove(this)
                         .commit();
        }
    }

    private DependencyProvider getDependencyProvider() {
        return getApplication().getDependencyProvider();
    }

    private QuotApplication getApplication() {
        return (QuotApplication) getActivity().getApplication();
    }

    /**
     * Maps the view id to a label. For example, the email view gives "Email id copied to
     * clipboard", while an id that matches no case selects the plain "Copied to clipboard"
     * message.
     */
    private void intimateWhatIsCopied(TextView textView) {
        String whatIsCopied;
        switch (textView.getId()) {
            case R.id.version:
                whatIsCopied = "Version";
                break;

            case R.id.mail_id:
                whatIsCopied = "Email id";
                break;

            case R.id.attribution:
                whatIsCopied = "Credits";
                break;

            default:
                whatIsCopied = "";
                break;
        }

        String s = whatIsCopied.isEmpty() ? "Copied to clipboard"
                                          : String.format(
                                                  "%s copied to clipboard",
                                                  whatIsCopied);
        Toast toast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * ButterKnife.inject must run before the setup steps, because each of them uses the injected
     * fields. The about presenter bound to the layout also supplies the attribution scroller.
     */
    private View setupDialogView(int layoutId) {
        View dialogView = getApplication().getViewPresenterBinderFactory()
                                          .createViewBinder(getActivity(), true)
                                          .inflateAndBind(
                                                  layoutId,
                                                  getDependencyProvider().getAboutPresenter());
        ButterKnife.inject(this, dialogView);

        setupVersion();
        setupEmailLink();
        setupPlayStoreLink(rateUsTextView);
        setupAttribution();

        return dialogView;
    }

    private void setupAttribution() {
        attributionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        attributionTextView.setScroller(
                getDependencyProvider().getAboutPresenter()
                                       .getAttributionScroller());
        registerForContextMenu(attributionTextView);
    }

    /**
     * When the device cannot send email, the address stops acting as a clickable auto-link. The
     * auto-link mask is cleared, the text is set again from the string resource, the view is made
     * long-clickable and it is registered so a long press copies it. When email can be sent, the
     * view keeps its layout behaviour and is not registered for copying.
     */
    private void setupEmailLink() {
        boolean canSendEmail = getDependencyProvider().getAppChecker()
                                                      .canSendEmail();

        if (!canSendEmail) {
            emailTextView.setClickable(false);
            emailTextView.setLongClickable(true);
            emailTextView.setAutoLinkMask(0);

            emailTextView.setText(getString(R.string.email_id));

            registerForContextMenu(emailTextView);
        }
    }

    private void setupVersion() {
        registerForContextMenu(versionTextView);
    }

    /**
     * The Play Store intent is chosen once, at setup: the app intent if the store app is
     * installed, otherwise the web intent. The click listener captures that choice, so installing
     * the store later has no effect while this dialog lives.
     */
    private void setupPlayStoreLink(TextView rateUsTextView) {
        rateUsTextView.setText(getRateUsLinkString());
        rateUsTextView.setTextColor(getResources().getColor(R.color.link_text_material_dark));

        AppChecker appChecker = getDependencyProvider().getAppChecker();
        final Intent playStoreIntent = appChecker.isPlayStoreInstalled()
                                               ? appChecker.getPlayStoreAppIntent()
                                               : appChecker.getPlayStoreWebIntent();

        rateUsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(playStoreIntent);
            }
        });
    }

    /**
     * Underlines the whole rate string, spanning 0 to its length, so the text looks like a link.
     */
    private SpannableString getRateUsLinkString() {
        String rateUsText = getString(R.string.rate);
        SpannableString rateUsLinkString = new SpannableString(rateUsText);
        rateUsLinkString.setSpan(new UnderlineSpan(), 0, rateUsText.length(), 0);

        return rateUsLinkString;
    }

    /**
     * The animation style is written into the attributes object returned by the window.
     */
    private void setAnimations(Dialog dialog) {
        dialog.getWindow()
              .getAttributes().windowAnimations = R.style.AboutDialogAnimations;
    }
}
