/*
 * Holds typed references to the views of the bjy_base_coupon_dialog layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree from the layout and
 * hands it to bind. bind resolves twenty-one child views by id in a fixed order and passes them,
 * with the root, to the private constructor. bind may also be used directly on a tree inflated
 * elsewhere, provided its root is a ConstraintLayout and every required id exists beneath it.
 * Otherwise it throws instead of returning a partial binding.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * 优惠券弹窗 ViewBinding 类
 */
public final class BjyBaseCouponDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. The remaining fields are public and final, so a
   * binding never changes which views it points at after construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is non-null by construction, because bind throws before calling the
   * constructor if any lookup fails.
   */
  @NonNull
  public final ConstraintLayout bigContainer;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ConstraintLayout couponSmallContainer;

  @NonNull
  public final ConstraintLayout couponTimerContainer;

  @NonNull
  public final TextView couponTimerTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final LinearLayout gainContainer;

  @NonNull
  public final TextView limitDescTv;

  @NonNull
  public final TextView negativeBtn;

  @NonNull
  public final TextView positiveBtn;

  @NonNull
  public final TextView smallBtn;

  @NonNull
  public final ImageView smallCloseIv;

  @NonNull
  public final ConstraintLayout smallContainer;

  @NonNull
  public final TextView smallContentTv;

  @NonNull
  public final TextView smallDescTv;

  @NonNull
  public final TextView smallTitleTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView useBtn;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null. Arguments must stay in the order bind passes them; swapping two of the same type would
   * still compile.
   */
  private BjyBaseCouponDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bigContainer, @NonNull TextView btn, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout container, @NonNull TextView contentTv,
      @NonNull ConstraintLayout couponSmallContainer,
      @NonNull ConstraintLayout couponTimerContainer, @NonNull TextView couponTimerTv,
      @NonNull TextView descTv, @NonNull LinearLayout gainContainer, @NonNull TextView limitDescTv,
      @NonNull TextView negativeBtn, @NonNull TextView positiveBtn, @NonNull TextView smallBtn,
      @NonNull ImageView smallCloseIv, @NonNull ConstraintLayout smallContainer,
      @NonNull TextView smallContentTv, @NonNull TextView smallDescTv,
      @NonNull TextView smallTitleTv, @NonNull TextView titleTv, @NonNull TextView useBtn) {
    this.rootView = rootView;
    this.bigContainer = bigContainer;
    this.btn = btn;
    this.closeIv = closeIv;
    this.container = container;
    this.contentTv = contentTv;
    this.couponSmallContainer = couponSmallContainer;
    this.couponTimerContainer = couponTimerContainer;
    this.couponTimerTv = couponTimerTv;
    this.descTv = descTv;
    this.gainContainer = gainContainer;
    this.limitDescTv = limitDescTv;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.smallBtn = smallBtn;
    this.smallCloseIv = smallCloseIv;
    this.smallContainer = smallContainer;
    this.smallContentTv = smallContentTv;
    this.smallDescTv = smallDescTv;
    this.smallTitleTv = smallTitleTv;
    this.titleTv = titleTv;
    this.useBtn = useBtn;
  }

  /**
   * Returns the same root view that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot resolve the layout params declared on the layout's root
   * against a container.
   */
  @NonNull
  public static BjyBaseCouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseCouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the inflated root itself rather than
    // the parent. Attaching is done separately below so that bind still receives the layout's
    // root.
    View root = inflater.inflate(R.layout.bjy_base_coupon_dialog, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds to an existing tree. rootView must be a ConstraintLayout or the cast in the constructor
   * call throws ClassCastException, and each id below must be found among its descendants.
   */
  @NonNull
  public static BjyBaseCouponDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are tried in the listed order, and id is assigned before each lookup so that on break it
    // names the view that failed. For example, if big_container and btn exist but close_iv does
    // not, the block exits with id equal to R.id.close_iv and the later ids are never looked up.
    missingId: {
      id = R.id.big_container;
      // findChildViewById searches the root's descendants but not the root itself. The cast
      // assumes the layout declares this id on a view of this class or a subclass, otherwise
      // ClassCastException is thrown.
      ConstraintLayout bigContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bigContainer == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.coupon_small_container;
      ConstraintLayout couponSmallContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (couponSmallContainer == null) {
        break missingId;
      }

      id = R.id.coupon_timer_container;
      ConstraintLayout couponTimerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (couponTimerContainer == null) {
        break missingId;
      }

      id = R.id.coupon_timer_tv;
      TextView couponTimerTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponTimerTv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.gain_container;
      LinearLayout gainContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gainContainer == null) {
        break missingId;
      }

      id = R.id.limit_desc_tv;
      TextView limitDescTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (limitDescTv == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      TextView negativeBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      TextView positiveBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.small_btn;
      TextView smallBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (smallBtn == null) {
        break missingId;
      }

      id = R.id.small_close_iv;
      ImageView smallCloseIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (smallCloseIv == null) {
        break missingId;
      }

      id = R.id.small_container;
      ConstraintLayout smallContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (smallContainer == null) {
        break missingId;
      }

      id = R.id.small_content_tv;
      TextView smallContentTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (smallContentTv == null) {
        break missingId;
      }

      id = R.id.small_desc_tv;
      TextView smallDescTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (smallDescTv == null) {
        break missingId;
      }

      id = R.id.small_title_tv;
      TextView smallTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (smallTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.use_btn;
      TextView useBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (useBtn == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded.
      return new BjyBaseCouponDialogBinding((ConstraintLayout) rootView, bigContainer, btn, closeIv,
          container, contentTv, couponSmallContainer, couponTimerContainer, couponTimerTv, descTv,
          gainContainer, limitDescTv, negativeBtn, positiveBtn, smallBtn, smallCloseIv,
          smallContainer, smallContentTv, smallDescTv, smallTitleTv, titleTv, useBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so in the example
    // above the message ends with id/close_iv.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned when any required view is absent; the failure surfaces as an
    // unchecked exception carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
