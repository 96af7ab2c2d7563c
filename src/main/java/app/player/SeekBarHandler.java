package app.player;

import android.widget.SeekBar;

import com.callelin.audioplayer.PlayForegroundService;

import app.audio.AudioDecoder;

public class SeekBarHandler implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActions controls;

    /**
     * The first argument is ignored. controls2 must be a PlayerController, because it is cast
     * below.
     */
    public SeekBarHandler(PlayerControls controls, PlayerActions controls2) {
        this.controls = controls2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Only user drags seek. setProgress from setPosition reports fromUser false, so it does
        // not seek again.
        if (fromUser) {
            // For example, progress 1500 becomes 15000000.
            long pos = 10000L * i; //us
            PlayerController controller = (PlayerController)controls;
            AudioDecoder dec = PlayForegroundService.currentTrack;

            // With no current track, the drag is ignored.
            if (dec != null) {
                dec.seekTo(pos);
                controller.controls.setPosition(pos);
            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
