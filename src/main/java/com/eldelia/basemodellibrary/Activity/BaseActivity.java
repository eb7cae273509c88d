/*
 * Base screen whose onCreate runs the superclass setup and then the four init hooks in a fixed
 * order. Subclasses therefore set the layout before finding views, and find views before attaching
 * listeners or loading data.
 */
package com.eldelia.basemodellibrary.Activity;

import android.os.Bundle;

/**
 * 页面基类：onCreate 里依次调用 initSetContentView、initBindWidget、initSetListener、initSetData。
 * 进度、提示和权限回调（checkV、loginOut）来自 com.zenvitia.base.activity.BaseActivity。
 */
public abstract class BaseActivity extends com.zenvitia.base.activity.BaseActivity {
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSetContentView();
        initBindWidget();
        initSetListener();
        initSetData();
    }

    /** 设置布局 */
    public abstract void initSetContentView();

    /** 查找控件 */
    public abstract void initBindWidget();

    /** 设置监听 */
    public abstract void initSetListener();

    /** 加载数据 */
    public abstract void initSetData();

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    /**
     * Resolves the string resource and routes it through the String overload, so both overloads
     * end in the superclass toast.
     */
    public void showToast(int resId) {
        showToast(getString(resId));
    }
}
