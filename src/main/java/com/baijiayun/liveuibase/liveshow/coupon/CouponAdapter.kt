/*
 * Renders a RecyclerView list of coupons, picking one of two item layouts from the coupon type's
 * enum ordinal and styling each row by type, by mode and by expiry. Callers pass rows in through
 * setDatas and pick the mode with setWaitGainCoupon. That one shared flag decides both the button
 * label and which OnItemClickListener callback a tap calls. onBindViewHolder runs in a fixed
 * order: validity text, then button state and click handler, then a per-type branch for text,
 * spans and colours, then an expiry pass that overrides the type styling. Holders are recycled, so
 * each bind re-sets the visibilities and colours it changes instead of relying on layout defaults.
 */
package com.baijiayun.liveuibase.liveshow.coupon

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPCouponInfoModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.formatString

import java.text.DecimalFormat

/**
 * Keeps only the list and one mode flag shared by every row. Everything shown in a row is derived
 * from its LPCouponInfoModel at bind time, and nothing is cached per position.
 */
class CouponAdapter : RecyclerView.Adapter<CouponAdapter.ViewHolder>() {
    /**
     * Replaced as a whole by setDatas and never mutated here. It starts empty, so getItemCount is
     * 0 until data arrives.
     */
    private var couponInfoList: List<LPCouponInfoModel> = ArrayList()
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. Any value
     * other than discountType inflates the second layout.
     */
    private val discountType = 0
    private val redeemType = 1
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * True shows rows in claim mode and false in holding mode. It is read on every bind and again
     * at tap time.
     */
    private var isWaitGainCoupon = false

    /**
     * Exactly one of these two methods fires per button tap, chosen by isWaitGainCoupon at the
     * moment of the tap.
     */
    interface OnItemClickListener {
        fun useCoupon(couponInfoModel: LPCouponInfoModel)
        fun gainCoupon(couponInfoModel: LPCouponInfoModel)
    }

    /**
     * Changing the flag does not notify the adapter, so visible rows keep their labels and enabled
     * state until they are rebound; setDatas rebinds them all. Click handlers read the flag live,
     * so a tap on a row not yet rebound already follows the new mode.
     */
    fun setWaitGainCoupon(isWaitGainCoupon: Boolean) {
        this.isWaitGainCoupon = isWaitGainCoupon
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one. With no listener set,
     * the safe-call in the click handler makes taps do nothing.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Both layouts are wrapped in the same ViewHolder, so each one must contain every view ID that
     * ViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == discountType) {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bjy_base_item_coupon, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bjy_base_item_coupon_1, parent, false))
        }
    }

    /**
     * Reads the current list directly, which is why the list should only change through setDatas
     * and its notify call.
     */
    override fun getItemCount(): Int {
        return couponInfoList.size
    }

    /**
     * Splits rows by enum ordinal: above 2 gives redeemType (1) and the second layout, while 0 to
     * 2 gives discountType (0). For example, ordinal 3 returns 1. The same ordinal test hides the
     * button for non-expired rows in holding mode at the end of onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (couponInfoList[position].type.ordinal > 2) redeemType else discountType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val couponInfoModel = couponInfoList[position]
        // With validityTimeType 0, the text uses a date range. Each time keeps only its text
        // before the first space, and dashes become dots, so "YYYY-MM-DD hh:mm" turns into
        // "YYYY.MM.DD". Any other value fills the day-count string from drawValidityDay instead.
        if (couponInfoModel.validityTimeType == 0) {
            val startDate = couponInfoModel.validStartTime.split(" ")[0].replace("-", ".")
            val endDate = couponInfoModel.validEndTime.split(" ")[0].replace("-", ".")
            holder.couponTimeLimitTv.text = holder.itemView.context.getString(R.string.bjy_base_coupon_time_limit_1, "$startDate-$endDate")
        } else {
            holder.couponTimeLimitTv.text = holder.itemView.context.getString(R.string.bjy_base_coupon_time_limit, couponInfoModel.drawValidityDay)
        }

        // Made visible first because a recycled holder may have had its button hidden. The expiry
        // pass further down can hide it again.
        holder.couponBtn.visibility = View.VISIBLE
        // In claim mode the button is enabled only while unusedTotal is above 0; at 0 or below it
        // gets the other label and is disabled. In holding mode it is enabled only when useState
        // is 0; any other value disables it.
        if (isWaitGainCoupon) {
            if (couponInfoModel.unusedTotal > 0) {
                holder.couponBtn.text = "立即领取"
                holder.couponBtn.isEnabled = true
            } else {
                holder.couponBtn.text = "已抢光"
                holder.couponBtn.isEnabled = false
            }
        } else {
            if (couponInfoModel.useState == 0) {
                holder.couponBtn.text = "立即使用"
                holder.couponBtn.isEnabled = true
            } else {
                holder.couponBtn.text = "已使用"
                holder.couponBtn.isEnabled = false
            }
        }

        // Set on every bind, which replaces the recycled holder's old handler so the lambda
        // captures this position's model. The mode is checked when the tap happens, not when the
        // row is bound.
        holder.couponBtn.setOnClickListener {
            if (isWaitGainCoupon) {
                onItemClickListener?.gainCoupon(couponInfoModel)
            } else {
                onItemClickListener?.useCoupon(couponInfoModel)
            }
        }

        // Every branch sets the badge text and background, couponTypePreTv visibility, the
        // content, the condition text and colours, and the button, card and divider backgrounds.
        // Setting the same properties everywhere keeps a recycled row from showing another type's
        // look.
        when (couponInfoModel.type) {
            LPConstants.CouponType.FULFIL_REDUCE -> {
                // money is counted in hundredths: 1500 * 0.01f = 15.0, which DecimalFormat("0.00")
                // writes as "15.00". The leading symbol and the trailing 元 wrap it, giving a
                // 7-character string.
                val money = "\uffe5" + DecimalFormat("0.00").format(couponInfoModel.money * 0.01f) + "元"
                holder.couponTypeTv.text = holder.couponTypeTv.context.getText(R.string.bjy_base_coupon_full_reduction)
                holder.couponTypeTv.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFF2424"))
                        .cornerRadii(8.getDp(), 0, 8.getDp(), 0)
                        .build()
                holder.couponTypePreTv.visibility = View.VISIBLE
                holder.couponTypePreTv.text = "减"
                holder.couponTypePreTv.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFF2424"))
                        .oval()
                        .build()
                val ss = SpannableString(money)
                // Shrinks the first character to 60% and the last to 50%, so the digits stand out.
                // Ranges 0..1 and length-1..length are always valid because the two wrapper
                // characters are always present.
                ss.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(RelativeSizeSpan(0.5f), money.length - 1, money.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.couponContentTv.text = ss
                holder.couponContentTv.setTextColor(Color.parseColor("#FFFF2424"))
                // A positive miniChargeMoney fills the bjy_base_coupon_use_limit_1 format with
                // that amount. Zero or a negative value falls back to bjy_base_coupon_use_limit,
                // the same string DISCOUNT and IMMEDIATELY_REDUCE use.
                val conditionText = if (couponInfoModel.miniChargeMoney > 0) {
                    holder.itemView.context.getString(R.string.bjy_base_coupon_use_limit_1, formatString(couponInfoModel.miniChargeMoney))
                } else {
                    holder.itemView.context.getString(R.string.bjy_base_coupon_use_limit)
                }
                holder.couponConditionTv.text = conditionText
                holder.couponConditionTv.setTextColor(Color.parseColor("#FFF95353"))
                holder.couponTimeLimitTv.setTextColor(Color.parseColor("#FFF95353"))
                // Button fill follows the enabled state set above. Enabled rows get the first
                // colour; disabled ones (sold out or already used) get the second, which keeps the
                // same RGB with a lower alpha byte.
                val stateListColor1 = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                        intArrayOf(Color.parseColor("#FFF95353"), Color.parseColor("#66F95353"))
                )
                holder.couponBtn.background = DrawableBuilder()
                        .solidColorStateList(stateListColor1)
                        .cornerRadius(12.getDp())
                        .build()

                holder.container.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFFEAEA"))
                        .cornerRadius(8.getDp())
                        .build()

                // Dashed divider made of 4dp dashes and 4dp gaps with a 1dp stroke. Every branch
                // and the expired pass use this geometry and change only the colour.
                holder.viewDiv.background = DrawableBuilder()
                        .line()
                        .strokeColor(Color.parseColor("#FFF95630"))
                        .dashWidth(4.getDp())
                        .dashGap(4.getDp())
                        .strokeWidth(1.getDp())
                        .build()
            }
            LPConstants.CouponType.DISCOUNT -> {
                holder.couponTypeTv.text = holder.couponTypeTv.context.getText(R.string.bjy_base_coupon_product_discount)
                holder.couponTypeTv.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFF2424"))
                        .cornerRadii(8.getDp(), 0, 8.getDp(), 0)
                        .build()
                holder.couponTypePreTv.visibility = View.VISIBLE
                holder.couponTypePreTv.text = "折"
                holder.couponTypePreTv.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFF2424"))
                        .oval()
                        .build()

                // Formats discount with one decimal and appends 折, so 8 gives "8.0折". The span
                // then shrinks only the last character to half size.
                val discount = couponInfoModel.discount
                val sDiscount = DecimalFormat("0.0").format(discount.toFloat()) + "折"
                val ss = SpannableString(sDiscount)
                ss.setSpan(RelativeSizeSpan(0.5f), sDiscount.length - 1, sDiscount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.couponContentTv.text = ss
                holder.couponContentTv.setTextColor(Color.parseColor("#FFFF2424"))

                // The condition line ignores miniChargeMoney for this type and always uses the
                // plain string.
                holder.couponConditionTv.text = holder.itemView.context.getString(R.string.bjy_base_coupon_use_limit)
                holder.couponConditionTv.setTextColor(Color.parseColor("#FFF95353"))
                holder.couponTimeLimitTv.setTextColor(Color.parseColor("#FFF95353"))

                val stateListColor = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                        intArrayOf(Color.parseColor("#FFF95353"), Color.parseColor("#66F95353"))
                )
                holder.couponBtn.background = DrawableBuilder()
                        .solidColorStateList(stateListColor)
                        .cornerRadius(12.getDp())
                        .build()

                holder.container.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFFEAEA"))
                        .cornerRadius(8.getDp())
                        .build()

                holder.viewDiv.background = DrawableBuilder()
                        .line()
                        .strokeColor(Color.parseColor("#FFF95630"))
                        .dashWidth(4.getDp())
                        .dashGap(4.getDp())
                        .strokeWidth(1.getDp())
                        .build()
            }
            LPConstants.CouponType.IMMEDIATELY_REDUCE -> {
                holder.couponTypeTv.text = holder.couponTypeTv.context.getText(R.string.bjy_base_coupon_direct_reduction)
                holder.couponTypeTv.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFF96901"))
                        .cornerRadii(8.getDp(), 0, 8.getDp(), 0)
                        .build()
                holder.couponTypePreTv.visibility = View.VISIBLE
                holder.couponTypePreTv.text = "减"
                holder.couponTypePreTv.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFF96901"))
                        .oval()
                        .build()
                // Uses the same hundredths-to-currency conversion and span sizes as FULFIL_REDUCE,
                // but the condition line here skips the minimum-spend check.
                val money = "\uffe5" + DecimalFormat("0.00").format(couponInfoModel.money * 0.01f) + "元"
                val ss = SpannableString(money)
                ss.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(RelativeSizeSpan(0.5f), money.length - 1, money.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                holder.couponContentTv.text = ss
                holder.couponContentTv.setTextColor(Color.parseColor("#FFF96901"))
                holder.couponConditionTv.text = holder.itemView.context.getString(R.string.bjy_base_coupon_use_limit)
                holder.couponConditionTv.setTextColor(Color.parseColor("#FFFF7A1B"))
                holder.couponTimeLimitTv.setTextColor(Color.parseColor("#FFFF7A1B"))

                val stateListColor = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                        intArrayOf(Color.parseColor("#FFFF7A1B"), Color.parseColor("#66FF7A1B"))
                )
                holder.couponBtn.background = DrawableBuilder()
                        .solidColorStateList(stateListColor)
                        .cornerRadius(12.getDp())
                        .build()

                holder.container.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFFEBDC"))
                        .cornerRadius(8.getDp())
                        .build()

                holder.viewDiv.background = DrawableBuilder()
                        .line()
                        .strokeColor(Color.parseColor("#FFF88431"))
                        .dashWidth(4.getDp())
                        .dashGap(4.getDp())
                        .strokeWidth(1.getDp())
                        .build()

            }
            LPConstants.CouponType.VERIFICATION -> {
                holder.couponTypeTv.text = holder.couponTypeTv.context.getText(R.string.bjy_base_coupon_verification)
                holder.couponTypeTv.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFCD8B02"))
                        .cornerRadii(8.getDp(), 0, 8.getDp(), 0)
                        .build()
                // This type has no prefix circle, so the circle is hidden. Its old text and
                // background from an earlier bind stay set but are not drawn.
                holder.couponTypePreTv.visibility = View.GONE
                // Shows the coupon title instead of an amount. The condition line nests
                // bjy_base_coupon_use_limit_2 inside the bjy_base_coupon_use_desc format.
                holder.couponContentTv.text = couponInfoModel.couponTitle
                holder.couponContentTv.setTextColor(Color.parseColor("#FFAB4F00"))

                holder.couponConditionTv.text = holder.itemView.context.getString(R.string.bjy_base_coupon_use_desc, holder.itemView.context.getString(R.string.bjy_base_coupon_use_limit_2))
                holder.couponConditionTv.setTextColor(Color.parseColor("#FFC27C42"))
                holder.couponTimeLimitTv.setTextColor(Color.parseColor("#FFC27C42"))

                val stateListColor = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                        intArrayOf(Color.parseColor("#FFC27C42"), Color.parseColor("#66C27C42"))
                )
                holder.couponBtn.background = DrawableBuilder()
                        .solidColorStateList(stateListColor)
                        .cornerRadius(12.getDp())
                        .build()

                holder.container.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFFEBBB"))
                        .cornerRadius(8.getDp())
                        .build()

                holder.viewDiv.background = DrawableBuilder()
                        .line()
                        .strokeColor(Color.parseColor("#FFC27C42"))
                        .dashWidth(4.getDp())
                        .dashGap(4.getDp())
                        .strokeWidth(1.getDp())
                        .build()
            }
            else -> {
                // Every type not matched above lands here. It uses the same colours as
                // VERIFICATION and differs only in the badge string and the nested
                // bjy_base_coupon_use_limit_3 text.
                holder.couponTypeTv.text = holder.couponTypeTv.context.getText(R.string.bjy_base_coupon_redemption)
                holder.couponTypeTv.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFCD8B02"))
                        .cornerRadii(8.getDp(), 0, 8.getDp(), 0)
                        .build()
                holder.couponTypePreTv.visibility = View.GONE
                holder.couponContentTv.text = couponInfoModel.couponTitle
                holder.couponContentTv.setTextColor(Color.parseColor("#FFAB4F00"))

                holder.couponConditionTv.text = holder.itemView.context.getString(R.string.bjy_base_coupon_use_desc, holder.itemView.context.getString(R.string.bjy_base_coupon_use_limit_3))
                holder.couponConditionTv.setTextColor(Color.parseColor("#FFC27C42"))
                holder.couponTimeLimitTv.setTextColor(Color.parseColor("#FFC27C42"))

                val stateListColor = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                        intArrayOf(Color.parseColor("#FFC27C42"), Color.parseColor("#66C27C42"))
                )
                holder.couponBtn.background = DrawableBuilder()
                        .solidColorStateList(stateListColor)
                        .cornerRadius(12.getDp())
                        .build()

                holder.container.background = DrawableBuilder()
                        .solidColor(Color.parseColor("#FFFFEBBB"))
                        .cornerRadius(8.getDp())
                        .build()

                holder.viewDiv.background = DrawableBuilder()
                        .line()
                        .strokeColor(Color.parseColor("#FFC27C42"))
                        .dashWidth(4.getDp())
                        .dashGap(4.getDp())
                        .strokeWidth(1.getDp())
                        .build()
            }
        }

        //过期状态
        if (couponInfoModel.isExpired) {
            // Must run after the type branch because it overwrites the card, badge, divider and
            // prefix backgrounds and all four text colours with one muted palette. It hides the
            // button in both modes and shows the expired mark.
            holder.couponBtn.visibility = View.GONE
            holder.couponExpireIv.visibility = View.VISIBLE
            holder.container.background = DrawableBuilder()
                    .solidColor(Color.parseColor("#339FA8B5"))
                    .cornerRadius(8.getDp())
                    .build()
            holder.couponTypeTv.background = DrawableBuilder()
                    .solidColor(Color.parseColor("#339FA8B5"))
                    .cornerRadii(8.getDp(), 0, 8.getDp(), 0)
                    .build()

            holder.couponTypeTv.setTextColor(Color.parseColor("#FF9FA8B5"));
            holder.couponContentTv.setTextColor(Color.parseColor("#FF9FA8B5"));
            holder.couponConditionTv.setTextColor(Color.parseColor("#FF9FA8B5"));
            holder.couponTimeLimitTv.setTextColor(Color.parseColor("#FF9FA8B5"));

            holder.viewDiv.background = DrawableBuilder()
                    .line()
                    .strokeColor(Color.parseColor("#FF9FA8B5"))
                    .dashWidth(4.getDp())
                    .dashGap(4.getDp())
                    .strokeWidth(1.getDp())
                    .build()

            // The circle is recoloured even for types where it is GONE, so no check on visibility
            // is needed here.
            holder.couponTypePreTv.background = DrawableBuilder()
                    .solidColor(Color.parseColor("#FF9FA8B5"))
                    .oval()
                    .build()

        } else {
            // Undoes what an expired row may have left on this recycled holder. The type branches
            // already restore the other text colours, but couponTypeTv's colour is set only here
            // and in the expired branch.
            holder.couponBtn.visibility = View.VISIBLE
            holder.couponExpireIv.visibility = View.GONE
            holder.couponTypeTv.setTextColor(Color.WHITE);
            //兑换类型                等待领取情况不需要处理
            if (couponInfoModel.type.ordinal > 2 && !isWaitGainCoupon) {
                // In holding mode, rows whose type ordinal is above 2 show no button; in claim
                // mode they keep it.
                holder.couponBtn.visibility = View.GONE
            }
        }

    }

    /**
     * Looks up each child once when the holder is created, and every bind then writes to these
     * views. A missing ID in either layout makes this constructor fail.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container: View = itemView.findViewById(R.id.container)
        var couponTypeTv: TextView = itemView.findViewById(R.id.coupon_type_tv)
        var couponTypePreTv: TextView = itemView.findViewById(R.id.coupon_type_pre_tv)
        var couponContentTv: TextView = itemView.findViewById(R.id.coupon_content_tv)
        var couponConditionTv: TextView = itemView.findViewById(R.id.coupon_condition_tv)
        var couponTimeLimitTv: TextView = itemView.findViewById(R.id.coupon_time_limit_tv)
        var couponBtn: TextView = itemView.findViewById(R.id.coupon_btn)
        var viewDiv: View = itemView.findViewById(R.id.view_div)
        var couponExpireIv: ImageView = itemView.findViewById(R.id.coupon_expire_iv)
    }

    /**
     * Keeps the passed list reference as is and rebinds every row through notifyDataSetChanged.
     * Calling it is also how a setWaitGainCoupon change reaches rows already on screen.
     */
    fun setDatas(couponInfoModelList: List<LPCouponInfoModel>) {
        couponInfoList = couponInfoModelList
        notifyDataSetChanged()
    }
}
