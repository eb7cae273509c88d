/*
 * Every method calls listener.loadSuccess(null) at once, on the caller's thread, and never reports
 * failure. The listener therefore runs before the method returns and must accept a null result.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.mvp.modle;

import com.eldelia.jiaxiaohulian.change.circledemo.listener.IDataRequestListener;

/**
 * 校友圈的本地数据操作。点赞和评论由列表页先发给服务器，这里在其成功后把改动交回 presenter。
 */
public class CircleModel {

    public void deleteCircle(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void addFavort(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void deleteFavort(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void addComment(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void deleteComment(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }
}
