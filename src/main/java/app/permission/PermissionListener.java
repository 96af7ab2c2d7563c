/*
 * Empty marker type; BaseActivity casts each permission listener to RunnablePermissionListener.
 */
package app.permission;

public interface PermissionListener {
}
