/*
 * Checks that VolumeProcessor multiplies 16-bit little-endian PCM samples by its gain inside the
 * given buffer, clamping results to the 16-bit range.
 */
package com.bokecc.sdk.mobile.push.filter.audio;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class VolumeProcessorTest {

    @Test
    public void gainScalesLittleEndianSamplesInPlaceAndClamps() {
        VolumeProcessor processor = new VolumeProcessor();
        processor.setGain(2);
        // Six bytes cover all three two-byte samples.
        processor.setSize(6);
        // 1000, -1000, 20000
        byte[] pcm = {(byte) 0xe8, 0x03, 0x18, (byte) 0xfc, 0x20, 0x4e};
        processor.process(pcm, null, 0, 0);
        // 2000, -2000, 40000 clamped to 32767
        assertArrayEquals(new byte[]{(byte) 0xd0, 0x07, 0x30, (byte) 0xf8, (byte) 0xff, 0x7f}, pcm);
    }
}
