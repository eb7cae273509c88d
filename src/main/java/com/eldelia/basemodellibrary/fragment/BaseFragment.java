/*
 * Base fragment whose onCreateView inflates the layout id into rootView, runs the init hooks in a
 * fixed order and returns rootView. Arguments are read before widgets are bound, so bundle values
 * are ready when views are set up. A ParseException from data loading is printed and shown as a
 * toast instead of failing view creation.
 */
package com.eldelia.basemodellibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;

/**
 * Fragment 基类：onCreateView 加载 initSetContentView 给出的布局到 rootView，再依次调用
 * initGetDataFromParent、initBindWidget、initRefreshWidget、initSetListener、initSetData。
 * 进度与提示来自 com.zenvitia.base.fragment.BaseFragment。
 */
public abstract class BaseFragment extends com.zenvitia.base.fragment.BaseFragment {
    protected String TAG = getClass().getSimpleName();
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(initSetContentView(), container, false);
        // getArguments is null when no arguments were set, so implementations must accept a null
        // bundle.
        initGetDataFromParent(getArguments());
        initBindWidget(savedInstanceState);
        initRefreshWidget();
        initSetListener();
        try {
            initSetData();
        } catch (ParseException e) {
            e.printStackTrace();
            showToast(e.toString());
        }
        return rootView;
    }

    /** 布局 id */
    public abstract int initSetContentView();

    /** 读取 setArguments 传来的数据 */
    public abstract void initGetDataFromParent(Bundle bundle);

    /** 查找控件 */
    public abstract void initBindWidget(Bundle savedInstanceState);

    /** 设置刷新控件 */
    public abstract void initRefreshWidget();

    /** 设置监听 */
    public abstract void initSetListener();

    /** 加载数据 */
    public abstract void initSetData() throws ParseException;

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    public void showToast(int resId) {
        // getString needs an attached activity; while detached the toast is dropped without error.
        if (getActivity() != null) {
            showToast(getString(resId));
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }
}
