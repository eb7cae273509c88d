/*
 * Binds the single web view of the window_sy_browser layout, whose root is a FrameLayout. inflate
 * builds the tree and passes the root to bind. bind looks up sy_browser_web_view and wraps it with
 * the root, or throws a NullPointerException naming that id when it is absent.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveuibase.R;

public final class WindowSyBrowserBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as BJWebViewImpl, so the view under this id must be that class; another type makes the
     * lookup in bind throw ClassCastException.
     */
    @NonNull
    public final BJWebViewImpl syBrowserWebView;

    private WindowSyBrowserBinding(@NonNull FrameLayout rootView, @NonNull BJWebViewImpl syBrowserWebView) {
        this.rootView = rootView;
        this.syBrowserWebView = syBrowserWebView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WindowSyBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WindowSyBrowserBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is a separate addView, so bind
        // always gets the layout root.
        View root = inflater.inflate(R.layout.window_sy_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WindowSyBrowserBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.sy_browser_web_view;
            BJWebViewImpl syBrowserWebView = ViewBindings.findChildViewById(rootView, id);
            if (syBrowserWebView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout.
            return new WindowSyBrowserBinding((FrameLayout) rootView, syBrowserWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
