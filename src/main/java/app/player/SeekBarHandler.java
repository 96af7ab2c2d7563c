/*
 * Turns user drags on the seek bar into seeks on PlayForegroundService's current decoder and moves
 * the shown position to match.
 */
package app.player;

import android.widget.SeekBar;

import com.callelin.audioplayer.PlayForegroundService;

import app.audio.AudioDecoder;

public class SeekBarHandler implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActions controller;

    /**
     * The first argument is ignored. controller must be a PlayerController, because it is cast
     * below.
     */
    public SeekBarHandler(PlayerControls controls, PlayerActions controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by setPosition arrives with fromUser false, so it does not cause a seek
        // back. Each step is 10 ms; for example, progress 1500 seeks to 15,000,000 µs. With no
        // current decoder, nothing happens.
        if (fromUser) {
            long pos = 10000L * progress; //us
            PlayerController playerController = (PlayerController)controller;
            AudioDecoder dec = PlayForegroundService.currentTrack;

            if (dec != null) {
                dec.seekTo(pos);
                playerController.controls.setPosition(pos);
            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
