/*
 * Decodes compressed audio with MediaExtractor and MediaCodec into 16-bit PCM bytes and buffers
 * them in an AudioPipe: decodeUntil writes its output side and read drains its input side. read
 * calls decodeUntil whenever the pipe holds less than the request. decodeUntil creates and starts
 * the codec on first use, feeds one compressed sample per round and collects the decoded output.
 * At end of stream the pipe's output is closed, so a later read gets -1 and marks samplePosition
 * with Long.MAX_VALUE.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.files.FileItem;
import app.audio.ui.MediaFormats;
import app.player.AudioPipe;

public class MediaDecoder extends AudioDecoder {
	public AudioPipe ringBuffer;
	public MediaCodec codec;
	public MediaExtractor extractor;
	public MediaFormat format;
	public ByteBuffer outputBuffer;
	public MediaCodec.BufferInfo bufferInfo;
	public byte[] pcmScratch;
	public String mimeType;
		
	public MediaDecoder(FileItem file) {
		super();
		source = file;
		// Any failure is printed and what was opened is released; durationUs stays 0, so the file
		// counts as unplayable.
		try {
			fileStream = file.openInputStream();
			extractor = new MediaExtractor();
			extractor.setDataSource(fileStream.getFD(), 0, file.length());
			extractor.selectTrack(0);
			format = extractor.getTrackFormat(0);
			mimeType = format.getString(MediaFormat.KEY_MIME);
			channelCount = MediaFormats.getIntOrZero(format, MediaFormat.KEY_CHANNEL_COUNT);
			sampleRate = MediaFormats.getIntOrZero(format, MediaFormat.KEY_SAMPLE_RATE);
			durationUs = 0;
			try { 
				durationUs = format.getLong(MediaFormat.KEY_DURATION);
			} catch (Exception e) {}
			bitDepth = 16;
			// Every decoded output buffer is copied through this array, so no single buffer may
			// exceed 8,000,000 bytes.
			pcmScratch = new byte[8000000];
			ringBuffer = new AudioPipe();
			// Pre-decodes until 32 bytes are buffered, which starts the codec and lets an output
			// format change replace sampleRate before the first read.
			decodeUntil(32);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			releaseSource();
		}
	}
	
	/**
	 * sc is a byte count. The loop runs until the pipe holds at least sc bytes or end of stream is
	 * handled, each dequeue waits at most 1000 us, and any exception is printed and ends decoding.
	 */
	public final void decodeUntil(int sc) {
		if (codec==null) {
			try {
				codec = MediaCodec.createDecoderByType(mimeType);
			} catch (IOException e) {e.printStackTrace(System.err); return;}
			codec.configure(format, null, null, 0);
			codec.start();
			bufferInfo = new MediaCodec.BufferInfo();
		}
		
		try {
		while (ringBuffer.available()<sc) {
			// feed the decoder
			int currentInputIndex;
			// The loop body runs once, so each round queues at most one compressed sample; a
			// negative index other than try-again also ends it.
			for (int t=0; t<1; t++) {
				currentInputIndex = codec.dequeueInputBuffer(1000);
				
				if (currentInputIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
					break;
				if (currentInputIndex < 0) 
					continue;
				
				ByteBuffer buf = codec.getInputBuffer(currentInputIndex);
				if (buf == null) continue;
			
				buf.clear();
				int len = extractor.readSampleData(buf, 0);
				// The extractor is exhausted: an empty buffer flagged end of stream tells the
				// codec to flush its remaining output.
				if (len < 0) {
					codec.queueInputBuffer(
							currentInputIndex, 0, 0, 0, 
							MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					break;
				}
				
				long presentationTimeUs = extractor.getSampleTime();
				codec.queueInputBuffer(
					currentInputIndex, 0, len, presentationTimeUs, 0);
				extractor.advance();
			}
		
			// collect the decoder's output
			while (ringBuffer.available() < sc) {
				int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);
			
				if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
					break;
				// The format-change index is negative, so after the new sample rate is read the
				// check below skips to the next dequeue.
				if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
					sampleRate = MediaFormats.getIntOrZero(codec.getOutputFormat(), MediaFormat.KEY_SAMPLE_RATE);
				if (outputBufIndex < 0)
					continue;
					
				outputBuffer = codec.getOutputBuffer(outputBufIndex);
				if (outputBuffer == null) continue;
				// Only the valid region from offset to offset+size is copied.
				outputBuffer.position(bufferInfo.offset);
				outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
				int remaining = outputBuffer.remaining();
				// codec config data is not audio, skip it
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && bufferInfo.size != 0)
					codec.releaseOutputBuffer(outputBufIndex, false);
				else {
					outputBuffer.get(pcmScratch, 0, remaining);
					ringBuffer.write(pcmScratch, remaining);
					codec.releaseOutputBuffer(outputBufIndex, false);
				}
			}
			
		  // Fires when the last buffer info's flags equal BUFFER_FLAG_END_OF_STREAM; closing the
		  // pipe's output lets reads of its input return -1, and the codec is released.
		  if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
				try { ringBuffer.output.close(); }
				catch (IOException e) {e.printStackTrace(System.err);}
				codec.stop();
				codec.release();
				codec = null;
				break;
			}
		}
		} catch (Exception e) {e.printStackTrace(System.err);}
	}
	
	
	@Override
	public int read(byte[] buffer, int offset, int length) {
		int avail=-1;
		int res;
		// queue another round if needed
		try {avail=ringBuffer.available();} catch (Exception e) {e.printStackTrace(System.err);}
		// If available() failed, avail stays -1 and decoding is attempted anyway.
		if (length> avail)
			 decodeUntil(length);
		try {res = ringBuffer.input.read(buffer, offset, length);}
		catch (Exception e) {e.printStackTrace(System.err); res = -1;}
		if (res == -1) {
			samplePosition=Long.MAX_VALUE;
			res = 0;
		} else samplePosition += res / (bitDepth/8) / channelCount;
		return res;
	}

	@Override
	public void seekSource(long us) {
		// Codec and pipe are discarded so no pre-seek audio remains, and the extractor lands on the
		// closest sync sample.
		if (codec != null) {
			codec.stop();
			codec.release();
			codec = null;
		}
		ringBuffer = new AudioPipe();
		if (extractor != null)
			extractor.seekTo(us, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
	}
	
	@Override
	public void releaseSource() {
		if (codec != null) {
			codec.stop();
			codec.release();
			codec = null;
		}
		if (extractor != null) {
			extractor.release();
			extractor = null;
		}
		if (fileStream != null)
			try { fileStream.close(); }
			catch (IOException e) {e.printStackTrace(System.err); }
		// A zero duration marks the decoder unplayable and also clamps later seekTo calls to 0.
		durationUs = 0;
	}
	
}
