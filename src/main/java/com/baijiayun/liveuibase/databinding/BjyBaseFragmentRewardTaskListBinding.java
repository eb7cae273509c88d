/*
 * Holds typed references for the bjy_base_fragment_reward_task_list layout. Either inflate
 * overload produces that layout and passes its root to bind. bind finds six child views by id and
 * uses the root itself as liveShowRewardTaskRootContainer. It builds the binding through the
 * private constructor only when every lookup succeeds, and otherwise throws with the first absent
 * id's name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * 奖励任务列表 ViewBinding 类
 */
public final class BjyBaseFragmentRewardTaskListBinding implements ViewBinding {
  /**
   * Shares its object with liveShowRewardTaskRootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout liveShowRewardTaskContainer;

  /**
   * Filled from the root view passed to bind, never from an id lookup, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout liveShowRewardTaskRootContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * titleDescTv is typed as AppCompatTextView while titleTv is a plain TextView. The layout must
   * declare each with a matching class or a subclass for the casts in bind to hold.
   */
  @NonNull
  public final AppCompatTextView titleDescTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final View viewDivH;

  /**
   * Arguments follow the order bind supplies them, and bind is the only caller.
   */
  private BjyBaseFragmentRewardTaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull ConstraintLayout liveShowRewardTaskContainer,
      @NonNull ConstraintLayout liveShowRewardTaskRootContainer,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleDescTv,
      @NonNull TextView titleTv, @NonNull View viewDivH) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.liveShowRewardTaskContainer = liveShowRewardTaskContainer;
    this.liveShowRewardTaskRootContainer = liveShowRewardTaskRootContainer;
    this.recyclerView = recyclerView;
    this.titleDescTv = titleDescTv;
    this.titleTv = titleTv;
    this.viewDivH = viewDivH;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentRewardTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseFragmentRewardTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. Attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.bjy_base_fragment_reward_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and the lookups below stop at the first absent id.
   */
  @NonNull
  public static BjyBaseFragmentRewardTaskListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.live_show_reward_task_container;
      ConstraintLayout liveShowRewardTaskContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveShowRewardTaskContainer == null) {
        break missingId;
      }

      // Cast directly because findChildViewById skips rootView itself and would miss the root's
      // own id.
      ConstraintLayout liveShowRewardTaskRootContainer = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_desc_tv;
      AppCompatTextView titleDescTv = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleDescTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.view_div_h;
      View viewDivH = ViewBindings.findChildViewById(rootView, id);
      if (viewDivH == null) {
        break missingId;
      }

      return new BjyBaseFragmentRewardTaskListBinding((ConstraintLayout) rootView, closeIv,
          liveShowRewardTaskContainer, liveShowRewardTaskRootContainer, recyclerView, titleDescTv,
          titleTv, viewDivH);
    }
    // For example, a tree with every view except title_tv reaches here with id equal to
    // R.id.title_tv, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
