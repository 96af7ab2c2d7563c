package app.internal;

import android.os.RemoteException;

import java.util.List;

/** Receives a list of URIs, or an error message. */
public interface UriResultListener {
    void onSuccess(List uris) throws RemoteException;

    void onError(String message) throws RemoteException;
}
