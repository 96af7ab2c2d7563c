/*
 * Adapts a generic success/failure callback to a remote listener. A successful result is handed
 * over as a list, and a failure becomes an error string. Any RemoteException the listener throws
 * is logged and swallowed, so neither path throws it to the caller.
 */
package app.callback;

import android.os.RemoteException;

import app.internal.ResultCallback;
import app.internal.UriResultListener;
import app.logging.LogUtil;

import java.util.ArrayList;

import javax.annotation.Nonnull;

// Passes a list result, or an error message, on to the listener.
public final class ListResultCallback implements ResultCallback {
    public final UriResultListener listener;

    public ListResultCallback(UriResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(@Nonnull Object result) {
        // The cast throws ClassCastException for any result that is not an ArrayList, and nothing
        // here catches it.
        ArrayList uriList = (ArrayList) result;
        try {
            listener.onSuccess(uriList);
        } catch (RemoteException e) {
            LogUtil.error("", e);
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        try {
            // A throwable whose message is null produces the text "Internal error: null", since
            // string concatenation prints null that way.
            listener.onError("Internal error: " + t.getMessage());
        } catch (RemoteException e) {
            LogUtil.error("", e);
        }
    }
}
