/*
 * Circular float buffer. writeFrom copies in at writePos and readInto copies out at readPos, and
 * each splits its copy where the array ends; available counts the floats held. Every method is
 * synchronized, which also guards the shared chunkLength and wrapLength scratch fields. Callers
 * keep reads within available and writes within the free space.
 */
package app.audio;

public class FloatRingBuffer {
	public float[] data;
	public int available;
	public int readPos, writePos;
	public int chunkLength, wrapLength;
	
	// constructor
	public FloatRingBuffer(int bufferSize) {
		data = new float[bufferSize];
		for (int i=0;i<data.length;i++) data[i]=0;
		readPos = writePos = 0;
	}
	
	public synchronized int getAvailable() {
		return available;
	}
	
	public synchronized StereoLevel peakLevel(
			int frameCount, int channelCount, float smooth) {
		return StereoLevel.measure(
			data, readPos, frameCount, channelCount, smooth);
	}
	
	public synchronized void readInto(
			float[] outBuffer, 
			int outOffset, 
			int frameCount) {
		chunkLength = data.length - readPos;
		if (chunkLength > frameCount)
			chunkLength = frameCount;
		// For example, with length 8, readPos 6 and 5 floats, 2 floats come from 6..7 and 3 from
		// 0..2, and readPos ends at 3.
		wrapLength = frameCount - chunkLength;
		System.arraycopy(
			data, readPos, 
			outBuffer, outOffset, 
			chunkLength);
		System.arraycopy(
			data, 0, 
			outBuffer, outOffset+chunkLength, 
			wrapLength);
		readPos += frameCount;
		readPos %= data.length;
		available -= frameCount;
	}
	
	public synchronized void writeFrom(
			float[] inBuffer, int inOffset, int frameCount) {
		chunkLength = data.length - writePos;
		if(chunkLength > frameCount)
			chunkLength = frameCount;
		wrapLength = frameCount-chunkLength;
	
		System.arraycopy(inBuffer, inOffset, 
			data, writePos, chunkLength);
		System.arraycopy(inBuffer, inOffset+chunkLength, 
			data, 0, wrapLength);
		writePos += frameCount;
		writePos %= data.length;
		available += frameCount;
	}
}
