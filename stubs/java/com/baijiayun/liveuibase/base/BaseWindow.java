package com.baijiayun.liveuibase.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * Stand-in of the live SDK's in-class window (the SDK is not served): a view the host places in
 * the room, dragged by its title bar and resized with scaleTo, telling a listener where it went.
 */
public abstract class BaseWindow {
    protected final Context context;
    protected RouterViewModel routerListener;
    protected WindowChangeListener windowChangeListener;
    protected View view;
    protected boolean isMaxInFull;
    private OnWindowRepositionListener onWindowRepositionListener;

    public BaseWindow(Context context) {
        this.context = context;
        routerListener = new ViewModelProvider((ViewModelStoreOwner) context).get(RouterViewModel.class);
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return String.valueOf(hashCode());
    }

    protected boolean hasTeacherOrAssistantAuth() {
        return routerListener.getLiveRoom().isTeacherOrAssistant();
    }

    public void setOnWindowRepositionListener(OnWindowRepositionListener listener) {
        onWindowRepositionListener = listener;
    }

    /** Dragging the handle moves the window; the listener hears its centre when the finger lifts. */
    @SuppressLint("ClickableViewAccessibility")
    protected void makeDraggable(View handle) {
        float[] start = new float[2];
        handle.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start[0] = event.getRawX() - view.getTranslationX();
                    start[1] = event.getRawY() - view.getTranslationY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    view.setTranslationX(event.getRawX() - start[0]);
                    view.setTranslationY(event.getRawY() - start[1]);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (onWindowRepositionListener != null) {
                        onWindowRepositionListener.onWindowMove((int) (view.getX() + view.getWidth() / 2f),
                                (int) (view.getY() + view.getHeight() / 2f));
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    public void scaleTo(int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        if (onWindowRepositionListener != null) {
            onWindowRepositionListener.OnWindowScale(width, height);
        }
    }

    public void onDestroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface OnWindowRepositionListener {
        void onWindowMove(int centerX, int centerY);

        void OnWindowScale(int width, int height);
    }

    public interface WindowChangeListener {
    }

    /** A window change sent to the other side: what happened, to which window, and two values. */
    public static class Tuple {
        public final String action;
        public final String id;
        public final int first;
        public final int second;

        public Tuple(String action, String id, int first, int second) {
            this.action = action;
            this.id = id;
            this.first = first;
            this.second = second;
        }
    }
}
