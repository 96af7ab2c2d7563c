/*
 * Error popup built from the popup_error layout. The constructor fills in the message and wires
 * the cancel button, show adds the popup to the window, and a click removes it before calling
 * onCancel.
 */
package app.ui.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.window.BasePopup;
import app.ui.window.LayoutIds;
import app.ui.window.ViewIds;

abstract public class ErrorPopup extends PopupBase
{
	abstract public void onCancel();

	@Override
	public void onViewClick(View v)
	{
		BasePopup.removeViewFromWin(this);
		onCancel();
	}

	public ErrorPopup(String errorMessage)
	{
		LayoutInflater inf = BasePopup.inflater;
		inf.inflate(LayoutIds.popup_error, this);

		TextView tvTitle = findViewById(ViewIds.tv_popup_title);
		TextView tvMessage = findViewById(ViewIds.tv_message);
		ImageButton btnCancel = findViewById(ViewIds.btn_cancel);

		// A null message leaves the layout's own text in place.
		if (errorMessage != null)
		{
			tvMessage.setText(errorMessage);
		}

		btnCancel.setOnClickListener(clickListener);
	}

	@Override
	public void show()
	{
		BasePopup.addViewToWin(this);
	}
}
