package app.filechooser;

import app.files.FileItem;
import app.ui.window.BasePopup;
import app.ui.popup.InputPopup;
import app.ui.popup.ErrorPopup;

public class NewFolderPopup extends InputPopup {
	public final FileChooser chooser;
	
	@Override
	public void onInputConfirmed(String val) {

		// One trailing slash is removed so the typed name is compared without it, before the empty
		// check, so "/" alone is rejected.
		if(val.endsWith("/")) val = val.substring(0, val.length() - 1);
		
		if(val.length() == 0) return;
		
		boolean sameNameExists = false;
		
		// Only names in the current listing are checked, so an existing file with the same name
		// also blocks the folder.
		for(FileItem item : chooser.items) {
			if(val.equals(item.name)) {
				sameNameExists = true;
				break;
			}
		}
		
		if(sameNameExists) {
			String string = BasePopup.getString(StringIds.folder);
			string += " \"" + val + "\" ";
			string += BasePopup.getString(StringIds.already_exists);
			BasePopup.addViewToWin(new ErrorPopup(string) {
				@Override
				public void onCancel() {}
			});
			return;
		}
		
		// createChild always receives the slash-terminated form, so "docs" is passed as "docs/".
		if(!val.endsWith("/")) val += "/";
		
		// A null result means no folder was made. Reporting it assumes the chooser is a
		// LaunchedChooser, otherwise the cast throws ClassCastException.
		FileItem dir = chooser.current.createChild(val);
		
		// report the failure to the caller that launched this chooser
		if(dir == null) ((FileChooser.Launcher.LaunchedChooser) chooser).launcher.callback.send("onMkDirError");
		else {
			// On success the chooser opens the new folder.
			chooser.current = dir;
			chooser.refresh();
		}
	}

	public NewFolderPopup(FileChooser chooser, String title, String message, String initialText) {
		super(title, message, initialText);
		this.chooser = chooser;
	}
	
}
