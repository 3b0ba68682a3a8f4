/*
 * Writes a bitmap to a cache folder on a background thread and reports a URI for the saved image
 * back on the main thread. doInBackground uses the external cache when storage is mounted and the
 * internal cache otherwise. It clears the images folder, writes a uniquely named file in the given
 * compression format and returns its URI. An IOException is stored in a field and delivered
 * through the callback's error method instead of the URI. The task recycles the bitmap it
 * receives, so callers must not use it afterwards.
 */
package org.fenrevio.quot.infrastructure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.fenrevio.quot.infrastructure.bases.AsyncCallbacks;

public class ImageFileCreatorTask extends AsyncTask<Bitmap, Void, Uri> {
    private static final String IMAGES_FOLDER = "images";

    private final Context context;
    private final Bitmap.CompressFormat imageFormat;
    private final String ext;

    private AsyncCallbacks<Uri> callbackReceiver = null;
    private Exception error;

    public ImageFileCreatorTask(Context context, AsyncCallbacks<Uri> callbackReceiver,
                                Bitmap.CompressFormat imageFormat) {
        this.context = context;
        this.callbackReceiver = callbackReceiver;
        this.imageFormat = imageFormat;
        // The lowercased enum name of the format serves as the file extension, so PNG gives png
        // and JPEG gives jpeg.
        this.ext = imageFormat.name().toLowerCase();
    }

    @Override
    protected Uri doInBackground(Bitmap... bitmaps) {
        // Only the first bitmap is used, and any others passed to execute are ignored.
        Bitmap bitmap = bitmaps[0];

        try {
            return createImageFileUri(bitmap);
        } catch (IOException exception) {
            Log.e("quot", "Failure while creating image file to share.");
            Log.e("quot", exception.toString());

            // Reported on the main thread by onPostExecute, in place of the Uri.
            error = exception;
            return null;
        } finally {
            // Runs on success and failure alike, freeing the bitmap once the file is written or
            // the attempt has failed.
            bitmap.recycle();
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // With a null receiver the result is dropped; an error takes precedence over the URI,
        // which is null in that case.
        if (callbackReceiver != null) {
            if (error != null) {
                callbackReceiver.onAsyncError(this, error);
            } else {
                callbackReceiver.onAsyncFinish(this, uri);
            }
        }
    }

    private Uri createImageFileUri(Bitmap bitmap) throws IOException {
        return hasExternalStorage() ?
                createImageFileUriExternalCache(bitmap) :
                createImageFileUriInternalCache(bitmap);
    }

    private Uri createImageFileUriInternalCache(Bitmap bitmap) throws IOException {
        File imagesCacheDir = new File(context.getCacheDir(), IMAGES_FOLDER);
        resetCacheDir(imagesCacheDir);

        File imageFile = createImageFile(bitmap, imagesCacheDir);

        // Internal cache files are private to the app, so they are exposed through this
        // FileProvider authority, which must match the provider declared for the app.
        return FileProvider.getUriForFile(
                context, "org.fenrevio.quot.fileprovider", imageFile);
    }

    private Uri createImageFileUriExternalCache(Bitmap bitmap) throws IOException {
        File imagesCacheDir = new File(context.getExternalCacheDir(), IMAGES_FOLDER);
        resetCacheDir(imagesCacheDir);

        File imageFile = createImageFile(bitmap, imagesCacheDir);

        // External cache files are shared with a plain file URI instead.
        return Uri.fromFile(imageFile);
    }

    private boolean hasExternalStorage() {
        // Only the mounted read-write state counts; read-only or removed storage falls back to the
        // internal cache.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private File createImageFile(Bitmap bitmap, File imagesCacheDir) throws IOException {
        OutputStream imageStream = null;

        try {
            File imageFile = new File(imagesCacheDir,
                    String.format("quote_%s.%s", FileUtils.getUniqueSuffix(), ext));

            imageStream = new FileOutputStream(imageFile);
            // Quality 100 is the maximum; lossless formats such as PNG ignore this value.
            bitmap.compress(imageFormat, 100, imageStream);

            return imageFile;
        } finally {
            // Only a stream that was actually opened is closed; an IOException from flush or close
            // propagates to the catch in doInBackground.
            if (imageStream != null) {
                imageStream.flush();
                imageStream.close();
            }
        }
    }

    /**
     * Before each write this tries to delete the images folder through FileUtils.delete. Any
     * failure is logged and ignored, and mkdirs then recreates the folder.
     */
    private void resetCacheDir(File cacheDir) {
        try {
            FileUtils.delete(cacheDir);
        } catch (Exception exception) {
            Log.e("quot", "Failure while trimming images cache.");
        }

        cacheDir.mkdirs();
    }
}
