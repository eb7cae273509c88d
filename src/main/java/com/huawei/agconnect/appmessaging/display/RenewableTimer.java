/*
 * One-shot countdown wrapper in which start always cancels any running countdown first. Repeated
 * starts therefore restart the full duration, and only the latest callback fires.
 */
package com.huawei.agconnect.appmessaging.display;

import android.os.CountDownTimer;

public class RenewableTimer {
    private final long durationMillis;

    private CountDownTimer timer;

    public RenewableTimer(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Nulled so that a second cancel does nothing.
            timer = null;
        }
    }

    public void start(Callback listener) {
        cancel();
        // Ticks every 1000 ms, but onTick is empty. Only onFinish does work, after durationMillis.
        timer = new CountDownTimer(durationMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public interface Callback {
        void onFinish();
    }
}
