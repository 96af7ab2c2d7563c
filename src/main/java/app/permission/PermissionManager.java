/*
 * If the permission is already held, the granted action runs on the UI thread at once. Otherwise a
 * TYPE_PERMISSION request with the next request code is added to the shared pendingRequests list
 * before the system is asked, so BaseActivity can match the answer by code.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Vector;

public class PermissionManager {
	public static Vector<PermissionRequest> pendingRequests =
		new Vector<PermissionRequest>();
	public static int nextRequestCode;
	
	public static void requestPermission(Activity activity,
																			 String permission,
																			 Runnable granted) {
		boolean has = activity.checkSelfPermission(permission)
			== PackageManager.PERMISSION_GRANTED;
		if (has) {
			activity.runOnUiThread(granted);
			return;
		}
		PermissionRequest pr = new PermissionRequest(
			nextRequestCode++, PermissionRequest.TYPE_PERMISSION);
		pr.permissions = new String[]{permission};
		pendingRequests.add(pr);
		pr.listener = new RunnablePermissionListener(
			activity, granted, null);
		pr.launch(activity);
	}
}
