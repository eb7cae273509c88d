/*
 * Holds typed references to the views of the bjy_base_fragment_coupon_list layout. The inflate
 * overloads build that layout and pass its root to bind. bind looks up seven child views by id,
 * takes the root itself as liveShowCouponRootContainer, and hands all of them to the private
 * constructor. If any id is absent it throws instead of returning.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * 优惠券列表 ViewBinding 类
 */
public final class BjyBaseFragmentCouponListBinding implements ViewBinding {
  /**
   * rootView and liveShowCouponRootContainer refer to the same object, since bind passes the root
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AppCompatTextView hasGainedTv;

  @NonNull
  public final ConstraintLayout liveShowCouponContainer;

  /**
   * Not looked up by id; bind assigns the root view here, so this is always identical to
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout liveShowCouponRootContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so the layout may use any view class for these ids without a cast
   * failing.
   */
  @NonNull
  public final View viewDiv;

  @NonNull
  public final View viewDivH;

  @NonNull
  public final AppCompatTextView waitGainTv;

  private BjyBaseFragmentCouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull AppCompatTextView hasGainedTv,
      @NonNull ConstraintLayout liveShowCouponContainer,
      @NonNull ConstraintLayout liveShowCouponRootContainer, @NonNull RecyclerView recyclerView,
      @NonNull View viewDiv, @NonNull View viewDivH, @NonNull AppCompatTextView waitGainTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.hasGainedTv = hasGainedTv;
    this.liveShowCouponContainer = liveShowCouponContainer;
    this.liveShowCouponRootContainer = liveShowCouponRootContainer;
    this.recyclerView = recyclerView;
    this.viewDiv = viewDiv;
    this.viewDivH = viewDivH;
    this.waitGainTv = waitGainTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseFragmentCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. With attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.bjy_base_fragment_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, since it is cast both for the root field and for
   * liveShowCouponRootContainer.
   */
  @NonNull
  public static BjyBaseFragmentCouponListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.has_gained_tv;
      // The cast requires the layout to declare this id on AppCompatTextView or a subclass; a
      // plain TextView there would throw ClassCastException.
      AppCompatTextView hasGainedTv = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hasGainedTv == null) {
        break missingId;
      }

      id = R.id.live_show_coupon_container;
      ConstraintLayout liveShowCouponContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveShowCouponContainer == null) {
        break missingId;
      }

      // Taken from rootView directly because findChildViewById skips the view it is called on. A
      // lookup for the root's own id would return null and abort the bind.
      ConstraintLayout liveShowCouponRootContainer = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_div;
      View viewDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewDiv == null) {
        break missingId;
      }

      id = R.id.view_div_h;
      View viewDivH = ViewBindings.findChildViewById(rootView, id);
      if (viewDivH == null) {
        break missingId;
      }

      id = R.id.wait_gain_tv;
      AppCompatTextView waitGainTv = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (waitGainTv == null) {
        break missingId;
      }

      return new BjyBaseFragmentCouponListBinding((ConstraintLayout) rootView, closeIv, hasGainedTv,
          liveShowCouponContainer, liveShowCouponRootContainer, recyclerView, viewDiv, viewDivH,
          waitGainTv);
    }
    // For example, if recycler_view is absent, id still holds R.id.recycler_view and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
