/*
 * Drives a live push session. prepare turns a DWPushConfig into an EncodeConfig, opens the camera
 * and audio sources and builds an RTMP sender. startStreaming then connects the sender and gives
 * both sources a listener that forwards each packet to it. pause and release come afterwards, and
 * release nulls the sender and sources so that null-checked calls turn into no-ops or return
 * defaults.
 */
package com.bokecc.sdk.mobile.push.client;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.bokecc.sdk.mobile.push.core.DWPushConfig;
import com.bokecc.sdk.mobile.push.core.listener.DWConnectionListener;
import com.bokecc.sdk.mobile.push.filter.audio.AudioProcessor;
import com.bokecc.sdk.mobile.push.filter.video.GpuFilter;
import com.bokecc.sdk.mobile.push.config.EncodeConfig;
import com.bokecc.sdk.mobile.push.rtmp.RtmpListener;
import com.bokecc.sdk.mobile.push.rtmp.RtmpPacket;
import com.bokecc.sdk.mobile.push.rtmp.RtmpSender;
import com.bokecc.sdk.mobile.push.tools.DeviceCompat;
import com.bokecc.sdk.mobile.push.tools.DeviceInfo;
import com.bokecc.sdk.mobile.push.tools.LogUtil;

/**
 * 推送数据
 */

public class PushController {
    private final static String TAG = "PushController";

    // RTMP发送器对象
    private RtmpSender rtmpSender;
    // RTMP监听器对象
    private RtmpListener rtmpListener;
    private CameraSource videoClient;
    private AudioClient audioClient;
    /**
     * Set only by disableCameraOrientation. When true, later prepare calls write -1 for both
     * camera orientations instead of querying the cameras.
     */
    private boolean released = false;

    /**
     * Guards the sender and source fields in prepare, startStreaming, pause, release, switchCamera
     * and getBufferLevel; the preview, filter and audio accessors read the fields without it.
     */
    private final Object lock = new Object();

    private EncodeConfig encodeConfig = new EncodeConfig();

    /**
     * 设置推流参数
     *
     * @param config
     */
    public boolean prepare(DWPushConfig config) {
        synchronized (lock) {
            // Config is applied first because both sources are built from the filled encodeConfig.
            // An unknown videoResolution throws here, before any device is opened.
            applyConfig(config);

            videoClient = new CameraSource(encodeConfig);
            audioClient = new AudioClient(encodeConfig);
            // 视频数据的获取
            if (!videoClient.open(encodeConfig)) {
                // 视频数据获取失败
                LogUtil.e(TAG, "======VideoClient.prepare()failed=====");
                // On this return the new sources stay assigned and rtmpSender keeps its previous
                // value, so release still frees them.
                return false;
            }

            // 音频数据的获取
            if (!audioClient.prepare()) {
                // 音频数据获取失败
                LogUtil.e(TAG, "======AudioClient.prepare()failed=====");
                return false;
            }
            // 初始化rtmpSender
            rtmpSender = new RtmpSender();
            rtmpSender.configure(encodeConfig);
            // rtmpSender is read at each packet rather than captured, so packets arriving after
            // release has nulled the field are dropped.
            rtmpListener = new RtmpListener() {
                @Override
                public void onPacket(RtmpPacket rtmpPacket, int type) {
                    RtmpSender sender = rtmpSender;
                    if (sender != null) {
                        // 发送数据
                        sender.send(rtmpPacket, type);
                    }
                }
            };
            return true;
        }
    }

    public void startStreaming(String url) {
        synchronized (lock) {
            // The sender connects before either source starts streaming into the listener.
            if (rtmpSender != null) {
                // 连接流媒体服务器
                rtmpSender.connect(url);
            }
            if (videoClient != null) {
                videoClient.startStreaming(rtmpListener);
            }
            if (audioClient != null) {
                audioClient.startStreaming(rtmpListener);
            }
        }
    }

    /**
     * 暂停推流
     */
    public void pause() {
        synchronized (lock) {
            if (videoClient != null) {
                videoClient.stopStreaming();
            }
            if (audioClient != null) {
                audioClient.pause();
            }
            if (rtmpSender != null) {
                rtmpSender.pause();
            }
        }
    }

    /**
     * 关闭推流，释放资源
     */
    public void release() {
        synchronized (lock) {
            // The network sender is closed before the camera and audio sources are released.
            // Nulling each field turns the null-checked methods into no-ops and stops the listener
            // from forwarding.
            if (rtmpSender != null) {
                rtmpSender.close();
                rtmpSender = null;
            }
            if (videoClient != null) {
                videoClient.release();
                videoClient = null;
            }
            if (audioClient != null) {
                audioClient.release();
                audioClient = null;
            }
        }
    }

    /**
     * 设置预览画布
     *
     * @param surfaceTexture 画布
     */
    public boolean setPreviewSurface(SurfaceTexture surfaceTexture, int width, int height) {
        // Returns false until prepare has created the camera source, and after release.
        if (videoClient == null)
            return false;

        return videoClient.startPreview(surfaceTexture, width, height);
    }

    /**
     * 设置预览size
     *
     * @param width  预览宽
     * @param height 预览高
     */
    public void setPreviewSize(int width, int height) {
        if (videoClient != null)
            videoClient.onSurfaceChanged(width, height);
    }

    public void stopPreview() {
        if (videoClient != null)
            videoClient.stopPreview();
    }

    public boolean switchCamera() {
        synchronized (lock) {
            if (videoClient == null)
                return false;
            return videoClient.switchCamera();
        }
    }

    /**
     * buffer缓冲区还剩多少
     */
    public float getBufferLevel() {
        synchronized (lock) {
            if (rtmpSender == null) {
                // Reports 0 when no sender exists, that is before prepare or after release.
                return 0;
            }
            return rtmpSender.getBufferLevel();
        }
    }

    public GpuFilter getVideoFrame() {
        return videoClient == null ? null : videoClient.getFilter();
    }

    public void clearFilter() {
        if (videoClient == null)
            return;
        videoClient.clearFilter();
    }

    public void setFilter(GpuFilter filter) {
        // Needs a prior prepare, because videoClient is used here without a null check.
        videoClient.addFilter(filter);
    }

    public void setAudioSource(AudioProcessor audioProcessor) {
        // Needs a prior prepare, because audioClient is used here without a null check.
        audioClient.setProcessor(audioProcessor);
    }

    public AudioProcessor getAudioFrame() {
        return audioClient == null ? null : audioClient.getProcessor();
    }

    public void toggleMute() {
        if (audioClient == null)
            return;
        audioClient.toggleMute();
    }

    public void setConnectionListener(DWConnectionListener connectionListener) {
        // Needs a prior successful prepare, because rtmpSender is set only there and is used
        // directly.
        rtmpSender.setConnectionListener(connectionListener);
    }

    public boolean toggleFlashLight() {
        return videoClient.toggleFlashLight();
    }

    public int getVideoWidth() {
        return encodeConfig.videoWidth;
    }

    public int getVideoHeight() {
        return encodeConfig.videoHeight;
    }

    /***
     * 需要将DWPushConfig中的参数重新设置到encodeConfig中
     */
    private void applyConfig(DWPushConfig config) {

        // Only orientation 1 counts as portrait; any other value gives landscape.
        encodeConfig.portrait = config.orientation == 1;
        encodeConfig.videoResolution = config.videoResolution;
        encodeConfig.fps = config.fps;
        encodeConfig.bitrate = config.bitrate;
        // The key-frame interval is fixed at 3 whatever the config says.
        encodeConfig.keyFrameInterval = 3;

        // Resolutions 0, 1 and 2 pick 640x360, 864x480 and 1280x720, with width and height swapped
        // for portrait. The capture size stays landscape either way.
        if (config.videoResolution == 0) {
            encodeConfig.videoWidth = encodeConfig.portrait ? 360 : 640;
            encodeConfig.videoHeight = encodeConfig.portrait ? 640 : 360;

            encodeConfig.captureWidth = 640;
            encodeConfig.captureHeight = 360;
        } else if (config.videoResolution == 1) {
            encodeConfig.videoWidth = encodeConfig.portrait ? 480 : 864;
            encodeConfig.videoHeight = encodeConfig.portrait ? 864 : 480;

            encodeConfig.captureWidth = 864;
            encodeConfig.captureHeight = 480;
        } else if (config.videoResolution == 2) {
            encodeConfig.videoWidth = encodeConfig.portrait ? 720 : 1280;
            encodeConfig.videoHeight = encodeConfig.portrait ? 1280 : 720;

            encodeConfig.captureWidth = 1280;
            encodeConfig.captureHeight = 720;
        } else
            throw new IllegalArgumentException("videoresolution is error");

        // 宽高对齐到32的倍数
        encodeConfig.videoWidth = (encodeConfig.videoWidth / 32) * 32;
        encodeConfig.videoHeight = (encodeConfig.videoHeight / 32) * 32;
        // Runs after portrait is set, because the orientation flags depend on it.
        applyCameraOrientation(encodeConfig);

        // Any non-zero cameraType selects 1 and zero selects 0, and the same value goes to both
        // cameraId and cameraFacing.
        encodeConfig.cameraId = encodeConfig.cameraFacing = (config.cameraType != 0) ? 1 : 0;
        encodeConfig.encodeBitrate = config.bitrate;
        encodeConfig.encodeFps = config.fps;
    }

    /**
     * 按屏幕方向和摄像头安装角度组合出前后摄像头的方向标志位
     */
    private void applyCameraOrientation(EncodeConfig encodeConfig) {
        // After disableCameraOrientation, both orientations become -1 and no camera is queried.
        if (released) {
            encodeConfig.frontCameraOrientation = -1;
            encodeConfig.backCameraOrientation = -1;
            return;
        }

        // One CameraInfo is reused for both cameras, and each branch reads orientation right after
        // filling it.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        if (DeviceInfo.getInstance().hasFrontCamera()) {
            // 有前置摄像头
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
            int cameraOrientation = cameraInfo.orientation;

            // Builds a bit set: 128 (portrait) or 64 (landscape) for a 90-degree sensor, otherwise
            // 32 or 16. It adds 2 on devices needing the fix and 1 on all others. For example, a
            // portrait screen with a 270-degree sensor and no fix gives 32 | 1 = 33.
            int cameraOrientationDefaultScreen = 0;
            if (DeviceCompat.needsOrientationFix()) {
                cameraOrientationDefaultScreen |= 2;
                if (encodeConfig.portrait) {
                    cameraOrientationDefaultScreen |= cameraOrientation == 90 ? 128 : 32;
                } else {
                    cameraOrientationDefaultScreen |= cameraOrientation == 90 ? 64 : 16;
                }
            } else {
                if (encodeConfig.portrait) {
                    cameraOrientationDefaultScreen |= cameraOrientation == 90 ? 128 : 32;
                } else {
                    cameraOrientationDefaultScreen |= cameraOrientation == 90 ? 64 : 16;
                }

                cameraOrientationDefaultScreen |= 1;
            }


            // Makes sure at least one bit of value 16 or higher is set, adding 16 if none is.
            if ((cameraOrientationDefaultScreen >> 4) == 0) {
                cameraOrientationDefaultScreen |= 0x10;
            }

            encodeConfig.frontCameraOrientation = cameraOrientationDefaultScreen;
        }

        if (DeviceInfo.getInstance().hasBackCamera()) {
            // 有后置摄像头
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
            int cameraOrientation = cameraInfo.orientation;

            // 128 remains for portrait with a 90-degree sensor when the fix applies, or with any
            // other sensor angle when it does not; the other portrait cases give 32. Landscape
            // gives 16 for a 90-degree sensor and 64 otherwise, plus 2 | 1 with the fix, for
            // example 16 | 2 | 1 = 19.
            int cameraOrientationDefaultScreen = 128;

            if (DeviceCompat.needsOrientationFix()) {
                if (!encodeConfig.portrait) {
                    cameraOrientationDefaultScreen = (cameraOrientation == 90 ? 16 : 64) | 2 | 1;
                } else if (cameraOrientation != 90) {
                    cameraOrientationDefaultScreen = 32;
                }
            } else {
                if (!encodeConfig.portrait) {
                    cameraOrientationDefaultScreen = cameraOrientation == 90 ? 16 : 64;
                } else if (cameraOrientation == 90) {
                    cameraOrientationDefaultScreen = 32;
                }
            }


            if ((cameraOrientationDefaultScreen >> 4) == 0) {
                cameraOrientationDefaultScreen |= 0x10;
            }

            encodeConfig.backCameraOrientation = cameraOrientationDefaultScreen;
        }

    }

    public void disableCameraOrientation() {
        // Only affects configuration applied by later prepare calls; values already in
        // encodeConfig stay as they are.
        released = true;
    }
}
