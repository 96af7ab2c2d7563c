/*
 * Adapts a generic success/failure callback for a single Uri to a remote listener whose success
 * method takes a list. A failure becomes an error string built from the throwable's message.
 * RemoteExceptions from the listener are only logged, so neither path rethrows them.
 */
package app.callback;

import android.net.Uri;
import android.os.RemoteException;

import app.internal.ResultCallback;
import app.internal.UriResultListener;
import app.logging.LogUtil;

import java.util.Collections;

import javax.annotation.Nonnull;

// Passes a single URI result, wrapped in a list, or an error message, on to the listener.
public final class UriResultCallback implements ResultCallback {
    public final UriResultListener listener;

    public UriResultCallback(UriResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(@Nonnull Object result) {
        // A result that is not a Uri makes this cast throw ClassCastException, and that exception
        // is not caught.
        Uri uri = (Uri) result;
        try {
            // Collections.singletonList returns an immutable one-element list, so the listener
            // cannot add to it or remove from it.
            listener.onSuccess(Collections.singletonList(uri));
        } catch (RemoteException e) {
            LogUtil.error("", e);
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        try {
            listener.onError("Internal error: " + t.getMessage());
        } catch (RemoteException e) {
            LogUtil.error("", e);
        }
    }
}
