/*
 * Plays generated audio through the whole app: a file is opened with a VIEW intent, the requested
 * service is started by hand, and every sample the shadow AudioTrack receives is captured as a
 * 16-bit little-endian short. Tests then check peaks per channel, the seek bar and time text, the
 * notification and its actions, headset and audio-focus handling, and the error popup for files
 * that cannot be decoded. playToEnd is the usual path: start the service, wait for the
 * notification's actions, wait until the service is idle, then measure.
 */
package com.callelin.dynga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import app.audio.MediaDecoder;
import app.audio.WavDecoder;
import app.audio.ui.GainSettings;
import app.audio.ui.PlayerView;
import app.files.FileItem;
import app.ui.popup.ErrorPopup;
import app.ui.window.BasePopup;
import com.callelin.audioplayer.PlayForegroundService;

@Config(shadows = ShadowAudioTrackWithShorts.class)
public class PlaybackTest extends AppTest {
    /**
     * Filled from the audio thread and read by the test thread, so every access synchronises on
     * the list.
     */
    final List<Short> written = new ArrayList<>();
    final ShadowAudioTrack.OnAudioDataWrittenListener capture = (track, data, format) -> {
        // Bytes are read as little-endian shorts; a trailing odd byte is dropped.
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        synchronized (written) { while (b.remaining() >= 2) written.add(b.getShort()); }
    };

    @Before
    public void listen() {
        // open builds its URIs with TestDocuments.document, so TestDocuments is registered before
        // each test.
        TestDocuments.register();
        ShadowAudioTrack.addAudioDataListener(capture);
    }

    @After
    public void unlisten() {
        // The audio listener is static, so it is removed to keep it from filling the list of a
        // later test.
        ShadowAudioTrack.removeAudioDataListener(capture);
    }

    /** Opens the file as another app would, with a VIEW intent. */
    MainActivity open(File f) {
        return launch(new Intent(Intent.ACTION_VIEW).setDataAndType(TestDocuments.document(f), "audio/wav"));
    }

    /** Plays the loaded track to its end; returns the peak of what reached the AudioTrack, in [0, 1]. */
    double playToEnd() {
        startService();
        waitForPlaying();
        waitFor(() -> PlayForegroundService.idle);
        // Only channel 0 with frames of one channel is measured, which suits the mono files; the
        // stereo test calls peak itself.
        return peak(0, 1);
    }

    /** Peak of the channel ch of the samples written, frames of n channels. */
    double peak(int ch, int n) {
        int max = 0;
        // Steps by n from ch to pick one channel out of interleaved frames; e.g. channel 1 of 2
        // reads indices 1, 3, 5.
        synchronized (written) { for (int i = ch; i < written.size(); i += n) max = Math.max(max, Math.abs(written.get(i))); }
        // 32767 maps a full-scale short to 1.0; -32768 would give just over 1.
        return max / 32767.0;
    }

    static Notification notification() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** Waits until the playback loop has started: the notification then has its actions. */
    static void waitForPlaying() {
        waitFor(() -> notification() != null && notification().actions != null);
    }

    static GainSettings settings() {
        // settingsHolder is filled by the player view, so values set here after open apply to the
        // playback that follows.
        return PlayerView.settingsHolder.settings;
    }

    @Test
    public void quietWavComesOutLouderWithDynamicGain() throws Exception {
        // 8000 samples at 8000 Hz is one second of tone peaking at 0.1.
        open(wav(temp.getRoot(), "quiet.wav", 8000, 1, 16, tone(8000, 0.1)));
        List<Long> positions = new ArrayList<>();
        PlayForegroundService.callbacks.positionListener = positions::add;
        TextView time = BasePopup.currentWin.findViewById(R.id.tv_play_progress);
        SeekBar bar = BasePopup.currentWin.findViewById(R.id.sb_play_progress);

        double peak = playToEnd();

        // Without gain the peak would stay near 0.1; the bounds only require it to be raised and
        // not pushed to full scale.
        assertTrue("louder: " + peak, peak > 0.2 && peak < 0.9);
        // The bar counts hundredths of a second, so a one-second file gives a maximum of 100.
        assertEquals(100, bar.getMax());
        assertTrue(positions.stream().anyMatch(p -> p > 0));
        // Once playback has ended the shown position reads 00:00 while the one-second length is
        // kept.
        assertEquals("00:00 / 00:01", time.getText().toString());
        Notification n = notification();
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Pause", n.actions[0].title);
        assertEquals("Stop", n.actions[1].title);
    }

    @Test
    public void dynamicGainIsCappedByMaxGain() throws Exception {
        open(wav(temp.getRoot(), "quiet.wav", 8000, 1, 16, tone(8000, 0.1)));
        // 3 dB is an amplitude ratio of about 1.41, so the 0.1 peak may reach about 0.141 at most.
        settings().gainMaxDb = 3;

        double peak = playToEnd();

        assertTrue("capped at 1.41: " + peak, peak > 0.1 && peak <= 0.1415);
    }

    @Test
    public void constantGainScalesStereoAndClipsLoudSamples() throws Exception {
        // 16000 interleaved values make 8000 stereo frames, one second at 8000 Hz.
        double[] s = new double[16000];
        for (int i = 0; i < s.length; i += 2) {
            // Left peaks at 0.3 and right at 0.9; +6 dB is about double, giving about 0.6 on the
            // left and about 1.8 on the right, which is clipped to full scale.
            s[i] = 0.3 * Math.sin(i * 0.1);
            s[i + 1] = 0.9 * Math.sin(i * 0.1);
        }
        open(wav(temp.getRoot(), "stereo.wav", 8000, 2, 16, s));
        settings().dynamicGain = false;
        settings().gainDb = 6;

        playToEnd();

        assertEquals(0.6, peak(0, 2), 0.01);
        // Clipping holds the right channel at exact full scale, hence the tight tolerance.
        assertEquals(1.0, peak(1, 2), 0.0001);
    }

    @Test
    public void twentyFourBitWavPlaysAsItIsAtZeroDb() throws Exception {
        // A 24-bit file exercises the three-byte sample path at unity gain: 0.5 in, 0.5 out.
        open(wav(temp.getRoot(), "deep.wav", 8000, 1, 24, tone(8000, 0.5)));
        settings().dynamicGain = false;
        settings().gainDb = 0;

        assertEquals(0.5, playToEnd(), 0.01);
    }

    @Test
    public void mp3PlaysThroughMediaDecoder() throws Exception {
        ByteBuffer pcm = ByteBuffer.allocate(16000).order(ByteOrder.LITTLE_ENDIAN);
        // 8000 shorts of tone fill the 16000 bytes that the shadow extractor returns as the
        // track's data.
        for (double v : tone(8000, 0.5)) pcm.putShort((short) (v * 32767));
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 8000, 1);
        // The duration is in microseconds: one second.
        format.setLong(MediaFormat.KEY_DURATION, 1000000);
        // Maps every file descriptor to one fixed name, so whatever descriptor the app opens for
        // the empty file matches the data source added next.
        DataSource.setFileDescriptorTransform((fd, offset) -> "any-fd@" + offset);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("any-fd@0"), format, pcm.array());
        File mp3 = new File(temp.getRoot(), "song.mp3");
        // The file itself is empty; the audio comes from the shadow extractor.
        assertTrue(mp3.createNewFile());
        open(mp3);
        settings().dynamicGain = false;
        settings().gainDb = 0;

        assertEquals(0.5, playToEnd(), 0.01);
    }

    @Test
    public void wavWithoutDataShowsErrorAndPlaysNothing() throws Exception {
        // A WAV with a header but no sample data.
        open(wav(temp.getRoot(), "empty.wav", 8000, 1, 16, new double[0]));

        startService();
        // The error popup is stacked on the player, so a second child means it has appeared.
        waitFor(() -> BasePopup.currentWin.getChildCount() > 1);

        ErrorPopup popup = (ErrorPopup) BasePopup.currentWin.getChildAt(1);
        assertEquals("Cannot play this file (1)", ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(written.isEmpty());
        assertTrue(PlayForegroundService.idle);
    }

    @Test
    public void unplayableMp3ShowsErrorAndSeekingItStaysAtZero() throws Exception {
        File mp3 = new File(temp.getRoot(), "junk.mp3");
        Files.write(mp3.toPath(), new byte[1000]);
        open(mp3);
        assertNull(((MediaDecoder) PlayForegroundService.currentTrack).extractor); // released at once

        startService();
        waitFor(() -> BasePopup.currentWin.getChildCount() > 1);
        assertEquals("Cannot play this file (1)", text(R.id.tv_message));
        // Seeking forward on a track that failed to open must leave the position at zero.
        click(BasePopup.currentWin, R.id.btn_forward_10);
        assertEquals(0L, PlayForegroundService.currentTrack.getPositionUs());
    }

    @Test
    public void wavDecoderSeeksToTheExactFrameAndFillsFromTheOffset() throws Exception {
        // 21 seconds at 22050 Hz, long enough to seek to 20 s.
        double[] s = new double[22050 * 21];
        // A ramp repeating every 20000 samples, so sample i holds i mod 20000; frame 441000 holds
        // 441000 mod 20000 = 1000.
        for (int i = 0; i < s.length; i++) s[i] = (i % 20000) / 32767.0;
        File f = wav(temp.getRoot(), "ramp.wav", 22050, 1, 16, s);
        WavDecoder decoder = new WavDecoder(new FileItem(RuntimeEnvironment.getApplication(), f.getPath(), false));

        // 20 s times 22050 frames per second is frame 441000.
        decoder.seekTo(20000000L); // frame 441000
        float[] out = new float[4];
        // Two samples are expected, placed from index 2 of out, which is why out has four slots
        // and only indices 2 and 3 are read.
        assertEquals(2, decoder.readSamples(out, 2, 2, false));

        // Scaling by 32768 recovers the stored values 1000 and 1001, the frame sought and the one
        // after it.
        assertEquals(1000, Math.round(out[2] * 32768));
        assertEquals(1001, Math.round(out[3] * 32768));
    }

    @Test
    public void aWriteErrorEndsPlaybackAndReleasesTheTrack() throws Exception {
        // 130 seconds of tone, so playback is still running when the flag is set.
        open(wav(temp.getRoot(), "long.wav", 8000, 1, 16, tone(8000 * 130, 0.1)));
        startService();
        waitForPlaying();

        // The flag is set from the test thread while the playback thread is writing.
        PlayForegroundService.hasWriteError = true;

        waitFor(() -> PlayForegroundService.idle);
        // The failed write both ends playback and clears the output field.
        assertNull(PlayForegroundService.audioOutput);
    }

    @Test
    public void controlsSeekPlayPauseAndStop() throws Exception {
        open(wav(temp.getRoot(), "long.wav", 8000, 1, 16, tone(8000 * 130, 0.1)));
        PlayerView player = (PlayerView) BasePopup.currentWin;

        click(player, R.id.btn_forward_60);
        click(player, R.id.btn_forward_10);
        // Seeks add up: 60 s plus 10 s is 70,000,000 µs.
        assertEquals(70000000L, PlayForegroundService.currentTrack.getPositionUs());
        click(player, R.id.btn_rewind_10);
        assertEquals(60000000L, PlayForegroundService.currentTrack.getPositionUs());
        click(player, R.id.btn_rewind_60);
        // Rewinding past the start stops at zero: 10 s minus 60 s gives 0, not a negative
        // position.
        assertEquals(0L, PlayForegroundService.currentTrack.getPositionUs());
        SeekBar bar = player.findViewById(R.id.sb_play_progress);
        // The listener is called directly with fromUser true; at hundredths of a second, progress
        // 5000 seeks to 50 s.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5000, true);
        assertEquals(50000000L, PlayForegroundService.currentTrack.getPositionUs());

        click(player, R.id.btn_play_pause); // idle: play asks for the service
        startService();
        waitForPlaying();
        click(player, R.id.btn_play_pause);
        assertTrue(PlayForegroundService.paused);
        click(player, R.id.btn_play_pause);
        assertFalse(PlayForegroundService.paused);
        click(player, R.id.btn_skip_next); // the stop button
        assertTrue(PlayForegroundService.idle);
    }

    @Test
    public void notificationHeadsetAndAudioFocusPauseAndResume() throws Exception {
        open(wav(temp.getRoot(), "long.wav", 8000, 1, 16, tone(8000 * 130, 0.1)));
        Context app = RuntimeEnvironment.getApplication();
        // the sticky broadcast that registration delivers only tells the state: no pause
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        startService();
        // the manifest's receiver is always listed; the focus request comes after the headset receiver
        waitFor(() -> shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest() != null);
        waitForPlaying();
        assertFalse(PlayForegroundService.paused);

        // The notification channel is created with the package name as its id and low importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW, ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(app.getPackageName()).getImportance());
        notification().actions[0].actionIntent.send(); // Pause
        idle();
        assertTrue(PlayForegroundService.paused);
        // The first action changes with the state, so sending it again now resumes.
        notification().actions[0].actionIntent.send(); // Play
        idle();
        assertFalse(PlayForegroundService.paused);

        // A plug-in broadcast with state 1 must not pause; only an unplug does.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertFalse(PlayForegroundService.paused);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertTrue(PlayForegroundService.paused);

        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // GAIN while playing changes nothing; LOSS_TRANSIENT pauses and the next GAIN resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PlayForegroundService.paused);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(PlayForegroundService.paused);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PlayForegroundService.paused);

        notification().actions[1].actionIntent.send(); // Stop
        idle();
        assertTrue(PlayForegroundService.idle);
        // Stop from the notification also releases the audio output.
        assertNull(PlayForegroundService.audioOutput);
    }
}
