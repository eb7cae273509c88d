/*
 * Receives the UIHandler messages whose what is not ACTION.
 */
package com.zenvitia.base.contract;

import android.os.Message;

public interface HandlerProcessor {
    public void handleMessage(Message msg);
}
