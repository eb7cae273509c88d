/*
 * Holds one GLSL program with its standard attribute and uniform locations, and draws a textured
 * quad with it into whatever framebuffer is bound. init compiles and links through ShaderUtil,
 * destroy deletes the program, and subclasses hook onInit, onInitialized, onDestroy and
 * bindExtraAttributes. Uniform changes are queued with runOnDraw and applied at the next draw,
 * after the program is made current.
 */
package com.bokecc.sdk.mobile.push.filter.video;

import android.opengl.GLES20;

import com.bokecc.sdk.mobile.push.tools.ShaderUtil;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base OpenGL ES program manager class,must be extended to realize the real operation
 * Responsible for the initialization and destruction of the program, dynamic change of parameters, and draw
 */
class GLProgram {

    protected int program;
    protected int texCoordAttr, positionAttr, textureUniform;
    protected int width, height;

    /**
     * Guarded by its own monitor, since setters may queue tasks from a thread other than the one
     * drawing.
     */
    private final LinkedList<Runnable> runOnDrawQueue = new LinkedList<>();
    private final String vertexShader, fragmentShader;

    private boolean initialized;

    GLProgram(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Init the program.;
     */
    public final void init() {
        // onInitialized runs after the flag is set, so a subclass sees the program ready there.
        onInit();
        initialized = true;
        onInitialized();
    }

    /**
     * Initializes GLSL.
     */
    public void onInit() {
        program = ShaderUtil.createProgram(vertexShader, fragmentShader);
        // Shaders must name their inputs position, inputTextureCoordinate and inputImageTexture; a
        // missing name yields location -1.
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
    }

    /**
     * Destroy the program.
     */
    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    public void onInitialized() {
    }

    /**
     * 释放着色器程序资源.子类如果持有资源，重写此方法进行释放.
     */
    public void onDestroy() {
    }

    /**
     * Call this method when the size of the surface is changed.
     * 当surface发生改变时调用此方法.
     *
     * @param width  Width of the surface.
     * @param height Height of the surface.
     */
    public void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 绑定额外数据,子类处理
     */
    protected void bindExtraAttributes() {
    }


    /**
     * 使用着色器程序将输入纹理绘制到当前绑定的FrameBuffer中
     *
     * @param texture              输入纹理ID，为-1时不绑定纹理
     * @param shapeVerticesBuff    顶点坐标
     * @param textureVerticesBuff  纹理坐标
     */
    void draw(final int texture, final FloatBuffer shapeVerticesBuff, final FloatBuffer textureVerticesBuff) {
        // Queued tasks run after glUseProgram because glUniform calls apply to the current
        // program. They run even when the program is not initialized, in which case drawing is
        // then skipped.
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        //顶点
        if (shapeVerticesBuff != null) {
            // Rewound because glVertexAttribPointer reads from the buffer's current position; each
            // vertex is two floats.
            shapeVerticesBuff.position(0);
            GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, shapeVerticesBuff);
        }
        GLES20.glEnableVertexAttribArray(positionAttr);
        //纹理
        if (textureVerticesBuff != null) {
            textureVerticesBuff.position(0);
            GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, textureVerticesBuff);
        }
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        if (texture != -1) {
            //将输入纹理绑定到纹理单元0
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(textureUniform, 0);
        }
        bindExtraAttributes();
        //通知着色器，进行绘制(当前是面，所以顶点数量为4个)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes and the texture binding are turned off so later draws do not inherit them.
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }


    protected void runPendingOnDrawTasks() {
        synchronized (runOnDrawQueue) {
            while (!runOnDrawQueue.isEmpty()) {
                runOnDrawQueue.removeFirst().run();
            }
        }
    }

    public int getProgram() {
        return program;
    }

    /**
     * Deferred so it can be called off the GL thread; the value reaches the uniform on the next
     * draw.
     */
    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDrawQueue) {
            runOnDrawQueue.addLast(runnable);
        }
    }

}
