/*
 * Shows a live-show coupon panel with two tabs: coupons not yet claimed and the user's claimed
 * coupons. Each tab has its own list filled from the room's liveShowVM. The unclaimed list is the
 * room's full coupon set, filtered to the batch numbers in the latest showIds. The claimed list
 * copies each entry's use state and expiry onto its coupon info and sorts it. index records the
 * visible tab, and every refresh pushes its list to the adapter only when that tab is showing. A
 * successful claim refetches both lists, while using a coupon closes the panel and opens the
 * product list.
 */
package com.baijiayun.liveuibase.liveshow.coupon

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livecore.models.LPCouponGainModel
import com.baijiayun.livecore.models.LPCouponInfoModel
import com.baijiayun.livecore.utils.LPJsonUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentCouponListBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CouponListFragment : BasePadFragment() {

    companion object {
        const val INDEX = "index" //0未领取 1已领取
        /**
         * The tab index goes into the arguments bundle, and onViewCreated reads it back, falling
         * back to 0.
         */
        fun newInstance(index: Int = 0): CouponListFragment {
            val bundle = Bundle()
            bundle.putInt(INDEX, index)
            val fragment = CouponListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val couponAdapter by lazy { CouponAdapter() }
    private var disposableOfCouponAll: Disposable? = null
    private var disposableOfCouponMyList: Disposable? = null
    private var disposableOfGainCoupon: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Set from the arguments, forced to 1 by the partner config, and updated by the tab clicks;
     * the refresh callbacks read it to decide whether to touch the adapter.
     */
    private var index = 0  //0未领取 1已领取

    /**
     * Stays null until the first coupon-change event. Until then fetchCouponAll clears waitList
     * and adds nothing, so the unclaimed tab stays empty.
     */
    private var showIds: Array<String>? = null//显示的优惠券

    private val waitList by lazy { ArrayList<LPCouponInfoModel>() }
    private val myList by lazy { ArrayList<LPCouponInfoModel>() }

    private var _binding: BjyBaseFragmentCouponListBinding? = null
    /**
     * Throws if read before onViewCreated assigns _binding.
     */
    private val binding get() = _binding!!

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_fragment_coupon_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyBaseFragmentCouponListBinding.bind(view)
        index = arguments?.getInt(INDEX) ?: 0
        // This empty listener consumes taps on the content area, so they never reach the root
        // listener below, which closes the panel.
        binding.liveShowCouponContainer.setOnClickListener {
            // do nothing
        }
        binding.liveShowCouponRootContainer.setOnClickListener {
            routerViewModel.actionCloseFragmentWithAnim.value = this
        }
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
        binding.recyclerView.adapter = couponAdapter

        // When the config hides the unclaimed list, its tab and divider are removed and the
        // claimed tab is forced, overriding the argument.
        if (routerViewModel.liveRoom.partnerConfig.enableControlHiddenCouponUncalimedList) {
            binding.waitGainTv.visibility = View.GONE
            binding.viewDiv.visibility = View.GONE
            index = 1
        }

        if (index == 0) {
            binding.hasGainedTv.isSelected = false
            binding.waitGainTv.isSelected = true
            couponAdapter.setWaitGainCoupon(true)
        } else {
            binding.waitGainTv.isSelected = false
            binding.hasGainedTv.isSelected = true
            couponAdapter.setWaitGainCoupon(false)
        }

        // Switching tabs only swaps in the cached list; no request is made.
        binding.waitGainTv.setOnClickListener {
            binding.hasGainedTv.isSelected = false
            binding.waitGainTv.isSelected = true
            couponAdapter.setWaitGainCoupon(true)
            couponAdapter.setDatas(waitList)
            index = 0
        }
        binding.hasGainedTv.setOnClickListener {
            binding.waitGainTv.isSelected = false
            binding.hasGainedTv.isSelected = true
            couponAdapter.setWaitGainCoupon(false)
            couponAdapter.setDatas(myList)
            index = 1
        }
        binding.closeIv.setOnClickListener {
            routerViewModel.actionCloseFragmentWithAnim.value = this
        }

        // Each change event replaces showIds and rebuilds waitList from couponAll, keeping coupons
        // whose batch number is listed.
        disposables.add(routerViewModel.liveRoom.liveShowVM.observableOfCouponChange
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    waitList.clear()
                    showIds = it.showIds
                    routerViewModel.liveRoom.liveShowVM.couponAll.forEach { temp ->
                        if (it.showIds.contains(temp.couponBatchNo)) {
                            waitList.add(temp)
                        }
                    }
                    if (index == 0) {
                        couponAdapter.setDatas(waitList)
                    }
                })

        // A list-update event refetches only the full coupon set; the claimed list is not
        // reloaded.
        disposables.add(routerViewModel.liveRoom.liveShowVM.observableOfCouponListUpdate
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    fetchCouponAll()
                })

        // Fills the claimed list from data liveShowVM already holds, so the tab has content before
        // fetchMyCouponList returns.
        routerViewModel.liveRoom.liveShowVM.myCouponList.forEach {
            it.couponInfo.useState = it.useState
            it.couponInfo.isExpired = it.isExpired
            myList.add(it.couponInfo)
        }
        // Expired coupons rank as state 2, and the rest rank by useState. For example, useState 1,
        // an expired coupon and useState 0 sort to 0, 1, expired.
        myList.sortWith { o1: LPCouponInfoModel, o2: LPCouponInfoModel ->
            val state1 = if (o1.isExpired) 2 else o1.useState
            val state2 = if (o2.isExpired) 2 else o2.useState
            state1.compareTo(state2)
        }

        couponAdapter.setOnItemClickListener(object : CouponAdapter.OnItemClickListener {
            override fun gainCoupon(couponInfoModel: LPCouponInfoModel) {
                disposableOfGainCoupon = routerViewModel.liveRoom.liveShowVM.gainCoupon(couponInfoModel.couponBatchNo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { lpCouponGainModel: LPCouponGainModel ->
                            LPLogger.d("coupon", LPJsonUtils.toString(lpCouponGainModel))
                            // Only hasPrize == 1 counts as success, and it reloads both lists so
                            // the claimed coupon moves tabs.
                            if (lpCouponGainModel.hasPrize == 1) {
                                ToastCompat.showToast(context, "领取成功", Toast.LENGTH_SHORT)
                                fetchData()
                            } else {

                                // Error types 6 and 7 each get their own message; any other value
                                // shows a generic failure.
                                when (lpCouponGainModel.errorType) {
                                    6 -> ToastCompat.showToast(context, "请勿重复领取", Toast.LENGTH_SHORT)
                                    7 -> ToastCompat.showToast(context, "领取上限", Toast.LENGTH_SHORT)
                                    else -> ToastCompat.showToast(context, "领取失败", Toast.LENGTH_SHORT)
                                }
                            }
                        }
            }

            override fun useCoupon(couponInfoModel: LPCouponInfoModel) {
                // No request is made while the product is not visible; a toast is shown instead.
                if (!routerViewModel.liveRoom.liveShowVM.isProductVisible) {
                    routerViewModel.showToast(getString(R.string.bjy_base_product_not_shelf))
                    return
                }
                // AutoDispose ends this subscription at ON_DESTROY. The emitted value is handed to
                // action2ProductList after the panel close is posted.
                routerViewModel.liveRoom.liveShowVM.getObservableOfUseCoupon(couponInfoModel.couponBatchNo)
                  .observeOn(AndroidSchedulers.mainThread())
                  .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@CouponListFragment, Lifecycle.Event.ON_DESTROY)))
                  .subscribe { p ->
                      routerViewModel.actionCloseFragmentWithAnim.value = this@CouponListFragment
                      routerViewModel.action2ProductList.value = p
                  }
            }
        })
        fetchData()
    }

    /**
     * Internal, so other code in the module can trigger a refresh of both lists.
     */
    internal fun fetchData() {
        fetchCouponAll()
        fetchMyCouponList()
    }

    private fun fetchCouponAll() {
        // The emitted value is ignored; the list is rebuilt from liveShowVM.couponAll once the
        // observable fires.
        disposableOfCouponAll = routerViewModel.liveRoom.liveShowVM.observableOfCouponAll
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                waitList.clear()
                routerViewModel.liveRoom.liveShowVM.couponAll.forEach { temp ->
                    showIds?.let {
                        if (it.contains(temp.couponBatchNo)) {
                            waitList.add(temp)
                        }
                    }
                }
                if (index == 0) {
                    couponAdapter.setDatas(waitList)
                }
            }
    }

    private fun fetchMyCouponList() {
        // Rebuilds myList the same way as the initial fill in onViewCreated: state copied, then
        // sorted.
        disposableOfCouponMyList = routerViewModel.liveRoom.liveShowVM.observableOfMyCouponList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                myList.clear()
                routerViewModel.liveRoom.liveShowVM.myCouponList.forEach { temp ->
                    temp.couponInfo.useState = temp.useState
                    temp.couponInfo.isExpired = temp.isExpired
                    myList.add(temp.couponInfo)
                }
                myList.sortWith { o1: LPCouponInfoModel, o2: LPCouponInfoModel ->
                    val state1 = if (o1.isExpired) 2 else o1.useState
                    val state2 = if (o2.isExpired) 2 else o2.useState
                    state1.compareTo(state2)
                }
                // Updates the adapter only while the claimed tab is showing; otherwise the list
                // waits for the tab click.
                if (index == 1) {
                    couponAdapter.setDatas(myList)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, rather than dispose, keeps the composite usable if the view is created again.
        disposables.clear()
        RxUtils.dispose(disposableOfCouponAll)
        RxUtils.dispose(disposableOfCouponMyList)
        RxUtils.dispose(disposableOfGainCoupon)
    }
}
