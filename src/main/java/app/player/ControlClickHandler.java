/*
 * Routes clicks on the player's buttons to static PlayForegroundService calls, matching the
 * clicked view by identity against the buttons held in PlayerControls. Play/pause toggles by the
 * service's paused and idle flags, next asks the service's next-track resolver for the track after
 * the current one, the four seek buttons shift the position, and stop ends playback.
 */
package app.player;

import android.view.View;

import app.files.FileItem;

import com.callelin.audioplayer.PlayForegroundService;

public class ControlClickHandler implements View.OnClickListener {
    public final PlayerControls controls;
    public final PlayerActions controller;

    public ControlClickHandler(PlayerControls controls, PlayerActions controller) {
        this.controls = controls;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (v == controls.playPauseButton) {
            // While playing (neither paused nor stopped), the button calls pause(). Otherwise it
            // calls resumePlayback().
            if (!PlayForegroundService.paused && !PlayForegroundService.idle) {
                PlayForegroundService.pause();
            } else {
                PlayForegroundService.resumePlayback();
            }
        } else if (v == controls.nextButton) {
            // Next does nothing when no resolver is set, no track is current or the resolver
            // returns null.
            if (PlayForegroundService.nextTrackResolver != null) {
                FileItem current = PlayForegroundService.getCurrentTrack();
                if (current != null) {
                    FileItem next = PlayForegroundService.nextTrackResolver.getNext(current);
                    if (next != null) {
                        PlayForegroundService.startTrack(next);
                    }
                }
            }
        } else if (v == controls.rewind60Button) {
            // 60000000 is 60 seconds in microseconds, the unit PlayerControls uses for positions;
            // the rewind offsets are negative.
            PlayForegroundService.seekBy(-60000000L);
        } else if (v == controls.rewind10Button) {
            PlayForegroundService.seekBy(-10000000L);
        } else if (v == controls.forward10Button) {
            PlayForegroundService.seekBy(10000000L);
        } else if (v == controls.forward60Button) {
            PlayForegroundService.seekBy(60000000L);
        } else if (v == controls.stopButton) {
            PlayForegroundService.stopPlayback();
        }
    }
}
