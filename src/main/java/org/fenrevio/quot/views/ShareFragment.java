/*
 * Shares the current quote as a screenshot plus text. When its view is created, it inflates the
 * footer and then posts a task that captures the activity's root view as a bitmap and hands it to
 * ImageFileCreatorTask. That task reports back through the AsyncCallbacks methods. Success shares
 * the image URI together with the quote text, and an error falls back to text only. Either way,
 * once the chooser starts or fails, the fragment in the footer placeholder is removed.
 */
package org.fenrevio.quot.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.fenrevio.quot.R;
import org.fenrevio.quot.infrastructure.QuotApplication;
import org.fenrevio.quot.infrastructure.bases.AsyncCallbacks;
import org.fenrevio.quot.infrastructure.providers.DependencyProvider;
import org.fenrevio.quot.infrastructure.utils.ImageFileCreatorTask;

public class ShareFragment extends Fragment
        implements AsyncCallbacks<Uri> {
    /**
     * PNG drives both the compression format given to the file task and the MIME type,
     * "image/png", which comes from the enum name in lower case.
     */
    private static final Bitmap.CompressFormat FORMAT = Bitmap.CompressFormat.PNG;
    private static final String EXT = FORMAT.name()
                                            .toLowerCase();
    private static final String IMAGE_MIME_TYPE = "image/" + EXT;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View footerRootView = addFooter(inflater, container);
        // Posting defers the capture until after onCreateView returns and the footer view has been
        // handed back to the fragment manager.
        footerRootView.post(new Runnable() {
            @Override
            public void run() {
                View rootView = getActivity().findViewById(R.id.root);
                captureViewImageAsync(rootView);
            }
        });

        return footerRootView;
    }

    @Override
    public void onAsyncFinish(AsyncTask finishedTask, Uri uri) {
        startShareActivity(getImageWithTextShareIntent(uri));
    }

    @Override
    public void onAsyncError(AsyncTask erringTask, Exception e) {
        Log.e("quot", "Failure while sharing quotation image. Resorting to text only share.");
        startShareActivity(getTextOnlyShareIntent());
    }

    private View addFooter(LayoutInflater inflater, ViewGroup container) {
        return getApplication().getViewPresenterBinderFactory()
                               .createViewBinder(inflater.getContext(), true)
                               .inflateAndBindWithoutAttachingToRoot(
                                       R.layout.footer, getDependencyProvider().getQuotationPresenter(),
                                       container);
    }

    /**
     * Removes whichever fragment currently occupies the footer placeholder.
     */
    private void removeFooter() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment footer = fragmentManager.findFragmentById(R.id.footer_placeholder);
        fragmentManager.beginTransaction()
                       .remove(footer)
                       .commit();
    }

    private void captureViewImageAsync(View v) {
        Bitmap b = captureView(v);
        ImageFileCreatorTask task = new ImageFileCreatorTask(getActivity(), this, FORMAT);
        task.execute(b);
    }

    /**
     * The finally clause removes the footer whether the chooser opened or threw, so a failed share
     * also cleans up. A failure additionally shows two toasts.
     */
    private void startShareActivity(Intent shareIntent) {
        try {
            getActivity().startActivity(Intent.createChooser(
                    shareIntent,
                    getString(R.string.action_share_title)));
        } catch (Exception e) {
            Log.e("quot", "There was a failure while sharing.");
            Log.e("quot", e.toString());
            informShareFailure();

        } finally {
            removeFooter();
        }
    }

    private Intent getTextOnlyShareIntent() {
        String shareableQuote = getDependencyProvider().getQuotationPresenter()
                                                       .getShareableQuote();
        return ShareCompat.IntentBuilder.from(getActivity()).setType("text/plain")
                                  .setText(shareableQuote)
                                  .getIntent();
    }

    /**
     * Starts from the text intent so the quote stays as extra text. It then attaches the image URI
     * as the stream, grants read permission on it to the receiving app and switches the type to
     * the image MIME type.
     */
    private Intent getImageWithTextShareIntent(Uri imageFileUri) {
        Intent shareIntent = getTextOnlyShareIntent();
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType(IMAGE_MIME_TYPE);

        return shareIntent;
    }

    private void informShareFailure() {
        Toast.makeText(getActivity(), "There was problem while sharing.", Toast.LENGTH_SHORT)
             .show();
        Toast.makeText(
                getActivity(),
                "Tip:\nYou can copy by holding onto the quote.",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the drawing cache into a new bitmap before the finally block disables the cache,
     * because disabling it releases the cached bitmap.
     */
    private static Bitmap captureView(View v) {
        try {
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            return Bitmap.createBitmap(v.getDrawingCache(true));
        } finally {
            v.setDrawingCacheEnabled(false);
        }
    }

    private QuotApplication getApplication() {
        return (QuotApplication) getActivity().getApplicationContext();
    }

    private DependencyProvider getDependencyProvider() {
        return getApplication().getDependencyProvider();
    }
}
