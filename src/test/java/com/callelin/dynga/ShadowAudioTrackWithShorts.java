package com.callelin.dynga;

import android.media.AudioTrack;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric 4.18.1's ShadowAudioTrack shadows native_write_byte and native_write_native_bytes
 * but not native_write_short, so AudioTrack.write(short[], int, int) is a no-op returning 0.
 * This shadow turns the shorts into little-endian bytes and hands them to the byte path,
 * so the OnAudioDataWrittenListener sees them.
 */
@Implements(AudioTrack.class)
public class ShadowAudioTrackWithShorts extends ShadowAudioTrack {
  @Implementation
  protected int native_write_short(
      short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
    ByteBuffer bytes = ByteBuffer.allocate(sizeInShorts * 2).order(ByteOrder.LITTLE_ENDIAN);
    bytes.asShortBuffer().put(audioData, offsetInShorts, sizeInShorts);
    int written = native_write_byte(bytes.array(), 0, sizeInShorts * 2, format, isBlocking);
    return written < 0 ? written : written / 2;
  }
}
