/*
 * Parses the RIFF WAVE header at the start of a stream. It keeps the format fields and, in
 * headerSize, the number of bytes before the sample data, which WavDecoder adds to seek offsets.
 * Fields are read in a fixed order as little-endian integers, and anything between the fmt fields
 * and the data id is skipped.
 */
package app.audio;

import java.io.IOException;
import java.io.InputStream;

public class WavHeader {
	public int headerSize;
	
  // fmt subchunk 
  public int audioFormat = 1; // 1=PCM or 3=IEEE FLOAT
  public int channels;
  public long sampleRate;
  public long byteRate;
  public int blockAlign;
  public int bitsPerSample;

  // data subchunk 
  public long dataSize = 0;
	public long durationMs;
  
	 
	//////////////////////////// 
  public static WavHeader parse(InputStream is) throws Exception
  {
		// The constructor is reused with zeros; headerSize is then reset and counted byte by byte
		// from 0 instead of its default of 44.
		WavHeader wh = new WavHeader(0,0,0);
	
		// RIFF header
		wh.headerSize= 0;
		if(is.read()!='R') throw new Exception("WavHeader.fromFile() chunkId ERR");
		if(is.read()!='I') throw new Exception("WavHeader.fromFile() chunkId ERR");
		if(is.read()!='F') throw new Exception("WavHeader.fromFile() chunkId ERR");
		if(is.read()!='F') throw new Exception("WavHeader.fromFile() chunkId ERR");
		wh.headerSize += 4;
		// chunk size, unused
		readUInt32(is);
		wh.headerSize += 4;
		if(is.read()!='W') throw new Exception("WavHeader.fromFile() format ERR");
		if(is.read()!='A') throw new Exception("WavHeader.fromFile() format ERR");
		if(is.read()!='V') throw new Exception("WavHeader.fromFile() format ERR");
		if(is.read()!='E') throw new Exception("WavHeader.fromFile() format ERR");
		wh.headerSize += 4;

		// fmt subchunk 
		if(is.read()!='f') throw new Exception("WavHeader.fromFile() subchunk1Id ERR");
		if(is.read()!='m') throw new Exception("WavHeader.fromFile() subchunk1Id ERR");
		if(is.read()!='t') throw new Exception("WavHeader.fromFile() subchunk1Id ERR");
		if(is.read()!=' ') throw new Exception("WavHeader.fromFile() subchunk1Id ERR");
		wh.headerSize += 4;
		// subchunk size, unused
		readUInt32(is);
		wh.headerSize += 4;
		wh.audioFormat = readUInt16(is);
		wh.headerSize += 2;
		wh.channels = readUInt16(is);
		wh.headerSize += 2;
		wh.sampleRate = readUInt32(is);
		wh.headerSize += 4;
		wh.byteRate = readUInt32(is);
		wh.headerSize += 4;
		wh.blockAlign = readUInt16(is);
		wh.bitsPerSample = readUInt16(is);
		// Counts blockAlign and bitsPerSample together, two bytes each.
		wh.headerSize += 4;

		// data subchunk: skip ahead to the "data" id
		int[] str = new int[] {100,97,116,97};
		int k=0;
		// Scans for the data id. A mismatching byte that equals the id's first byte restarts the
		// match at 1, so a run like "ddata" still matches, and end of stream before a match
		// throws.
		while (true) {
			int n = is.read();
			wh.headerSize ++;
			if(n == -1) 
				throw new Exception("WavHeader.fromFile() subchunk2Id ERR");
			if(n == str[k]) k++;
			else if(n == str[0]) k=1;
			else k=0;
			if (k == str.length) break;
		}
		wh.dataSize = readUInt32(is);
		wh.headerSize += 4;
		// For example, 176400 data bytes at a byte rate of 176400 give 1000 ms; a zero byte rate
		// throws an ArithmeticException, which WavDecoder catches.
		wh.durationMs = 1000* wh.dataSize / wh.byteRate;
		return wh;
	}
	
	//////////////////////////////// 
  public WavHeader(int srate, int chans, int bits)
	{
		sampleRate = srate;
		channels = chans;
		bitsPerSample = bits;
			
		// calculate needed metadata
		blockAlign = channels * bitsPerSample / 8;
		byteRate = sampleRate * blockAlign;
		
		headerSize = 44;
	}
	
	////////////////////////// 
	public static int readUInt16(InputStream is) throws IOException
  {
		int b1, b2;
		b1 = is.read() & 0xFF;
    b2 = is.read() & 0xFF;
    return (b2 <<8) + b1;
  }

	///////////////////////////
  public static long readUInt32(InputStream is) throws IOException
  {
		int b1, b2, b3, b4;
		b1 = is.read() & 0xFF;
    b2 = is.read() & 0xFF;
    b3 = is.read() & 0xFF;
    b4 = is.read() & 0xFF;
    // Little-endian order, so bytes 44 AC 00 00 give 0xAC44 = 44100; the top byte is widened to
    // long so it is not sign-extended.
    return b1 + (b2<<8) + (b3<<16) + ((long)b4<<24);
  }

}
