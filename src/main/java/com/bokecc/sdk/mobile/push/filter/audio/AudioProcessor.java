/*
 * Base audio stage that does nothing itself: setSize stores a buffer size and its half, and
 * process returns false.
 */
package com.bokecc.sdk.mobile.push.filter.audio;

public class AudioProcessor {

    protected int size;
    protected int halfSize;

    public void setSize(int size) {
        this.size = size;
        this.halfSize = size / 2;
    }

    public void reset() {
    }

    public boolean process(byte[] b, byte[] out, long presentationTimeUs, int sequenceNum) {
        return false;
    }

}
