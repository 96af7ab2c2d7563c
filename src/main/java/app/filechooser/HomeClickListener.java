/*
 * Jumps the chooser to a fixed home entry and redraws it.
 */
package app.filechooser;

import android.view.View;
import app.files.FileItem;

public class HomeClickListener implements View.OnClickListener {
	public final FileChooser chooser;
	public final FileItem entry;
	
	public HomeClickListener(final FileChooser chooser, final FileItem entry) {
		this.chooser = chooser;
		this.entry = entry;
	}
	
	@Override
	public void onClick(final View view) {

		chooser.current = entry;
		
		// skip over /storage/emulated/ to its parent
		if(chooser.current.path.equals("/storage/emulated/")){
			chooser.current = chooser.getParentItem(chooser.current);
			}
		
		// The refresh has to come after current is set, because it redraws whatever current points
		// to.
		chooser.refresh();
	}
	
}
