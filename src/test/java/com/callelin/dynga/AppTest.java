/*
 * Base class for the Robolectric tests: before each test it resets the static fields the app
 * keeps, and after each it joins any playback thread still running. Its helpers launch the
 * activity, start the service the app asked for, run the main looper, poll a condition and write
 * PCM WAV files. Because the app's state lives in static fields that outlive a single test, a
 * field left set here would leak into the next test.
 */
package com.callelin.dynga;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.audio.ui.PlayerView;
import app.permission.PermissionManager;
import app.player.PlaybackThread;
import app.ui.window.BasePopup;
import com.callelin.audioplayer.PlayForegroundService;
import com.google.ads.consent.ConsentInformation;

/** Starts the app as Android does, with the static state that one run leaves behind cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Without these resets a popup, a pending permission request, a track or a pause flag from the
     * previous test would carry over.
     */
    @Before
    public void clearState() {
        BasePopup.currentWin = null;
        PlayerView.settingsHolder = null;
        MainActivity.newIntentReceived = false;
        PermissionManager.pendingRequests.clear();
        ConsentInformation.instance = null;
        PlayForegroundService.currentTrack = null;
        PlayForegroundService.nextTrackResolver = null;
        PlayForegroundService.startAllowed = true;
        PlayForegroundService.paused = false;
        PlayForegroundService.hasWriteError = false;
        BasePopup.viewIdsToHide = null;
    }

    /** Ends every playback thread, so that none outlives its test. */
    @After
    public void stopPlayback() throws InterruptedException {
        // One ten-second deadline covers all threads; a thread still alive when it passes is left
        // running.
        long end = System.currentTimeMillis() + 10000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The stop flag is set again on each pass and the thread is given 20 ms to end, until
            // it dies or the deadline passes.
            while (t instanceof PlaybackThread && t.isAlive() && System.currentTimeMillis() < end) {
                PlayForegroundService.stopRequested = true;
                t.join(20);
            }
        }
        // The service is marked idle whatever the threads did, so the next test starts from idle.
        PlayForegroundService.idle = true;
    }

    static MainActivity launch(Intent intent) {
        // setup drives the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity launch() {
        // The intent a home-screen launcher sends.
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The text of a view of the current screen. */
    static String text(int id) {
        return ((TextView) BasePopup.currentWin.findViewById(id)).getText().toString();
    }

    static int visibility(int id) {
        return BasePopup.currentWin.findViewById(id).getVisibility();
    }

    static void idle() {
        // Runs every task queued on the paused main looper, including posted UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        // performClick returns false when the view has no click listener, so this also checks that
        // one is set.
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    /** Polls, running the main looper, until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The looper is only idled when the caller is on the main thread; from another thread
            // the loop just sleeps and polls.
            if (Looper.myLooper() == Looper.getMainLooper()) idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // One more idle after success runs whatever the last step posted.
        if (Looper.myLooper() == Looper.getMainLooper()) idle();
    }

    /** Starts the service that the app asked for, as Android would. */
    static PlayForegroundService startService() {
        // Robolectric records service starts instead of running them; taking the next one consumes
        // it, so each call serves one request.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(intent != null);
        // create then onStartCommand, the order Android uses.
        return Robolectric.buildService(PlayForegroundService.class, intent).create().startCommand(0, 1).get();
    }

    /** A PCM WAV file: frames of samples per channel, each sample a value in [-1, 1]. */
    File wav(File dir, String name, int rate, int channels, int bits, double[] samples) throws IOException {
        // samples counts every channel's values, so frames come interleaved; e.g. 100 values at 16
        // bits take 200 bytes.
        ByteBuffer data = ByteBuffer.allocate(samples.length * bits / 8).order(ByteOrder.LITTLE_ENDIAN);
        for (double s : samples) {
            // 8-bit PCM is unsigned around 128; 16 and 24 bit are signed and scaled to their
            // positive maximum, e.g. 0.5 at 16 bits rounds to 16384.
            if (bits == 8) data.put((byte) (128 + Math.round(s * 127)));
            else if (bits == 16) data.putShort((short) Math.round(s * 32767));
            else { int v = (int) Math.round(s * 8388607); data.put((byte) v).put((byte) (v >> 8)).put((byte) (v >> 16)); }
        }
        // The standard 44-byte header: RIFF size is 36 plus the data bytes, the format chunk is 16
        // bytes with format 1 for PCM, byte rate is rate times channels times bits over 8 and
        // block align is channels times bits over 8; e.g. 8000 Hz mono 16-bit gives 16000 bytes
        // per second and 2 per frame.
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + data.capacity()).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8)).putShort((short) bits)
                .put("data".getBytes()).putInt(data.capacity());
        File f = new File(dir, name);
        // The folder is made before the stream opens, because FileOutputStream does not create
        // parent folders.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(h.array());
            out.write(data.array());
        }
        return f;
    }

    /** A sine of the given amplitude, n samples. */
    static double[] tone(int n, double amplitude) {
        double[] s = new double[n];
        // A step of 0.3 radians per sample gives a period of about 21 samples whatever the rate.
        for (int i = 0; i < n; i++) s[i] = amplitude * Math.sin(i * 0.3);
        return s;
    }
}
