package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.live.ui.R;

/** View binding of bjy_fragment_video_preview.xml, as the layout compiler makes it (the live SDK's own is not served). */
public final class BjyFragmentVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cameraView;

  @NonNull
  public final TextView startClassBtn;

  @NonNull
  public final TextView beautyTv;

  @NonNull
  public final TextView cameraSettingTv;

  private BjyFragmentVideoPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.cameraView = (FrameLayout) views[0];
    this.startClassBtn = (TextView) views[1];
    this.beautyTv = (TextView) views[2];
    this.cameraSettingTv = (TextView) views[3];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_fragment_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyFragmentVideoPreviewBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.camera_view, R.id.start_class_btn, R.id.beauty_tv, R.id.camera_setting_tv};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new BjyFragmentVideoPreviewBinding((ConstraintLayout) rootView, views);
  }
}
