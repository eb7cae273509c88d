/*
 * Callback pair for a login attempt: successed on success, or failed with the DWPushException that
 * describes why.
 */
package com.bokecc.sdk.mobile.push.core.listener;

import com.bokecc.sdk.mobile.push.exception.DWPushException;

/**
 * 登录状态监听
 */
public interface OnLoginStatusListener {

    void successed();

    void failed(DWPushException e);
}
