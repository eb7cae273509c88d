/*
 * Holds typed references for the bjy_base_fragment_reward_list layout. Inflating goes through
 * bind, which resolves five child views by id in order and uses the root itself as
 * liveShowRewardRootContainer. It constructs the binding only if all of them are present;
 * otherwise it throws with the name of the first absent id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * 奖励列表 ViewBinding 类
 */
public final class BjyBaseFragmentRewardListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout liveShowRewardContainer;

  /**
   * Same object as rootView; bind assigns the root here rather than searching for an id.
   */
  @NonNull
  public final ConstraintLayout liveShowRewardRootContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Plain View type, so no cast is applied and any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View viewDivH;

  private BjyBaseFragmentRewardListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIv, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout liveShowRewardContainer,
      @NonNull ConstraintLayout liveShowRewardRootContainer, @NonNull RecyclerView recyclerView,
      @NonNull View viewDivH) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.closeIv = closeIv;
    this.liveShowRewardContainer = liveShowRewardContainer;
    this.liveShowRewardRootContainer = liveShowRewardRootContainer;
    this.recyclerView = recyclerView;
    this.viewDivH = viewDivH;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentRewardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseFragmentRewardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. If attachToParent is true,
    // parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.bjy_base_fragment_reward_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ConstraintLayout, or the cast to the root container throws
   * ClassCastException.
   */
  @NonNull
  public static BjyBaseFragmentRewardListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // back_iv is checked first, so a tree lacking both back_iv and close_iv reports back_iv.
      id = R.id.back_iv;
      ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.live_show_reward_container;
      ConstraintLayout liveShowRewardContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveShowRewardContainer == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, which searches only descendants, so it
      // is cast directly here.
      ConstraintLayout liveShowRewardRootContainer = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_div_h;
      View viewDivH = ViewBindings.findChildViewById(rootView, id);
      if (viewDivH == null) {
        break missingId;
      }

      return new BjyBaseFragmentRewardListBinding((ConstraintLayout) rootView, backIv, closeIv,
          liveShowRewardContainer, liveShowRewardRootContainer, recyclerView, viewDivH);
    }
    // Converts the id held at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
