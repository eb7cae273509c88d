/*
 * Callback pair: one turns a request string into a result, the other takes that result from ACTION
 * messages.
 */
package com.zenvitia.base.contract;

public interface ActionProcessor {
    public Object onWorkThreadReceive(int what, String request);

    public void onUiThreadReceive(int what, Object result);
}
