/*
 * Binds the dialog layout's two views as generated view bindings do, but unlike those it has no
 * one-argument inflate(LayoutInflater).
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.live.ui.R;

/** View binding of bjy_fragment_setting_preview_dialog.xml, as the layout compiler makes it (the live SDK's own is not served). */
public final class BjyFragmentSettingPreviewDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout settingContainer;

  private BjyFragmentSettingPreviewDialogBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.closeIv = (ImageView) views[0];
    this.settingContainer = (FrameLayout) views[1];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyFragmentSettingPreviewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_fragment_setting_preview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyFragmentSettingPreviewDialogBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.close_iv, R.id.setting_container};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new BjyFragmentSettingPreviewDialogBinding((LinearLayout) rootView, views);
  }
}
