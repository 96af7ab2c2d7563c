/*
 * Base for the audio decoders. create picks a subclass from the file's lowercase extension, and
 * each subclass fills in the format fields and implements read, seekSource and releaseSource. The
 * shared methods turn raw bytes into floats and track playback time in samplePosition, which
 * counts frames and converts to and from microseconds through sampleRate. Long.MAX_VALUE in
 * samplePosition marks end of stream. The public methods are synchronized on the decoder, so a
 * seek cannot interleave with a read.
 */
package app.audio;

import java.io.FileInputStream;

import app.files.FileItem;

public abstract class AudioDecoder {
	public FileItem source;
	public int channelCount;
	public long sampleRate;
	
	public long durationUs, samplePosition;
	public int bitDepth, encoding;
	public byte[] pcmBuffer;
	public FileInputStream fileStream;

	public static AudioDecoder create(FileItem file) {
		// Returns null for a null file, a null name or any extension other than .wav, .m4a, .mp3
		// or .mid.
		if (file==null) return null;
		String name = file.lowerName;
		if (name==null) return null;
		if (name.endsWith(".wav"))
			return new WavDecoder(file);
		else if (name.endsWith(".m4a"))
			return new MediaDecoder(file);
		else if (name.endsWith(".mp3"))
			return new MediaDecoder(file);
		else if (name.endsWith(".mid"))
			return new MediaDecoder(file);
		return null;
	}
	
	public AudioDecoder() {
		// Raw bytes for readSamples land here, so a single call may request at most this many
		// bytes.
		pcmBuffer = new byte[8000000];
	}
	
	public synchronized int readSamples(float[] out, int offset, int frames, boolean stereo) {
		// Here frames counts single samples of bitDepth/8 bytes each, so 512 frames of 16-bit
		// audio request 1024 bytes.
		int bytes = frames * (bitDepth/8);
		int sampleOffset;
		int bufferPos;
		int sample;
		// frames becomes the number of whole samples actually read, and bytes is reused as the end
		// index into out.
		frames = read(pcmBuffer, 0, bytes) / (bitDepth/8);
		bytes = offset+frames;
		sampleOffset=0;
		// With stereo the write index alternates between +1 and -1, so each adjacent pair lands
		// swapped: the first sample goes to out[offset+1] and the second to out[offset].
		if (stereo) sampleOffset=1;
		for (int i=offset; i<bytes; i++) {
			sample = 0;
			if (bitDepth == 32) {
				bufferPos = (i-offset)*4;
				sample=  (sample<<8) + (pcmBuffer[bufferPos+3]&0xff);
				sample=  (sample<<8) + (pcmBuffer[bufferPos+2]&0xff);
				sample=  (sample<<8) + (pcmBuffer[bufferPos+1]&0xff);
				sample=  (sample<<8) + (pcmBuffer[bufferPos+0]&0xff);
				// Encoding 3 reinterprets the bits as an IEEE float; any other value scales the
				// signed integer by Integer.MAX_VALUE.
				if (encoding == 3)
					out[i+sampleOffset] = Float.intBitsToFloat(sample);
				else
					out[i+sampleOffset] = (float)sample / Integer.MAX_VALUE;
			} else if (bitDepth == 24) {
				bufferPos = (i-offset)*3;
				sample=  (sample<<8) + (pcmBuffer[bufferPos+2]&0xff);
				sample=  (sample<<8) + (pcmBuffer[bufferPos+1]&0xff);
				sample=  (sample<<8) + (pcmBuffer[bufferPos+0]&0xff);
				// sign-extend the 24 bit value
				sample=  sample<<8;
				sample=  sample>>8;
				// For example, bytes FF FF FF build 0x00FFFFFF, the shifts turn that into -1, and
				// the result is -1/8388608.
				out[i+sampleOffset] = sample / 8388608f;
			} else if (bitDepth == 16) {
				bufferPos = (i-offset)*2;
				sample = (sample<<8) + (pcmBuffer[bufferPos+1] & 0xff);
				sample = (sample<<8) + (pcmBuffer[bufferPos+0] & 0xff);
				sample=  sample<<16;
				sample=  sample>>16;
				out[i+sampleOffset] = sample / 32768f;
			} else if (bitDepth == 8) {
				// 8-bit samples are unsigned and centred on 128, so 0 gives -1.0 and 255 gives
				// about 0.992.
				sample = pcmBuffer[i-offset]&0xff;
				out[i+sampleOffset] = (sample-128) / 128.0f;
			}
			sampleOffset=-sampleOffset;
		}
			
		return frames;
	}

	public synchronized void close() {
		releaseSource();
	}

	public abstract int read(byte[] buffer, int offset, int length);
	public abstract void seekSource(long us);
		
	public synchronized long getDurationUs() {
		return durationUs;
	}
	
	public synchronized void seekTo(long us) {
		if (us<0) us=0;
		else if (us > durationUs) us = durationUs;
		// For example, 1,500,000 us at 48000 Hz gives frame 72000.
		samplePosition = sampleRate * us / 1000000L;
		seekSource(us);
	}
	
	public synchronized long getPositionUs() {
		// MediaDecoder.read sets Long.MAX_VALUE once the stream has ended.
		if (samplePosition == Long.MAX_VALUE) return durationUs;
		// A decoder that failed to open has no sample rate and stays at 0.
		if (sampleRate == 0) return 0;
		return samplePosition * 1000000L/sampleRate;
	}
	
	public abstract void releaseSource();
}
