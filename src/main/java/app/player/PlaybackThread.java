package app.player;

import com.callelin.audioplayer.PlayForegroundService;

/**
 * Simple thread subclass having playback as run method.
 */
public class PlaybackThread extends Thread {
    public final PlayForegroundService service;

    /**
     * run() delegates the whole playback loop to PlayForegroundService.runPlayback for this
     * service.
     */
    public PlaybackThread(PlayForegroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PlayForegroundService.runPlayback(service);
    }
}
