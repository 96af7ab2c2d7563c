/*
 * Empty marker type; BaseActivity casts file-request callbacks to FileChooser.PickCallback.
 */
package app.permission;

public interface ResultCallback {
}
