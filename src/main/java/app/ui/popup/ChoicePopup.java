/*
 * Single-choice list popup: a click on a row checks that row's radio button, removes the popup
 * from the window, then reports the row's caption text and view id to the subclass through
 * onItemSelected.
 */
package app.ui.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui.window.BasePopup;
import app.ui.window.ViewIds;

/**
 * Clicks on views that have no parent, no longer shown, are ignored.
 */
abstract public class ChoicePopup extends PopupBase
{
	abstract public void onItemSelected(String itemCaption, int itemId);

	@Override
	public void show()
	{
		BasePopup.addViewToWin(this);
	}

	public void onDismiss()
	{
		// optional override
	}

	@Override
	public void onViewClick(View v)
	{
		if (v.getParent() == null)
		{
			return;
		}

		// The clicked view must be a row LinearLayout, and its view id doubles as the item id.
		LinearLayout lout = (LinearLayout)v;
		int itemId = lout.getId();

		TextView tvText = lout.findViewById(ViewIds.tv_text);
		RadioButton rbRadio = lout.findViewById(ViewIds.rb_radiobutton);
		rbRadio.setChecked(true);

		BasePopup.removeViewFromWin(this);
		onItemSelected(tvText.getText().toString(), itemId);
	}
}
