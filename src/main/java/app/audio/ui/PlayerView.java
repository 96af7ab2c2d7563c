/*
 * Main player window. The constructor loads the shared settings once and inflates the layout; show
 * wires the open-file, open-folder, about and settings buttons plus a banner ad, and calls
 * updateView each time. updateView rebuilds the controls from the layout and hands them and the
 * settings to static fields of PlayForegroundService so playback can report back. It then fills in
 * the track name, folder position, duration, position and play or pause icon, and attaches new
 * handlers. showPrevious stops playback and drops the settings, so the next window reloads them.
 */
package app.audio.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import com.callelin.audioplayer.PlayForegroundService;
import com.callelin.dynga.R;

import app.consent.ConsentManager;
import app.filechooser.FileChooser;
import app.files.ExtensionFilter;
import app.files.FileBrowser;
import app.files.FileItem;
import app.files.FileListener;
import app.player.ControlClickHandler;
import app.player.DurationUpdater;
import app.player.PlayerController;
import app.player.PlayerControls;
import app.player.SeekBarHandler;
import app.ui.window.BasePopup;
import app.ui.popup.LoadingPopup;

@SuppressLint("ViewConstructor")
public class PlayerView extends BasePopup
{
    //////////////////////////////////////////////////////////////

    public static SettingsHolder settingsHolder;

    /**
     * The controls that updateView makes; outer is the PlayerView they belong to.
     */
    public class Wrapper extends PlayerControls
    {
        /**
         * Lets code that holds only the controls reach their window again, as PlayerRefresher
         * does.
         */
        public final PlayerView outer = PlayerView.this;

        public Wrapper(View seekBar, View timeText, View nextButton, View rewind60Button,
                       View rewind10Button, View playPauseButton, View forward10Button,
                       View forward60Button, View stopButton)
        {
            super(seekBar, timeText, nextButton, rewind60Button, rewind10Button, playPauseButton,
                    forward10Button, forward60Button, stopButton);
        }
    }

    /**
     * Open-folder listener; its loading popup's cancel button sets cancelled, which stops the load.
     */
    public abstract static class LoadTask implements FileListener
    {
        public boolean cancelled;

        public class WaitPopup extends LoadingPopup
        {
            public final LoadTask task = LoadTask.this;

            public WaitPopup(String message)
            {
                super(message);
            }
        }
    }

    //////////////////////////////////////////////////////////////

    public PlayerView()
    {
        // The holder is loaded only when absent, and showPrevious clears it, so a new player
        // window rereads the saved preferences, including anything SettingsView stored.
        if (settingsHolder == null)
        {
            settingsHolder = new SettingsHolder(preferences);
        }

        inflater.inflate(R.layout.layout_player, this);
    }

    //////////////////////////////////////////////////////////////

    @Override
    public boolean showPrevious()
    {
        // Leaving the window stops playback and clears the service's folder and current track.
        PlayForegroundService.stopPlayback();


        PlayForegroundService.nextTrackResolver = null;
        PlayForegroundService.loadTrack(null);

        // Dropped so the next PlayerView builds a new holder from preferences.
        settingsHolder = null;


        // Returns false, unlike SettingsView.showPrevious, which returns true after it shows the
        // window below it.
        return false;
    }

    public static void refreshPlayer(PlayerView win)
    {
        win.updateView();
    }

    public final void updateView()
    {
        // Every lookup runs on each call, because the controls object below is rebuilt each time.
        final TextView tv_filename = findViewById(R.id.tv_filename);

        final FileItem track = PlayForegroundService.getCurrentTrack();
        // With no current track, the previous file name stays on screen.
        if (track != null)
        {
            tv_filename.setText(track.name);
        }


        final LinearLayout ll_folder_name = findViewById(R.id.ll_folder_name);
        final TextView tv_folder_name = findViewById(R.id.tv_folder_name);
        final TextView tv_track_number = findViewById(R.id.tv_track_number);


        // A new Wrapper is made on every call, and the service's callbacks and every listener
        // below are replaced with ones bound to it.
        final PlayerControls controls = new Wrapper(
                findViewById(R.id.sb_play_progress),
                findViewById(R.id.tv_play_progress),
                findViewById(R.id.btn_skip_prev),
                findViewById(R.id.btn_rewind_60),
                findViewById(R.id.btn_rewind_10),
                findViewById(R.id.btn_play_pause),
                findViewById(R.id.btn_forward_10),
                findViewById(R.id.btn_forward_60),
                findViewById(R.id.btn_skip_next)
        );

        {
            FileBrowser nextTrackResolver = PlayForegroundService.nextTrackResolver;
            // a folder is open: show its name, the track position and the skip buttons
            if (nextTrackResolver != null)
            {
                ll_folder_name.setVisibility(View.VISIBLE);

                // Position is 1-based: the third file of a 12-file folder shows as 3/12 after the
                // track label.
                if (track != null)
                    tv_track_number.setText(getString(R.string.track) + " " + (nextTrackResolver.indexOf(track) + 1) + "/" + nextTrackResolver.size());


                FileItem root = nextTrackResolver.getRoot();
                if (root != null)
                    tv_folder_name.setText(root.name);


                // Stop and next are shown only while a folder is open; playing a single file hides
                // them.
                controls.stopButton.setVisibility(View.VISIBLE);
                controls.nextButton.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_folder_name.setVisibility(View.GONE);

                controls.stopButton.setVisibility(View.GONE);
                controls.nextButton.setVisibility(View.GONE);
            }
        }


        // Hands the shared settings to the service, and makes these controls its callbacks.
        PlayForegroundService.settingsHolder = settingsHolder;
        PlayForegroundService.callbacks = controls;


        long posUs;
        // A zero duration is treated like having no track: duration and position both reset to 0.
        if (PlayForegroundService.currentTrack != null && PlayForegroundService.currentTrack.getDurationUs() != 0)
        {
            controls.durationUs = PlayForegroundService.currentTrack.getDurationUs();
            // This is posted to the UI thread, so the duration text may update after this method
            // returns.
            getActivity().runOnUiThread(new DurationUpdater(controls, controls.durationUs));

            posUs = PlayForegroundService.currentTrack.getPositionUs();
        }
        else
        {
            controls.durationUs = 0;
            getActivity().runOnUiThread(new DurationUpdater(controls, controls.durationUs));

            posUs = 0;
        }

        controls.setPosition(posUs);


        // Idle or paused shows the play icon; only active playback shows pause.
        if (PlayForegroundService.idle || PlayForegroundService.paused)
            controls.showPlayIcon();
        else
            controls.showPauseIcon();


        // One PlayerController backs both the seek bar handler and the single click handler that
        // all seven buttons share.
        PlayerController playerController = new PlayerController(controls);
        controls.seekBar.setOnSeekBarChangeListener(new SeekBarHandler(controls, playerController));
        ControlClickHandler bh = new ControlClickHandler(controls, playerController);
        controls.playPauseButton.setOnClickListener(bh);
        controls.nextButton.setOnClickListener(bh);

        controls.rewind60Button.setOnClickListener(bh);
        controls.rewind10Button.setOnClickListener(bh);
        controls.forward10Button.setOnClickListener(bh);
        controls.forward60Button.setOnClickListener(bh);

        controls.stopButton.setOnClickListener(bh);
    }

    //////////////////////////////////////////////////////////////

    @Override
    public void show()
    {
        // The window is shown first, then filled from the service state.
        super.show();


        updateView();


        final Button btn_open_file = findViewById(R.id.btn_open_file);
        final Button btn_open_dir = findViewById(R.id.btn_open_dir);

        final ImageButton btn_settings = findViewById(R.id.btn_settings);
        final ImageButton btn_about = findViewById(R.id.btn_about);


        btn_open_file.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FileListener fl = new FileListener()
                {
                    @Override
                    public void onFile(FileItem f)
                    {
                        // Choosing the track that is already loaded leaves playback running
                        // instead of restarting it.
                        boolean isOpenTrack = PlayForegroundService.isCurrentTrack(f);
                        if (!isOpenTrack)
                        {
                            PlayForegroundService.stopPlayback();
                            // Clearing the resolver puts the player in single-file mode, so
                            // updateView hides the folder row and the stop and next buttons.
                            PlayForegroundService.nextTrackResolver = null;

                            PlayForegroundService.loadTrack(f);

                            // The service is started only after the track is loaded.
                            startService(PlayForegroundService.class);
                        }

                        // Both callbacks end by showing the player again, which also refreshes it.
                        show();
                    }

                    @Override
                    public void onPath(String path)
                    {
                        show();
                    }
                };

                // This is the same call as for folders except for the titles and the last flag,
                // which is false here and true there.
                FileChooser.choose(getString(R.string.open_file), getString(R.string.open_file), null, null, fl, false, false);
            }
        });

        btn_open_dir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FileListener fl = new LoadTask()
                {
                    @Override
                    public void onFile(final FileItem dir)
                    {
                        // The player is shown first, so the loading popup is added on top of it.
                        show();

                        LoadingPopup loading = new WaitPopup(getString(R.string.opening) + " \"" + dir.name + "\"...");
                        addViewToWin(loading);

                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                // short delay so the loading popup shows before the folder is read
                                try {  Thread.sleep(200);  }  catch (Exception e) { e.printStackTrace(System.err); }

                                // The flag is checked only here; once reading starts, the load
                                // runs to the end even if it is cancelled later.
                                if (cancelled)
                                    return;


                                // This folder's own files, sorted by name, then only those with
                                // the listed extensions.
                                boolean sortByModified = false;
                                boolean sortByName = true;
                                FileBrowser fb = new FileBrowser(dir, sortByModified, sortByName);

                                String[] extList = new String[] { "wav", "m4a", "mp3", "mid" };
                                ExtensionFilter filter = new ExtensionFilter(extList);

                                fb.setFilter(filter);


                                // Removes the most recent please-wait popup, normally the one
                                // added above, and does nothing if none remains.
                                LoadingPopup loading = BasePopup.getLastPleaseWaitView();
                                if (loading != null)
                                    removeViewFromWin(loading);


                                PlayForegroundService.stopPlayback();
                                // The folder browser becomes the service's source of further
                                // tracks, and updateView reads it for the folder row and the track
                                // count.
                                PlayForegroundService.nextTrackResolver = fb;

                                // The first file that fb reports is the one loaded.
                                FileItem firstFile = fb.getFirst();
                                PlayForegroundService.loadTrack(firstFile);

                                startService(PlayForegroundService.class);


                                // This code runs on the background thread, so the player is shown
                                // again on the UI thread.
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        PlayerView.this.show();
                                    }
                                });
                            }

                        }.start();
                    }

                    @Override
                    public void onPath(String path)
                    {
                        show();
                    }
                };

                FileChooser.choose(getString(R.string.open_dir), getString(R.string.open_dir), null, null, fl, false, true);
            }
        });

        btn_about.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new AboutView().show();
            }
        });

        btn_settings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the shared holder, so any edits change the same GainSettings that
                // updateView gave to the service.
                new SettingsView(settingsHolder).show();
            }
        });


        // Passes false, where the settings window's ad-preferences button passes true.
        new ConsentManager()
        {
            @Override
            public void onAdRequestReady(final AdRequest adRequest)
            {
                LinearLayout adContainer = PlayerView.this.findViewById(R.id.ll_ad_container);


                // show runs again after every file choice, so old banners are cleared before a new
                // one is added.
                adContainer.removeAllViews();

                BaseAdView adView = new AdView(getActivity());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                adView.loadAd(adRequest);

                adContainer.addView(adView);
            }
        }.requestConsent(false);
    }

    //////////////////////////////////////////////////////////////
}
