/*
 * Callbacks a web screen exposes so a chrome client can switch page, full-screen video and
 * progress display.
 */
package com.eldelia.jiaxiaohulian.activity.webmodel;

import android.view.View;

public interface IWebPageView {
    void hindWebView();

    void showWebView();

    void fullViewAddView(View view);

    void showVideoFullView();

    void hindVideoFullView();

    void startProgress(int newProgress);

    void hindProgressBar();

    void addImageClickListener();
}
