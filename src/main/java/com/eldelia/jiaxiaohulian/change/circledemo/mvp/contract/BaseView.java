/*
 * Loading, hide-loading and error-message hooks that views implement.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.mvp.contract;

/**
 * 封装一些基本的方法
 */

public interface BaseView {

    void showLoading(String message);

    void hideLoading();

    void showError(String message);
}
