package com.bokecc.sdk.mobile.push.filter.video;

import com.bokecc.sdk.mobile.push.core.GlBufferUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Base class for filters.
 */
public class GpuFilter {

    int width;
    int height;

    /**
     * Stays -1 until setTextureId is called.
     */
    protected int textureId = -1;
    //index buffer,在setSize时创建
    ShortBuffer indexBuffer;

    /**
     * Call this method when the size of the frame is changed.
     *
     * @param width  width of the frame.
     * @param height height of the frame.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // A new index buffer is created on every size change.
        indexBuffer = GlBufferUtil.createIndexBuffer();
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * Filters of the same class with equal size, texture id and index contents are equal.
     * BeautyFilterGroup's filters list relies on this for contains and remove.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GpuFilter that = (GpuFilter) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        if (textureId != that.textureId) return false;
        return indexBuffer != null ? indexBuffer.equals(that.indexBuffer) : that.indexBuffer == null;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal filters hash alike.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + textureId;
        result = 31 * result + (indexBuffer != null ? indexBuffer.hashCode() : 0);
        return result;
    }

    /**
     * Destroy the filter.
     */
    public void destroy() {
    }

    /**
     * Draw the frame with the texture of the frame passed in.
     *
     * @param texture            Texture of reference.
     * @param targetFrameBuffer  Framebuffer to draw into.
     */
    public void draw(int texture, int targetFrameBuffer, FloatBuffer shapeVerticesBuffer, FloatBuffer textrueVerticesBuffer) {

    }

    protected void onInit() {
    }

    protected void onDestroy() {
    }
}
