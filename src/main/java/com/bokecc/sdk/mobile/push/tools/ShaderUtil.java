/*
 * Builds a GL program from vertex and fragment source. loadShader compiles one stage and returns 0
 * after logging the compile log, and createProgram links the two stages and returns the program
 * id, or 0 after logging the link log. A 0 result leaves no shader or program allocated. Both
 * methods need a current GL context on the calling thread.
 */
package com.bokecc.sdk.mobile.push.tools;

import android.opengl.GLES20;

public class ShaderUtil {

    private static final String TAG = "ShaderUtil";

    /**
     * Compiles and links the two shaders; returns 0 when either step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If one stage compiled and the other failed, the good shader is freed here; GL ignores a
        // delete of 0.
        if (vertexShader == 0 || fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting right after linking only marks the shaders; GL keeps them while they are
        // attached, so only the program has to be freed later.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            LogUtil.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            LogUtil.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
