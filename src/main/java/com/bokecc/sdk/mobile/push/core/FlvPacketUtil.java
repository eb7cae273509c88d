package com.bokecc.sdk.mobile.push.core;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * FLV tag bodies for H.264 video and AAC audio.
 */
public class FlvPacketUtil {

    public static class AvcConfig {

        /**
         * AVCDecoderConfigurationRecord from the encoder's csd-0 (SPS) and csd-1 (PPS), start
         * codes removed.
         */
        public static byte[] generate(MediaFormat format) {
            byte[] sps = nalUnit(format.getByteBuffer("csd-0"));
            byte[] pps = nalUnit(format.getByteBuffer("csd-1"));
            ByteBuffer record = ByteBuffer.allocate(11 + sps.length + pps.length);
            record.put((byte) 1);
            record.put(sps.length > 3 ? sps[1] : 0);
            record.put(sps.length > 3 ? sps[2] : 0);
            record.put(sps.length > 3 ? sps[3] : 0);
            // 4-byte NAL lengths
            record.put((byte) 0xff);
            record.put((byte) (0xe0 | (sps.length > 0 ? 1 : 0)));
            record.putShort((short) sps.length).put(sps);
            record.put((byte) (pps.length > 0 ? 1 : 0));
            record.putShort((short) pps.length).put(pps);
            return record.array();
        }

        private static byte[] nalUnit(ByteBuffer csd) {
            if (csd == null) {
                return new byte[0];
            }
            ByteBuffer data = csd.duplicate();
            data.position(0);
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            int start = 0;
            if (bytes.length >= 4 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 1) {
                start = 4;
            } else if (bytes.length >= 3 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 1) {
                start = 3;
            }
            byte[] nal = new byte[bytes.length - start];
            System.arraycopy(bytes, start, nal, 0, nal.length);
            return nal;
        }
    }

    public static class VideoTag {

        /**
         * Writes the 5-byte video tag header at offset, and for a frame the 4-byte NAL length
         * after it.
         */
        public static void fillHeader(byte[] dst, int offset, boolean isSequenceHeader, boolean isKeyframe, int size) {
            // frame type (1 key, 2 inter) and codec id 7 (AVC)
            dst[offset] = (byte) (isKeyframe ? 0x17 : 0x27);
            dst[offset + 1] = (byte) (isSequenceHeader ? 0 : 1);
            dst[offset + 2] = 0;
            dst[offset + 3] = 0;
            dst[offset + 4] = 0;
            if (!isSequenceHeader) {
                dst[offset + 5] = (byte) (size >> 24);
                dst[offset + 6] = (byte) (size >> 16);
                dst[offset + 7] = (byte) (size >> 8);
                dst[offset + 8] = (byte) size;
            }
        }
    }

    public static class AudioTag {

        /** AAC, 44 kHz, 16 bit, stereo flags (fixed for AAC in FLV), then the AAC packet type. */
        public static void fillHeader(byte[] dst, int offset, boolean isSequenceHeader) {
            dst[offset] = (byte) 0xaf;
            dst[offset + 1] = (byte) (isSequenceHeader ? 0 : 1);
        }

        /** AudioSpecificConfig of AAC LC at the given rate and channel count. */
        public static byte[] config(int sampleRate, int channels) {
            int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
            int index = 4;
            for (int i = 0; i < rates.length; i++) {
                if (rates[i] == sampleRate) {
                    index = i;
                }
            }
            int config = (2 << 11) | (index << 7) | (channels << 3);
            return new byte[]{(byte) (config >> 8), (byte) config};
        }
    }
}
