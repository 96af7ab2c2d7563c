/*
 * Activity base that answers the requests recorded in PermissionManager.pendingRequests and drives
 * the popup UI. File-pick results go to TYPE_FILE entries and permission results to
 * TYPE_PERMISSION entries with the same request code, and matched entries stay in the list.
 * onCreate tints an opaque status bar and registers the activity with BasePopup. onResume shows
 * the current popup or a new main one, and regaining focus redraws it.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.files.FileItem;
import app.filechooser.FileChooser;
import app.ui.UiUtil;
import app.ui.window.BasePopup;

public abstract class BaseActivity extends Activity {
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		int size = PermissionManager.pendingRequests.size();
		for (int i=0; i<size; i++) {
			PermissionRequest pr = PermissionManager.pendingRequests.elementAt(i);
			if (pr.type != PermissionRequest.TYPE_FILE) continue;
			if (pr.requestCode == requestCode) {
				// TYPE_FILE callbacks must be FileChooser.PickCallback instances, or this cast
				// throws.
				FileChooser.PickCallback p = (FileChooser.PickCallback)pr.callback;
				// A cancelled or failed pick reports onPath(null), while a missing uri reports a
				// message instead.
				if (resultCode != RESULT_OK) {
					p.listener.onPath(null);
					continue;
				}
				Uri data = intent.getData();
				if (data == null) {
					p.listener.onPath("File uri == null");
					continue;
				}
				FileItem file = new FileItem(this, data.toString(), p.persistUri);
				// remember the picked file, either as uri or as path
				SharedPreferences.Editor editor = p.prefs.edit();
				// commit writes the preference synchronously before onFile runs.
				if (p.persistUri)
					editor.putString(p.prefKey, file.path).commit();
				else
					editor.putString(p.prefKey, file.path).commit();
				p.listener.onFile(file);
			}
		}	
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
		int size = PermissionManager.pendingRequests.size();
		for (int i=0; i<size; i++) {
			PermissionRequest pr = PermissionManager.pendingRequests.elementAt(i);
			if (pr.type != PermissionRequest.TYPE_PERMISSION) continue;
			// Every matching entry is answered, and its listener must be a
			// RunnablePermissionListener.
			if (pr.requestCode == requestCode)
				((RunnablePermissionListener)pr.listener).onPermissionResult(permissions, result);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		BasePopup currentWin = BasePopup.getCurrentWin();
		// With no current popup a new main window is created, so resuming shows one.
		if (currentWin == null) currentWin = BasePopup.getNewMainWin();
		currentWin.show();	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// The current status bar color is made fully opaque by ORing in 0xff000000, then passed
		// with colorStatusBarBlend to UiUtil.blendColors.
		int color = UiUtil.blendColors(
			window.getStatusBarColor() | 0xff000000,
			getResources().getColor(AppResourceIds.colorStatusBarBlend, null));
		window.setStatusBarColor(color);
		// Registered after the window is styled, before onResume shows any popup.
		BasePopup.setActivity(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)  
	{  
		if(hasFocus)  {
			FrameLayout win = BasePopup.getCurrentWin();
			// invalidate makes the current popup redraw when focus returns.
			if (win != null) win.invalidate();
		}	
	}
}
