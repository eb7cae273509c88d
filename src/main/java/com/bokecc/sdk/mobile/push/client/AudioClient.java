/*
 * Records microphone PCM on its own thread, runs each chunk through an optional processor, zeroes
 * it when muted, and feeds it to an AAC encoder. The encoder's output is drained after every chunk
 * and wrapped into FLV audio tags for the RTMP listener. prepare() must succeed before
 * startStreaming(). pause() stops the thread, the recorder and the encoder but keeps the
 * AudioRecord, so startStreaming() can build a fresh encoder later; release() also frees the
 * recorder. The streaming, muted and processor fields are volatile because the capture thread
 * reads them while other threads change them.
 */
package com.bokecc.sdk.mobile.push.client;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.bokecc.sdk.mobile.push.config.EncodeConfig;
import com.bokecc.sdk.mobile.push.core.FlvPacketUtil;
import com.bokecc.sdk.mobile.push.filter.audio.AudioProcessor;
import com.bokecc.sdk.mobile.push.rtmp.RtmpListener;
import com.bokecc.sdk.mobile.push.rtmp.RtmpPacket;
import com.bokecc.sdk.mobile.push.tools.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Microphone capture (44.1 kHz mono 16-bit PCM) through the audio processor into the AAC
 * encoder; each encoded frame goes out as an FLV audio tag on chunk stream 4.
 */
public class AudioClient {

    private static final String TAG = "AudioClient";
    private static final int SAMPLE_RATE = 44100;
    /** One AAC frame: 1024 samples of 2 bytes. */
    private static final int FRAME_BYTES = 2048;

    private AudioRecord audioRecord;
    private MediaCodec encoder;
    private Thread captureThread;
    private volatile boolean streaming;
    private volatile boolean muted;
    private volatile AudioProcessor processor;

    /**
     * The audio format is fixed; the encode config carries only video settings.
     */
    public AudioClient(EncodeConfig config) {
    }

    public boolean prepare() {
        // The record buffer is twice the larger of the platform minimum and one frame; with a
        // minimum of 3584 bytes it would be 7168, leaving headroom beyond each 2048-byte read.
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_BYTES) * 2);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "audio record: " + e);
            return false;
        }
        // A constructed AudioRecord can still fail to initialise, and that shows only in its
        // state, not as an exception.
        return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public synchronized boolean startStreaming(final RtmpListener rtmpListener) {
        // Refuses a second start, and a start made before prepare() has created the recorder.
        if (streaming || audioRecord == null) {
            return false;
        }
        try {
            // AAC-LC mono at the fixed sample rate and 64 kbps; the max input size matches the
            // 2048-byte reads.
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME_BYTES);
            encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            audioRecord.startRecording();
        } catch (Exception e) {
            LogUtil.e(TAG, "audio encoder: " + e);
            // Releases a half-built encoder so the next call starts from null; the recorder stays
            // as prepared.
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            return false;
        }
        // Set before the thread starts so its loop does not exit at once.
        streaming = true;
        captureThread = new Thread("AudioClient") {
            @Override
            public void run() {
                capture(rtmpListener);
            }
        };
        captureThread.start();
        return true;
    }

    private void capture(RtmpListener rtmpListener) {
        byte[] pcm = new byte[FRAME_BYTES];
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Timestamps are microseconds since the loop began; a chunk read 1.5 s after the start
        // carries 1,500,000.
        long startUs = System.nanoTime() / 1000;
        int sequence = 0;
        while (streaming) {
            int read = audioRecord.read(pcm, 0, pcm.length);
            // A zero or negative read (an error code) is skipped and the loop reads again.
            if (read <= 0) {
                continue;
            }
            // Read once into a local so that a concurrent setProcessor cannot change it between
            // the null check and the calls.
            AudioProcessor audioProcessor = processor;
            long presentationUs = System.nanoTime() / 1000 - startUs;
            if (audioProcessor != null) {
                audioProcessor.setSize(read);
                // The processor works in place on pcm before muting, so mute also silences what it
                // produced; sequence advances only while a processor is set.
                audioProcessor.process(pcm, null, presentationUs, sequence++);
            }
            if (muted) {
                Arrays.fill(pcm, (byte) 0);
            }
            // Waits up to 10 ms for an input buffer; if none frees up, this chunk is dropped
            // instead of blocking capture.
            int inputIndex = encoder.dequeueInputBuffer(10000);
            if (inputIndex >= 0) {
                ByteBuffer input = encoder.getInputBuffer(inputIndex);
                input.clear();
                input.put(pcm, 0, read);
                encoder.queueInputBuffer(inputIndex, 0, read, presentationUs, 0);
            }
            // No other thread reads the encoder, so draining after every input keeps its output
            // from piling up.
            drain(info, rtmpListener);
        }
    }

    private void drain(MediaCodec.BufferInfo info, RtmpListener rtmpListener) {
        while (true) {
            // With a zero timeout the call returns at once, so the drain ends as soon as nothing
            // is ready.
            int index = encoder.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = encoder.getOutputFormat();
                // The output format arrives before the first frame and yields the AAC sequence
                // header, sent with timestamp 0 so the receiver can decode what follows.
                byte[] config = FlvPacketUtil.AudioTag.config(format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                        format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                send(rtmpListener, config, 0, config.length, 0, true);
            } else if (index >= 0) {
                // Codec-config buffers are skipped because the sequence header already went out
                // from the output format; empty buffers are released without sending.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    ByteBuffer output = encoder.getOutputBuffer(index);
                    byte[] frame = new byte[info.size];
                    output.position(info.offset);
                    output.get(frame);
                    // Tag timestamps are milliseconds: a presentation time of 1,500,000 µs becomes
                    // 1500.
                    send(rtmpListener, frame, 0, frame.length, (int) (info.presentationTimeUs / 1000), false);
                }
                encoder.releaseOutputBuffer(index, false);
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
        }
    }

    private void send(RtmpListener rtmpListener, byte[] data, int offset, int size, int timestamp, boolean isSequenceHeader) {
        // fillHeader writes the two-byte FLV audio tag header ahead of the payload; the flag
        // selects sequence header or raw frame.
        byte[] tag = new byte[2 + size];
        FlvPacketUtil.AudioTag.fillHeader(tag, 0, isSequenceHeader);
        System.arraycopy(data, offset, tag, 2, size);
        RtmpPacket packet = new RtmpPacket();
        packet.data = tag;
        packet.size = tag.length;
        packet.timestamp = timestamp;
        // 8 is the FLV tag type for audio.
        packet.tagType = 8;
        packet.isFrame = !isSequenceHeader;
        rtmpListener.onPacket(packet, 4);
    }

    /**
     * Stops capture and the encoder; startStreaming starts them again.
     */
    public synchronized void pause() {
        if (!streaming) {
            return;
        }
        // Clearing the flag ends the loop after the current read and drain; the join waits for
        // that before the recorder and encoder are stopped.
        streaming = false;
        try {
            captureThread.join();
        } catch (InterruptedException ignore) {
        }
        audioRecord.stop();
        encoder.stop();
        encoder.release();
        encoder = null;
    }

    public synchronized void release() {
        // pause() does nothing when not streaming, so release() also works on a client that was
        // prepared but never started.
        pause();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void setProcessor(AudioProcessor processor) {
        this.processor = processor;
    }

    public AudioProcessor getProcessor() {
        return processor;
    }

    public void toggleMute() {
        // Takes effect from the next chunk the capture thread reads.
        muted = !muted;
    }
}
