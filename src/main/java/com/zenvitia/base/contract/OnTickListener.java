/*
 * Callback that Ticker invokes once per period while it runs.
 */
package com.zenvitia.base.contract;

/**
 * 定时器回调
 */
public interface OnTickListener {
    public void onTick();
}
