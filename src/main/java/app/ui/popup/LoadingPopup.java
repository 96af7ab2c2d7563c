/*
 * Wait popup with an animated spinner and a cancel button. The constructor inflates
 * popup_please_wait, sets an optional message and starts the spinner's frame animation. A cancel
 * click removes the popup and flags its load task, and the cast there requires this object to be a
 * PlayerView.LoadTask.WaitPopup.
 */
package app.ui.popup;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio.ui.PlayerView;
import app.ui.window.BasePopup;
import app.ui.window.LayoutIds;
import app.ui.window.ViewIds;

abstract public class LoadingPopup extends PopupBase
{
	@Override
	public void onViewClick(View v)
	{
		BasePopup.removeViewFromWin(this);
		// mark the owning load task as cancelled
		((PlayerView.LoadTask.WaitPopup)this).task.cancelled = true;
	}

	public LoadingPopup()
	{
		this(null);
	}

	public LoadingPopup(String message)
	{
		final ImageView spinner;

		LayoutInflater inf = BasePopup.inflater;
		inf.inflate
			( LayoutIds.popup_please_wait
			, this
		);

		TextView tvMessage = findViewById(ViewIds.tv_message);
		spinner = findViewById(ViewIds.iv_loading_spinner);
		ImageButton btnCancel = findViewById(ViewIds.btn_cancel);

		if (message != null){
			tvMessage.setText(message);
		}

		// The start is posted, so the animation begins on a later pass of the UI thread, outside
		// the constructor.
		spinner.post(new Runnable()
		{
			@Override
			public void run()
			{
				AnimationDrawable anim = (AnimationDrawable)spinner.getDrawable();
				anim.start();
			}
		});

		btnCancel.setOnClickListener(clickListener);
	}

	@Override
	public void show()
	{
		BasePopup.addViewToWin(this);
	}
}
