// Stand-in for the in-app messaging display (outside code, not served): inflates a message's layout
// (res/layout/agc_appmessaging_<type>.xml, found by name through ResourceLoader), fills it and names its
// clickable views and window parameters.
package com.huawei.agconnect.appmessaging.display.inflater;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.agconnect.appmessaging.Location;
import com.huawei.agconnect.appmessaging.display.ActionView;
import com.huawei.agconnect.appmessaging.display.LayoutConfig;
import com.huawei.agconnect.appmessaging.display.ResourceLoader;
import com.huawei.agconnect.appmessaging.internal.LocationManager;
import com.huawei.agconnect.appmessaging.model.AppMessage;
import com.huawei.agconnect.appmessaging.model.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InflaterWrapper {
    private final View layout;
    private final LayoutConfig layoutConfig;
    private final List<ActionView> actionViews = new ArrayList<>();
    private final ImageView imageView;
    private final String imageUrl;

    private InflaterWrapper(Activity activity, AppMessage message, View layout) {
        this.layout = layout;
        this.imageUrl = message.getImageUrl();
        setText(find("agc_appmessaging_title"), message.getTitle());
        setText(find("agc_appmessaging_body"), message.getBody());
        this.imageView = (ImageView) find("agc_appmessaging_image");
        if (imageView != null && TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        }
        View close = find("agc_appmessaging_close");
        if (close != null) {
            actionViews.add(new ActionView(close, null));
        }
        if (message.getMessageType() == MessageType.CARD) {
            addButton(find("agc_appmessaging_major_button"), message.getMajorButton());
            addButton(find("agc_appmessaging_minor_button"), message.getMinorButton());
        } else {
            View content = message.getMessageType() == MessageType.PICTURE ? imageView : find("agc_appmessaging_content");
            if (content != null) {
                actionViews.add(new ActionView(content, message.getAction()));
            }
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        if (message.getMessageType() == MessageType.BANNER) {
            layoutConfig = new LayoutConfig(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    Gravity.TOP, orientation);
        } else {
            int gravity = LocationManager.getInstance().getLocation() == Location.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER;
            layoutConfig = new LayoutConfig(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    gravity, orientation);
        }
    }

    /** Null when the message has no type or its layout is not in the app's resources. */
    public static InflaterWrapper create(Activity activity, AppMessage message) {
        if (message.getMessageType() == null) {
            return null;
        }
        ResourceLoader.init(activity);
        int layoutId = ResourceLoader.getLayoutId(
                "agc_appmessaging_" + message.getMessageType().name().toLowerCase(Locale.ENGLISH));
        if (layoutId <= 0) {
            return null;
        }
        View layout = LayoutInflater.from(activity).inflate(layoutId, null);
        return new InflaterWrapper(activity, message, layout);
    }

    private View find(String idName) {
        int id = ResourceLoader.getId(idName);
        return id > 0 ? layout.findViewById(id) : null;
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void addButton(View view, AppMessage.Button button) {
        if (view == null) {
            return;
        }
        if (button == null) {
            view.setVisibility(View.GONE);
            return;
        }
        setText(view, button.getText());
        actionViews.add(new ActionView(view, button.getAction()));
    }

    public View getLayout() {
        return layout;
    }

    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public List<ActionView> getActionViews() {
        return actionViews;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
