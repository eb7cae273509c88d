/*
 * Whitening colour program that moves each channel toward 1.0. Darker channels move further in
 * proportion, and the amount is set by a level uniform pushed on every draw. Its vertex shader is
 * a pass-through that the other filter programs in this package reuse.
 */
package com.bokecc.sdk.mobile.push.filter.video;

import android.opengl.GLES20;

/**
 * 美白: lifts each channel towards white by level (0 leaves the frame as it is).
 */
class WhiteningProgram extends GLProgram {

    /**
     * Passes positions and texture coordinates through unchanged; PinkProgram, BlurProgram and the
     * overlay program all build on this shader.
     */
    static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    /**
     * The mix factor is level*(1-c) per channel. Example: c=0.5 and level 0.4 give factor 0.2 and
     * output 0.6; at level 1, black becomes full white.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float level;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vec3(1.0), level * (1.0 - color.rgb)), color.a);\n"
            + "}\n";

    /**
     * Volatile because setLevel may be called off the GL thread, while bindExtraAttributes reads
     * the value during a draw.
     */
    private volatile float level;
    private int levelLocation;

    WhiteningProgram() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        levelLocation = GLES20.glGetUniformLocation(program, "level");
    }

    void setLevel(float level) {
        this.level = level;
    }

    @Override
    protected void bindExtraAttributes() {
        GLES20.glUniform1f(levelLocation, level);
    }
}
