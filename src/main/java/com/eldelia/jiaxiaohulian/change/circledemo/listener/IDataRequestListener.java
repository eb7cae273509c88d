package com.eldelia.jiaxiaohulian.change.circledemo.listener;

/**
 * 异步请求数据后的回调接口
 */
public interface IDataRequestListener {
    /**
     * 当服务器数据加载成功
     */
    void loadSuccess(Object object);
}
