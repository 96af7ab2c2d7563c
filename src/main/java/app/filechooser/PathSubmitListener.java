/*
 * Moves the chooser one level up using the current entry's parent path, then redraws it.
 */
package app.filechooser;

import android.view.View;
import app.files.FileItem;

public class PathSubmitListener implements View.OnClickListener {
	public final FileChooser chooser;
	
	@Override
	public void onClick(View v) {
		
		FileItem current = chooser.current;
		
		String parentPath = current.getParentPath();
		
		// A fresh FileItem is built from the parent path string, reusing the current entry's
		// context.
		FileItem parent = parentPath == null ? null : new FileItem(current.context, parentPath, true);
		
		// At the top, where there is no parent path, the chooser stays where it is and is not
		// refreshed.
		if(parent == null) return;
		
		chooser.current = parent;
		
		chooser.refresh();
	}

	public PathSubmitListener(FileChooser chooser) {
		this.chooser = chooser;
	}
	
}
