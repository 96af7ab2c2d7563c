package app.filechooser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.files.DirFirstNameComparator;
import app.files.DirectoryFilter;
import app.files.FileItem;
import app.files.FileListener;
import app.files.StorageSupport;
import app.permission.PermissionManager;
import app.permission.PermissionRequest;
import app.permission.ResultCallback;
import app.ui.window.BasePopup;

/**
 * Picks a file or a folder for a FileListener. From StorageSupport.minApiLevel on the system picker
 * is asked; below it, once the storage permission is held, this in-app chooser screen is shown.
 */
public class FileChooser extends BasePopup {
	public final FileListener listener;
	public final boolean folder;
	public FileItem current;
	public List<FileItem> items;
	public ViewGroup list;
	public TextView pathText;
	public View newFolderButton, newFileButton, okButton;
	
	/**
	 * Serves the system picker's result through BaseActivity.onActivityResult, and reports to the
	 * listener.
	 */
	public static class PickCallback implements ResultCallback {
		public final FileListener listener;
		public final boolean persistUri;
		public final SharedPreferences prefs;
		public final String prefKey;
		
		public PickCallback(FileListener listener, boolean persistUri, SharedPreferences prefs, String prefKey) {
			this.listener = listener;
			this.persistUri = persistUri;
			this.prefs = prefs;
			this.prefKey = prefKey;
		}
		
		public void send(String message) {
			listener.onPath(message);
		}
	}
	
	public static class Launcher {
		public final PickCallback callback;
		
		public Launcher(PickCallback callback) {
			this.callback = callback;
		}
		
		/** The in-app chooser, which reports to the one that launched it. */
		public class LaunchedChooser extends FileChooser {
			public final Launcher launcher = Launcher.this;
			
			public LaunchedChooser(String title, String okText, FileItem start, boolean folder) {
				super(title, okText, start, folder, Launcher.this.callback.listener);
			}
		}
		
		public void launch(final String title, final String okText, final String startPath, final boolean folder) {
			final Activity activity = BasePopup.getActivity();
			
			if(StorageSupport.isSupported()) {
				PermissionRequest pr = new PermissionRequest(PermissionManager.nextRequestCode++, PermissionRequest.TYPE_FILE);
				if(folder) {
					pr.intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				} else {
					pr.intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					pr.intent.addCategory(Intent.CATEGORY_OPENABLE);
					pr.intent.setType("*/*");
				}
				pr.callback = callback;
				PermissionManager.pendingRequests.add(pr);
				pr.launch(activity);
				return;
			}
			
			PermissionManager.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
				@Override
				public void run() {
					String path = startPath == null ? FileItem.storageRoot : startPath;
					new LaunchedChooser(title, okText, new FileItem(activity, path, false), folder).show();
				}
			});
		}
	}
	
	/**
	 * persistUri makes the picked item a document tree, as a folder always is; prefKey names the
	 * preference that keeps the last pick.
	 */
	public static void choose(String title, String okText, String startPath, String prefKey,
			FileListener listener, boolean persistUri, boolean folder) {
		PickCallback callback = new PickCallback(listener, persistUri || folder,
				BasePopup.getSharedPreferences(), prefKey == null ? "fileChooser" : prefKey);
		new Launcher(callback).launch(title, okText, startPath, folder);
	}
	
	public FileChooser(String title, String okText, FileItem start, boolean folder, FileListener listener) {
		this.listener = listener;
		this.folder = folder;
		this.current = start;
		
		inflater.inflate(LayoutIds.file_chooser, this);
		
		((TextView) findViewById(ViewIds.tv_fc_title)).setText(title);
		pathText = findViewById(ViewIds.tv_fc_path);
		list = findViewById(ViewIds.ll_fc_list);
		newFolderButton = findViewById(ViewIds.btn_fc_new_folder);
		newFileButton = findViewById(ViewIds.btn_fc_new_file);
		okButton = findViewById(ViewIds.btn_fc_ok);
		((Button) okButton).setText(okText);
		
		// a folder is returned with OK, a file by tapping it
		newFileButton.setVisibility(folder ? View.GONE : View.VISIBLE);
		okButton.setVisibility(folder ? View.VISIBLE : View.GONE);
		
		ButtonsClickListener buttons = new ButtonsClickListener(this);
		newFolderButton.setOnClickListener(buttons);
		newFileButton.setOnClickListener(buttons);
		okButton.setOnClickListener(buttons);
		findViewById(ViewIds.btn_fc_home).setOnClickListener(new HomeClickListener(this, start));
		findViewById(ViewIds.btn_fc_up).setOnClickListener(new UpClickListener(this));
		pathText.setOnClickListener(new PathSubmitListener(this));
		list.setOnTouchListener(new ClearSelectionTouchListener(this));
		
		refresh();
	}
	
	/** Lists the current folder: folders first, by name, and only folders when a folder is asked for. */
	public void refresh() {
		pathText.setText(current.path);
		
		items = FileItem.filter(Arrays.asList(current.listFiles()), folder ? new DirectoryFilter() : null);
		Collections.sort(items, new DirFirstNameComparator());
		
		list.removeAllViews();
		for(FileItem item : items) {
			View row = inflater.inflate(LayoutIds.file_chooser_file, list, false);
			((ImageView) row.findViewById(ViewIds.iv_fc_icon)).setImageResource(item.isDirectory ? DrawableIds.fc_folder : DrawableIds.fc_file);
			((TextView) row.findViewById(ViewIds.tv_fc_name)).setText(item.name);
			// a folder is opened, a file is picked
			row.setOnClickListener(item.isDirectory ? new HomeClickListener(this, item) : new SaveNameClickListener(this, item));
			list.addView(row);
		}
	}
	
	/** The parent folder, or the item itself at the top. */
	public FileItem getParentItem(FileItem item) {
		String parentPath = item.getParentPath();
		return parentPath == null ? item : new FileItem(item.context, parentPath, item.isTree);
	}
	
	public void finishWith(FileItem item) {
		previousWin.show();
		listener.onFile(item);
	}
	
	/** Back cancels the pick. */
	@Override
	public boolean showPrevious() {
		boolean shown = super.showPrevious();
		listener.onPath(null);
		return shown;
	}
}
