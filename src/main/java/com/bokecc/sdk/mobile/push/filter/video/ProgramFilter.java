/*
 * Adapts a GLProgram to the GpuFilter interface. setSize initializes the program and sets its
 * output size. setTextureId builds a full-screen quad and a texture-coordinate buffer whose
 * rotation and flips come from bits of the id. draw binds the target framebuffer, runs the program
 * with those buffers, then rebinds the default framebuffer. setTextureId must run before draw,
 * since both buffers are created only there.
 */
package com.bokecc.sdk.mobile.push.filter.video;

import android.opengl.GLES20;

import com.bokecc.sdk.mobile.push.tools.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 继承自GpuFilter，重写GpuFilter的生命周期方法
 * 作为GLProgram生命周期方法入口
 *
 */
class ProgramFilter<T extends GLProgram> extends GpuFilter {
    /**
     * Full-screen quad in clip space, ordered for a triangle strip.
     */
    static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f};

    public static final float[] TEXTURE_ROTATED_0 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f};
    public static final float[] TEXTURE_ROTATED_90 = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f};
    public static final float[] TEXTURE_ROTATED_180 = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f};
    public static final float[] TEXTURE_ROTATED_270 = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f};

    private T program;

    //顶点buff，图形扩充的参数
    private FloatBuffer vertexBuffer;
    //纹理顶点buff
    private FloatBuffer textureBuffer;

    ProgramFilter(T program) {
        this.program = program;
    }

    /**
     * 初始化着色器程序并设置输出尺寸
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Each call reinitializes the program, so a new one is compiled on every size change.
        this.program.init();
        this.program.onOutputSizeChanged(width, height);
    }

    /**
     * 使用GLES20，将图片texture绘制到FrameBuffer上
     */
    @Override
    public void draw(int texture, int targetFrameBuffer, FloatBuffer shapeVerticesBuffer, FloatBuffer textureVerticesBuffer) {

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);

        ////进行具体的绘制，传递纹理信息
        program.draw(texture, vertexBuffer, textureBuffer);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }

    @Override
    public void destroy() {
        super.destroy();
        this.program.destroy();
    }

    /**
     * 重新创建顶点buffer和纹理坐标buffer，纹理坐标取自当前的textureId字段
     */
    @Override
    public void setTextureId(int textureId) {
        this.textureId = textureId;
        vertexBuffer = createVertexBuffer();
        textureBuffer = createTextureBuffer(this.textureId);
    }

    public static FloatBuffer createVertexBuffer() {
        //顶点个数(surface的四个边界顶点位置)
        FloatBuffer m = ByteBuffer.allocateDirect(GlUtil.BYTES_PER_FLOAT * VERTEX_COORDS.length)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        m.put(VERTEX_COORDS);
        m.position(0);
        return m;
    }

    public static FloatBuffer createTextureBuffer(int texturedId) {
        float[] flipTex;
        //0xf0位为旋转标记
        switch (texturedId & 0xf0) {
            case 32:
                // Cloned so the flips below never change the shared arrays.
                flipTex = TEXTURE_ROTATED_90.clone();
                break;
            case 64:
                flipTex = TEXTURE_ROTATED_180.clone();
                break;
            case 128:
                flipTex = TEXTURE_ROTATED_270.clone();
                break;
            default:
                flipTex = TEXTURE_ROTATED_0.clone();
                break;
        }
        //水平翻转
        if ((texturedId & 1) != 0) {
            flipTex[0] = flip(flipTex[0]);
            flipTex[2] = flip(flipTex[2]);
            flipTex[4] = flip(flipTex[4]);
            flipTex[6] = flip(flipTex[6]);
        }
        //垂直翻转
        if ((texturedId & 2) != 0) {
            flipTex[1] = flip(flipTex[1]);
            flipTex[3] = flip(flipTex[3]);
            flipTex[5] = flip(flipTex[5]);
            flipTex[7] = flip(flipTex[7]);
        }

        FloatBuffer m = ByteBuffer.allocateDirect(GlUtil.BYTES_PER_FLOAT * flipTex.length)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        m.put(flipTex);
        m.position(0);
        return m;
    }

    /**
     * Maps 0 to 1 and any other value to 0, which inverts correctly because every coordinate here
     * is 0 or 1.
     */
    private static float flip(final float i) {
        return i == 0.0f ? 1.0f : 0.0f;
    }
}
