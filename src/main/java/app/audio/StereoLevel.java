/*
 * Computes a meter level for a window of floats in a ring array, starting at readPos and wrapping
 * to index 0, for stereo-interleaved or mono data. measure blends each channel's peak with six
 * times its mean absolute value. A smooth of 0 gives the pure peak and 1 gives the scaled mean.
 */
package app.audio;

public class StereoLevel {
	public float left,right;
	public float peak;

	public StereoLevel(float left, float right) {
		this.left=left;
		this.right=right;
		this.peak = Math.max(left, right);
	}

	// constructs stereo levels from floats
	public static StereoLevel measure(float[] samples, int readPos, int scanLength, int channels, float smooth) {
		// Even-indexed samples feed left and odd-indexed samples feed right, though the local
		// names cross over. For example, smooth 0.5, peak 0.8 and mean 0.1 give 0.4 + 0.3 = 0.7.
		float l=0, r=0, _l, _r, _lm, _rm;
		int c, x, xx;
		// peak levels
		if (channels == 2) {
			c = readPos;
			x = Math.min(samples.length-readPos, scanLength);
			xx = scanLength-x;
			for (; c < readPos+x; c+=2) r=Math.max(r, Math.abs(samples[c]));
			for (c=0; c < xx; c+=2) r=Math.max(r, Math.abs(samples[c]));
			c = readPos+1;
			for (; c < readPos+x; c+=2) l=Math.max(l, Math.abs(samples[c]));
			for (c=1; c < xx; c+=2) l=Math.max(l, Math.abs(samples[c]));
		} else {
			c = readPos;
			x = Math.min(samples.length-readPos, scanLength);
			xx = scanLength-x;
			for (; c < readPos+x; c++) r=Math.max(r, Math.abs(samples[c]));
			for (c=0; c < xx; c++) r=Math.max(r, Math.abs(samples[c]));
			l=r;
		}
		// average levels
		_l=_r=0f;
		if (channels == 2) {
			c = readPos;
			x = Math.min(samples.length-readPos, scanLength);
			xx = scanLength-x;
			for (; c < readPos+x; c+=2) _r+=Math.abs(samples[c]);
			for (c=0; c < xx; c+=2) _r+=Math.abs(samples[c]);
			// scanLength counts floats, so each channel's mean divides by half of it.
			_lm=_r/(scanLength/2);
			c = readPos+1;
			for (; c < readPos+x; c+=2) _l+=Math.abs(samples[c]);
			for (c=1; c < xx; c+=2) _l+=Math.abs(samples[c]);
			_rm=_l/(scanLength/2);
		} else {
			c = readPos;
			x = Math.min(samples.length-readPos, scanLength);
			xx = scanLength-x;
			for (; c < readPos+x; c++) _l+=Math.abs(samples[c]);
			for (c=0; c < xx; c++) _l+=Math.abs(samples[c]);
			_lm=_l/scanLength;
			_rm=_lm;
		}
		float att=1f-smooth;
		_lm*=6f;
		_rm*=6f;
		StereoLevel lvl = new StereoLevel(
			r*att+_lm*smooth,
			l*att+_rm*smooth
		);
		lvl.peak=Math.max(lvl.left, lvl.right);
		return lvl;
	}
}
