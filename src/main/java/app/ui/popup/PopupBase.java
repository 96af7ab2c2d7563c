/*
 * Shared base for the popups: one click listener forwards every click to onViewClick, and
 * showPrevious returns false.
 */
package app.ui.popup;

import android.view.View;

import app.ui.window.KeyboardAwarePopup;

abstract public class PopupBase extends KeyboardAwarePopup
{
	abstract public void onViewClick(View v);

	@Override
    public boolean showPrevious()
    {
        return false;
    }

	public OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			onViewClick(v);
		}
	};
}
