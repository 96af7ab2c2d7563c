package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class RunnablePermissionListener
implements PermissionListener {

	public final Runnable grantedAction, deniedAction;
	public final Activity activity;

	public RunnablePermissionListener(Activity activity, Runnable grantedAction, Runnable deniedAction) {
		this.activity = activity;
		this.grantedAction = grantedAction;
		this.deniedAction = deniedAction;
	}
	
	/**
	 * Only result[0] decides, so this fits one-permission requests; an empty result array, as from a
	 * dismissed dialog, counts as a denial.
	 * A null deniedAction means a denial runs nothing.
	 */
	public void onPermissionResult(String[] permissions, int[] result) {
		if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED)
			activity.runOnUiThread(grantedAction);
		else if (deniedAction != null)
			activity.runOnUiThread(deniedAction);
	}
}
