/*
 * Callbacks through which an AsyncTask reports either its result or the exception that ended it.
 */
package org.fenrevio.quot.infrastructure.bases;

import android.os.AsyncTask;

public interface AsyncCallbacks<Result> {

    public void onAsyncFinish(AsyncTask asyncTask, Result result);

    public void onAsyncError(AsyncTask asyncTask, Exception error);

}
