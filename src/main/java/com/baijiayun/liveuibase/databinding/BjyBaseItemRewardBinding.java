/*
 * Wraps the bjy_base_item_reward layout: a ConstraintLayout root and four text views. The inflate
 * methods create the tree and hand it to bind, which finds each view once and returns a binding
 * whose fields are final and non-null. If a view is missing, bind throws instead of returning a
 * partial result.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

public final class BjyBaseItemRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, so container and getRoot() are interchangeable.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView rewardContentTv;

  @NonNull
  public final TextView rewardStatusTv;

  @NonNull
  public final TextView rewardTimeTv;

  @NonNull
  public final TextView rewardWayTv;

  private BjyBaseItemRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView rewardContentTv,
      @NonNull TextView rewardStatusTv, @NonNull TextView rewardTimeTv,
      @NonNull TextView rewardWayTv) {
    this.rootView = rootView;
    this.container = container;
    this.rewardContentTv = rewardContentTv;
    this.rewardStatusTv = rewardStatusTv;
    this.rewardTimeTv = rewardTimeTv;
    this.rewardWayTv = rewardWayTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseItemRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseItemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root, and parent is used only for layout params.
    // Attaching is done with addView afterwards, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bjy_base_item_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseItemRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each search, so after a break it holds the first ID that had no
    // matching view.
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.reward_content_tv;
      TextView rewardContentTv = ViewBindings.findChildViewById(rootView, id);
      if (rewardContentTv == null) {
        break missingId;
      }

      id = R.id.reward_status_tv;
      TextView rewardStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (rewardStatusTv == null) {
        break missingId;
      }

      id = R.id.reward_time_tv;
      TextView rewardTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (rewardTimeTv == null) {
        break missingId;
      }

      id = R.id.reward_way_tv;
      TextView rewardWayTv = ViewBindings.findChildViewById(rootView, id);
      if (rewardWayTv == null) {
        break missingId;
      }

      return new BjyBaseItemRewardBinding((ConstraintLayout) rootView, container, rewardContentTv,
          rewardStatusTv, rewardTimeTv, rewardWayTv);
    }
    // For example, if reward_time_tv is missing, the reward content and status views were found
    // first, and the exception names reward_time_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
