/*
 * Pauses playback on any audio-focus loss, since Android's loss codes are negative. On a gain, it
 * clears the paused flag and updates the pause icon and notification. The service argument is not
 * kept.
 */
package app.player;

import android.media.AudioManager;

import com.callelin.audioplayer.PlayForegroundService;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public AudioFocusHandler(PlayForegroundService service) {
        // Nothing to init
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange<0) {
            PlayForegroundService.pause();
        } else {
            PlayForegroundService.paused = false;
            PlayForegroundService.callbacks.showPauseIcon();
            PlayForegroundService.notifier.updatePlayState(PlayForegroundService.paused);
        }
    }
}
