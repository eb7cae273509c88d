/*
 * Colour filter that multiplies each pixel's RGB by per-channel factors and then mixes the result
 * toward a fixed pink (1.0, 0.75, 0.8) by a strength value. The four numbers travel as a single
 * vec4 uniform set by setLevel and are uploaded on each draw in bindExtraAttributes.
 */
package com.bokecc.sdk.mobile.push.filter.video;

import android.opengl.GLES20;

/**
 * 红润: scales the channels by (red, green, blue) and blends strength of a pink tone in.
 * (1, 1, 1, 0) leaves the frame as it is.
 */
class PinkFilter extends ProgramFilter<PinkFilter.PinkProgram> {

    private final PinkProgram pinkProgram;

    /**
     * Delegates to the private constructor so that the same PinkProgram instance is both passed to
     * the superclass and kept here for setLevel.
     */
    PinkFilter(float red, float green, float blue, float strength) {
        this(new PinkProgram());
        setLevel(red, green, blue, strength);
    }

    private PinkFilter(PinkProgram program) {
        super(program);
        pinkProgram = program;
    }

    void setLevel(float red, float green, float blue, float strength) {
        // A new array is assigned each time rather than written in place, so a draw reading the
        // volatile field sees all four values from one call.
        pinkProgram.level = new float[]{red, green, blue, strength};
    }

    static class PinkProgram extends GLProgram {

        /**
         * Example: scaled colour (0.2, 0.2, 0.2) with strength 0.5 becomes (0.6, 0.475, 0.5);
         * alpha passes through unchanged.
         */
        private static final String FRAGMENT_SHADER = ""
                + "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform vec4 level;\n"
                + "void main() {\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 scaled = color.rgb * level.rgb;\n"
                + "    gl_FragColor = vec4(mix(scaled, vec3(1.0, 0.75, 0.8), level.a), color.a);\n"
                + "}\n";

        private volatile float[] level;
        private int levelLocation;

        PinkProgram() {
            super(WhiteningProgram.VERTEX_SHADER, FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            levelLocation = GLES20.glGetUniformLocation(program, "level");
        }

        @Override
        protected void bindExtraAttributes() {
            // Reads the array reference once per draw; setLevel must have run before the first
            // draw, which the public constructor ensures.
            GLES20.glUniform4fv(levelLocation, 1, level, 0);
        }
    }
}
