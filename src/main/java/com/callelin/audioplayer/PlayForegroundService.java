/*
 * Plays audio from a foreground service, with the player state held in static fields shared with
 * the UI and the playback thread. onStartCommand posts the notification and starts a
 * PlaybackThread at maximum priority. runPlayback builds an AudioTrack for the decoder in
 * currentTrack, then loops: it decodes blocks, applies a fixed or peak-normalized gain, clips them
 * to 16 bits and streams them out. Other threads steer the loop through the volatile flags:
 * startTrack stops it and loads a new file, pause and resumePlayback toggle paused, and
 * stopPlayback sets stopRequested and waits for idle. When a track reaches its end, the loop tears
 * down the output and calls playNext.
 */
package com.callelin.audioplayer;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

import app.audio.AudioDecoder;
import app.audio.AudioOutput;
import app.audio.FloatRingBuffer;
import app.audio.StereoLevel;
import app.audio.ui.NamedTask;
import app.audio.ui.PlayerRefresher;
import app.audio.ui.PlayerView;
import app.audio.ui.SettingsHolder;
import app.files.FileBrowser;
import app.files.FileItem;
import app.player.AudioFocusHandler;
import app.player.HeadsetReceiver;
import app.player.NotificationHelper;
import app.player.PlaybackThread;
import app.player.PlayerControls;
import app.ui.window.BasePopup;

import com.callelin.dynga.R;

public class PlayForegroundService extends Service
{
	// playback quality settings
	static final int BUFFER_DUR_MILLIS = 150;
	/**
	 * The ring holds this many blocks of decoder output, and the peak for normalization is
	 * measured over all of them.
	 */
	static final int BUFFER_COUNT = 2;

	/**
	 * Cleared by runPlayback only once output is ready and set again after teardown; stopPlayback
	 * spins until it is true.
	 */
	public static volatile boolean idle = true;
	public static volatile boolean startAllowed = true;
	public static volatile boolean stopRequested;
	public static volatile boolean paused;
	public static volatile boolean completed;
	/**
	 * Null when nothing is loaded or decoder creation failed, which runPlayback treats as nothing
	 * to play.
	 */
	public static AudioDecoder currentTrack;
	public static PlayerControls callbacks;
	public static FileBrowser nextTrackResolver;
	public static SettingsHolder settingsHolder;

	public BroadcastReceiver headsetReceiver;
	public AudioManager.OnAudioFocusChangeListener focusListener;
	public static NotificationHelper notifier;

	public static AudioOutput audioOutput;
	/**
	 * runPlayback leaves its loop after a block write when either flag is set.
	 */
	public static boolean hasWriteError, hasReadError;

	/**
	 * If a loop is already running, this only clears a pause. Otherwise it sets up output, plays
	 * until a stop, the end of the track or an error flag, then releases the track, the headset
	 * receiver and audio focus before going idle.
	 */
	public static void runPlayback(PlayForegroundService service)
	{
		if (idle == false)
		{
			if (paused)
			{
				paused = false;
				callbacks.showPauseIcon();
				notifier.updatePlayState(paused);
			}
			return;
		}

		if (currentTrack == null)
		{
			startAllowed = true;
			service.stopSelf();
			return;
		}

		int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
		if (currentTrack.channelCount == 2)
		{
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		}

		int sampleRate = (int)currentTrack.sampleRate;
		long duration = currentTrack.getDurationUs();

		// A zero duration counts as unplayable: report error (1) on the UI thread, allow starts
		// again and stop the service.
		if (duration == 0)
		{
			String floatMessage = BasePopup.getString(R.string.err_cannot_play_this_file) + " (1)";
			BasePopup.getActivity().runOnUiThread(new NamedTask(floatMessage, null));
			startAllowed = true;
			service.stopSelf();
			return;
		}

		AudioOutput output = new AudioOutput(channelConfig, sampleRate, BUFFER_DUR_MILLIS);
		audioOutput = output;

		AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder()
			.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
			.setUsage(AudioAttributes.USAGE_MEDIA);
		AudioFormat.Builder formatBuilder = new AudioFormat.Builder()
			.setSampleRate(output.sampleRate)
			.setEncoding(output.encoding)
			.setChannelMask(output.channelConfig);

		boolean ok = true;
		try
		{
			// AudioTrack takes its buffer size in bytes, here twice output.bufferSize.
			output.track = new AudioTrack(attributesBuilder.build()
				, formatBuilder.build()
				, output.bufferSize * 2
				, AudioTrack.MODE_STREAM
				, AudioManager.AUDIO_SESSION_ID_GENERATE
			);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			ok = false;
		}

		if (ok)
		{
			// silent initial buffer
			output.samples = new short[output.bufferSize];
			output.writeIndex = 0;
			while (output.writeIndex < output.samples.length)
			{
				output.samples[output.writeIndex] = 0;
				output.writeIndex++;
			}
			// The zero-fill loop moved writeIndex, so it is reset so that the first block lands at
			// slot 0.
			output.writeIndex = 0;
		}

		if (ok == false)
		{
			String floatMessage = BasePopup.getString(R.string.err_cannot_play_this_file) + " (2)";
			BasePopup.getActivity().runOnUiThread(new NamedTask(floatMessage, null));
			AudioTrack failedTrack = audioOutput.track;
			if (failedTrack != null)
			{
				failedTrack.stop();
				audioOutput.track.flush();
				audioOutput.track.release();
			}
			audioOutput = null;
			startAllowed = true;
			service.stopSelf();
			return;
		}

		// The track is primed with one buffer of silence before play().
		audioOutput.track.write(audioOutput.samples,0, audioOutput.samples.length);
		audioOutput.track.play();

		// framesCount counts float values, not frames: for stereo the loops step by 2 over
		// left/right pairs.
		int framesCount = audioOutput.bufferSize;
		float[] sampleBuffer = new float[framesCount];
		FloatRingBuffer ring = new FloatRingBuffer(framesCount * BUFFER_COUNT);
		// Decibels become linear gain as 10^(dB/20); for example 6 dB gives about 2.0 and -6 dB
		// about 0.5.
		float maxVolume = (float)Math.pow(10, settingsHolder.settings.gainMaxDb / 20.0);
		float volume = (float)Math.pow(10, settingsHolder.settings.gainDb / 20.0);
		boolean normalize = settingsHolder.settings.dynamicGain;
		// Gain at the end of the last normalized block, where the next ramp starts; 1 is unity for
		// the first block.
		float prevVolumeFrame = 1;
		int channelCount = currentTrack.channelCount;

		// State is reset only after the track is playing, so a failed setup leaves idle true and
		// stopPlayback does not wait on it.
		stopRequested = false;
		idle = false;
		paused = false;
		completed = false;
		startAllowed = true;

		callbacks.showPauseIcon();
		notifier.updatePlayState(paused);

		// The receiver and the focus request last only for this loop and are undone after it.
		service.headsetReceiver = new HeadsetReceiver(service);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		service.registerReceiver(service.headsetReceiver, intentFilter);

		AudioManager audioManager = (AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
		service.focusListener = new AudioFocusHandler(service);
		audioManager.requestAudioFocus(service.focusListener
			, AudioManager.STREAM_MUSIC
			, AudioManager.AUDIOFOCUS_GAIN
		);

		while (stopRequested == false)
		{
			// While paused, nothing is read or written and the loop polls every 20 ms.
			if (paused)
			{
				try
				{
					Thread.sleep(20);
				}
				catch (Exception e) {}
			}
			else
			{
				if (currentTrack == null) break;
				long position = currentTrack.getPositionUs();

				callbacks.setPosition(position);

				if (position >= duration){
					completed = true;
					break;
				}

				int sampleCount = currentTrack.readSamples(sampleBuffer, 0, framesCount, false);

				// Settings are read again for each block, so gain changes apply within one block.
				maxVolume = (float)Math.pow(10, settingsHolder.settings.gainMaxDb / 20.0);
				volume = (float)Math.pow(10, settingsHolder.settings.gainDb / 20.0);
				normalize = settingsHolder.settings.dynamicGain;

				boolean enough4Loudness = false;
				StereoLevel result = null;
				// Each decoded block goes into the ring. Once the ring holds BUFFER_COUNT blocks,
				// the peak over all of them is taken and the oldest block is read back into
				// sampleBuffer. Output therefore trails decoding by one block, and the first block
				// writes nothing to the track.
				ring.writeFrom(sampleBuffer, 0, framesCount);
				if (ring.getAvailable() >= framesCount * BUFFER_COUNT)
				{
					enough4Loudness = true;
					result = ring.peakLevel(
						  framesCount * BUFFER_COUNT
						, channelCount
						, 0.8f
					);
					ring.readInto(sampleBuffer, 0, framesCount);
				}

				if (enough4Loudness)
				{
					if (normalize)
					{
						// Gain that puts the measured peak at 0.9 of full scale, capped at
						// maxVolume. For example, a peak of 0.3 gives 3.0, and with gainMaxDb 6
						// the cap of about 2.0 wins. A zero peak gives infinity, which the cap
						// also catches.
						float newStart = 0.9f / result.peak;
						if (newStart > maxVolume) newStart = maxVolume;

						if (channelCount == 1)
						{
							for (int i = 0; i < framesCount; i++)
							{
								// Linear ramp from prevVolumeFrame at i=0 to newStart at the last
								// index, so gain never jumps between blocks; with framesCount 5,
								// prev 1 and new 2 the factors are 1, 1.25, 1.5, 1.75, 2.
								sampleBuffer[i] *= ((framesCount - 1 - i) * prevVolumeFrame + i * newStart)
									/ (framesCount - 1);
							}
						}
						else
						{
							for (int i = 0; i < framesCount; i += 2)
							{
								// gain ramp from previous to new gain
								float gainToApply =
									((framesCount - 1 - i) * prevVolumeFrame + i * newStart)
										/ (framesCount - 1);
								// Both values of a pair get the gain for the pair's first index,
								// so the ramp still spans the whole block.
								sampleBuffer[i] *= gainToApply;
								sampleBuffer[i + 1] *= gainToApply;
							}
						}

						prevVolumeFrame = newStart;
					}
					else
					{
						if (channelCount == 1)
						{
							for (int i = 0; i < framesCount; i++)
							{
								sampleBuffer[i] *= volume;
							}
						}
						else
						{
							for (int i = 0; i < framesCount; i += 2)
							{
								sampleBuffer[i] *= volume;
								sampleBuffer[i + 1] *= volume;
							}
						}
					}

					// clip, convert to 16 bit and write through the circular sample buffer
					AudioOutput out = audioOutput;
					// The block is split where it wraps past the end of samples: chunkLength
					// values from writeIndex to the end, then wrapLength values from 0. For
					// example, length 8, writeIndex 6 and sampleCount 5 give a chunk of 2 at 6..7,
					// a wrap of 3 at 0..2, and writeIndex ends at 3.
					out.chunkLength = out.samples.length - out.writeIndex;
					if (out.chunkLength > sampleCount)
					{
						out.chunkLength = sampleCount;
					}
					out.wrapLength = sampleCount - out.chunkLength;
					out.chunkStart = out.writeIndex;
					for (out.sampleIndex = 0; out.sampleIndex < sampleCount; out.sampleIndex++)
					{
						out.sampleValue = sampleBuffer[out.sampleIndex];
						if (out.sampleValue > 1.0f)
						{
							out.sampleValue = 1.0f;
						}
						else if (out.sampleValue < -1.0f)
						{
							out.sampleValue = -1.0f;
						}
						// Clipping to [-1, 1] first keeps the scaled value within the short range;
						// for example 1.4 becomes 1.0 and then 32767.
						out.sampleValue *= 32767.0f;
						out.samples[out.writeIndex] = (short)out.sampleValue;
						out.writeIndex = (out.writeIndex + 1) % out.samples.length;
					}
					out.track.write(out.samples, out.chunkStart, out.chunkLength);
					// When the block fits before the end, wrapLength is 0 and this write is empty.
					out.track.write(out.samples, 0, out.wrapLength);

					if (hasWriteError)
					{
						break;
					}
					if (hasReadError)
					{
						break;
					}
					try
					{
						Thread.sleep(5);
					}
					catch (Exception e) {}
				}
			}
		}

		// wait while the output track reports state 3
		while (true)
		{
			AudioTrack outTrack = audioOutput.track;
			boolean trackActive = outTrack != null && outTrack.getState() == 3;
			if (!trackActive || stopRequested)
			{
				break;
			}
			try
			{
				Thread.sleep(20);
			}
			catch (Exception e) {}
		}

		// Stops, flushes and releases the track, then drops the shared output.
		AudioTrack finishedTrack = audioOutput.track;
		if (finishedTrack != null)
		{
			finishedTrack.stop();
			audioOutput.track.flush();
			audioOutput.track.release();
		}
		audioOutput = null;

		service.unregisterReceiver(service.headsetReceiver);

		audioManager.abandonAudioFocus(service.focusListener);

		if (currentTrack != null)
		{
			// Rewinding lets the next play of this decoder start from the beginning.
			currentTrack.seekTo(0);
		}

		callbacks.setPosition(0);
		callbacks.showPlayIcon();
		service.stopSelf();
		// idle turns true only after teardown, which releases any stopPlayback caller waiting on
		// it; playNext runs afterwards, so its own stopPlayback returns at once.
		idle = true;
		paused = false;
		if (completed)
		{
			completed = false;
			playNext();
		}
	}

	public static void startTrack(FileItem track)
	{
		if (startAllowed == false) return;
		// Blocks further starts until runPlayback sets the flag again, just before its loop or
		// when it gives up on the track.
		startAllowed = false;

		// Stopping first, which blocks until idle, means the decoder is swapped only after the
		// loop has finished with it.
		stopPlayback();
		loadTrack(track);

		PlayerControls controls = callbacks;
		if (controls == null)
		{
			// throw null raises a NullPointerException when no controls are registered.
			throw null;
		}
		Activity activity = BasePopup.getActivity();
		if (activity != null)
		{
			activity.runOnUiThread(new PlayerRefresher((PlayerView.Wrapper)controls));
		}

		PlayForegroundService.resumePlayback(); // may start playback
	}

	public static void pause()
	{
		paused = true;
		callbacks.showPlayIcon();
		notifier.updatePlayState(paused);
	}

	/**
	 * When idle, starting the service leads onStartCommand to launch a new playback thread;
	 * otherwise this only clears the pause.
	 */
	public static void resumePlayback() // may start playback
	{
		if (idle == true)
		{
			BasePopup.startService(PlayForegroundService.class);
		}
		else
		{
			paused = false;
			callbacks.showPauseIcon();
			notifier.updatePlayState(paused);
		}
	}

	public static void seekBy(long durationUs)
	{
		if (currentTrack == null)
		{
			return;
		}

		// The sum is not clamped here; for example, position 2 s with -5 s passes -3 s to seekTo.
		long position = currentTrack.getPositionUs();
		position += durationUs;
		currentTrack.seekTo(position);
		callbacks.setPosition(position);
	}

	public static FileItem getCurrentTrack()
	{
		if (currentTrack == null){
			return null;
		}
		return currentTrack.source;
	}

	public static boolean isCurrentTrack(FileItem track)
	{
		if (track == null){
			return false;
		}

		if (currentTrack == null){
			return false;
		}

		if (currentTrack.source == null){
			return false;
		}

		// Tracks are matched by path, not by object identity.
		if (track.path.equals(currentTrack.source.path)){
			return true;
		}

		return false;
	}

	/**
	 * Closes the old decoder first; if the new one can't be created, currentTrack stays null.
	 */
	public static void loadTrack(FileItem itemToPlay)
	{
		if (currentTrack != null)
		{
			try
			{
				currentTrack.close();
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
			currentTrack = null;
		}

		try
		{
			currentTrack = AudioDecoder.create(itemToPlay);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			currentTrack = null;
		}
	}

	public static void playNext()
	{
		// Does nothing without a resolver, a current file or a next file.
		if (nextTrackResolver == null) return;
		FileItem currentFile = getCurrentTrack();
		if (currentFile == null) return;
		FileItem nextFile = nextTrackResolver.getNext(currentFile);
		if (nextFile == null) return;
		startTrack(nextFile);
	}

	/**
	 * Waits in 10 ms steps until the loop sets idle, and returns at once when nothing is playing.
	 * It must not be called on the thread running the loop while it is active, because idle would
	 * never turn true.
	 */
	public static void stopPlayback()
	{
		stopRequested = true;
		while (!idle)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		stopPlayback();
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// notifier is set only here, and runPlayback's updatePlayState calls depend on it.
		if (BasePopup.getActivity() != null)
		{
			notifier = new NotificationHelper(this);
			startForeground(1
				, notifier.notification
			);

			Thread playThread = new PlaybackThread(this);
			playThread.setPriority(Thread.MAX_PRIORITY);
			playThread.start();
		}

		// START_NOT_STICKY tells the system not to recreate the service after killing it.
		return START_NOT_STICKY;
	}
}
