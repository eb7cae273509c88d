/*
 * Shows the live-show product panel: a list of products for sale, with search, sort and settings
 * panels, and an empty state with a refresh button. onViewCreated picks one of two layouts by
 * role. Teachers and assistants get on-sale and off-shelf tabs, a sort entry, a settings panel and
 * a switch for whether viewers see the shop; other users get a read-only list with a product count
 * or a coupon entry. subscribe() ties the list, counts and visibility to the live room's live-show
 * view model, and onDestroyView undoes it. Every list shown goes through updateProductList; the
 * on-sale lists also go through generateTopExplainModelList, which puts the product being
 * explained first.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.roomresponse.LPResSellProductModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BasePadFragment;
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopBinding;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ShopFragment extends BasePadFragment {

    /**
     * Argument key for an LPResSellProductModel. On the first non-teacher view, a non-empty one is
     * shown instead of the view model's full list, and the key is then removed from the arguments.
     */
    public static final String PRODUCT_LIST = "product_list";

    /**
     * Child container that holds the search and sort fragments. It is shown when one is opened and
     * hidden again in onBackToShop.
     */
    private FrameLayout flContainer;
    /**
     * Child container for the settings panel, which only teachers and assistants can open.
     */
    private FrameLayout moreContainer;
    private TabLayout tabLayout;
    private TextView tvStuCount;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    /**
     * Created in subscribe() and disposed in onDestroyView, so each view gets a new set of
     * subscriptions.
     */
    private CompositeDisposable disposables;
    private LiveRoom liveRoom;
    private ControllerWebView mWebView;
    private BjyShowFragmentShopBinding binding;

    private ImageView ivEmptyIcon;
    private TextView tvEmptyDesc;
    private Button btEmptyRefresh;

    /**
     * Time in milliseconds of the last next-page request from the touch or scroll listener; both
     * share it to keep such requests at least one second apart.
     */
    private long lastReqNextPageTime;

    /**
     * Last vertical scroll delta from onScrolled; -1 means nothing is pending. If the fragment
     * instance outlives its view, the next onViewCreated scrolls by this amount once and resets
     * it.
     */
    private int lastRecyclerPos = -1;

    /**
     * Only teachers and assistants register this listener; it reloads the list whenever the
     * on-sale or off-shelf tab becomes selected.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab 0 lists products on sale with the explained product moved to the top; tab 1
            // lists off-shelf products unchanged.
            if (tabLayout.getSelectedTabPosition() == 0) {
                updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            } else {
                updateProductList(liveRoom.getLiveShowVM().getProductsNotSale());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private ImageView ivSort;
    private TextView tvSort;
    private ImageView ivSearch;
    private TextView tvSearch;
    private ImageView ivMore;
    private TextView tvMore;
    private Switch swShowShop;
    private TextView tvShowShop;


    @Override
    public int getLayoutId() {
        return R.layout.bjy_show_fragment_shop;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The live room must be read before the adapter and the role checks below, which all use
        // it.
        liveRoom = routerViewModel.getLiveRoom();
        binding = BjyShowFragmentShopBinding.bind(view);
        flContainer = view.findViewById(R.id.fragment_replace_container);
        moreContainer = view.findViewById(R.id.fragment_more_container);

        // A tap on the dimmed area outside the panel asks the router to close this fragment; the
        // inner container swallows its own taps, so they never reach this listener.
        binding.liveShowShopRootContainer.setOnClickListener(v -> {
            routerViewModel.getActionCloseShopFragment().setValue(this);
        });
        binding.liveShowShopContainer.setOnClickListener(v -> {
            // 点击空白处不关闭，防止误触
        });

        // The adapter reports product actions here. In each handler, a ShopProductCallback
        // registered in CallbackManager takes over when present, and the panel then closes, except
        // on shelf changes. Otherwise, opening to buy and opening details both load the product's
        // buy URL in the embedded web view.
        productAdapter = new ProductAdapter(contextReference, liveRoom, false, new ProductAdapter.ProductCallback() {
            @Override
            public void onBackToShop(@NonNull Fragment fragment) {
                // Removes the search or sort child and hides its container, bringing the product
                // list back into view.
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
                ShopFragment.this.flContainer.setVisibility(View.GONE);
            }

            @Override
            public void onOpenBrowserToBuy(LPLiveProductModel model) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenBrowserToBuy(contextReference, model);
                    routerViewModel.getActionCloseShopFragment().setValue(ShopFragment.this);
                } else {
                    if (model != null) {
                        openProductDetail(model.getBuyUrl());
                    }
                }
            }

            @Override
            public void onOpenProductDetail(LPLiveProductModel model) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenProductDetail(contextReference, model);
                    routerViewModel.getActionCloseShopFragment().setValue(ShopFragment.this);
                } else {
                    if (model != null) {
                        openProductDetail(model.getBuyUrl());
                    }
                }
            }

            @Override
            public void onExplainProduct(LPLiveProductModel model) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onExplainProduct(contextReference, model);
                    routerViewModel.getActionCloseShopFragment().setValue(ShopFragment.this);
                }
            }

            @Override
            public void onProductShelfStateChanged(LPLiveProductModel model, boolean isOnShelf) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onProductShelfStateChanged(contextReference, model, isOnShelf);
                }
            }
        }, routerViewModel.isSupportLiveShow());

        tvStuCount = view.findViewById(R.id.tv_stu_count);
        tabLayout = view.findViewById(R.id.tl_shop);
        mWebView = view.findViewById(R.id.live_show_product_detail_webview);
        // Any action reported by the web view's opt listener hides it, which returns to the list.
        mWebView.setOnOptListener(() -> mWebView.setVisibility(View.GONE));


        ivEmptyIcon = view.findViewById(R.id.live_show_product_empty_icon);
        tvEmptyDesc = view.findViewById(R.id.live_show_product_empty_desc);
        btEmptyRefresh = view.findViewById(R.id.live_show_product_empty_refresh);

        ivSort = view.findViewById(R.id.iv_sort);
        tvSort = view.findViewById(R.id.tv_sort);
        ivSearch = view.findViewById(R.id.iv_search);
        tvSearch = view.findViewById(R.id.tv_search);
        ivMore = view.findViewById(R.id.iv_more);
        tvMore = view.findViewById(R.id.tv_more);
        swShowShop = view.findViewById(R.id.show_shop_sw);
        tvShowShop = view.findViewById(R.id.show_shop_tv);

        // Search replaces whatever is in the child container with a new SearchFragment that shares
        // the adapter's callback; the text label forwards its taps to the icon.
        ivSearch.setOnClickListener(v -> {
            flContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction()
                    .replace(flContainer.getId(), new SearchFragment(productAdapter.getCallback()))
                    .commitAllowingStateLoss();
        });
        tvSearch.setOnClickListener(v -> {
            ivSearch.performClick();
        });


        // Teachers and assistants get the management layout: tabs, sort, settings and the
        // shop-visibility switch, with the viewer-side count and coupon entry hidden.
        if (liveRoom.isTeacherOrAssistant()) {
            // One settings fragment is built per view and reused on every tap of More; its close
            // listener hides the container and removes the fragment again.
            ProductSettingFragment productSettingFragment = new ProductSettingFragment();
            productSettingFragment.setCloseListener(fragment -> {
                moreContainer.setVisibility(View.GONE);
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
                return null;
            });
            ivMore.setOnClickListener(v -> {
                moreContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(com.baijiayun.liveuibase.R.anim.live_dialog_send_msg_enter, com.baijiayun.liveuibase.R.anim.live_dialog_send_msg_exit)
                        .replace(moreContainer.getId(), productSettingFragment)
                        .commitAllowingStateLoss();
            });
            tvMore.setOnClickListener(v -> {
                ivMore.performClick();
            });

            tabLayout.setVisibility(View.VISIBLE);
            setTvTeaCount();
            tabLayout.addOnTabSelectedListener(listener);
            // The listener is added before tab 0 is selected so that the first selection can load
            // the on-sale list; the list is set again after the scroll setup anyway.
            tabLayout.selectTab(tabLayout.getTabAt(0));
            tvStuCount.setVisibility(View.GONE);
            binding.iconProductTv.setVisibility(View.GONE);
            binding.viewDiv.setVisibility(View.GONE);
            binding.iconCouponTv.setVisibility(View.GONE);

            ivSort.setVisibility(View.VISIBLE);
            tvSort.setVisibility(View.VISIBLE);
            ivSort.setOnClickListener(v -> {
                flContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction()
                        .replace(flContainer.getId(), new SortFragment(productAdapter.getCallback()))
                        .commitAllowingStateLoss();
            });
            tvSort.setOnClickListener(v -> {
                ivSort.performClick();
            });


            swShowShop.setVisibility(View.VISIBLE);
            // With state saving off, the restored view cannot override the checked state, which
            // comes from the view model just below.
            swShowShop.setSaveEnabled(false);
            swShowShop.setShowText(false);
            // The label and its color follow the switch. The view model is updated only when its
            // value differs, so a setChecked that mirrors a server update on the product-visible
            // stream does not send the same value back.
            swShowShop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    tvShowShop.setText(getString(R.string.bjy_base_show_show_shop));
                    tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), com.baijiayun.liveuibase.R.attr.base_theme_window_main_text_color));
                } else {
                    tvShowShop.setText(getString(R.string.bjy_base_show_hide_shop));
                    tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), com.baijiayun.liveuibase.R.attr.base_theme_window_assistant_text_color));
                }
                if (liveRoom.getLiveShowVM().isProductVisible() != isChecked) {
                    liveRoom.getLiveShowVM().setProductVisible(isChecked);
                }
            });
            swShowShop.setChecked(liveRoom.getLiveShowVM().isProductVisible());
        } else {
            // For users who are not teachers or assistants, admins see only the product count;
            // everyone else sees product and coupon entries, with product selected.
            tabLayout.setVisibility(View.GONE);
            if (BaseUtilsKt.isAdmin(routerViewModel.liveRoom)) {
                tvStuCount.setVisibility(View.VISIBLE);
                binding.iconProductTv.setVisibility(View.GONE);
                binding.iconCouponTv.setVisibility(View.GONE);
                binding.viewDiv.setVisibility(View.GONE);
            } else {
                binding.iconProductTv.setVisibility(View.VISIBLE);
                binding.iconCouponTv.setVisibility(View.VISIBLE);
                binding.viewDiv.setVisibility(View.VISIBLE);

                binding.iconProductTv.setSelected(true);
                binding.iconCouponTv.setSelected(false);
            }

            ivSort.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);

            ivMore.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);

            swShowShop.setVisibility(View.GONE);
            tvShowShop.setVisibility(View.GONE);
        }

        // The coupon entry closes the shop and opens the coupon list, passing the negation of
        // enableControlHiddenCouponUncalimedList as the action's value.
        binding.iconCouponTv.setOnClickListener(view1 -> {
            routerViewModel.getActionCloseShopFragment().setValue(this);
            routerViewModel.getAction2CouponList().setValue(
                    !routerViewModel.liveRoom.getPartnerConfig().enableControlHiddenCouponUncalimedList
            );
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(productAdapter);

        // Touching the list when it cannot scroll further down asks for the next page, at most
        // once per second; for example, touches at 5000 ms and 5600 ms give one request, and
        // another comes at 6100 ms. A positive argument to canScrollVertically checks downward
        // scrolling. The event is still passed to the view, so the list keeps scrolling normally.
        recyclerView.setOnTouchListener((v, event) -> {
            // 列表无法向下滚动
            if (!recyclerView.canScrollVertically(2)) {
                if (System.currentTimeMillis() - lastReqNextPageTime > 1000L) {
                    liveRoom.getLiveShowVM().requestNextPage();
                    lastReqNextPageTime = System.currentTimeMillis();
                }
            }
            return v.onTouchEvent(event);
        });

        if (lastRecyclerPos != -1) {
            recyclerView.scrollBy(0, lastRecyclerPos);
            lastRecyclerPos = -1;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // True when the latest scroll moved the content down (dy > 0); a stop at the last item
            // counts as reaching the bottom only after a downward scroll.
            boolean isSlidingToLast;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Reaching the bottom means the list is idle, the last fully visible position is
                // the last item (position 9 of 10, for example), and the last scroll moved down.
                // It shares the one-second limit with the touch listener.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastCompletelyVisibleItemPosition == itemCount - 1 && isSlidingToLast) {
                    // 触底
                    if (System.currentTimeMillis() - lastReqNextPageTime > 1000L) {
                        liveRoom.getLiveShowVM().requestNextPage();
                        lastReqNextPageTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingToLast = dy > 0;
                lastRecyclerPos = dy;
            }
        });
        // Teachers and assistants start with the on-sale list and tab counts. Others start with
        // the list passed in arguments, if it is a non-empty sell-product model, or else with all
        // products from the view model.
        if (liveRoom.isTeacherOrAssistant()) {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            setTvTeaCount();
        } else {
            if (getArguments() != null && getArguments().getSerializable(PRODUCT_LIST) instanceof LPResSellProductModel) {
                LPResSellProductModel lpResSellProductModel = (LPResSellProductModel) getArguments().getSerializable(PRODUCT_LIST);
                if (lpResSellProductModel.getProductModels().isEmpty()) {
                    updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getSellProductsAll()));
                } else {
                    updateProductList(generateTopExplainModelList(lpResSellProductModel.getProductModels()));
                }
            } else {
                updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getSellProductsAll()));
            }
            // Dropping the argument means a later view of the same instance shows the view model's
            // current list rather than an old snapshot.
            if (getArguments() != null) {
                getArguments().remove(PRODUCT_LIST);
            }
            setTvStuCount(liveRoom.getLiveShowVM().getProductCount());
        }

        // With a custom product name set, the empty-state text uses that name in place of the
        // layout default.
        if (!TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
            tvEmptyDesc.setText("暂无" + liveRoom.getPartnerConfig().productCustomRename);
        }

        subscribe();

        // Live-show styling: the panel gets the theme window color with 8 dp rounded corners. The
        // local flContainer here is the shop panel; this.flContainer is still the search/sort
        // container.
        if (routerViewModel.isSupportLiveShow()) {
            View flContainer = view.findViewById(R.id.live_show_shop_container);
            flContainer.setBackground(new DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color))
                    .cornerRadius(UtilsKt.getDp(8))
                    .build());

            // 非EE样式调整尺寸
            if (!routerViewModel.isLiveEE()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
                layoutParams.width = UtilsKt.getDp(400);
                layoutParams.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                layoutParams.matchConstraintPercentHeight = 1.0f;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                flContainer.setLayoutParams(layoutParams);

                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) this.flContainer.getLayoutParams();
                layoutParams1.width = UtilsKt.getDp(400);
                layoutParams1.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                layoutParams1.matchConstraintPercentHeight = 1.0f;
                layoutParams1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                this.flContainer.setLayoutParams(layoutParams1);
            }
            View ivClose = view.findViewById(R.id.iv_close);
            // For non-admins, the search label is hidden and a close icon is shown; the search
            // icon is re-anchored to sit left of the close icon, centered on it, with an 8 dp end
            // margin.
            if (!BaseUtilsKt.isAdmin(routerViewModel.liveRoom)) {
                tvSearch.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) this.ivSearch.getLayoutParams();
                layoutParams1.topMargin = 0;
                layoutParams1.bottomMargin = 0;
                layoutParams1.endToStart = R.id.iv_close;
                layoutParams1.topToTop = R.id.iv_close;
                layoutParams1.bottomToBottom = R.id.iv_close;
                layoutParams1.setMarginEnd(UtilsKt.getDp(8));
            }
            ivClose.setOnClickListener(view1 -> {
                routerViewModel.getActionCloseShopFragment().setValue(this);
            });
        }
    }

    /**
     * Every stream is observed on the main thread because each handler touches views or the
     * adapter; all subscriptions go into one CompositeDisposable, which onDestroyView disposes.
     */
    private void subscribe() {
        disposables = new CompositeDisposable();
        // throttleFirst keeps at most one refresh per second, however often the empty-state button
        // is tapped.
        disposables.add(RxUtils.clicks(btEmptyRefresh)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(integer -> {
                    liveRoom.getLiveShowVM().refreshProductList();
                }));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpLiveProductModels -> {
                    // For teachers and assistants, the emitted list is ignored: the list for the
                    // selected tab is rebuilt from the view model, and both tab counts are
                    // refreshed. Other users show the emitted list with the explained product on
                    // top.
                    if (liveRoom.isTeacherOrAssistant()) {
                        updateProductList(tabLayout.getSelectedTabPosition() == 0 ? generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()) : liveRoom.getLiveShowVM().getProductsNotSale());
                        setTvTeaCount();
                    } else {
                        updateProductList(generateTopExplainModelList(lpLiveProductModels));
                    }
                }));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (liveRoom.isTeacherOrAssistant()) {
                        setTvTeaCount();
                    } else {
                        setTvStuCount(integer);
                    }
                }));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // A visibility change drives the switch for teachers and assistants; for
                    // everyone else, hiding the shop closes this panel.
                    if (liveRoom.isTeacherOrAssistant()) {
                        swShowShop.setChecked(aBoolean);
                    } else {
                        if (!aBoolean) {
                            routerViewModel.getActionCloseShopFragment().setValue(this);
                        }
                    }
                }));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductExplain()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(explain -> {
                    // A new explained product reorders the on-sale list, but only when teachers or
                    // assistants are on tab 0, so the off-shelf tab is left alone. For other users
                    // it shows on-sale products, not the full list.
                    if (tabLayout.getSelectedTabPosition() == 0 || !liveRoom.isTeacherOrAssistant()) {
                        updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
                    }
                }));
        // Only students react to price-visibility changes, with a full rebind so every row redraws
        // its price.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductPriceVisible()
                .filter(aBoolean -> routerViewModel.liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Student)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    productAdapter.notifyDataSetChanged();
                }));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProductCountChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpLiveProductCountChangeModel -> {
                    productAdapter.updateSoldCountChange(lpLiveProductCountChangeModel, true);
                }));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProductInventoryChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpProductInventoryChangeModel -> {
                    productAdapter.updateSoldInventoryChange(lpProductInventoryChangeModel, true);
                }));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfFlashSaleCountChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flashSaleCountChangeInfo -> {
                    productAdapter.updateFlashSaleCountChange(flashSaleCountChangeInfo);
                }));
        // The coupon entry and its divider follow the server flag only for students, and only when
        // enableControlCouponEntry is set in the partner config.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfCouponIconVisible()
                .filter(aBoolean -> routerViewModel.liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Student)
                .filter(aBoolean -> liveRoom.getPartnerConfig().enableControlCouponEntry)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isVisible -> {
                    binding.iconCouponTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    binding.viewDiv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }));
    }

    /**
     * Every list shown goes through here. An empty list hides the RecyclerView and shows the icon,
     * text and refresh button; any other list does the opposite. The downward check is posted so
     * it runs after the new data is laid out; a list too short to fill the view then loads the
     * next page at once, without the one-second limit.
     */
    private void updateProductList(List<LPLiveProductModel> lpLiveProductModels) {
        productAdapter.setData(lpLiveProductModels);
        boolean isDataEmpty = lpLiveProductModels.size() == 0;
        ivEmptyIcon.setVisibility(isDataEmpty ? View.VISIBLE : View.GONE);
        tvEmptyDesc.setVisibility(isDataEmpty ? View.VISIBLE : View.GONE);
        btEmptyRefresh.setVisibility(isDataEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isDataEmpty ? View.GONE : View.VISIBLE);
        // 列表无法继续向下滚动时请求下一页
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(2)) {
                liveRoom.getLiveShowVM().requestNextPage();
            }
        });
    }

    /**
     * Tabs 0 and 1 must exist, or nothing changes; each tab's format string gets the current size
     * of the on-sale or off-shelf list.
     */
    private void setTvTeaCount() {
        TabLayout.Tab onTab = tabLayout.getTabAt(0);
        TabLayout.Tab offTab = tabLayout.getTabAt(1);
        if (onTab == null || offTab == null) return;
        onTab.setText(getString(R.string.bjy_base_show_on_sale, liveRoom.getLiveShowVM().getProductsOnSale().size()));
        offTab.setText(getString(R.string.bjy_base_show_no_shelf, liveRoom.getLiveShowVM().getProductsNotSale().size()));
    }

    /**
     * With 3 products and no custom name, this shows "共3件商品"; with a custom name, that name
     * replaces "商品".
     */
    private void setTvStuCount(int count) {
        if (tvStuCount != null) {
            if (TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
                tvStuCount.setText(new StringBuilder("共").append(count).append("件商品"));
            } else {
                tvStuCount.setText(new StringBuilder("共").append(count).append("件").append(liveRoom.getPartnerConfig().productCustomRename));
            }
        }
    }

    /**
     * If the explained product has an empty id, the input list is returned as it is. Otherwise a
     * new list is built with the explained product first and every entry with the same id dropped.
     * The explained model is marked on shelf in place, which changes the view model's object.
     * Example: [A, B, C] with B explained gives [B, A, C]; with D explained, [D, A, B, C].
     */
    private List<LPLiveProductModel> generateTopExplainModelList(List<LPLiveProductModel> data) {
        if (TextUtils.isEmpty(liveRoom.getLiveShowVM().getExplainProduct().getId())) {
            return data;
        } else {
            LPLiveProductModel explainModel = liveRoom.getLiveShowVM().getExplainProduct();
            explainModel.setOnShelf(true);
            ArrayList<LPLiveProductModel> newDataList = new ArrayList<>();
            newDataList.add(explainModel);
            for (LPLiveProductModel model : data) {
                if (!Objects.equals(model.getId(), explainModel.getId())) {
                    newDataList.add(model);
                }
            }
            return newDataList;
        }
    }

    /**
     * Loads the URL into the embedded web view and shows it above the list; the web view's opt
     * listener hides it again.
     */
    private void openProductDetail(String buyUrl) {
        mWebView.resetUrl(buyUrl);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the tab listener and disposing the subscriptions stops view-model updates from
     * reaching the old views; the next onViewCreated sets both up again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabLayout.removeOnTabSelectedListener(listener);
        RxUtils.dispose(disposables);
    }
}
