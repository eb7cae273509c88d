// Stand-in for the in-app messaging display (outside code, not served): the window parameters of a message.
package com.huawei.agconnect.appmessaging.display;

public class LayoutConfig {
    private final int width;
    private final int height;
    private final int type;
    private final int flags;
    private final int gravity;
    private final int orientation;

    public LayoutConfig(int width, int height, int type, int flags, int gravity, int orientation) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.flags = flags;
        this.gravity = gravity;
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public int getGravity() {
        return gravity;
    }

    public int getOrientation() {
        return orientation;
    }
}
