/*
 * Smoothing filter. For each pixel it takes a 3x3 box average whose sample spacing is level
 * texels, then mixes back toward the original wherever the average differs strongly from it, so
 * edges stay sharp. The spacing is turned into texture-coordinate steps from the program's current
 * width and height on every draw, so it stays in pixels when the output size changes.
 */
package com.bokecc.sdk.mobile.push.filter.video;

import android.opengl.GLES20;

/**
 * 磨皮: averages each pixel with its eight neighbours level texels away and keeps edges by
 * blending less where the neighbours differ much.
 */
class SkinBlurFilter extends ProgramFilter<SkinBlurFilter.BlurProgram> {

    private final BlurProgram blurProgram;

    SkinBlurFilter() {
        this(new BlurProgram());
    }

    private SkinBlurFilter(BlurProgram program) {
        super(program);
        blurProgram = program;
    }

    /**
     * Distance between samples in texels; larger values widen the blur without adding samples,
     * since the shader always reads nine texels.
     */
    void setLevel(float level) {
        blurProgram.level = level;
    }

    static class BlurProgram extends GLProgram {

        /**
         * edge = clamp(|blur - colour| * 4, 0, 1), with 0 keeping the full blur. Example: a
         * difference of length 0.1 gives edge 0.4, which keeps 60% blur; a length of 0.25 or more
         * keeps the original pixel.
         */
        private static final String FRAGMENT_SHADER = ""
                + "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform vec2 step;\n"
                + "void main() {\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 sum = color.rgb;\n"
                + "    for (int x = -1; x <= 1; x++) {\n"
                + "        for (int y = -1; y <= 1; y++) {\n"
                + "            if (x != 0 || y != 0) {\n"
                + "                sum += texture2D(inputImageTexture, textureCoordinate + step * vec2(float(x), float(y))).rgb;\n"
                + "            }\n"
                + "        }\n"
                + "    }\n"
                + "    vec3 blur = sum / 9.0;\n"
                + "    float edge = clamp(length(blur - color.rgb) * 4.0, 0.0, 1.0);\n"
                + "    gl_FragColor = vec4(mix(blur, color.rgb, edge), color.a);\n"
                + "}\n";

        /**
         * Volatile because setLevel and the per-draw read may run on different threads; the
         * default is one texel.
         */
        private volatile float level = 1.0f;
        private int stepLocation;

        BlurProgram() {
            super(WhiteningProgram.VERTEX_SHADER, FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            stepLocation = GLES20.glGetUniformLocation(program, "step");
        }

        @Override
        protected void bindExtraAttributes() {
            // Converts texels to texture units per axis. Example: level 2 at width 720 gives an x
            // step of about 0.00278. A zero size gives step 0, which samples only the centre
            // pixel, instead of dividing by zero.
            GLES20.glUniform2f(stepLocation, width == 0 ? 0 : level / width, height == 0 ? 0 : level / height);
        }
    }
}
