/*
 * One pending request: either a permission request or a file pick started by intent. launch
 * dispatches on type, and requestCode lets BaseActivity match the answer; a file request needs
 * intent set first, and a permission request needs permissions.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;

public class PermissionRequest {
	public static final int TYPE_PERMISSION=0;
	public static final int TYPE_FILE=1;

	public int requestCode,type;
	public String[] permissions;
	public PermissionListener listener;
	public Intent intent;
	public ResultCallback callback;

	public PermissionRequest(int requestCode, int type) {
		this.requestCode = requestCode;
		this.type = type;
	}

	public void launch(Activity activity) {
		if (type == TYPE_FILE) {
			activity.startActivityForResult(intent, requestCode);
		} else if (type == TYPE_PERMISSION) {
			activity.requestPermissions(permissions, requestCode);
		}
	}
}
