/*
 * Wraps one inflated product-item layout and holds typed references to its child views, so callers
 * need not call findViewById themselves. Either inflate method builds the view tree and hands it
 * to bind. bind casts the root to ConstraintLayout, then looks up each child by ID in a fixed
 * order. If every lookup succeeds, it passes them all to the private constructor, which stores
 * them in public final fields. If any lookup fails, bind stops at that view and throws an
 * exception naming its ID.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null once an instance exists.
 */
public final class BjyBaseShowItemProductBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it refers to the same object as the public
   * container field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so it always equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView liveShotSoldOutTv;

  @NonNull
  public final TextView liveShowExplainLabel;

  /**
   * Typed as plain View, so any view class under this ID passes the assignment in bind.
   */
  @NonNull
  public final View liveShowExplainLayer;

  @NonNull
  public final ImageView liveShowFlashSaleIv;

  @NonNull
  public final ConstraintLayout liveShowFlashSaleStockContainer;

  @NonNull
  public final TextView liveShowFlashSaleStockTv;

  @NonNull
  public final TextView liveShowFlashSaleTitleTv;

  @NonNull
  public final TextView liveShowFlashSaleTv;

  @NonNull
  public final TextView liveShowProductBuy;

  @NonNull
  public final TextView liveShowProductChangeShelfStateOrTop;

  @NonNull
  public final TextView liveShowProductCheckDetailOrDown;

  @NonNull
  public final TextView liveShowProductExplain;

  /**
   * The view under this ID must be an AppCompatImageView or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView liveShowProductIcon;

  @NonNull
  public final TextView liveShowProductName;

  /**
   * The view under this ID must be a RelativeLayout or a subclass, for the same reason as the
   * other typed fields.
   */
  @NonNull
  public final RelativeLayout liveShowProductOptContainer;

  @NonNull
  public final TextView liveShowProductOrder;

  @NonNull
  public final TextView liveShowProductPrice;

  @NonNull
  public final TextView liveShowProductPriceScore;

  @NonNull
  public final TextView liveShowProductRealPrice;

  @NonNull
  public final TextView liveShowProductSellCount;

  @NonNull
  public final ConstraintLayout liveShowSoldOutContainer;

  @NonNull
  public final ConstraintLayout liveShowSoldStockContainer;

  @NonNull
  public final ImageView liveShowSoldStockIv;

  @NonNull
  public final TextView liveShowSoldStockTitleTv;

  @NonNull
  public final TextView liveShowSoldStockTv;

  @NonNull
  public final TextView tvDragTip;

  /**
   * Called only from bind, after every lookup has returned a view, so the null checks the
   * annotations imply have already been made.
   */
  private BjyBaseShowItemProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView liveShotSoldOutTv,
      @NonNull TextView liveShowExplainLabel, @NonNull View liveShowExplainLayer,
      @NonNull ImageView liveShowFlashSaleIv,
      @NonNull ConstraintLayout liveShowFlashSaleStockContainer,
      @NonNull TextView liveShowFlashSaleStockTv, @NonNull TextView liveShowFlashSaleTitleTv,
      @NonNull TextView liveShowFlashSaleTv, @NonNull TextView liveShowProductBuy,
      @NonNull TextView liveShowProductChangeShelfStateOrTop,
      @NonNull TextView liveShowProductCheckDetailOrDown, @NonNull TextView liveShowProductExplain,
      @NonNull AppCompatImageView liveShowProductIcon, @NonNull TextView liveShowProductName,
      @NonNull RelativeLayout liveShowProductOptContainer, @NonNull TextView liveShowProductOrder,
      @NonNull TextView liveShowProductPrice, @NonNull TextView liveShowProductPriceScore,
      @NonNull TextView liveShowProductRealPrice, @NonNull TextView liveShowProductSellCount,
      @NonNull ConstraintLayout liveShowSoldOutContainer,
      @NonNull ConstraintLayout liveShowSoldStockContainer, @NonNull ImageView liveShowSoldStockIv,
      @NonNull TextView liveShowSoldStockTitleTv, @NonNull TextView liveShowSoldStockTv,
      @NonNull TextView tvDragTip) {
    this.rootView = rootView;
    this.container = container;
    this.liveShotSoldOutTv = liveShotSoldOutTv;
    this.liveShowExplainLabel = liveShowExplainLabel;
    this.liveShowExplainLayer = liveShowExplainLayer;
    this.liveShowFlashSaleIv = liveShowFlashSaleIv;
    this.liveShowFlashSaleStockContainer = liveShowFlashSaleStockContainer;
    this.liveShowFlashSaleStockTv = liveShowFlashSaleStockTv;
    this.liveShowFlashSaleTitleTv = liveShowFlashSaleTitleTv;
    this.liveShowFlashSaleTv = liveShowFlashSaleTv;
    this.liveShowProductBuy = liveShowProductBuy;
    this.liveShowProductChangeShelfStateOrTop = liveShowProductChangeShelfStateOrTop;
    this.liveShowProductCheckDetailOrDown = liveShowProductCheckDetailOrDown;
    this.liveShowProductExplain = liveShowProductExplain;
    this.liveShowProductIcon = liveShowProductIcon;
    this.liveShowProductName = liveShowProductName;
    this.liveShowProductOptContainer = liveShowProductOptContainer;
    this.liveShowProductOrder = liveShowProductOrder;
    this.liveShowProductPrice = liveShowProductPrice;
    this.liveShowProductPriceScore = liveShowProductPriceScore;
    this.liveShowProductRealPrice = liveShowProductRealPrice;
    this.liveShowProductSellCount = liveShowProductSellCount;
    this.liveShowSoldOutContainer = liveShowSoldOutContainer;
    this.liveShowSoldStockContainer = liveShowSoldStockContainer;
    this.liveShowSoldStockIv = liveShowSoldStockIv;
    this.liveShowSoldStockTitleTv = liveShowSoldStockTitleTv;
    this.liveShowSoldStockTv = liveShowSoldStockTv;
    this.tvDragTip = tvDragTip;
  }

  /**
   * Returns the inflated root, which is the view a caller adds to a hierarchy or returns from an
   * adapter.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the caller must place the returned root
   * itself.
   */
  @NonNull
  public static BjyBaseShowItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseShowItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but the parent, when given, still lets it build
    // layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.bjy_base_show_item_product, parent, false);
    // When attachToParent is true the parent must not be null, because addView is then called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so inflation fails the same way bind does when a view is
    // absent.
    return bind(root);
  }

  @NonNull
  public static BjyBaseShowItemProductBinding bind(@NonNull View rootView) {
    // Throws ClassCastException before any child lookup if the root is not a ConstraintLayout.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // Declared outside the labeled block so that, after a break, it still holds the ID of the view
    // that was not found.
    int id;
    // A break from this block skips the return and falls through to the exception below; reaching
    // the block's end is impossible because it ends in a return.
    missingId: {
      // Each step sets id before its lookup, so lookup order decides which ID gets reported. If
      // both live_show_explain_label and tv_drag_tip were absent, only live_show_explain_label
      // would be named, because later views are never searched.
      id = R.id.live_shot_sold_out_tv;
      TextView liveShotSoldOutTv = ViewBindings.findChildViewById(rootView, id);
      if (liveShotSoldOutTv == null) {
        break missingId;
      }

      id = R.id.live_show_explain_label;
      TextView liveShowExplainLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveShowExplainLabel == null) {
        break missingId;
      }

      id = R.id.live_show_explain_layer;
      // Declared as plain View, so only a missing ID can fail here, never a type mismatch.
      View liveShowExplainLayer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowExplainLayer == null) {
        break missingId;
      }

      id = R.id.live_show_flash_sale_iv;
      ImageView liveShowFlashSaleIv = ViewBindings.findChildViewById(rootView, id);
      if (liveShowFlashSaleIv == null) {
        break missingId;
      }

      id = R.id.live_show_flash_sale_stock_container;
      ConstraintLayout liveShowFlashSaleStockContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowFlashSaleStockContainer == null) {
        break missingId;
      }

      id = R.id.live_show_flash_sale_stock_tv;
      TextView liveShowFlashSaleStockTv = ViewBindings.findChildViewById(rootView, id);
      if (liveShowFlashSaleStockTv == null) {
        break missingId;
      }

      id = R.id.live_show_flash_sale_title_tv;
      TextView liveShowFlashSaleTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (liveShowFlashSaleTitleTv == null) {
        break missingId;
      }

      id = R.id.live_show_flash_sale_tv;
      TextView liveShowFlashSaleTv = ViewBindings.findChildViewById(rootView, id);
      if (liveShowFlashSaleTv == null) {
        break missingId;
      }

      id = R.id.live_show_product_buy;
      TextView liveShowProductBuy = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductBuy == null) {
        break missingId;
      }

      id = R.id.live_show_product_change_shelf_state_or_top;
      TextView liveShowProductChangeShelfStateOrTop = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductChangeShelfStateOrTop == null) {
        break missingId;
      }

      id = R.id.live_show_product_check_detail_or_down;
      TextView liveShowProductCheckDetailOrDown = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductCheckDetailOrDown == null) {
        break missingId;
      }

      id = R.id.live_show_product_explain;
      TextView liveShowProductExplain = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductExplain == null) {
        break missingId;
      }

      id = R.id.live_show_product_icon;
      // The only child requested as AppCompatImageView; the two other image fields accept any
      // ImageView.
      AppCompatImageView liveShowProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductIcon == null) {
        break missingId;
      }

      id = R.id.live_show_product_name;
      TextView liveShowProductName = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductName == null) {
        break missingId;
      }

      id = R.id.live_show_product_opt_container;
      RelativeLayout liveShowProductOptContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductOptContainer == null) {
        break missingId;
      }

      id = R.id.live_show_product_order;
      TextView liveShowProductOrder = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductOrder == null) {
        break missingId;
      }

      id = R.id.live_show_product_price;
      TextView liveShowProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductPrice == null) {
        break missingId;
      }

      id = R.id.live_show_product_price_score;
      TextView liveShowProductPriceScore = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductPriceScore == null) {
        break missingId;
      }

      id = R.id.live_show_product_real_price;
      TextView liveShowProductRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductRealPrice == null) {
        break missingId;
      }

      id = R.id.live_show_product_sell_count;
      TextView liveShowProductSellCount = ViewBindings.findChildViewById(rootView, id);
      if (liveShowProductSellCount == null) {
        break missingId;
      }

      id = R.id.live_show_sold_out_container;
      ConstraintLayout liveShowSoldOutContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowSoldOutContainer == null) {
        break missingId;
      }

      id = R.id.live_show_sold_stock_container;
      ConstraintLayout liveShowSoldStockContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveShowSoldStockContainer == null) {
        break missingId;
      }

      id = R.id.live_show_sold_stock_iv;
      ImageView liveShowSoldStockIv = ViewBindings.findChildViewById(rootView, id);
      if (liveShowSoldStockIv == null) {
        break missingId;
      }

      id = R.id.live_show_sold_stock_title_tv;
      TextView liveShowSoldStockTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (liveShowSoldStockTitleTv == null) {
        break missingId;
      }

      id = R.id.live_show_sold_stock_tv;
      TextView liveShowSoldStockTv = ViewBindings.findChildViewById(rootView, id);
      if (liveShowSoldStockTv == null) {
        break missingId;
      }

      // Last lookup; passing it means every child view was found.
      id = R.id.tv_drag_tip;
      TextView tvDragTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDragTip == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object already stored in container, so both
      // fields point to one view.
      return new BjyBaseShowItemProductBinding((ConstraintLayout) rootView, container,
          liveShotSoldOutTv, liveShowExplainLabel, liveShowExplainLayer, liveShowFlashSaleIv,
          liveShowFlashSaleStockContainer, liveShowFlashSaleStockTv, liveShowFlashSaleTitleTv,
          liveShowFlashSaleTv, liveShowProductBuy, liveShowProductChangeShelfStateOrTop,
          liveShowProductCheckDetailOrDown, liveShowProductExplain, liveShowProductIcon,
          liveShowProductName, liveShowProductOptContainer, liveShowProductOrder,
          liveShowProductPrice, liveShowProductPriceScore, liveShowProductRealPrice,
          liveShowProductSellCount, liveShowSoldOutContainer, liveShowSoldStockContainer,
          liveShowSoldStockIv, liveShowSoldStockTitleTv, liveShowSoldStockTv, tvDragTip);
    }
    // Reached only through a break, so id names the first absent view. getResourceName returns the
    // "package:type/entry" form. The local variable shares its name with the block label, which
    // Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, so the error points at the exact view the layout
    // lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
