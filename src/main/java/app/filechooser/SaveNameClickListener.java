/*
 * Reacts to a tap on a file entry, either by copying its name into the save-name field or by
 * finishing with the entry.
 */
package app.filechooser;

import android.view.View;
import android.widget.EditText;
import app.files.FileItem;

public class SaveNameClickListener implements View.OnClickListener {
	public final FileChooser chooser;
	public final FileItem entry;
	
	@Override
	public void onClick(View view) {
		
		EditText nameText = chooser.findViewById(ViewIds.et_save_file_name);
		
		// The save layout contains the name field, so there the tap only fills in the name;
		// without that field the tap picks the entry at once.
		if(nameText != null) nameText.setText(entry.name);
		else chooser.finishWith(entry);
		
	}
	
	public SaveNameClickListener(final FileChooser chooser, final FileItem entry) {
		this.chooser = chooser;
		this.entry = entry;
	}
	
}
