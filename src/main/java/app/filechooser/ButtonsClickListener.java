/*
 * Handles clicks for the chooser's new-folder, new-file and OK buttons. It tells them apart by
 * comparing the clicked view with the button fields on the shared FileChooser.
 */
package app.filechooser;

import android.view.View;

public class ButtonsClickListener implements View.OnClickListener {
	public final FileChooser chooser;
	
	@Override
	public void onClick(final View view) {

		// Views are matched by reference, so a click from any view that is not one of the three
		// buttons does nothing.
		if(view == chooser.newFolderButton) {
			
			final String folderString = chooser.getResources().getString(StringIds.new_folder);

			// The popup starts with no message and an empty initial text, and the localized
			// resource string is its title.
			new NewFolderPopup(chooser, folderString, null, null).show();
		}
		else if(view == chooser.newFileButton) {
			
			final String fileString = chooser.getResources().getString(StringIds.new_file);

			new NewFilePopup(chooser, fileString, null, null).show();
			
		}
		else if(view == chooser.okButton) {
			
			// OK ends the chooser with the directory being browsed, not with a selected file.
			chooser.finishWith(chooser.current);
			
		}
	}
	
	public ButtonsClickListener(final FileChooser chooser) {
		this.chooser = chooser;
	}
}
