/*
 * Singleton that owns the single message window added through an activity's WindowManager.
 * addMessage refuses while a layout is shown, builds window params from the wrapper's LayoutConfig
 * and adds the view. removeMessage detaches it and forgets the wrapper. A message counts as
 * showing only while a wrapper is held and its layout reports isShown. getContext lets lifecycle
 * callbacks find which activity hosts the window.
 */
package com.huawei.agconnect.appmessaging.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewManager;
import android.view.WindowManager;

import com.huawei.agconnect.appmessaging.display.inflater.InflaterWrapper;
import com.huawei.agconnect.appmessaging.display.layout.HAMFrameLayout;
import com.huawei.agconnect.appmessaging.internal.utils.DeviceUtils;
import com.huawei.agconnect.common.api.Logger;

public class DisplayManager {
    private static final DisplayManager instance = new DisplayManager();

    private InflaterWrapper currentWrapper;

    private DisplayManager() {}

    private WindowManager.LayoutParams createLayoutParams(InflaterWrapper inflaterWrapper) {
        LayoutConfig layoutConfig = inflaterWrapper.getLayoutConfig();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(layoutConfig.getWidth(),
            layoutConfig.getHeight(), layoutConfig.getType(), layoutConfig.getFlags(), PixelFormat.TRANSLUCENT);
        // Vertical offset in pixels from the gravity edge. A top message sits 64 px down in
        // landscape and 128 px down in portrait, and a bottom message sits 64 px up.
        if (layoutConfig.getGravity() == Gravity.TOP) {
            if (DeviceUtils.isLandscape()) {
                params.y = 64;
            } else {
                params.y = 128;
            }
        }
        if (layoutConfig.getGravity() == Gravity.BOTTOM) {
            params.y = 64;
        }
        // Android applies dimAmount only when the flags from LayoutConfig include FLAG_DIM_BEHIND.
        params.dimAmount = 0.3f;
        params.gravity = layoutConfig.getGravity();
        // Zero selects no custom window animation.
        params.windowAnimations = 0;
        return params;
    }

    public static DisplayManager getInstance() {
        return instance;
    }

    private WindowManager getWindowManager(Activity activity) {
        return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    private boolean isMessageShowing() {
        return currentWrapper != null && currentWrapper.getLayout().isShown();
    }

    boolean removeMessage(Activity activity) {
        // Every early return also forgets the wrapper, so a wrapper that was never shown or was
        // detached is not kept. False tells the caller nothing was removed.
        if (activity == null || !isMessageShowing() || getWindowManager(activity) == null || currentWrapper == null) {
            currentWrapper = null;
            return false;
        }
        try {
            // Detaches synchronously. A failure is only logged, and the method still clears the
            // wrapper and returns true.
            getWindowManager(activity).removeViewImmediate(currentWrapper.getLayout());
            Logger.i(DisplayManager.class.getSimpleName(), "removed message view");
        } catch (Exception e) {
            Logger.i(DisplayManager.class.getSimpleName(), "removed message view error");
        }
        currentWrapper = null;
        return true;
    }

    boolean addMessage(InflaterWrapper inflaterWrapper, Activity activity) {
        if (isMessageShowing()) {
            Logger.i(DisplayManager.class.getSimpleName(), "some messaging has been showing");
            return false;
        }
        currentWrapper = inflaterWrapper;
        ViewManager manager = getWindowManager(activity);
        HAMFrameLayout layout = (HAMFrameLayout) currentWrapper.getLayout();
        WindowManager.LayoutParams params = createLayoutParams(currentWrapper);
        // Nothing is added to a finishing activity, and false keeps the caller from starting
        // timers.
        if (activity.isFinishing()) {
            Logger.i(DisplayManager.class.getSimpleName(), "the current activity is finishing, ignore show msg");
            return false;
        }
        if (manager != null) {
            try {
                manager.addView(layout, params);
                Logger.i(DisplayManager.class.getSimpleName(), "added message view");
            } catch (Exception e) {
                // For example, an invalid window token makes addView throw. Returning false keeps
                // the display timers from starting.
                Logger.e(DisplayManager.class.getSimpleName(), "BadTokenException when add view" + e.getMessage());
                return false;
            }
        }
        return true;
    }

    public Context getContext() {
        if (isMessageShowing()) {
            return currentWrapper.getLayout().getContext();
        }
        return null;
    }
}
