package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

/**
 * Stand-in of the live SDK's titled window (the SDK is not served): a title bar with sync, full,
 * scale and close icons over the subclass's content and footer; $ finds views in it.
 */
public abstract class BaseTitleWindow2 extends BaseWindow {
    protected final TextView tvTitle;
    protected final ImageView ivSync;
    protected final ImageView ivFull;
    protected final ImageView ivScale;
    protected final ImageView ivClose;
    protected final RelativeLayout rlContentContainer;
    protected final RelativeLayout rlFooterContainer;
    protected final QueryPlus $;

    public BaseTitleWindow2(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout titleBar = new LinearLayout(context);
        tvTitle = new TextView(context);
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ivSync = icon(context, titleBar, R.drawable.bjy_base_window_sync);
        ivFull = icon(context, titleBar, R.drawable.bjy_base_window_full);
        ivScale = icon(context, titleBar, R.drawable.bjy_base_window_scale);
        ivClose = icon(context, titleBar, R.drawable.bjy_base_window_close);
        root.addView(titleBar);
        rlContentContainer = new RelativeLayout(context);
        root.addView(rlContentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        rlFooterContainer = new RelativeLayout(context);
        root.addView(rlFooterContainer);
        view = root;
        makeDraggable(titleBar);
        onCreateContentView(context);
        onCreateFooterView(context);
        $ = new QueryPlus(root);
    }

    private static ImageView icon(Context context, LinearLayout bar, int drawable) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(drawable);
        bar.addView(icon);
        return icon;
    }

    protected abstract void onCreateContentView(Context context);

    protected void onCreateFooterView(Context context) {
    }

    public void title(String title) {
        tvTitle.setText(title);
    }

    public void showSync(boolean show) {
        ivSync.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showFull(boolean show) {
        ivFull.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showScaleIcon(boolean show) {
        ivScale.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showClose(boolean show) {
        ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Finds a view of the window by id and acts on it. */
    public static class QueryPlus {
        private final View root;
        private View current;

        QueryPlus(View root) {
            this.root = root;
        }

        public QueryPlus id(int id) {
            current = root.findViewById(id);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T view() {
            return (T) current;
        }

        public QueryPlus clicked(View.OnClickListener listener) {
            current.setOnClickListener(listener);
            return this;
        }

        public QueryPlus text(int resId) {
            ((TextView) current).setText(resId);
            return this;
        }
    }
}
