package com.baijiayun.livebase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in of the live SDK's dialog base (the SDK is not served): a title bar over the subclass's
 * layout, and window parameters the subclass adjusts when the dialog starts.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View contentView;
    private TextView titleView;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        root.addView(titleView);
        contentView = inflater.inflate(getLayoutId(), root, false);
        root.addView(contentView);
        init(savedInstanceState, getArguments());
        return root;
    }

    public View getContentView() {
        return contentView;
    }

    public void title(String title) {
        titleView.setText(title);
    }

    public void hideTitleBar() {
        titleView.setVisibility(View.GONE);
    }

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            window.setAttributes(params);
        }
    }
}
