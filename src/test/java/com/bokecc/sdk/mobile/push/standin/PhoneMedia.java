// Stand-in for the phone's media devices under Robolectric, for the push: a back camera, AVC and AAC encoders that copy their
// input (8 KB buffers, room for a whole audio frame) and a microphone that gives a buffer at about a real one's pace
// (1024 samples every 23 ms).
package com.bokecc.sdk.mobile.push.standin;

import android.hardware.Camera;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;

public final class PhoneMedia {

    private PhoneMedia() {
    }

    public static void install() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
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
    }
}
