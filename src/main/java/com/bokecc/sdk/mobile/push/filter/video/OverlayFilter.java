/*
 * Video filter that copies the incoming frame unchanged into the target framebuffer, then
 * alpha-blends a bitmap over it. setOverlay may be called from any thread and only records the
 * bitmap and rectangle under the object's lock. The GL upload of that bitmap is deferred to the
 * next draw, which runs where the GL context is current. Rectangles are given in output pixels
 * with y growing downward and are mapped to clip space per draw from the width and height set by
 * setSize.
 */
package com.bokecc.sdk.mobile.push.filter.video;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 贴图: draws the frame, then a bitmap over it at a rectangle given in output pixels.
 */
class OverlayFilter extends GpuFilter {

    /**
     * Texture coordinates per vertex, in the same order as the overlay quad: (left,bottom),
     * (right,bottom), (left,top), (right,top). The uploaded bitmap's first row lies at t=0, so the
     * top vertices take t=0 and the bitmap shows upright.
     */
    private static final float[] BITMAP_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLProgram program = new GLProgram(WhiteningProgram.VERTEX_SHADER, ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n");

    /**
     * Bitmap waiting to be uploaded; it is cleared once copied into overlayTexture, so each
     * setOverlay causes at most one upload.
     */
    private Bitmap pendingBitmap;
    private Rect rect;
    private int overlayTexture;

    /**
     * Copies the rectangle so that later changes to the caller's Rect do not move the overlay
     * mid-frame.
     */
    synchronized void setOverlay(Bitmap bitmap, Rect rect) {
        this.pendingBitmap = bitmap;
        this.rect = new Rect(rect);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        program.init();
        program.onOutputSizeChanged(width, height);
    }

    @Override
    public void draw(int texture, int targetFrameBuffer, FloatBuffer shapeVerticesBuffer, FloatBuffer textureVerticesBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        program.draw(texture, shapeVerticesBuffer, textureVerticesBuffer);
        Rect target;
        // The lock covers both the upload and the rectangle read, so a draw never pairs a new
        // bitmap with an old rectangle.
        synchronized (this) {
            if (pendingBitmap != null) {
                // A zero name means no texture yet; the texture is created once and reused for
                // every later bitmap.
                if (overlayTexture == 0) {
                    int[] textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    overlayTexture = textures[0];
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pendingBitmap, 0);
                pendingBitmap = null;
            }
            target = rect;
        }
        // Nothing is drawn until a bitmap has been uploaded, a rectangle set and a non-zero size
        // known; the size check also keeps the divisions below finite.
        if (overlayTexture != 0 && target != null && width > 0 && height > 0) {
            // Maps pixels to clip space as x*2/width-1 and 1-y*2/height. Example, 1280x720 output:
            // left 640 gives 0, top 0 gives 1, bottom 360 gives 0.
            float left = target.left * 2f / width - 1f;
            float right = target.right * 2f / width - 1f;
            float top = 1f - target.top * 2f / height;
            float bottom = 1f - target.bottom * 2f / height;
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Blending uses the bitmap's alpha, so transparent pixels leave the frame visible
            // underneath. Fresh direct buffers are built on each draw.
            program.draw(overlayTexture, floats(left, bottom, right, bottom, left, top, right, top), floats(BITMAP_COORDS));
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(4 * values.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void destroy() {
        program.destroy();
        // Deleting name 0 is ignored by GL, so destroy also works when no overlay was ever
        // uploaded.
        GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
        overlayTexture = 0;
    }
}
