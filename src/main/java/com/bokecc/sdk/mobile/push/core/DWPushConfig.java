package com.bokecc.sdk.mobile.push.core;

/**
 * 推流参数
 */
public class DWPushConfig {
    /** 1 portrait, any other value landscape */
    public int orientation = 1;
    /** 0 360p, 1 480p, 2 720p */
    public int videoResolution = 0;
    public int fps = 20;
    /** kbps */
    public int bitrate = 600;
    /** 0 back camera, any other value front */
    public int cameraType = 0;
}
