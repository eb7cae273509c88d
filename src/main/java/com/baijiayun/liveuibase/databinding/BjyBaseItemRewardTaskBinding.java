/*
 * Binds the bjy_base_item_reward_task layout to a ConstraintLayout root with two image views and
 * four text views. One of the text views is required to be an AppCompatTextView. Inflation through
 * either inflate method finishes in bind, and a view that is already inflated may be passed to
 * bind directly. bind searches for the children in a fixed order and either builds a binding with
 * every field set or throws NullPointerException naming the first view that is absent.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

public final class BjyBaseItemRewardTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself: bind passes the same cast root for both container and rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView watchRewardConditionDescTv;

  @NonNull
  public final TextView watchRewardConditionTv;

  @NonNull
  public final ImageView watchRewardIv;

  @NonNull
  public final TextView watchRewardTv;

  @NonNull
  public final ImageView watchRewardTypeIv;

  /**
   * Declared as AppCompatTextView, unlike the other text fields. The view with ID
   * watch_reward_type_tv must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView watchRewardTypeTv;

  private BjyBaseItemRewardTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView watchRewardConditionDescTv,
      @NonNull TextView watchRewardConditionTv, @NonNull ImageView watchRewardIv,
      @NonNull TextView watchRewardTv, @NonNull ImageView watchRewardTypeIv,
      @NonNull AppCompatTextView watchRewardTypeTv) {
    this.rootView = rootView;
    this.container = container;
    this.watchRewardConditionDescTv = watchRewardConditionDescTv;
    this.watchRewardConditionTv = watchRewardConditionTv;
    this.watchRewardIv = watchRewardIv;
    this.watchRewardTv = watchRewardTv;
    this.watchRewardTypeIv = watchRewardTypeIv;
    this.watchRewardTypeTv = watchRewardTypeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseItemRewardTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and its layout params are not
    // taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseItemRewardTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView below rather than by the inflater, with parent used only for
    // layout params. A null parent with attachToParent true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.bjy_base_item_reward_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseItemRewardTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Setting id before every search lets a break carry out the ID that failed. Lookups follow the
    // field order and stop at the first absent view.
    missingId: {
      // Throws ClassCastException if the view passed in is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.watch_reward_condition_desc_tv;
      TextView watchRewardConditionDescTv = ViewBindings.findChildViewById(rootView, id);
      if (watchRewardConditionDescTv == null) {
        break missingId;
      }

      id = R.id.watch_reward_condition_tv;
      TextView watchRewardConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (watchRewardConditionTv == null) {
        break missingId;
      }

      id = R.id.watch_reward_iv;
      ImageView watchRewardIv = ViewBindings.findChildViewById(rootView, id);
      if (watchRewardIv == null) {
        break missingId;
      }

      id = R.id.watch_reward_tv;
      TextView watchRewardTv = ViewBindings.findChildViewById(rootView, id);
      if (watchRewardTv == null) {
        break missingId;
      }

      id = R.id.watch_reward_type_iv;
      ImageView watchRewardTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (watchRewardTypeIv == null) {
        break missingId;
      }

      id = R.id.watch_reward_type_tv;
      AppCompatTextView watchRewardTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (watchRewardTypeTv == null) {
        break missingId;
      }

      return new BjyBaseItemRewardTaskBinding((ConstraintLayout) rootView, container,
          watchRewardConditionDescTv, watchRewardConditionTv, watchRewardIv, watchRewardTv,
          watchRewardTypeIv, watchRewardTypeTv);
    }
    // For example, if watch_reward_iv is absent, both condition text views were already found, the
    // last three lookups are skipped, and the message names watch_reward_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
