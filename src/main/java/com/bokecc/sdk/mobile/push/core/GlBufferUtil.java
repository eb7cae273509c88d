package com.bokecc.sdk.mobile.push.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class GlBufferUtil {

    /** The two triangles of the full-frame quad, in vertex strip order. */
    private static final short[] DRAW_ORDER = {0, 1, 2, 1, 3, 2};

    public static ShortBuffer createIndexBuffer() {
        ShortBuffer buffer = ByteBuffer.allocateDirect(2 * DRAW_ORDER.length)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(DRAW_ORDER);
        buffer.position(0);
        return buffer;
    }
}
