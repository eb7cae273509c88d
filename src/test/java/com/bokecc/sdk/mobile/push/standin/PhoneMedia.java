// Stand-in for the phone's media devices under Robolectric: a back camera (with a recording profile), AVC and AAC
// encoders that copy their input (8 KB buffers, room for a whole audio frame) and a microphone that gives a buffer at
// about a real one's pace (1024 samples every 23 ms), for the push; for the app's videos, a recorder that records the
// video handed over beforehand (Recorder), a media player that plays what the app gives it (player()) and a video view
// that plays through that player (Screen).
package com.bokecc.sdk.mobile.push.standin;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.VideoView;

import com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PhoneMedia {
    /** The MP4 the camera's next videos are. */
    public static byte[] video = new byte[0];

    private PhoneMedia() {
    }

    public static void install() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // its low-quality recording: 176 x 144 H.264 at 15 frames a second with AAC sound, in an MP4
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 192_000, 15, 176, 144, MediaRecorder.AudioEncoder.AAC, 12_200, 8000, 1));
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", copy);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", copy);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(23);
                } catch (InterruptedException ignore) {
                }
                return sizeInBytes;
            }
        });
        player();
    }

    /**
     * The media player reads what the app sets as its source (a file, a content or an http address, read through the
     * app's server setting), as a phone's does: an MP4 plays for the length its movie header gives; anything else
     * can't be played (setDataSource fails).
     */
    public static void player() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String address = ReflectionHelpers.getField(source, "dataSource");
            try (InputStream in = address.startsWith("http") ? new OkHttpClient().newCall(CommonOkHttpClient.redirect(
                    new Request.Builder().url(address).build())).execute().body().byteStream() : address.contains("://")
                    ? RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(address)) : new FileInputStream(address)) {
                long length = mp4Length(ByteBuffer.wrap(in.readAllBytes()));
                return length < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) length, 0);
            } catch (IOException | RuntimeException e) {
                return null;
            }
        });
    }

    /** The length in ms in an MP4's movie header (moov/mvhd), or -1 when it has none. */
    private static long mp4Length(ByteBuffer in) {
        while (in.remaining() >= 8) {
            int start = in.position();
            long size = in.getInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.get(type);
            size = size == 1 ? in.getLong() : size == 0 ? in.limit() - start : size;
            String name = new String(type, StandardCharsets.ISO_8859_1);
            if ("mvhd".equals(name)) {
                int version = in.get();
                in.position(in.position() + 3 + (version == 1 ? 16 : 8));
                long scale = in.getInt() & 0xffffffffL;
                return (version == 1 ? in.getLong() : in.getInt() & 0xffffffffL) * 1000 / scale;
            }
            if (!"moov".equals(name)) {
                in.position((int) (start + size));
            }
        }
        return -1;
    }

    /**
     * The phone's VideoView: prepares the video it is given in the phone's media player, which tells the view's
     * listeners when it is prepared (then start plays it), ends or fails; stopping or suspending lets the player go.
     */
    @Implements(VideoView.class)
    public static class Screen extends ShadowVideoView {
        private MediaPlayer player;
        private boolean prepared;

        @Implementation
        @Override
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            letGo();
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(mp);
                }
            });
            player.setOnCompletionListener(mp -> {
                if (getOnCompletionListener() != null) {
                    getOnCompletionListener().onCompletion(mp);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> getOnErrorListener() != null && getOnErrorListener().onError(mp, what, extra));
            try {
                player.setDataSource(path);
                player.prepareAsync();
            } catch (IOException | RuntimeException e) {
                if (getOnErrorListener() != null) {
                    getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            if (prepared) {
                player.start();
            }
        }

        @Implementation
        @Override
        protected void pause() {
            super.pause();
            if (prepared) {
                player.pause();
            }
        }

        @Implementation
        @Override
        protected void stopPlayback() {
            super.stopPlayback();
            letGo();
        }

        @Implementation
        @Override
        protected void suspend() {
            super.suspend();
            letGo();
        }

        private void letGo() {
            if (player != null) {
                player.release();
                player = null;
                prepared = false;
            }
        }
    }

    /** The phone's MediaRecorder: what it records from the camera is {@link #video}, in the output file at stop. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(video);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
