/*
 * Applies a track's duration to the controls: the seek bar gets one step per 10 ms (180,000,000 µs
 * gives a max of 18000), and the text is formatted from milliseconds. durationUs itself is not set
 * here.
 */
package app.player;

import app.util.TimeFormat;

public class DurationUpdater implements Runnable {
    public final PlayerControls controls;
    public final long durationUs;

    public DurationUpdater(PlayerControls controls, long durationUs) {
        this.controls = controls;
        this.durationUs = durationUs;
    }

    @Override
    public void run() {
        controls.seekBar.setMax((int)(durationUs / 10000L));
        controls.durationText = TimeFormat.formatTime(durationUs / 1000L);
    }
}
