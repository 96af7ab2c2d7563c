/*
 * Holds settings and scratch state for a 16-bit PCM AudioTrack output; only the constructor runs
 * here, and it derives the buffer sizes from sampleRate and bufferMs.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

public class AudioOutput {
	public AudioTrack track;
	public int channelConfig;
	public int encoding;
	public int sampleRate;
	public int bufferMs;
	public int frameSize;
	public int bufferSize;
	public int playState;
	public float volume;
	
	public int readIndex;
	public int writeIndex;
	public int frameCount;
	public int flushCount;
	// position of the chunk being written into samples, and the sample being converted
	public int chunkStart, chunkLength, wrapLength, sampleIndex;
	public float sampleValue;
		
	public short[] samples;
	
	
	public AudioOutput(int channelConfig, int sampleRate, int bufferMs) {
		this.channelConfig = channelConfig;
		this.sampleRate = sampleRate;
		this.bufferMs = bufferMs;
		this.encoding = AudioFormat.ENCODING_PCM_16BIT;
		// The product is widened to long before dividing, so 44100 Hz and 100 ms give 4410 frames,
		// and bufferSize becomes 8820 samples for stereo.
		this.frameSize = (int)((long)sampleRate * bufferMs / 1000L);
		this.bufferSize = frameSize;
		if (channelConfig == AudioFormat.CHANNEL_OUT_STEREO)
			this.bufferSize *= 2;
	}
}
