/*
 * HttpCallback base whose cancellation callback does nothing, so subclasses need not implement it.
 */
package com.bokecc.sdk.mobile.push.http;

/**
 * @ClassName: EmptyHttpCallback
 */
public abstract class EmptyHttpCallback implements HttpCallback {

    @Override
    public void onCanceled() {
    }
}
