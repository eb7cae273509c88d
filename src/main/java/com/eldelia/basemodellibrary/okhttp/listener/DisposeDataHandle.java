/*
 * Pairs the listener that gets the result with the class the response body is parsed into;
 * CommonOkHttpClient reads both public fields directly.
 */
package com.eldelia.basemodellibrary.okhttp.listener;

/**
 * 回调与要解析成的实体类。
 */
public class DisposeDataHandle {
    public DisposeDataListener mListener;
    public Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        mListener = listener;
        mClass = clazz;
    }
}
