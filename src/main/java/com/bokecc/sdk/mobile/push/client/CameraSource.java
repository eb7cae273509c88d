/*
 * Wraps one camera for local preview and live streaming behind a single lock. open must run first:
 * it opens and configures the camera through DeviceInfo and builds the CameraCore that renders
 * frames. Preview and streaming share one SurfaceTexture. Whichever of startPreview or
 * startStreaming runs while the other is off creates it and hands it to CameraCore, and the stop
 * call that leaves the other off releases it. Frame callbacks from that texture take the same lock
 * and are forwarded to CameraCore.
 */
package com.bokecc.sdk.mobile.push.client;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.bokecc.sdk.mobile.push.filter.video.GpuFilter;
import com.bokecc.sdk.mobile.push.config.EncodeConfig;
import com.bokecc.sdk.mobile.push.core.CameraCore;
import com.bokecc.sdk.mobile.push.rtmp.RtmpListener;
import com.bokecc.sdk.mobile.push.tools.DeviceInfo;
import com.bokecc.sdk.mobile.push.tools.LogUtil;

import java.util.List;

/**
 * desc   : 封装相机功能
 */
public class CameraSource {

    private static final String TAG = "CameraSource";

    private EncodeConfig params;
    private DeviceInfo cameraHelper;
    private CameraCore cameraCore;

    /**
     * streaming and previewing record which consumers are active, so the shared texture is created
     * only when both are off and released only when the other is off.
     */
    private boolean streaming;
    private boolean previewing;
    private SurfaceTexture previewTexture;

    /**
     * Guards every state change here and the frame callback, so a frame is never forwarded while
     * release is nulling out cameraCore.
     */
    private final Object lock = new Object();


    public CameraSource(EncodeConfig params) {
        this.params = params;
        cameraHelper = DeviceInfo.getInstance();

        streaming = false;
        previewing = false;
    }

    /**
     * A null params throws before anything is touched; after the camera opens, each later failing
     * step releases it before returning false.
     */
    public boolean open(EncodeConfig params) {
        synchronized (lock) {
            if (params == null) {
                throw new NullPointerException("CoreParameters is null");
            }
            this.params = params;
            if (!cameraHelper.openCamera(this.params.cameraId)) {
                LogUtil.e(TAG, "open camera failed");
                return false;
            }
            if (!cameraHelper.configCamera(this.params)) {
                LogUtil.e(TAG, "config camera failed");
                cameraHelper.releaseCamera();
                return false;
            }
            // CameraCore is created only once the camera is configured, and a failed prepare
            // undoes the open.
            cameraCore = new CameraCore(this.params);
            if (!cameraCore.prepare()) {
                cameraHelper.releaseCamera();
                return false;
            }
            cameraCore.setCameraId(this.params.cameraId);
            return true;
        }
    }

    /**
     * Creates the shared SurfaceTexture, routes its frame-available callbacks to CameraCore under
     * the lock, and attaches it to the camera, returning the result of that attach.
     */
    private boolean initPreviewSurface() {
        //纹理名固定为10
        previewTexture = new SurfaceTexture(10);
        previewTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (lock) {
                    if (cameraCore != null) {
                        cameraCore.onFrameAvailable();
                    }
                }
            }
        });
        return cameraHelper.setPreviewTexture(previewTexture);
    }

    /**
     * 开始本地预览
     *
     * @return 返回开启相机是否成功
     */
    public boolean startPreview(SurfaceTexture surfaceTexture, int previewWidth, int previewHeight) {
        synchronized (lock) {
            // Texture setup runs only when neither preview nor streaming is active; otherwise the
            // existing texture is reused and only the display target is added.
            if (!streaming && !previewing) {
                if (!initPreviewSurface()) {
                    LogUtil.e(TAG, "DWVideoClient,start(),failed");
                    return false;
                }
                if (cameraCore != null) {
                    cameraCore.setCameraTexture(previewTexture);
                }
            }

            if (cameraCore != null) {
                cameraCore.startPreview(surfaceTexture, previewWidth, previewHeight);
            }
            // previewing is set even when cameraCore is null, as when open was never called or
            // failed.
            previewing = true;
            return true;
        }
    }


    /**
     * 设置surface大小信息
     */
    public void onSurfaceChanged(int surfaceWidth, int surfaceHeight) {
        synchronized (lock) {
            if (cameraCore != null) {
                cameraCore.updatePreviewSize(surfaceWidth, surfaceHeight);
            }
        }
    }


    /**
     * 停止本地预览
     *
     * @return 返回相机是否关闭
     */
    public boolean stopPreview() {
        synchronized (lock) {
            // The camera and texture are released only when streaming is off too, so stopping
            // preview during a stream leaves them in place for it.
            if (previewing) {
                if (cameraCore != null) {
                    cameraCore.stopPreview();
                }
                if (!streaming) {
                    cameraHelper.releaseCamera();

                    if (cameraCore != null) {
                        cameraCore.setCameraTexture(null);
                    }
                    if (previewTexture != null) {
                        previewTexture.release();
                    }
                }
            }
            // Cleared unconditionally, so a second call does nothing and still returns true.
            previewing = false;
            return true;
        }
    }

    /**
     * 开始直播推流
     */
    public boolean startStreaming(RtmpListener rtmpListener) {
        synchronized (lock) {
            if (!streaming && !previewing) {
                if (!initPreviewSurface()) {
                    LogUtil.e(TAG, "DWVideoClient,start(),failed");
                    return false;
                }
                if (cameraCore != null) {
                    cameraCore.setCameraTexture(previewTexture);
                }
            }

            if (cameraCore != null) {
                cameraCore.startStreaming(rtmpListener);
            }
            streaming = true;
            return true;
        }
    }


    /**
     * 停止直播推流
     */
    public boolean stopStreaming() {
        synchronized (lock) {
            if (streaming) {
                if (cameraCore != null) {
                    cameraCore.stopStreaming();
                }
                // When preview is also off, the texture is detached and released; unlike
                // stopPreview, the camera stays open here.
                if (!previewing) {
                    if (cameraCore != null) {
                        cameraCore.setCameraTexture(null);
                    }
                    if (previewTexture != null) {
                        previewTexture.release();
                    }
                }
                streaming = false;
            }
            return true;
        }
    }


    /**
     * 停止预览，释放资源 Stop preview/streaming, release resources
     */
    public boolean release() {
        synchronized (lock) {
            // Closes the camera and destroys CameraCore; later frame callbacks see a null core and
            // do nothing.
            cameraHelper.releaseCamera();
            if (cameraCore != null) {
                cameraCore.destroy();
                cameraCore = null;
            }
            return true;
        }
    }

    /**
     * Needs a prior successful open and an existing preview texture, since cameraCore and
     * previewTexture are used without null checks.
     */
    public boolean switchCamera() {
        synchronized (lock) {
            cameraHelper.releaseCamera();
            // Back becomes front, and any other id, front included, becomes back.
            params.cameraId = params.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            if (!cameraHelper.openCamera(params.cameraId)) {
                LogUtil.e(TAG, "switch open failed");
                return false;
            }
            cameraCore.setCameraId(params.cameraId);
            if (!cameraHelper.configCamera(params)) {
                LogUtil.e(TAG, "switch config failed");
                cameraHelper.releaseCamera();
                return false;
            }
            // The old texture is released and a fresh one is built and attached to the newly
            // opened camera; if that attach fails, the camera is released and false is returned.
            previewTexture.release();
            previewTexture = null;
            cameraCore.setCameraTexture(null);
            if (initPreviewSurface()) {

                cameraCore.setCameraTexture(previewTexture);
                return true;
            }
            LogUtil.e(TAG, "switch preview failed");
            cameraHelper.releaseCamera();
            return false;

        }
    }


    /**
     * From torch it turns the flash off, and from any other mode it turns the torch on, each only
     * if the device lists that mode; returns true only when a mode was applied.
     */
    public boolean toggleFlashLight() {
        synchronized (lock) {
            try {
                Camera.Parameters parameters = cameraHelper.getCamera().getParameters();
                List<String> flashModes = parameters.getSupportedFlashModes();
                String flashMode = parameters.getFlashMode();

                if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                        if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            cameraHelper.getCamera().setParameters(parameters);
                            return true;
                        }
                    }
                } else {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        cameraHelper.getCamera().setParameters(parameters);
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                LogUtil.e(TAG, "toggleFlashLight:" + e.toString());
                return false;
            }
        }
    }

    /**
     * These filter methods run outside the lock and need open to have created cameraCore.
     */
    public GpuFilter getFilter() {
        return cameraCore.getFilter();
    }


    public void clearFilter() {
        cameraCore.clearFilter();
    }

    public void addFilter(GpuFilter filter) {
        cameraCore.setFilter(filter);
    }

}
