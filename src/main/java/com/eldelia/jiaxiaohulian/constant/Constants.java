package com.eldelia.jiaxiaohulian.constant;

/**
 * 运行时的开关。
 */
public class Constants {
    /** 服务器 isopen 接口决定是否显示爱客服 */
    public static boolean isShowAi = false;
}
