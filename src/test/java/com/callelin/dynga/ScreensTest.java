package com.callelin.dynga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.audio.ui.AboutView;
import app.audio.ui.PlayerView;
import app.audio.ui.SettingsView;
import app.ui.popup.ChoicePopup;
import app.ui.popup.ConfirmPopup;
import app.ui.popup.LoadingPopup;
import app.ui.window.BasePopup;
import app.util.TypedMap;
import com.callelin.audioplayer.PlayForegroundService;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/** Settings, about and the back button. */
public class ScreensTest extends AppTest {
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    @Test
    public void settingsShowEditAndSaveTheGainAndTheNextStartReadsThem() {
        String audioEntries = "5 other 3 int 1 7 ";
        prefs().edit().putString("settings", "5 theme 6 String 4 dark 13 audioSettings 6 String "
                + audioEntries.length() + " " + audioEntries + " ").commit();
        MainActivity activity = launch();
        click(BasePopup.currentWin, R.id.btn_settings);
        assertTrue(BasePopup.currentWin instanceof SettingsView);

        assertEquals("Gain (Dynamic)", text(R.id.tv_gain));
        assertTrue(((RadioButton) BasePopup.currentWin.findViewById(R.id.rb_gain_dynamic)).isChecked());
        assertEquals(View.GONE, visibility(R.id.sb_gain));
        assertEquals("Max 30 dB", text(R.id.tv_gain_max));
        assertEquals(30, ((SeekBar) BasePopup.currentWin.findViewById(R.id.sb_gain_max)).getProgress());

        ((SeekBar) BasePopup.currentWin.findViewById(R.id.sb_gain_max)).setProgress(12);
        assertEquals("Max 12 dB", text(R.id.tv_gain_max));
        BasePopup.currentWin.findViewById(R.id.rb_gain_constant).performClick();
        assertEquals("Gain (5 dB)", text(R.id.tv_gain));
        assertEquals(View.VISIBLE, visibility(R.id.sb_gain));
        assertEquals(View.GONE, visibility(R.id.tv_gain_max));
        assertEquals(View.GONE, visibility(R.id.sb_gain_max));
        ((SeekBar) BasePopup.currentWin.findViewById(R.id.sb_gain)).setProgress(8);
        assertEquals("Gain (8 dB)", text(R.id.tv_gain));

        activity.onBackPressed();
        assertTrue(BasePopup.currentWin instanceof PlayerView);
        TypedMap saved = TypedMap.parse(prefs().getString("settings", ""));
        assertEquals("dark", saved.getString("theme", null));
        TypedMap audio = TypedMap.parse(saved.getString("audioSettings", null));
        assertEquals("false", audio.getString("dynamicGain", null));
        assertEquals(8, audio.getInt("gaindB", 0));
        assertEquals(12, audio.getInt("gainMaxdB", 0));
        assertEquals(7, audio.getInt("other", 0));

        activity.onBackPressed(); // leaves the app
        assertTrue(activity.isFinishing());
        launch();
        assertFalse(PlayForegroundService.settingsHolder.settings.dynamicGain);
        assertEquals(8, PlayForegroundService.settingsHolder.settings.gainDb);
        assertEquals(12, PlayForegroundService.settingsHolder.settings.gainMaxDb);
    }

    @Test
    public void truncatedSettingsKeepWhatIsWholeAndStart() {
        prefs().edit().putString("settings", "13 audioSettings 6 String 27 6 gaindB 3 int 1 8 9 gainMa ").commit();

        launch();

        assertTrue(BasePopup.currentWin instanceof PlayerView);
        assertEquals(8, PlayForegroundService.settingsHolder.settings.gainDb);
        assertEquals(30, PlayForegroundService.settingsHolder.settings.gainMaxDb);
    }

    @Test
    public void adPreferencesButtonAsksForConsentAgain() {
        launch();
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).consentStatus = ConsentStatus.PERSONALIZED;
        click(BasePopup.currentWin, R.id.btn_settings);

        click(BasePopup.currentWin, R.id.btn_ad_preferences);

        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).consentStatus);
    }

    static String link(int id) {
        URLSpan[] spans = ((Spanned) ((TextView) BasePopup.currentWin.findViewById(id)).getText()).getSpans(0, 1000, URLSpan.class);
        return spans[0].getURL();
    }

    @Test
    public void aboutShowsNameVersionLinksAndShares() {
        launch();
        click(BasePopup.currentWin, R.id.btn_about);
        assertTrue(BasePopup.currentWin instanceof AboutView);

        assertEquals("Audio Player (free, with ads)", text(R.id.tv_app_name));
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(1623778705049L));
        assertEquals("v1.0.4 (" + date + ")", text(R.id.tv_app_version));
        assertEquals("https://developer.example", link(R.id.tv_dev_website));
        assertEquals("developer.example", text(R.id.tv_dev_website));
        assertEquals("https://play.google.com/store/apps/details?id=com.callelin.dynga", link(R.id.tv_rate_app));
        assertEquals(View.VISIBLE, visibility(R.id.tv_link_to_full_version));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.dyngaplus&referrer=utm_source%3Ddynga_about",
                link(R.id.tv_link_to_full_version));
        assertEquals(View.GONE, visibility(R.id.ll_links_to_other_apps));

        click(BasePopup.currentWin, R.id.tv_share_app);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.callelin.dynga&referrer=utm_source%3Dshare",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesPopupsThenScreensThenTheApp() {
        MainActivity activity = launch();
        boolean[] called = new boolean[2];
        new ConfirmPopup() { @Override public void onConfirm() { called[0] = true; } }.show();
        new ChoicePopup() {
            @Override public void onItemSelected(String caption, int id) {}
            @Override public void onDismiss() { called[1] = true; }
        }.show();
        LoadingPopup loading = new LoadingPopup() {};
        loading.show();
        idle();

        activity.onBackPressed(); // a loading popup stays
        assertEquals(4, BasePopup.currentWin.getChildCount());
        BasePopup.currentWin.removeView(loading);
        activity.onBackPressed();
        assertTrue(called[1]);
        activity.onBackPressed();
        assertTrue(called[0]);
        assertEquals(1, BasePopup.currentWin.getChildCount());

        click(BasePopup.currentWin, R.id.btn_about);
        activity.onBackPressed();
        assertTrue(BasePopup.currentWin instanceof PlayerView);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(BasePopup.currentWin);
        assertNull(PlayerView.settingsHolder);
    }
}
