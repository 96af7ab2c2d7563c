/*
 * Asks for a new file name, refuses a blank name or one that matches an entry already listed in
 * the chooser, and otherwise creates the file in the current directory. The chooser then finishes
 * with the new file as its result.
 */
package app.filechooser;

import app.files.FileItem;
import app.ui.window.BasePopup;
import app.ui.popup.InputPopup;
import app.ui.popup.ErrorPopup;

public class NewFilePopup extends InputPopup {
	public final FileChooser chooser;
	
	@Override
	public void onInputConfirmed(String val) {
		
		// Only one trailing slash is stripped, so "a//" becomes "a/" and is then checked and
		// created with the slash kept.
		if(val.endsWith("/")) val = val.substring(0, val.length() - 1);
		
		// Empty input, including a lone "/", closes without creating anything and shows no error.
		if(val.length() == 0) return;
		
		boolean sameNameExists = false;
		
		// The check uses the chooser's loaded items, so it compares exact, case-sensitive names
		// only against what was listed at the last refresh.
		for(FileItem item : chooser.items) {
			if(val.equals(item.name)) {
				sameNameExists = true;
				break;
			}
		}
		
		if(sameNameExists) {
			String string = BasePopup.getString(StringIds.file);
			string += " \"" + val + "\" ";
			string += BasePopup.getString(StringIds.already_exists);
			BasePopup.addViewToWin(new ErrorPopup(string) {
				@Override
				public void onCancel() {}
			});
			return;
		}
		
		// Unlike the folder popup, the name is passed on without a slash added. Any exception from
		// creating the file or finishing is printed and shown to the user as its toString text.
		try { chooser.finishWith(chooser.current.createChild(val)); }
		catch(Exception e) {
			e.printStackTrace();
			BasePopup.addViewToWin(new ErrorPopup(e.toString()) {
				@Override
				public void onCancel() {}
			});
		}
		
	}

	public NewFilePopup(FileChooser chooser, String title, String message, String initialText) {
		super(title, message, initialText);
		this.chooser = chooser;
	}
	
}
