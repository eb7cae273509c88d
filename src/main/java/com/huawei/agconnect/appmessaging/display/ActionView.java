/*
 * Pairs a clickable view with the action it triggers. A null action is treated by the display code
 * as a plain close.
 */
package com.huawei.agconnect.appmessaging.display;

import android.view.View;

import com.huawei.agconnect.appmessaging.model.Action;

public class ActionView {
    private View view;

    private Action action;

    public ActionView(View view, Action action) {
        this.view = view;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public View getView() {
        return view;
    }
}
