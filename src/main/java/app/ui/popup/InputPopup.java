/*
 * Text-entry popup. The constructor inflates popup_input, fills in the title, an optional message
 * and optional initial text, and sends clicks on the ok button, the cancel button and the popup
 * body to one listener. show adds the popup to the window, focuses the field, then posts the
 * keyboard and select-all tasks. Any click closes the popup, and only the ok button reports the
 * entered text.
 */
package app.ui.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.window.BasePopup;
import app.ui.window.LayoutIds;
import app.ui.window.SelectAllTask;
import app.ui.window.ShowKeyboardTask;
import app.ui.window.ViewIds;

abstract public class InputPopup extends PopupBase
{
	public ImageButton btnOk, btnCancel;
	public EditText etInput;

	abstract public void onInputConfirmed(String inputMessage);

	@Override
	public void onViewClick(View v)
	{
		// Removal happens for every click, so cancel and taps on the popup body just close it
		// without a callback.
		BasePopup.removeViewFromWin(this);

		if (v == btnOk)
		{
			String input = etInput.getText().toString();
			onInputConfirmed(input);
		}
	}

	public EditText getEtInput()
	{
		return etInput;
	}

	@Override
	public void show()
	{
		BasePopup.addViewToWin(this);
		etInput.requestFocus();
		// The two tasks are staggered, 50 ms and 100 ms after show, so select-all runs after the
		// keyboard request.
		etInput.postDelayed(new ShowKeyboardTask(etInput), 50);
		etInput.postDelayed(new SelectAllTask(etInput), 100);
	}

	public InputPopup(String titleText, String messageText, String initialText)
	{
		LayoutInflater inf = BasePopup.inflater;
		inf.inflate(LayoutIds.popup_input, this);

		TextView tvTitle = findViewById(ViewIds.tv_popup_title);
		TextView tvMessage = findViewById(ViewIds.tv_message);
		etInput = findViewById(ViewIds.et_input);

		tvTitle.setText(titleText);

		if (messageText != null)
		{
			tvMessage.setText(messageText);
			// The message view is shown only when a message is supplied.
			tvMessage.setVisibility(View.VISIBLE);
		}

		if (initialText != null)
		{
			etInput.setText(initialText);
		}

		btnOk = findViewById(ViewIds.btn_ok);
		btnCancel = findViewById(ViewIds.btn_cancel);
		btnOk.setOnClickListener(clickListener);
		btnCancel.setOnClickListener(clickListener);
		setOnClickListener(clickListener);
	}
}
