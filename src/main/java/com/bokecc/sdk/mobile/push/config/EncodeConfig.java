package com.bokecc.sdk.mobile.push.config;

/**
 * 编码参数: what PushController derives from DWPushConfig for the camera, the encoders and the
 * RTMP metadata.
 */
public class EncodeConfig {
    public int cameraId;
    public boolean portrait;
    public int videoResolution;
    public int fps;
    /** kbps */
    public int bitrate;
    /** seconds */
    public int keyFrameInterval;
    public int videoWidth;
    public int videoHeight;
    public int captureWidth;
    public int captureHeight;
    public int cameraFacing;
    /** kbps */
    public int encodeBitrate;
    public int encodeFps;
    /** orientation flags handed to the filters: bits 0x10-0x80 rotation, 1 and 2 flips */
    public int frontCameraOrientation;
    public int backCameraOrientation;
}
