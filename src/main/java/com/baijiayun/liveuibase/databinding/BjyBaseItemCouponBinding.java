/*
 * Binds the bjy_base_item_coupon layout to one object holding its ConstraintLayout root and eight
 * named children: six text views, an expiry image and a divider view. Callers get an instance only
 * by inflating through one of the two inflate methods or by handing an inflated view to bind. All
 * of these paths end in bind, which searches the tree once and either returns a complete binding
 * or throws.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

public final class BjyBaseItemCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView, because bind uses the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView couponBtn;

  @NonNull
  public final TextView couponConditionTv;

  @NonNull
  public final TextView couponContentTv;

  @NonNull
  public final ImageView couponExpireIv;

  @NonNull
  public final TextView couponTimeLimitTv;

  @NonNull
  public final TextView couponTypePreTv;

  @NonNull
  public final TextView couponTypeTv;

  @NonNull
  public final View viewDiv;

  /**
   * Reached only from bind, after every child lookup has returned non-null.
   */
  private BjyBaseItemCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView couponBtn,
      @NonNull TextView couponConditionTv, @NonNull TextView couponContentTv,
      @NonNull ImageView couponExpireIv, @NonNull TextView couponTimeLimitTv,
      @NonNull TextView couponTypePreTv, @NonNull TextView couponTypeTv, @NonNull View viewDiv) {
    this.rootView = rootView;
    this.container = container;
    this.couponBtn = couponBtn;
    this.couponConditionTv = couponConditionTv;
    this.couponContentTv = couponContentTv;
    this.couponExpireIv = couponExpireIv;
    this.couponTimeLimitTv = couponTimeLimitTv;
    this.couponTypePreTv = couponTypePreTv;
    this.couponTypeTv = couponTypeTv;
    this.viewDiv = viewDiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false leaves the inflated root detached and
    // without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, and attaching happens through addView below. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bjy_base_item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseItemCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in field order and stop at the first miss. The labelled break skips the
    // constructor, and id keeps the ID that failed so the exception below can name it.
    missingId: {
      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException before
      // any child is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.coupon_btn;
      TextView couponBtn = ViewBindings.findChildViewById(rootView, id);
      if (couponBtn == null) {
        break missingId;
      }

      id = R.id.coupon_condition_tv;
      TextView couponConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (couponConditionTv == null) {
        break missingId;
      }

      id = R.id.coupon_content_tv;
      TextView couponContentTv = ViewBindings.findChildViewById(rootView, id);
      if (couponContentTv == null) {
        break missingId;
      }

      id = R.id.coupon_expire_iv;
      ImageView couponExpireIv = ViewBindings.findChildViewById(rootView, id);
      if (couponExpireIv == null) {
        break missingId;
      }

      id = R.id.coupon_time_limit_tv;
      TextView couponTimeLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (couponTimeLimitTv == null) {
        break missingId;
      }

      id = R.id.coupon_type_pre_tv;
      TextView couponTypePreTv = ViewBindings.findChildViewById(rootView, id);
      if (couponTypePreTv == null) {
        break missingId;
      }

      id = R.id.coupon_type_tv;
      TextView couponTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (couponTypeTv == null) {
        break missingId;
      }

      id = R.id.view_div;
      View viewDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewDiv == null) {
        break missingId;
      }

      return new BjyBaseItemCouponBinding((ConstraintLayout) rootView, container, couponBtn,
          couponConditionTv, couponContentTv, couponExpireIv, couponTimeLimitTv, couponTypePreTv,
          couponTypeTv, viewDiv);
    }
    // For example, with coupon_expire_iv missing, the message reports R.id.coupon_expire_iv by its
    // full resource name. The views checked before it were found, and the ones after it were never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
