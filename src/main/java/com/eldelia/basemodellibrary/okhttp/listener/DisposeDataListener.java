/*
 * CommonOkHttpClient calls these on the main thread; an exception thrown from onSuccess is caught
 * there and turned into an onFailure call with code "-3".
 */
package com.eldelia.basemodellibrary.okhttp.listener;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

/**
 * 网络请求的回调：成功时收到解析好的实体，失败时收到 GetMiMaByTokenModel1（resultCode、msg）。
 */
public interface DisposeDataListener {

    void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException;

    void onFailure(Object reasonObj);
}
