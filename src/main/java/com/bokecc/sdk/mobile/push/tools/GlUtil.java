/*
 * Allocates an offscreen render target: an empty RGBA texture of width x height, attached as color
 * attachment 0 of a new framebuffer, so drawing with that framebuffer bound lands in the texture.
 * The ids are written into element 0 of the caller's arrays, and the caller deletes them when
 * done.
 */
package com.bokecc.sdk.mobile.push.tools;

import android.opengl.GLES20;

public class GlUtil {

    public static final int BYTES_PER_FLOAT = 4;

    /**
     * Creates an RGBA texture of width x height and a framebuffer drawing into it.
     */
    public static void createFrameBuffer(int[] frameBuffer, int[] texture, int width, int height) {
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Null data allocates storage without uploading any pixels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering without mipmaps and clamp-to-edge wrapping are what GLES 2.0 allows for
        // textures whose size is not a power of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        // Both bindings are reset to 0 so the caller's next draw goes to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
