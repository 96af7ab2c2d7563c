package app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callelin.audioplayer.PlayForegroundService;

/**
 * Pauses playback when a headset is unplugged. The sticky broadcast delivered at registration only
 * tells the current state, so it is ignored.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    public final PlayForegroundService service;

    public HeadsetReceiver(PlayForegroundService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) return;
        // state 0 is unplugged, 1 plugged
        if (intent.getIntExtra("state", 1) == 0 && !PlayForegroundService.paused) {
            PlayForegroundService.pause();
        }
    }
}
