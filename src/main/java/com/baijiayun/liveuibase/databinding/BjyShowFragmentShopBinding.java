/*
 * Wraps the inflated shop-panel layout and exposes typed references to its child views. Both
 * inflate methods build the view tree and pass its root to bind. bind looks up each child by ID in
 * a fixed order and takes the root itself as one field. It then hands every reference to the
 * private constructor. If any child is absent, bind throws an exception that names the first
 * missing ID and checks no further views.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.google.android.material.tabs.TabLayout;

/**
 * Constructed only through bind, since the constructor is private, so a live instance always has
 * every field filled.
 */
public final class BjyShowFragmentShopBinding implements ViewBinding {
  /**
   * Same object as liveShowShopRootContainer; getRoot is the only way to read it through this
   * name.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentMoreContainer;

  @NonNull
  public final FrameLayout fragmentReplaceContainer;

  @NonNull
  public final AppCompatTextView iconCouponTv;

  @NonNull
  public final AppCompatTextView iconProductTv;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSort;

  /**
   * The view under this ID must be a ControllerWebView or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ControllerWebView liveShowProductDetailWebview;

  @NonNull
  public final TextView liveShowProductEmptyDesc;

  @NonNull
  public final AppCompatImageView liveShowProductEmptyIcon;

  @NonNull
  public final Button liveShowProductEmptyRefresh;

  @NonNull
  public final ConstraintLayout liveShowShopContainer;

  @NonNull
  public final View liveShowShopDivideLive;

  /**
   * Filled by casting the root view, not by an ID lookup, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout liveShowShopRootContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Requested as android.widget.Switch, so the view under this ID must be that class or a subclass
   * of it.
   */
  @NonNull
  public final Switch showShopSw;

  @NonNull
  public final TextView showShopTv;

  /**
   * Requires a material TabLayout under this ID; any other view class fails the assignment in
   * bind.
   */
  @NonNull
  public final TabLayout tlShop;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStuCount;

  @NonNull
  public final View viewDiv;

  /**
   * Only bind calls this, after every lookup has returned a view, so none of the arguments is
   * null.
   */
  private BjyShowFragmentShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentMoreContainer, @NonNull FrameLayout fragmentReplaceContainer,
      @NonNull AppCompatTextView iconCouponTv, @NonNull AppCompatTextView iconProductTv,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivMore,
      @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSort,
      @NonNull ControllerWebView liveShowProductDetailWebview,
      @NonNull TextView liveShowProductEmptyDesc,
      @NonNull AppCompatImageView liveShowProductEmptyIcon,
      @NonNull Button liveShowProductEmptyRefresh,
      @NonNull ConstraintLayout liveShowShopContainer, @NonNull View liveShowShopDivideLive,
      @NonNull ConstraintLayout liveShowShopRootContainer, @NonNull RecyclerView recyclerView,
      @NonNull Switch showShopSw, @NonNull TextView showShopTv, @NonNull TabLayout tlShop,
      @NonNull TextView tvMore, @NonNull TextView tvSearch, @NonNull TextView tvSort,
      @NonNull TextView tvStuCount, @NonNull View viewDiv) {
    this.rootView = rootView;
    this.fragmentMoreContainer = fragmentMoreContainer;
    this.fragmentReplaceContainer = fragmentReplaceContainer;
    this.iconCouponTv = iconCouponTv;
    this.iconProductTv = iconProductTv;
    this.ivClose = ivClose;
    this.ivMore = ivMore;
    this.ivSearch = ivSearch;
    this.ivSort = ivSort;
    this.liveShowProductDetailWebview = liveShowProductDetailWebview;
    this.liveShowProductEmptyDesc = liveShowProductEmptyDesc;
    this.liveShowProductEmptyIcon = liveShowProductEmptyIcon;
    this.liveShowProductEmptyRefresh = liveShowProductEmptyRefresh;
    this.liveShowShopContainer = liveShowShopContainer;
    this.liveShowShopDivideLive = liveShowShopDivideLive;
    this.liveShowShopRootContainer = liveShowShopRootContainer;
    this.recyclerView = recyclerView;
    this.showShopSw = showShopSw;
    this.showShopTv = showShopTv;
    this.tlShop = tlShop;
    this.tvMore = tvMore;
    this.tvSearch = tvSearch;
    this.tvSort = tvSort;
    this.tvStuCount = tvStuCount;
    this.viewDiv = viewDiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller is left to place the returned root.
   */
  @NonNull
  public static BjyShowFragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowFragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; a given parent only supplies layout params
    // for the root.
    View root = inflater.inflate(R.layout.bjy_show_fragment_shop, parent, false);
    // A null parent with attachToParent set to true fails here, because addView is then called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowFragmentShopBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that, after a break, it still names the view that was not
    // found.
    int id;
    // Any break jumps past the return to the exception that follows the block.
    missingId: {
      // The first lookup; because each step updates id before searching, the earliest absent view
      // in this order is the one reported.
      id = R.id.fragment_more_container;
      FrameLayout fragmentMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMoreContainer == null) {
        break missingId;
      }

      id = R.id.fragment_replace_container;
      FrameLayout fragmentReplaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentReplaceContainer == null) {
        break missingId;
      }

      id = R.id.icon_coupon_tv;
      AppCompatTextView iconCouponTv = ViewBindings.findChildViewById(rootView, id);
      if (iconCouponTv == null) {
        break missingId;
      }

      id = R.id.icon_product_tv;
      AppCompatTextView iconProductTv = ViewBindings.findChildViewById(rootView, id);
      if (iconProductTv == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      AppCompatImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.live_show_product_detail_webview;
      ControllerWebView liveShowProductDetailWebview = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductDetailWebview == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_desc;
      TextView liveShowProductEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductEmptyDesc == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_icon;
      AppCompatImageView liveShowProductEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductEmptyIcon == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_refresh;
      Button liveShowProductEmptyRefresh = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductEmptyRefresh == null) {
        break missingId;
      }

      id = R.id.live_show_shop_container;
      ConstraintLayout liveShowShopContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowShopContainer == null) {
        break missingId;
      }

      id = R.id.live_show_shop_divide_live;
      View liveShowShopDivideLive = ViewBindings.findChildViewById(rootView, id);
      if (liveShowShopDivideLive == null) {
        break missingId;
      }

      // No lookup, so this step can never break out of the block. The cast comes only after the
      // earlier lookups succeed, and a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout liveShowShopRootContainer = (ConstraintLayout) rootView;

      // The resource ID keeps its camel-case name, so this lookup matches the layout entry
      // "recyclerView" exactly.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_shop_sw;
      Switch showShopSw = ViewBindings.findChildViewById(rootView, id);
      if (showShopSw == null) {
        break missingId;
      }

      id = R.id.show_shop_tv;
      TextView showShopTv = ViewBindings.findChildViewById(rootView, id);
      if (showShopTv == null) {
        break missingId;
      }

      id = R.id.tl_shop;
      TabLayout tlShop = ViewBindings.findChildViewById(rootView, id);
      if (tlShop == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_stu_count;
      TextView tvStuCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStuCount == null) {
        break missingId;
      }

      // Final lookup; getting past it means every child ID was found.
      id = R.id.view_div;
      View viewDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewDiv == null) {
        break missingId;
      }

      // The root is cast again; it is the same object stored in liveShowShopRootContainer.
      return new BjyShowFragmentShopBinding((ConstraintLayout) rootView, fragmentMoreContainer,
          fragmentReplaceContainer, iconCouponTv, iconProductTv, ivClose, ivMore, ivSearch, ivSort,
          liveShowProductDetailWebview, liveShowProductEmptyDesc, liveShowProductEmptyIcon,
          liveShowProductEmptyRefresh, liveShowShopContainer, liveShowShopDivideLive,
          liveShowShopRootContainer, recyclerView, showShopSw, showShopTv, tlShop, tvMore,
          tvSearch, tvSort, tvStuCount, viewDiv);
    }
    // Only reached after a break. The lookup turns the numeric id into a readable
    // "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no caller ever sees a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
