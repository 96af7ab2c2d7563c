/*
 * Clears the highlighted row by setting every child of the chooser's list to a transparent
 * background when a touch ends.
 */
package app.filechooser;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class ClearSelectionTouchListener implements View.OnTouchListener {
	public final FileChooser chooser;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only the finger-up action triggers the reset; down and move events pass through
		// untouched.
		switch(event.getActionMasked()) {
	    case MotionEvent.ACTION_UP:
	    	final int count = chooser.list.getChildCount();
			int index = 0;
			
			while(index < count) {
				chooser.list.getChildAt(index).setBackgroundColor(Color.TRANSPARENT);
				index++;
			}
	    }
		
		// Returning false leaves the event unconsumed, so the touched view still runs its own
		// click and scroll handling.
		return false;
	}
	
	public ClearSelectionTouchListener(final FileChooser chooser) {
		this.chooser = chooser;
	}
}
