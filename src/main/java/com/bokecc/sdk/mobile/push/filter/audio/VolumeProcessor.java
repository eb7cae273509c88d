package com.bokecc.sdk.mobile.push.filter.audio;

/**
 * desc   : 调节音量增益.
 */
public class VolumeProcessor extends AudioProcessor {
    private static final String TAG = "VolumeProcessor";
    private int gain = 1;

    public void setGain(int gain) {
        this.gain = gain;
    }

    /**
     * Scales 16-bit little-endian samples in place in b; out is unused. size must be even and no
     * larger than b.length. Results are clamped to the 16-bit range, e.g. 20000 * 2 = 40000 becomes 32767.
     */
    @Override
    public boolean process(byte[] b, byte[] out, long presentationTimeUs, int sequenceNum) {
        short v;
        for (int i = 0; i < size; i += 2) {
            v = (short) ((b[i + 1] << 8) | (b[i] & 0xff));
            v = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v * gain));
            b[i + 1] = (byte) (v >> 8);
            b[i] = (byte) (v);
        }
        return false;
    }
}
