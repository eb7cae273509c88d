/*
 * Drains encoded AVC output from a MediaCodec on its own thread and hands each result to the
 * RtmpListener as an RtmpPacket holding an FLV video tag. An output format change yields a
 * sequence-header packet built from the new format. Ordinary buffers yield frame packets whose
 * timestamps are relative to the first dequeued buffer. quit() sets a volatile flag and
 * interrupts; the loop checks the flag once per pass and also ends when the codec throws
 * IllegalStateException.
 */
package com.bokecc.sdk.mobile.push.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.bokecc.sdk.mobile.push.rtmp.RtmpListener;
import com.bokecc.sdk.mobile.push.rtmp.RtmpPacket;

import java.nio.ByteBuffer;

public class CodecOutputThread extends Thread {

	private final static String TAG = "CodecOutputThread";

	private MediaCodec codec;

	private MediaCodec.BufferInfo bufferInfo;

	private RtmpListener publisher;

	/**
	 * Presentation time in milliseconds of the first dequeued buffer; every frame timestamp is
	 * measured from it.
	 */
	private long baseTimestamp = 0;

	private volatile boolean stopped = false;

	private boolean hasBaseTimestamp = false;

	CodecOutputThread(String threadName, MediaCodec codec,
                      RtmpListener publisher) {
		super(threadName);

		this.bufferInfo = new MediaCodec.BufferInfo();
		this.baseTimestamp = 0;
		this.codec = codec;
		this.publisher = publisher;
	}

	void quit() {
		stopped = true;
		interrupt();
	}

	public void run() {
		while (true) {
			if (stopped)
				break;
			try {
				// The timeout is in microseconds, so this waits at most 11 ms and the stopped flag
				// is rechecked soon after.
				int index = codec.dequeueOutputBuffer(bufferInfo, 11000);
                switch (index) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat format = codec.getOutputFormat();
                        sendConfig(0, format);
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
					case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
						break;
					default:
						// Example: a first buffer at 5,000,000 us sets the base to 5000 ms, so a
						// later frame at 5,040,000 us is sent with timestamp 40.
						if (!hasBaseTimestamp) {
							hasBaseTimestamp = true;
							baseTimestamp = bufferInfo.presentationTimeUs / 1000;
						}
						// Config-only and empty buffers are not sent, but every dequeued buffer is
						// still released below so the codec can reuse it.
						if (bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG
								&& bufferInfo.size != 0) {
							ByteBuffer encodedData = codec
									.getOutputBuffers()[index];
							// skip the 4-byte start code
							encodedData.position(bufferInfo.offset + 4);
							encodedData.limit(bufferInfo.offset + bufferInfo.size);
							sendFrame(bufferInfo.presentationTimeUs / 1000
									- baseTimestamp, encodedData);
						}
						codec.releaseOutputBuffer(index, false);
				}
			} catch (IllegalStateException e) {
				Log.e(TAG, "codec output drain failed", e);
				break;
			}
		}
		bufferInfo = null;
	}

	private void sendConfig(long timestamp, MediaFormat format) {
		byte[] configByte = FlvPacketUtil.AvcConfig.generate(format);
		byte[] keyframe = new byte[5 + configByte.length];
		FlvPacketUtil.VideoTag.fillHeader(keyframe, 0, true, true, configByte.length);
		System.arraycopy(configByte, 0, keyframe, 5, configByte.length);
		RtmpPacket rtmpPacket = new RtmpPacket();
		rtmpPacket.data = keyframe;
		rtmpPacket.size = keyframe.length;
		rtmpPacket.timestamp = (int) timestamp;
		rtmpPacket.tagType = 9;
		rtmpPacket.nalType = 5;
		rtmpPacket.isFrame = false;
		publisher.onPacket(rtmpPacket, 6);
	}

	/**
	 * Copies the payload after a 9-byte prefix left for the header. Byte 9 is then the NAL header,
	 * whose low five bits give the type: for example 0x65 gives 5, which marks the tag as a
	 * keyframe.
	 */
	private void sendFrame(long timestamp, ByteBuffer encodedData) {
		int size = encodedData.remaining();
		byte[] frame = new byte[9 + size];
		encodedData.get(frame, 9, size);
		byte nalType = frame[9];
		nalType = (byte) (nalType & 0x1f);
		FlvPacketUtil.VideoTag.fillHeader(frame, 0, false, nalType == 5, size);
		RtmpPacket rtmpPacket = new RtmpPacket();
		rtmpPacket.data = frame;
		rtmpPacket.size = frame.length;
		rtmpPacket.timestamp = (int) timestamp;
		rtmpPacket.tagType = 9;
		rtmpPacket.nalType = nalType;
		rtmpPacket.isFrame = true;
		publisher.onPacket(rtmpPacket, 6);
	}
}
