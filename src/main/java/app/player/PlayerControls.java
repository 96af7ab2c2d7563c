/*
 * Holds the player's views and its position and duration state, in microseconds. showPlayIcon,
 * showPauseIcon and setPosition post their view changes with runOnUiThread, so callers need not be
 * on the UI thread. setPosition keeps the seek bar at one step per 10 ms, matching DurationUpdater
 * and SeekBarHandler, and notifies positionListener after the views change.
 */
package app.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.window.BasePopup;
import app.util.TimeFormat;

import com.callelin.dynga.R;

/**
 * Defines the player controls.
 */
public abstract class PlayerControls {
    /**
     * Views and timing state for the player. Positions are clamped to durationUs, which must be
     * set before setPosition is used.
     */
    public SeekBar seekBar;
    public TextView timeText;
    public ImageButton nextButton, rewind60Button, rewind10Button, playPauseButton, forward10Button,
            forward60Button, stopButton;

    public long durationUs, positionUs;
    /**
     * Set by DurationUpdater; until then, setPosition's text ends in "null".
     */
    public String durationText;

    public PlayerControls(View seekBar, View timeText, View nextButton, View rewind60Button,
                          View rewind10Button, View playPauseButton, View forward10Button,
                          View forward60Button, View stopButton) {
        // Each cast throws ClassCastException if the view passed is not of that type.
        this.seekBar = (SeekBar)seekBar;
        this.timeText = (TextView)timeText;
        this.nextButton = (ImageButton)nextButton;
        this.rewind60Button = (ImageButton)rewind60Button;
        this.rewind10Button = (ImageButton)rewind10Button;
        this.playPauseButton = (ImageButton)playPauseButton;
        this.forward10Button = (ImageButton)forward10Button;
        this.forward60Button = (ImageButton)forward60Button;
        this.stopButton = (ImageButton)stopButton;
    }

    public void showPauseIcon() {
        BasePopup.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                playPauseButton.setImageResource(R.drawable.ic_btn_pause);
            }
        });
    }

    /**
     * Called on the UI thread after each setPosition update, and skipped while null.
     */
    public PositionListener positionListener;

    /**
     * Clamps to the range 0 to durationUs. While durationUs is still 0, every position becomes 0.
     */
    public void setPosition(long positionUs) {
        if (positionUs < 0)
            positionUs = 0;
        else if (positionUs > durationUs)
            positionUs = durationUs;

        this.positionUs = positionUs;

        // For example, with durationUs at 180,000,000 and a request of 200,000,000, the position
        // clamps to 180,000,000, the bar moves to 18000, and the time is formatted from 180000 ms.
        String txt = TimeFormat.formatTime(positionUs / 1000L) + " / " + durationText;

        BasePopup.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The field is read when the runnable runs, so if another setPosition call comes
                // first, the bar shows the later value while the text keeps the one captured here.
                seekBar.setProgress((int)(PlayerControls.this.positionUs / 10000L));
                timeText.setText(txt);

                if (positionListener != null)
                    positionListener.onPositionChanged(PlayerControls.this.positionUs);
            }
        });
    }

    public void showPlayIcon() {
        BasePopup.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                playPauseButton.setImageResource(R.drawable.ic_btn_play);
            }
        });
    }
}
