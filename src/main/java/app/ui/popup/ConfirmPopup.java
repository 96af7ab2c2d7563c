/*
 * Popup that, on any click, removes itself from the window and then calls the subclass's
 * onConfirm.
 */
package app.ui.popup;

import android.view.View;

import app.ui.window.BasePopup;

abstract public class ConfirmPopup extends PopupBase
{
	abstract public void onConfirm();

	@Override
	public void show()
	{
		BasePopup.addViewToWin(this);
	}

	@Override
	public void onViewClick(View v)
	{
		BasePopup.removeViewFromWin(this);
		onConfirm();
	}
}
