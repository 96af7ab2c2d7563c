/*
 * Moves the chooser to the parent of its current entry and redraws it.
 */
package app.filechooser;

import android.view.View;

public class UpClickListener implements View.OnClickListener {
	public final FileChooser chooser;
	
	@Override
	public void onClick(View v) {
		
		// The parent comes from the chooser's own lookup, so what happens at the top level depends
		// on that method.
		chooser.current = chooser.getParentItem(chooser.current);
		
		chooser.refresh();
	}
	
	public UpClickListener(FileChooser chooser) {
		this.chooser = chooser;
	}

}
