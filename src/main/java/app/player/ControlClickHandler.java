package app.player;

import android.view.View;

import app.files.FileItem;

import com.callelin.audioplayer.PlayForegroundService;

/**
 * Buttons are matched by identity against the fields of controls.
 */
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
            // While playing (neither paused nor stopped), the button calls resume(). Otherwise it
            // calls play().
            if (!PlayForegroundService.paused && !PlayForegroundService.stopped) {
                PlayForegroundService.resume();
            } else {
                PlayForegroundService.play();
            }
        } else if (v == controls.nextButton) {
            // Does nothing when there is no playlist, no current file, or no next entry.
            if (PlayForegroundService.playlist != null) {
                FileItem current = PlayForegroundService.getCurrentFile();
                if (current != null) {
                    FileItem next = PlayForegroundService.playlist.getNext(current);
                    if (next != null) {
                        PlayForegroundService.playFile(next);
                    }
                }
            }
        } else if (v == controls.rewind60Button) {
            // Offsets use the same units as positions. 60000000 matches the 60 in the button name,
            // and 10000000 matches 10.
            PlayForegroundService.seekBy(-60000000L);
        } else if (v == controls.rewind10Button) {
            PlayForegroundService.seekBy(-10000000L);
        } else if (v == controls.forward10Button) {
            PlayForegroundService.seekBy(10000000L);
        } else if (v == controls.forward60Button) {
            PlayForegroundService.seekBy(60000000L);
        } else if (v == controls.stopButton) {
            PlayForegroundService.stop();
        }
    }
}
