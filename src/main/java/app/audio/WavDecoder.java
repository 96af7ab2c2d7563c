/*
 * Reads uncompressed WAV audio straight from the file. The constructor parses the header, which
 * leaves the stream at the first data byte, and copies the format into the base fields. read
 * passes the bytes through and counts frames, and seekSource jumps to a frame boundary past the
 * header.
 */
package app.audio;

import app.files.FileItem;

public class WavDecoder extends AudioDecoder {
	
	public WavHeader header;
	public int blockAlign;
	
	
	public WavDecoder(FileItem file) {
		super();
		source = file;
		try {
			header = WavHeader.parse(
				fileStream = file.openInputStream());
			channelCount = header.channels;
			sampleRate = header.sampleRate;
			bitDepth = header.bitsPerSample;
			encoding = header.audioFormat;
			blockAlign = header.blockAlign;
			durationUs = header.durationMs*1000;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	@Override
	public void seekSource(long us) {
		// For example, 2,500,000 us at 44100 Hz gives 110250 frames, which is then times blockAlign
		// bytes.
		if (fileStream==null) return;
		if (header==null) return;
		try {
			// position = sampleCount in bytes
			long pos = (us * sampleRate / 1000000L) * blockAlign;
			// skip the wav header
			fileStream.getChannel().position(header.headerSize + pos);
		} catch (Exception e) {e.printStackTrace(System.err);}
	}
	
	@Override
	public int read(byte[] buffer, int offset, int length) {
		int res;
		try {res=fileStream.read(buffer, offset, length);}
		catch (Exception e) {e.printStackTrace(System.err); res=-1;}
		if (res==-1) {
			// At end of stream the position jumps to the duration, rounded to hundredths of a
			// second: 2,345,000 us gives 235, which at 44100 Hz becomes 441 * 235 = 103635 frames.
			long ms = (durationUs+5000)/10000;
			samplePosition = (sampleRate/100) * ms;
			res=0;
		} else samplePosition += res / (bitDepth/8) / channelCount;
		return res;
	}

	@Override
	public void releaseSource() {
		try {
			fileStream.close();
		} catch (Exception e) {e.printStackTrace(); }
		durationUs = 0;
	}
	
}
