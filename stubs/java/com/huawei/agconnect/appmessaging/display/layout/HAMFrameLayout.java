// Stand-in for the in-app messaging display (outside code, not served): the root view of a message, passing the back key to a listener.
package com.huawei.agconnect.appmessaging.display.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class HAMFrameLayout extends FrameLayout {
    public interface OnBackButtonClickListener {
        void onBackButtonClick();
    }

    private OnBackButtonClickListener onBackButtonClickListener;

    public HAMFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackButtonClickListener(OnBackButtonClickListener listener) {
        this.onBackButtonClickListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onBackButtonClickListener != null) {
            onBackButtonClickListener.onBackButtonClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
