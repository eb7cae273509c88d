package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

/** View binding of bjy_base_shop_explain_fragment.xml, as the layout compiler makes it (the live SDK's own is not served). */
public final class BjyBaseShopExplainFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout shopExplainProductContainer;

  @NonNull
  public final TextView shopExplainProductPrice;

  @NonNull
  public final TextView shopExplainProductRealPrice;

  @NonNull
  public final TextView shopExplainProductBuyBtn;

  @NonNull
  public final TextView shopExplainFlashSaleTv;

  @NonNull
  public final TextView shopExplainingTv;

  @NonNull
  public final ConstraintLayout liveShowFlashSaleStockContainer;

  @NonNull
  public final TextView liveShowFlashSaleStockTv;

  @NonNull
  public final ConstraintLayout liveShowSoldOutContainer;

  @NonNull
  public final ConstraintLayout liveShowSoldStockContainer;

  @NonNull
  public final TextView liveShowSoldStockTv;

  private BjyBaseShopExplainFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.shopExplainProductContainer = (ConstraintLayout) views[0];
    this.shopExplainProductPrice = (TextView) views[1];
    this.shopExplainProductRealPrice = (TextView) views[2];
    this.shopExplainProductBuyBtn = (TextView) views[3];
    this.shopExplainFlashSaleTv = (TextView) views[4];
    this.shopExplainingTv = (TextView) views[5];
    this.liveShowFlashSaleStockContainer = (ConstraintLayout) views[6];
    this.liveShowFlashSaleStockTv = (TextView) views[7];
    this.liveShowSoldOutContainer = (ConstraintLayout) views[8];
    this.liveShowSoldStockContainer = (ConstraintLayout) views[9];
    this.liveShowSoldStockTv = (TextView) views[10];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseShopExplainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_base_shop_explain_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseShopExplainFragmentBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.shop_explain_product_container, R.id.shop_explain_product_price, R.id.shop_explain_product_real_price, R.id.shop_explain_product_buy_btn, R.id.shop_explain_flash_sale_tv, R.id.shop_explaining_tv, R.id.live_show_flash_sale_stock_container, R.id.live_show_flash_sale_stock_tv, R.id.live_show_sold_out_container, R.id.live_show_sold_stock_container, R.id.live_show_sold_stock_tv};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new BjyBaseShopExplainFragmentBinding((ConstraintLayout) rootView, views);
  }
}
