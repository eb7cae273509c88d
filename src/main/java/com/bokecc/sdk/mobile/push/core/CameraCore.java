/*
 * Owns an EGL context on a dedicated HandlerThread and does all GL work there. Other threads post
 * tasks to it that set the camera SurfaceTexture, the preview and encoder surfaces and the filter,
 * and each frame-available call posts one draw. A draw renders the camera image into a video-size
 * framebuffer texture, optionally passes it through the filter into a second framebuffer, then
 * copies the result to the preview window and, while streaming, to the H.264 encoder's input
 * surface with the camera timestamp. prepare() must run first; stopStreaming() and destroy() block
 * until the GL thread has let go of the encoder surface and the context. The encoder's output is
 * read by a CodecOutputThread bound to the RTMP listener.
 */
package com.bokecc.sdk.mobile.push.core;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.bokecc.sdk.mobile.push.config.EncodeConfig;
import com.bokecc.sdk.mobile.push.filter.video.GpuFilter;
import com.bokecc.sdk.mobile.push.rtmp.RtmpListener;
import com.bokecc.sdk.mobile.push.tools.GlUtil;
import com.bokecc.sdk.mobile.push.tools.LogUtil;
import com.bokecc.sdk.mobile.push.tools.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * GL pipeline on its own thread: each camera frame (external texture 10) is drawn into a frame
 * texture of the video size, through the filter if one is set, and from there onto the preview
 * surface and, while streaming, the H.264 encoder's input surface. CodecOutputThread turns the
 * encoder's output into FLV video tags.
 */
public class CameraCore {

    private static final String TAG = "CameraCore";

    /** CameraSource builds the camera's SurfaceTexture on this texture name. */
    private static final int CAMERA_TEXTURE = 10;

    /**
     * Positions pass straight through; the texture coordinate is multiplied by a 4x4 transform, so
     * one shader serves both the camera matrix and the identity.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
            + "}\n";

    /**
     * Samples the external OES texture that the camera SurfaceTexture fills, which requires the
     * extension directive.
     */
    private static final String CAMERA_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * A plain 2D sampler for the frame and filter textures.
     */
    private static final String SCREEN_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * The camera transform is applied once, when drawing into the frame texture, so later copies
     * use this column-major identity.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final EncodeConfig config;

    private HandlerThread glThread;
    private Handler glHandler;

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLConfig eglConfig;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface offscreenSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface previewSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface encoderSurface = EGL14.EGL_NO_SURFACE;

    private int cameraProgram;
    private int screenProgram;
    /**
     * Framebuffer and texture name pairs, one element each as the GL gen calls expect; the filter
     * pair stays 0 until a filter first draws.
     */
    private final int[] frameBuffer = new int[1];
    private final int[] frameTexture = new int[1];
    private final int[] filterBuffer = new int[1];
    private final int[] filterTexture = new int[1];
    /**
     * A full-viewport quad as a triangle strip (bottom-left, bottom-right, top-left, top-right),
     * matched one to one by the 0..1 coordinates in textureBuffer.
     */
    private final FloatBuffer vertexBuffer = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private final FloatBuffer textureBuffer = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    private final float[] cameraTransform = new float[16];

    private SurfaceTexture cameraTexture;
    private volatile GpuFilter filter;
    /**
     * False makes the next drawFrame size the filter and send the orientation flags again; it is
     * cleared on a camera switch and on a filter change.
     */
    private boolean filterReady;
    /**
     * These fields are written by callers and read by the GL thread during drawing.
     */
    private volatile int cameraId;
    private volatile int previewWidth;
    private volatile int previewHeight;

    private MediaCodec encoder;
    private Surface encoderInputSurface;
    private CodecOutputThread outputThread;

    public CameraCore(EncodeConfig config) {
        this.config = config;
    }

    /**
     * Starts the GL thread and builds the EGL context, the two programs and the frame texture.
     */
    public boolean prepare() {
        glThread = new HandlerThread("CameraCore");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        // runOnGl blocks the caller until the GL thread finishes this setup, so the result reports
        // whether EGL and both programs were built.
        return runOnGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                // eglInitialize writes the major and minor version into version[0] and version[1].
                if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                    return false;
                }
                int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                    return false;
                }
                eglConfig = configs[0];
                eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                // A 1x1 pbuffer gives the context a current surface when neither a preview nor an
                // encoder surface exists; drawFrame renders into framebuffers while it is current.
                offscreenSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                        new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                if (eglContext == EGL14.EGL_NO_CONTEXT
                        || !EGL14.eglMakeCurrent(eglDisplay, offscreenSurface, offscreenSurface, eglContext)) {
                    return false;
                }
                cameraProgram = ShaderUtil.createProgram(VERTEX_SHADER, CAMERA_FRAGMENT_SHADER);
                screenProgram = ShaderUtil.createProgram(VERTEX_SHADER, SCREEN_FRAGMENT_SHADER);
                // The frame texture has the video size, so the camera image is scaled to the
                // output size once, before filtering.
                GlUtil.createFrameBuffer(frameBuffer, frameTexture, config.videoWidth, config.videoHeight);
                // Linear filtering is set on the external texture name 10 that the camera fills;
                // the name is configured here, not generated.
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, CAMERA_TEXTURE);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
                // A program of 0 means a shader failed; the EGL context stays up in that case.
                return cameraProgram != 0 && screenProgram != 0;
            }
        });
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
        // Front and back cameras use different orientation flags, so the filter must be set up
        // again on the next frame.
        filterReady = false;
    }

    public void setCameraTexture(final SurfaceTexture surfaceTexture) {
        post(new Runnable() {
            @Override
            public void run() {
                // Assigned on the GL thread where drawFrame runs; until it is set, drawFrame
                // returns at once.
                cameraTexture = surfaceTexture;
            }
        });
    }

    public void onFrameAvailable() {
        post(new Runnable() {
            @Override
            public void run() {
                // One draw per notice; extra notices queue as separate tasks, and each
                // updateTexImage latches the newest image.
                drawFrame();
            }
        });
    }

    public void startPreview(final SurfaceTexture surface, int width, int height) {
        // The size is stored at once, so drawFrame's viewport follows even while the surface task
        // is pending.
        updatePreviewSize(width, height);
        post(new Runnable() {
            @Override
            public void run() {
                // Any earlier preview surface is destroyed first, so calling this again for a new
                // view does not leave it behind.
                releaseSurface(previewSurface);
                previewSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
            }
        });
    }

    public void updatePreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void stopPreview() {
        post(new Runnable() {
            @Override
            public void run() {
                releaseSurface(previewSurface);
                previewSurface = EGL14.EGL_NO_SURFACE;
            }
        });
    }

    /**
     * Starts the H.264 encoder at the video size and bitrate; its output goes to the listener.
     */
    public void startStreaming(RtmpListener rtmpListener) {
        if (encoder != null) {
            return;
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", config.videoWidth, config.videoHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // The config bitrate is in kbps and MediaCodec wants bits per second: 600 becomes
            // 600000.
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.encodeBitrate * 1000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.encodeFps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.keyFrameInterval);
            encoder = MediaCodec.createEncoderByType("video/avc");
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface must come between configure and start.
            final Surface inputSurface = encoder.createInputSurface();
            encoderInputSurface = inputSurface;
            encoder.start();
            outputThread = new CodecOutputThread("VideoEncoder", encoder, rtmpListener);
            outputThread.start();
            // The codec's EGL surface is made on the GL thread; frames drawn before this task runs
            // are not encoded.
            post(new Runnable() {
                @Override
                public void run() {
                    encoderSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, inputSurface, new int[]{EGL14.EGL_NONE}, 0);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "video encoder: " + e);
            // On failure the codec is released and encoder is reset to null, so a later
            // startStreaming tries again from scratch.
            if (encoder != null) {
                encoder.release();
            }
            encoder = null;
        }
    }

    public void stopStreaming() {
        if (encoder == null) {
            return;
        }
        // Waits until the GL thread has destroyed the encoder's EGL surface, so no draw renders
        // into the codec once it stops; called from the GL thread itself this wait could never
        // complete.
        runOnGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                releaseSurface(encoderSurface);
                encoderSurface = EGL14.EGL_NO_SURFACE;
                return true;
            }
        });
        // The output thread is stopped and joined before stop() so it is not dequeuing from the
        // codec when the codec stops.
        outputThread.quit();
        try {
            outputThread.join();
        } catch (InterruptedException ignore) {
        }
        encoder.stop();
        encoder.release();
        encoder = null;
        if (encoderInputSurface != null) {
            encoderInputSurface.release();
            encoderInputSurface = null;
        }
        outputThread = null;
    }

    public void destroy() {
        // Streaming ends first, so the encoder surface is gone before the context is torn down.
        stopStreaming();
        runOnGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                releaseSurface(previewSurface);
                previewSurface = EGL14.EGL_NO_SURFACE;
                if (filter != null) {
                    // The filter's GL objects must be freed while this context is current.
                    filter.destroy();
                }
                GLES20.glDeleteProgram(cameraProgram);
                GLES20.glDeleteProgram(screenProgram);
                // A name still 0 because no filter ever drew is ignored by glDeleteFramebuffers
                // and glDeleteTextures.
                GLES20.glDeleteFramebuffers(2, new int[]{frameBuffer[0], filterBuffer[0]}, 0);
                GLES20.glDeleteTextures(2, new int[]{frameTexture[0], filterTexture[0]}, 0);
                releaseSurface(offscreenSurface);
                // Unbinds the context from this thread before destroying it and terminating the
                // display.
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                EGL14.eglTerminate(eglDisplay);
                return true;
            }
        });
        // quitSafely lets messages that are already due run before the looper stops.
        glThread.quitSafely();
    }

    public GpuFilter getFilter() {
        return filter;
    }

    public void clearFilter() {
        setFilter(null);
    }

    /**
     * The old filter's GL objects are freed on the GL thread; the new one is sized before its
     * first frame.
     */
    public void setFilter(GpuFilter newFilter) {
        // The field is swapped at once, so the next draw uses the new filter even before the
        // cleanup task runs.
        final GpuFilter old = filter;
        filter = newFilter;
        post(new Runnable() {
            @Override
            public void run() {
                // Compared with the filter that is current when the task runs: setting the same
                // filter twice, or setting it back before this runs, keeps it alive.
                if (old != null && old != filter) {
                    old.destroy();
                }
                filterReady = false;
            }
        });
    }

    private void drawFrame() {
        if (cameraTexture == null) {
            return;
        }
        // It latches the newest camera image into texture 10 and refreshes the transform; this has
        // to run on the thread whose context is current.
        cameraTexture.updateTexImage();
        cameraTexture.getTransformMatrix(cameraTransform);

        // Pass one renders the camera image, with the SurfaceTexture transform applied, into the
        // video-size frame texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, config.videoWidth, config.videoHeight);
        drawTexture(cameraProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, CAMERA_TEXTURE, cameraTransform);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        int output = frameTexture[0];
        GpuFilter currentFilter = filter;
        if (currentFilter != null) {
            // Lazy setup on the first frame after a filter or camera change: it sets the size and
            // the orientation flags for the current camera, and creates the filter framebuffer
            // once for reuse by later filters.
            if (!filterReady) {
                currentFilter.setSize(config.videoWidth, config.videoHeight);
                currentFilter.setTextureId(cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? config.frontCameraOrientation : config.backCameraOrientation);
                if (filterBuffer[0] == 0) {
                    GlUtil.createFrameBuffer(filterBuffer, filterTexture, config.videoWidth, config.videoHeight);
                }
                filterReady = true;
            }
            // The filter reads the frame texture and writes into the filter framebuffer; that
            // framebuffer's texture then becomes the output.
            currentFilter.draw(frameTexture[0], filterBuffer[0], vertexBuffer, textureBuffer);
            output = filterTexture[0];
        }

        if (previewSurface != EGL14.EGL_NO_SURFACE) {
            // Each window surface is made current in turn; the preview viewport uses the view
            // size, so the video-size texture is stretched to fit it.
            EGL14.eglMakeCurrent(eglDisplay, previewSurface, previewSurface, eglContext);
            GLES20.glViewport(0, 0, previewWidth, previewHeight);
            drawTexture(screenProgram, GLES20.GL_TEXTURE_2D, output, IDENTITY);
            EGL14.eglSwapBuffers(eglDisplay, previewSurface);
        }
        if (encoderSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(eglDisplay, encoderSurface, encoderSurface, eglContext);
            GLES20.glViewport(0, 0, config.videoWidth, config.videoHeight);
            drawTexture(screenProgram, GLES20.GL_TEXTURE_2D, output, IDENTITY);
            // The encoder gets the camera's capture time in nanoseconds as the frame's
            // presentation time, so video timing follows capture rather than draw time.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, encoderSurface, cameraTexture.getTimestamp());
            EGL14.eglSwapBuffers(eglDisplay, encoderSurface);
        }
        // Returns to the pbuffer so that no window surface stays current between frames.
        EGL14.eglMakeCurrent(eglDisplay, offscreenSurface, offscreenSurface, eglContext);
    }

    private void drawTexture(int program, int target, int texture, float[] transform) {
        GLES20.glUseProgram(program);
        // Locations are looked up on every draw; this works for both programs because they share
        // the vertex shader's names.
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "textureTransform"), 1, false, transform, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        // The sampler reads unit 0, where the texture was just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(target, 0);
    }

    private void releaseSurface(EGLSurface surface) {
        // EGL_NO_SURFACE is skipped, so callers can pass a field that was never set.
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, surface);
        }
    }

    private void post(Runnable runnable) {
        // Before prepare() there is no handler, and the task is dropped silently.
        if (glHandler != null) {
            glHandler.post(runnable);
        }
    }

    /**
     * Runs a task on the GL thread and blocks for its result; returns false when there is no
     * handler, the post is refused, or the task throws.
     */
    private boolean runOnGl(Callable<Boolean> task) {
        FutureTask<Boolean> future = new FutureTask<>(task);
        if (glHandler == null || !glHandler.post(future)) {
            return false;
        }
        try {
            return future.get();
        } catch (Exception e) {
            LogUtil.e(TAG, "gl task: " + e);
            return false;
        }
    }

    private static FloatBuffer floats(float... values) {
        // glVertexAttribPointer needs a direct buffer in native byte order; the position is reset
        // to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(GlUtil.BYTES_PER_FLOAT * values.length)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
