/*
 * Shows one live-show coupon as a large card or a collapsed small bar, and lets the viewer claim
 * it and then use it or open the coupon or product list. onViewCreated wires the click handlers
 * and listens for coupon-change events. An event carrying a popup id looks the coupon up in
 * couponAll, and handleCoupon resets every view to the unclaimed layout. A tap on btn runs
 * receiveCoupon, which calls gainCoupon, switches the card to a success, repeat or failure layout,
 * records couponStatus and may start the auto-collapse countdown. The fields coupon, couponStatus,
 * hasShowTimer and disposeOfTimer are shared by these methods. Stream subscriptions end on
 * ON_DESTROY through AutoDispose, while the countdown is disposed by hand.
 */
package com.baijiayun.liveuibase.liveshow.coupon

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.lifecycle.Lifecycle

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPCouponInfoModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseCouponDialogBinding
import com.baijiayun.liveuibase.utils.formatString
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The fragment keeps no arguments; everything it shows comes from
 * routerViewModel.liveRoom.liveShowVM and from the coupon last passed to handleCoupon.
 */
class CouponDialogFragment: BasePadFragment() {
    /**
     * handleCoupon sets this coupon, and a change event with an empty popup id clears it. While it
     * is null, receiveCoupon and the use buttons do nothing, and any later popup id counts as new.
     */
    private var coupon: LPCouponInfoModel? = null

    /**
     * 0:未领取、1:已领取、2:领取失败
     */
    private var couponStatus: Int = 0//0:未领取 1:已领取 2:领取失败

    /**
     * This is set in init. The binding getter throws until init has run.
     */
    private var _binding: BjyBaseCouponDialogBinding? = null

    val binding
        get() = _binding!!

    /**
     * Makes sure the countdown starts at most once per shown coupon. It is reset in onViewCreated
     * and handleCoupon, so expanding the card again with smallBtn never restarts the countdown.
     */
    private var hasShowTimer = false

    override fun init(view: View) {
        super.init(view)

        // Every later access through binding depends on this assignment.
        _binding = BjyBaseCouponDialogBinding.bind(view)
    }

    companion object {
        /**
         * Takes no arguments, because the coupon to show arrives later through
         * observableOfCouponChange.
         */
        fun newInstance(): CouponDialogFragment {
            return CouponDialogFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_coupon_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated view starts with no countdown shown, so the first successful claim can start
        // it again.
        hasShowTimer = false

        // Collapses the card to the small bar and stops the countdown. The timer container click
        // below does the same thing.
        binding.closeIv.setOnClickListener {
            binding.bigContainer.visibility = View.GONE
            binding.smallContainer.visibility = View.VISIBLE
            binding.couponTimerContainer.visibility = View.GONE
            RxUtils.dispose(disposeOfTimer)
        }
        binding.couponTimerContainer.setOnClickListener {
            binding.bigContainer.visibility = View.GONE
            binding.smallContainer.visibility = View.VISIBLE
            binding.couponTimerContainer.visibility = View.GONE
            RxUtils.dispose(disposeOfTimer)
        }
        // Only expands the card again. The countdown is not restarted because hasShowTimer stays
        // true.
        binding.smallBtn.setOnClickListener {

            binding.bigContainer.visibility = View.VISIBLE
            binding.smallContainer.visibility = View.GONE

        }
        // Hides the whole widget but keeps coupon. A later event with the same popup id returns
        // early, so the widget stays hidden. Only a different id, which goes through handleCoupon,
        // shows it again.
        binding.smallCloseIv.setOnClickListener {

            binding.root.visibility = View.GONE

            binding.couponTimerContainer.visibility = View.GONE
            RxUtils.dispose(disposeOfTimer)
        }
        // throttleFirst lets only the first tap in each 500 ms window through. A quick double tap
        // therefore calls gainCoupon once. The subscription ends on ON_DESTROY.
        RxUtils.clicks(binding.btn)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            ))
            .subscribe {
                receiveCoupon()
            }
        // When the partner config controls coupon entry and the coupon icon is hidden, a toast is
        // shown and the card stays open. Otherwise the card collapses and false is posted to
        // action2CouponList.
        binding.negativeBtn.setOnClickListener {
            if (routerViewModel.liveRoom.partnerConfig.enableControlCouponEntry && !routerViewModel.liveRoom.liveShowVM.isCouponIconVisible){
                ToastCompat.showToast(it.context,getString(com.baijiayun.liveuibase.R.string.bjy_base_reward_not_support))
                return@setOnClickListener
            }
            binding.bigContainer.visibility = View.GONE
            binding.smallContainer.visibility = View.VISIBLE
            routerViewModel.action2CouponList.value = false
        }
        // Verification and redeem coupons only hide both containers and stop the countdown. The
        // root stays visible, so a new coupon can appear without setting root visibility again.
        binding.positiveBtn.setOnClickListener {
            if (coupon?.type == LPConstants.CouponType.VERIFICATION
                || coupon?.type == LPConstants.CouponType.REDEEM) {
                binding.bigContainer.visibility = View.GONE
                binding.smallContainer.visibility = View.GONE
                binding.couponTimerContainer.visibility = View.GONE
                RxUtils.dispose(disposeOfTimer)
                return@setOnClickListener
            }
            // Other coupon types need the product to be visible. If it is not, a toast is shown
            // and getObservableOfUseCoupon is not called.
            if (!routerViewModel.liveRoom.liveShowVM.isProductVisible){
                routerViewModel.showToast(getString(com.baijiayun.liveuibase.R.string.bjy_base_product_not_shelf))
                return@setOnClickListener
            }

            // The use request is keyed by couponBatchNo. Its result is posted to
            // action2ProductList after the card collapses, on the main thread.
            coupon?.also {
                routerViewModel.liveRoom.liveShowVM.getObservableOfUseCoupon(it.couponBatchNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )).subscribe {
                        binding.bigContainer.visibility = View.GONE
                        binding.smallContainer.visibility = View.VISIBLE
                        routerViewModel.action2ProductList.value = it
                    }
            }
        }

        // Runs the same logic as positiveBtn. receiveCoupon shows this single button instead of
        // gainContainer when coupon entry is controlled and the icon is hidden.
        binding.useBtn.setOnClickListener {
            if (coupon?.type == LPConstants.CouponType.VERIFICATION
                || coupon?.type == LPConstants.CouponType.REDEEM) {
                binding.bigContainer.visibility = View.GONE
                binding.smallContainer.visibility = View.GONE
                binding.couponTimerContainer.visibility = View.GONE
                RxUtils.dispose(disposeOfTimer)
                return@setOnClickListener
            }

            if (!routerViewModel.liveRoom.liveShowVM.isProductVisible){
                routerViewModel.showToast(getString(com.baijiayun.liveuibase.R.string.bjy_base_product_not_shelf))
                return@setOnClickListener
            }



            coupon?.also {
                routerViewModel.liveRoom.liveShowVM.getObservableOfUseCoupon(it.couponBatchNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )).subscribe {
                        binding.bigContainer.visibility = View.GONE
                        binding.smallContainer.visibility = View.VISIBLE
                        routerViewModel.action2ProductList.value = it
                    }
            }
        }

        // Gives the small bar button a translucent white fill with 12 dp rounded corners.
        binding.smallBtn.background = DrawableBuilder()
            .solidColor(Color.parseColor("#33ffffff"))
            .cornerRadius(12.dp)
            .build()


        // Drives which coupon is on screen. Events arrive on the main thread and are dropped after
        // ON_DESTROY.
        routerViewModel.liveRoom.liveShowVM.observableOfCouponChange
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this,
                    Lifecycle.Event.ON_DESTROY
                )
            )).subscribe {
                // Cached events are ignored unless enableShowLuckybagCache is on. Fresh events are
                // always handled.
                if (!it.isFromCache || routerViewModel.liveRoom.partnerConfig.enableShowLuckybagCache){
                    if (!TextUtils.isEmpty(it.popupCouponId)){
                        // A repeated push for the coupon already shown is ignored, so a claimed or
                        // collapsed card is not reset to the unclaimed layout.
                        if (it.popupCouponId == coupon?.couponBatchNo){
                            return@subscribe
                        }
                        // The first coupon whose couponBatchNo matches is shown. If none matches,
                        // nothing changes and the previous coupon stays.
                        for (coupon in routerViewModel.liveRoom.liveShowVM.couponAll){
                            if (coupon.couponBatchNo == it.popupCouponId){
                                handleCoupon(coupon)
                                return@subscribe
                            }
                        }

                    }else {
                        // An empty popup id withdraws the coupon. Hiding the root keeps it hidden
                        // until handleCoupon makes it visible again.
                        coupon = null

                        binding.root.visibility = View.GONE
                    }
                }
            }
    }

    /**
     * This countdown is not bound to AutoDispose. The close handlers, handleCoupon and
     * onDestroyView each dispose it.
     */
    private var disposeOfTimer: Disposable? = null
    /**
     * Example with a duration of 5: the text first shows 5. interval emits 0 through 4, one each
     * second. Each tick shows 5 - it - 1, giving 4, 3, 2, 1, 0. At it == 4, after about 5 s, the
     * card collapses, the timer hides and the stream is disposed. A duration of 0 or less never
     * starts the countdown.
     */
    private fun handleCouponCloseTimer(duration:Long){
        if (!hasShowTimer && duration > 0) {
            hasShowTimer = true
            RxUtils.dispose(disposeOfTimer)
            binding.couponTimerContainer.visibility = View.VISIBLE
            binding.couponTimerTv.text = getString(R.string.bjy_base_coupon_timer_close, duration)

            // take(duration) limits the stream to exactly duration ticks, so it completes on its
            // own even if the dispose below is skipped.
            disposeOfTimer = Observable.interval(1, TimeUnit.SECONDS).take(duration)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it == duration - 1) {
                        binding.bigContainer.visibility = View.GONE
                        binding.smallContainer.visibility = View.VISIBLE
                        binding.couponTimerContainer.visibility = View.GONE
                        RxUtils.dispose(disposeOfTimer)
                    }
                    binding.couponTimerTv.text = getString(R.string.bjy_base_coupon_timer_close, duration - it - 1)
                }
        }
    }

    /**
     * Claims the current coupon and switches the card to the layout that matches the response.
     */
    private fun receiveCoupon() {
        // After a failed claim, btn reads as an acknowledgement. Tapping it collapses the card
        // instead of trying the claim again.
        if (couponStatus == 2) {
            binding.bigContainer.visibility = View.GONE
            binding.smallContainer.visibility = View.VISIBLE
            return
        }
        // With no coupon shown, the tap is a no-op.
        coupon?.also { cp ->
            routerViewModel.liveRoom.liveShowVM.gainCoupon(cp.couponBatchNo)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                ))
                .subscribe({
                    // The countdown starts for every response that reaches onNext, whether it is a
                    // success, a repeat or a failure. A stream error does not start it.
                    handleCouponCloseTimer(routerViewModel.liveRoom.liveShowVM.couponCloseTime)

                    binding.useBtn.visibility = View.GONE
                    // On a prize, btn is hidden and the viewer gets either gainContainer (negative
                    // and positive buttons) or the single useBtn, depending on the coupon entry
                    // config.
                    if (it.hasPrize == 1) {
                        binding.btn.visibility = View.GONE
                        binding.btn.text = getString(R.string.bjy_base_gain_coupon)
                        binding.btn.setBackgroundResource(R.drawable.bjy_show_ic_lucky_btn)

                        if (routerViewModel.liveRoom.partnerConfig.enableControlCouponEntry && !routerViewModel.liveRoom.liveShowVM.isCouponIconVisible){
                            binding.gainContainer.visibility = View.GONE
                            binding.useBtn.visibility = View.VISIBLE
                        }else{
                            binding.gainContainer.visibility = View.VISIBLE
                            binding.useBtn.visibility = View.GONE
                        }

                        // Verification and redeem coupons get the accept label. Every other type
                        // gets the use label, on both buttons.
                        if (cp.type == LPConstants.CouponType.VERIFICATION
                            || cp.type == LPConstants.CouponType.REDEEM) {
                            binding.useBtn.text = getString(R.string.bjy_base_score_accept)
                            binding.positiveBtn.text = getString(R.string.bjy_base_score_accept)
                        } else {
                            binding.useBtn.text = getString(R.string.bjy_base_use_coupon)
                            binding.positiveBtn.text = getString(R.string.bjy_base_use_coupon)
                        }
                        binding.container.setBackgroundResource(R.drawable.bjy_show_ic_coupon_gain_success)
                        binding.smallBtn.text = getString(R.string.bjy_base_coupon_gain_success)

                        couponStatus = 1
                    } else {
                        // errorType 6 keeps btn visible but disabled with the repeat text. Values
                        // 0 and 7 take the same path as hasPrize == 1. Any other value shows the
                        // failure layout.
                        when (it.errorType) {
                            6 -> {
                                binding.btn.visibility = View.VISIBLE
                                binding.btn.text = getString(R.string.bjy_base_gain_coupon_repeat)
                                binding.btn.setBackgroundResource(R.drawable.bjy_show_ic_lucky_btn_disable)
                                binding.btn.isEnabled = false

                                binding.gainContainer.visibility = View.GONE
                                binding.container.setBackgroundResource(R.drawable.bjy_show_ic_coupon_gain_repeat)
                                binding.smallBtn.text = getString(R.string.bjy_base_coupon_gain_success)

                                couponStatus = 1
                            }
                            // Both of these values set couponStatus to 1, so a later tap is not
                            // treated as a failure.
                            0, 7 -> {
                                binding.btn.visibility = View.GONE
                                binding.btn.text = getString(R.string.bjy_base_gain_coupon)
                                binding.btn.setBackgroundResource(R.drawable.bjy_show_ic_lucky_btn)
                                if (routerViewModel.liveRoom.partnerConfig.enableControlCouponEntry && !routerViewModel.liveRoom.liveShowVM.isCouponIconVisible){
                                    binding.gainContainer.visibility = View.GONE
                                    binding.useBtn.visibility = View.VISIBLE
                                }else{
                                    binding.gainContainer.visibility = View.VISIBLE
                                    binding.useBtn.visibility = View.GONE
                                }
                                if (cp.type == LPConstants.CouponType.VERIFICATION
                                    || cp.type == LPConstants.CouponType.REDEEM) {
                                    binding.useBtn.text = getString(R.string.bjy_base_score_accept)
                                    binding.positiveBtn.text = getString(R.string.bjy_base_score_accept)
                                } else {
                                    binding.useBtn.text = getString(R.string.bjy_base_use_coupon)
                                    binding.positiveBtn.text = getString(R.string.bjy_base_use_coupon)
                                }
                                binding.container.setBackgroundResource(R.drawable.bjy_show_ic_coupon_gain_success)
                                binding.smallBtn.text = getString(R.string.bjy_base_coupon_gain_success)

                                couponStatus = 1
                            }
                            else -> {
                                // btn stays enabled here, and couponStatus 2 makes its next tap
                                // collapse the card. The coupon detail texts are hidden so only
                                // the failure background remains.
                                binding.btn.visibility = View.VISIBLE
                                binding.btn.text = getString(R.string.base_has_know)
                                binding.btn.isEnabled = true
                                binding.btn.setBackgroundResource(R.drawable.bjy_show_ic_lucky_btn)

                                binding.gainContainer.visibility = View.GONE
                                binding.container.setBackgroundResource(R.drawable.bjy_show_ic_coupon_gain_fail)
                                binding.smallBtn.text = getString(R.string.bjy_base_coupon_gain_fail)
                                binding.titleTv.visibility = View.GONE
                                binding.contentTv.visibility = View.GONE
                                binding.descTv.visibility = View.GONE
                                binding.limitDescTv.visibility = View.GONE

                                couponStatus = 2
                            }
                        }
                    }
                }, {
                    // A stream error gives the same failure layout as an unknown errorType, after
                    // logging the message.
                    LPLogger.e("coupon", it.message)
                    binding.btn.visibility = View.VISIBLE
                    binding.btn.text = getString(R.string.base_has_know)
                    binding.btn.isEnabled = true
                    binding.btn.setBackgroundResource(R.drawable.bjy_show_ic_lucky_btn)

                    binding.gainContainer.visibility = View.GONE
                    binding.container.setBackgroundResource(R.drawable.bjy_show_ic_coupon_gain_fail)
                    binding.smallBtn.text = getString(R.string.bjy_base_coupon_gain_fail)
                    binding.titleTv.visibility = View.GONE
                    binding.contentTv.visibility = View.GONE
                    binding.descTv.visibility = View.GONE
                    binding.limitDescTv.visibility = View.GONE
                    couponStatus = 2
                })
        }
    }

    /**
     * Resets every view for a new coupon: the countdown is cleared, the card is expanded, the
     * texts are filled in by coupon type, and btn returns to the enabled claim state.
     */
    private fun handleCoupon(it: LPCouponInfoModel) {
        coupon = it
        hasShowTimer = false
        binding.root.visibility = View.VISIBLE

        RxUtils.dispose(disposeOfTimer)
        binding.couponTimerContainer.visibility = View.GONE

        binding.bigContainer.visibility = View.VISIBLE
        binding.smallContainer.visibility = View.GONE
        // These undo the text hiding from the failure layout. limitDescTv visibility is set
        // separately for each type below.
        binding.titleTv.visibility = View.VISIBLE
        binding.contentTv.visibility = View.VISIBLE
        binding.descTv.visibility = View.VISIBLE

        binding.useBtn.text = getString(R.string.bjy_base_use_coupon)
        binding.positiveBtn.text = getString(R.string.bjy_base_use_coupon)

        when {
            // With validityTimeType 0 the card shows a fixed date range. Each time string keeps
            // only the part before its first space, with dashes turned into dots, so yyyy-MM-dd
            // HH:mm:ss becomes yyyy.MM.dd.
            it.validityTimeType == 0 -> {
                val start = it.validStartTime.split(" ")[0].replace("-", ".")
                val end = it.validEndTime.split(" ")[0].replace("-", ".")
                binding.descTv.text =
                    getString(R.string.bjy_base_coupon_time_limit_1, "$start-$end")
                binding.smallDescTv.text =
                    getString(R.string.bjy_base_coupon_time_limit_1, "$start-$end")
            }
            else -> {
                // Any other validityTimeType shows a relative limit built from drawValidityDay.
                binding.descTv.text =
                    getString(R.string.bjy_base_coupon_time_limit, it.drawValidityDay)
                binding.smallDescTv.text =
                    getString(R.string.bjy_base_coupon_time_limit, it.drawValidityDay)
            }
        }
        when (it.type) {
            LPConstants.CouponType.FULFIL_REDUCE,
            LPConstants.CouponType.IMMEDIATELY_REDUCE -> {
                binding.contentTv.visibility = View.VISIBLE
                binding.limitDescTv.visibility = View.GONE
                // A minimum charge above 0 is shown through formatString. A value of 0 or less
                // uses the text with no threshold.
                val content = if (it.miniChargeMoney > 0)
                    getString(
                        R.string.bjy_base_coupon_use_limit_1,
                        formatString(it.miniChargeMoney)
                    ) else getString(R.string.bjy_base_coupon_use_limit)

                binding.contentTv.text = content
                binding.smallContentTv.text = content

                // money is multiplied by 0.01, so a money of 1250 gives "￥12.50". Locale.US makes
                // sure the separator is a dot, which the span below looks up.
                val value = "￥${DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(it.money * 0.01f)}"

                val spannable = SpannableString(value)
                // Shrinks the currency sign, at index 0 to 1, to 0.6 size.
                spannable.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Shrinks the part from the last dot to the end. For "￥12.50" that is ".50", so
                // the whole number stands out.
                spannable.setSpan(RelativeSizeSpan(0.6f), value.lastIndexOf("."), value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.titleTv.text = spannable
                binding.smallTitleTv.text = spannable
            }
            LPConstants.CouponType.DISCOUNT -> {
                binding.contentTv.visibility = View.VISIBLE
                binding.limitDescTv.visibility = View.GONE
                val content = if (it.miniChargeMoney > 0)
                    getString(
                        R.string.bjy_base_coupon_use_limit_1,
                        formatString(it.miniChargeMoney)
                    ) else getString(R.string.bjy_base_coupon_use_limit)
                binding.contentTv.text = content
                binding.smallContentTv.text = content
                // A discount of 8.5 gives "8.5折". The span below shrinks only the final character,
                // the suffix, to half size.
                val value = DecimalFormat("0.0").format(it.discount.toFloat()) + "折"
                val spannable = SpannableString(value)
                spannable.setSpan(RelativeSizeSpan(0.5f), value.length - 1, value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.titleTv.text = spannable
                binding.smallTitleTv.text = spannable
            }
            // Verification coupons show limitDescTv instead of contentTv, and use couponTitle as
            // the title instead of an amount.
            LPConstants.CouponType.VERIFICATION -> {
                binding.contentTv.visibility = View.GONE
                binding.limitDescTv.visibility = View.VISIBLE
                binding.contentTv.text =
                    getString(R.string.bjy_base_coupon_use_limit_2)
                binding.smallContentTv.text = getString(R.string.bjy_base_coupon_use_limit_small_2)

                binding.titleTv.text = it.couponTitle
                binding.smallTitleTv.text = it.couponTitle

            }
            else -> {
                // Redeem and any other type not listed above take this branch. It has the same
                // layout as verification, with different limit texts.
                binding.contentTv.visibility = View.GONE
                binding.limitDescTv.visibility = View.VISIBLE
                binding.contentTv.text =
                    getString(R.string.bjy_base_coupon_use_limit_3)
                binding.smallContentTv.text = getString(R.string.bjy_base_coupon_use_limit_small_3)

                binding.titleTv.text = it.couponTitle
                binding.smallTitleTv.text = it.couponTitle

            }
        }

        // Re-enables btn, which errorType 6 disables, and restores its claim label and background.
        binding.btn.visibility = View.VISIBLE
        binding.btn.text = getString(R.string.bjy_base_gain_coupon)
        binding.btn.isEnabled = true
        binding.btn.setBackgroundResource(R.drawable.bjy_show_ic_lucky_btn)

        binding.gainContainer.visibility = View.GONE
        // Both use entries stay hidden until receiveCoupon decides which one to show.
        binding.useBtn.visibility = View.GONE

        // The unclaimed background and small bar label replace any success or failure look left by
        // the previous coupon.
        binding.container.setBackgroundResource(R.drawable.bjy_show_ic_lucky_bg)
        binding.smallBtn.text = getString(R.string.bjy_base_coupon_not_gain)

        // Clears any failure status, so the next btn tap calls gainCoupon again.
        couponStatus = 0
    }


    /**
     * The countdown is disposed here because AutoDispose does not cover it. Without this, its
     * ticks could still write to the binding after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(disposeOfTimer)
    }
}
