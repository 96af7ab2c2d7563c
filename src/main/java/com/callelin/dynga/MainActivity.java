/*
 * Routes back presses through the current popup window, sets up shared UI and storage state,
 * starts Mobile Ads, and opens audio files delivered by VIEW intents in the playback foreground
 * service. A launch intent is handled in onCreate, while later intents arrive through onNewIntent.
 * The static newIntentReceived flag links the two: onNewIntent sets it so that a later onCreate
 * skips the launch intent, and every back press clears it.
 */
package com.callelin.dynga;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.audio.ui.PlayerView;
import app.files.FileItem;
import app.files.StorageSupport;
import app.permission.BaseActivity;
import app.ui.window.BasePopup;
import app.ui.popup.ChoicePopup;
import app.ui.popup.ConfirmPopup;
import app.ui.popup.LoadingPopup;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.callelin.audioplayer.PlayForegroundService;

/*
 * When the user presses the back button, the topmost popup is closed or the
 * previous window is shown, instead of finishing.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so it outlives any single activity instance within the process.
     */
    public static boolean newIntentReceived = false;


    @Override
    public void onBackPressed() {

        // Stays false when no popup window is current, which finishes the activity.
        boolean handled = false;

        if (BasePopup.currentWin != null) {
            int numViews = BasePopup.currentWin.getChildCount();
            handled = true;
            // More than one child means popups are stacked above the base view, and the last child
            // is the one on top.
            if (numViews > 1) {
                View topView = BasePopup.currentWin.getChildAt( numViews-1 );

                // a loading popup can not be closed with the back button
                if (!(topView instanceof LoadingPopup)) {
                    // Pressing back on a confirmation popup confirms it rather than cancelling it.
                    if (topView instanceof ConfirmPopup) {
                        ((ConfirmPopup) topView).onConfirm();
                    }
                    if (topView instanceof ChoicePopup) {
                        ((ChoicePopup) topView).onDismiss();
                    }

                    BasePopup.currentWin.removeView(topView);
                }
            } else {
                // With only the base view left, step back one window; false means there is no
                // earlier window, so the activity finishes.
                handled = BasePopup.currentWin.showPrevious();
            }
        }

        if (!handled) {
            BasePopup.currentWin = null;

            finish();
        }

        newIntentReceived = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BasePopup.setMainWinClass(PlayerView.class);
        StorageSupport.minApiLevel = Build.VERSION_CODES.M;

        OnInitializationCompleteListener res = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus ign) {
                // no need to do anything.
            }
        };

        // Initialization runs asynchronously, and its completion status is ignored.
        MobileAds.initialize(this, res);

        if (!newIntentReceived) {
            Intent intent = getIntent();
            handleIntent(intent);
        }
    }




    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        // Intents without an action or type return here, so their data is left in place.
        if (action == null) {
            return;
        }
        if (type == null) {
            return;
        }


        if (action.equals(Intent.ACTION_VIEW)
                &&  type.startsWith("audio/") ) {

            Uri uri = intent.getData();

            if (uri != null) {
                FileItem fi = new FileItem(BasePopup.getActivity(), uri.toString(), false);

                // Re-opening the track that is already loaded leaves playback untouched. Otherwise
                // playback stops and the next-track resolver is cleared before the new file is
                // loaded and the service is started.
                if (PlayForegroundService.isCurrentTrack( fi ) == false) {
                    PlayForegroundService.stopPlayback();
                    PlayForegroundService.nextTrackResolver = null;

                    PlayForegroundService.loadTrack(fi);

                    BasePopup.startService(PlayForegroundService.class);
                }
            }
        }

        // set intent to default value
        intent.setData(null);
    }



    @Override
    public void onNewIntent(Intent intent) {

        // Set before handling, so that an onCreate later in this process does not replay the
        // launch intent.
        newIntentReceived = true;

        handleIntent(intent);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

}
