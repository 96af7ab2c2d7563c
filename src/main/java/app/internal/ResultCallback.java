package app.internal;

/** Receives the result of an operation, or the error that ended it. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
