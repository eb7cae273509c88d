/*
 * Shows a centred reward dialog for one LPWatchRewardModel that newInstance stores in the fragment
 * arguments. onViewCreated reads that model back and shows one of two panels: a coupon panel,
 * which handleCoupon fills according to the coupon type, or a score panel that shows the point
 * count. The score text is then painted with a horizontal gradient, and each of the three buttons
 * just dismisses the dialog. generateWindowParams fixes the dialog's size, position and dim level.
 */
package com.baijiayun.liveuibase.liveshow.reward

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPCouponInfoModel
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyShowRewardDialogBinding
import com.baijiayun.liveuibase.utils.formatString

import java.text.DecimalFormat

class RewardDialogFragment : BaseDialogFragment2<BjyShowRewardDialogBinding>() {

    companion object {
        const val WATCH_REWARD_MODEL = "watch_reward_model"
        /**
         * Stores the model as a Serializable under WATCH_REWARD_MODEL, and onViewCreated reads it
         * back with the same key, so the two must stay in step.
         */
        fun newInstance(watchRewardModel: LPWatchRewardModel): RewardDialogFragment {
            return RewardDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(WATCH_REWARD_MODEL, watchRewardModel)
                }
            }
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): BjyShowRewardDialogBinding {
        return BjyShowRewardDialogBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast has no null check, so the fragment expects to be built through newInstance; if
        // the argument is missing, the cast throws.
        val watchReward = arguments?.getSerializable(WATCH_REWARD_MODEL) as LPWatchRewardModel
        // giftType 1 selects the coupon panel and every other value falls to the score panel, so
        // the two containers are always toggled opposite to each other.
        if (watchReward.giftType == 1) {
            binding.couponContainer.visibility = View.VISIBLE
            binding.scoreContainer.visibility = View.GONE
            handleCoupon(watchReward.couponInfo)
        } else {
            binding.couponContainer.visibility = View.GONE
            binding.scoreContainer.visibility = View.VISIBLE
            binding.scoreTv.text = watchReward.point.toString()
        }

        // The gradient runs from x 0 to the measured width of scoreTv's current text, and CLAMP
        // holds the end colours beyond that, so it has to run after the text is set for the width
        // to match.
        val paint = binding.scoreTv.paint
        val shader = LinearGradient(0f, 0f, paint.measureText(binding.scoreTv.text.toString()), 0f, Color.parseColor("#FFFA8A11"), Color.parseColor("#FFFDE872"), Shader.TileMode.CLAMP)
        paint.shader = shader

        // All three clicks use dismissAllowingStateLoss, so dismissing does not throw if the
        // fragment state has already been saved.
        binding.scoreBtn.setOnClickListener { dismissAllowingStateLoss() }
        binding.btn.setOnClickListener { dismissAllowingStateLoss() }
        binding.closeIv.setOnClickListener { dismissAllowingStateLoss() }
    }

    /**
     * Fills typeTv, contentTv, conditionTv and descTv from the coupon; only the two reduce types
     * change conditionTv's visibility, and the other branches leave it as it was.
     */
    private fun handleCoupon(couponInfo: LPCouponInfoModel) {
        when (couponInfo.type) {
            LPConstants.CouponType.FULFIL_REDUCE, LPConstants.CouponType.IMMEDIATELY_REDUCE -> {
                if (couponInfo.type == LPConstants.CouponType.FULFIL_REDUCE) {
                    binding.typeTv.text = getString(R.string.bjy_base_score_full_reduction)
                    // money is scaled by 0.01 and shown with two decimals, so money 1500 shows
                    // 15.00, while miniChargeMoney goes through formatString without scaling.
                    binding.contentTv.text = "满${couponInfo.miniChargeMoney.formatString()}元减${DecimalFormat("0.00").format(couponInfo.money * 0.01f)}元"
                    binding.conditionTv.visibility = View.GONE
                } else {
                    binding.typeTv.text = getString(R.string.bjy_base_score_direct_reduction)
                    binding.contentTv.text = "减${DecimalFormat("0.00").format(couponInfo.money * 0.01f)}元"
                    binding.conditionTv.text = getString(R.string.bjy_base_coupon_use_limit)
                    binding.conditionTv.visibility = View.VISIBLE
                }
                binding.descTv.text = getString(R.string.bjy_base_coupon_use_desc, getString(R.string.bjy_base_reward_valid_only_on_site))
            }
            LPConstants.CouponType.DISCOUNT -> {
                binding.typeTv.text = getString(R.string.bjy_base_score_product_discount)
                // For example, discount 8.5 gives 8.50 followed by the one-character suffix.
                val contentOfDiscount = "${DecimalFormat("0.00").format(couponInfo.discount.toFloat())}折"
                val span = SpannableString(contentOfDiscount)
                // Only the last character, the suffix, is shrunk to half size, and the number
                // keeps its full size.
                span.setSpan(RelativeSizeSpan(0.5f), contentOfDiscount.length - 1, contentOfDiscount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.contentTv.text = span
                // A positive miniChargeMoney shows the formatted threshold, and zero or a negative
                // value falls back to the plain limit text.
                binding.conditionTv.text = if (couponInfo.miniChargeMoney > 0) getString(R.string.bjy_base_coupon_use_limit_1, couponInfo.miniChargeMoney.formatString()) else getString(R.string.bjy_base_coupon_use_limit)
                binding.descTv.text = getString(R.string.bjy_base_coupon_use_desc, getString(R.string.bjy_base_reward_valid_only_on_site))
            }
            LPConstants.CouponType.VERIFICATION -> {
                binding.typeTv.text = getString(R.string.bjy_base_score_verification)
                // Titles longer than 12 characters drop to 14sp and may wrap to two lines, while
                // shorter ones stay at 20sp on a single line; both end with an ellipsis when cut.
                if (couponInfo.couponTitle.length > 12) {
                    binding.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    binding.contentTv.maxLines = 2
                    binding.contentTv.ellipsize = TextUtils.TruncateAt.END
                } else {
                    binding.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    binding.contentTv.setSingleLine()
                    binding.contentTv.ellipsize = TextUtils.TruncateAt.END
                }
                binding.contentTv.text = couponInfo.couponTitle
                // validityTimeType 0 shows a fixed range: each time keeps only the part before its
                // first space, with every '-' turned into '.', and the two are joined by '-'. Any
                // other value shows drawValidityDay through a separate string.
                if (couponInfo.validityTimeType == 0) {
                    val start = couponInfo.validStartTime.split(" ")[0].replace("-", ".")
                    val end = couponInfo.validEndTime.split(" ")[0].replace("-", ".")
                    binding.conditionTv.text = getString(R.string.bjy_base_coupon_time_limit_1, "$start-$end")
                } else {
                    binding.conditionTv.text = getString(R.string.bjy_base_coupon_time_limit, couponInfo.drawValidityDay)
                }
                binding.descTv.text = getString(R.string.bjy_base_coupon_use_desc, getString(R.string.bjy_base_coupon_use_limit_2))
            }
            else -> {
                // Every other type, unknown ones included, uses the same title and validity layout
                // as verification but a different use-description text.
                binding.typeTv.text = getString(R.string.bjy_base_score_redemption)
                if (couponInfo.couponTitle.length > 12) {
                    binding.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    binding.contentTv.maxLines = 2
                    binding.contentTv.ellipsize = TextUtils.TruncateAt.END
                } else {
                    binding.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    binding.contentTv.setSingleLine()
                    binding.contentTv.ellipsize = TextUtils.TruncateAt.END
                }
                binding.contentTv.text = couponInfo.couponTitle
                if (couponInfo.validityTimeType == 0) {
                    val start = couponInfo.validStartTime.split(" ")[0].replace("-", ".")
                    val end = couponInfo.validEndTime.split(" ")[0].replace("-", ".")
                    binding.conditionTv.text = getString(R.string.bjy_base_coupon_time_limit_1, "$start-$end")
                } else {
                    binding.conditionTv.text = getString(R.string.bjy_base_coupon_time_limit, couponInfo.drawValidityDay)
                }
                binding.descTv.text = getString(R.string.bjy_base_coupon_use_desc, getString(R.string.bjy_base_coupon_use_limit_3))
            }
        }
    }

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        // Returns null when there is no dialog or window yet; otherwise it edits the window's
        // attributes in place, dimming the background to 0.3 and fixing a centred 360 by 350 dp
        // size.
        return dialog?.window?.attributes?.apply {
            dimAmount = 0.3f
            width = 360.dp
            height = 350.dp
            gravity = Gravity.CENTER
        }
    }
}
