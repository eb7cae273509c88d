/*
 * Shows watch-time reward tasks in a RecyclerView, each row offering either a coupon or points.
 * The caller feeds rows through setData, which replaces the list and rebinds every row.
 * setUseViewDuration stores an extra amount of watched time that onBindViewHolder subtracts when
 * it works out the minutes still needed. Clicks on a row's container are passed to the registered
 * OnItemClickListener along with that row's model.
 */
package com.baijiayun.liveuibase.liveshow.reward

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.context.LPConstants.CouponType
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.formatString

import java.text.DecimalFormat

class RewardTaskAdapter : RecyclerView.Adapter<RewardTaskAdapter.ViewHolder>() {
    /**
     * Subtracted from every task's required duration, together with each model's own
     * useViewDuration, to find the time left; the /60 steps in binding treat it as seconds.
     */
    private var useViewDuration = 0

    private var list: List<LPWatchRewardModel> = mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var container: View
        lateinit var watchRewardTv: TextView
        lateinit var watchRewardConditionTv: TextView
        lateinit var watchRewardTypeTv: TextView
        lateinit var watchRewardIv: ImageView
        lateinit var watchRewardTypeIv: ImageView
        lateinit var watchRewardConditionDescTv: TextView

        init {
            container = itemView.findViewById(R.id.container)
            watchRewardIv = itemView.findViewById(R.id.watch_reward_iv)
            watchRewardTv = itemView.findViewById(R.id.watch_reward_tv)
            watchRewardConditionTv = itemView.findViewById(R.id.watch_reward_condition_tv)
            watchRewardTypeTv = itemView.findViewById(R.id.watch_reward_type_tv)
            watchRewardTypeIv = itemView.findViewById(R.id.watch_reward_type_iv)
            watchRewardConditionDescTv = itemView.findViewById(R.id.watch_reward_condition_desc_tv)
            // Set once per holder rather than on each bind, so recycled rows keep the same
            // rounded, translucent background.
            container.background = DrawableBuilder()
                .solidColor(Color.parseColor("#1A9FA8B5"))
                .cornerRadius(8.getDp())
                .build()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bjy_base_item_reward_task, parent, false)
        return ViewHolder(view)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = list[position]
        // The listener field is read when the click happens, so a listener registered after
        // binding still receives clicks.
        holder.container.setOnClickListener {
            onItemClickListener?.onItemClick(model)
        }
        // Only the first row shows the reward heading icon and text; other rows set both to GONE
        // so a recycled first-row view does not keep them.
        if (position == 0) {
            holder.watchRewardIv.visibility = View.VISIBLE
            holder.watchRewardTv.visibility = View.VISIBLE
        } else {
            holder.watchRewardIv.visibility = View.GONE
            holder.watchRewardTv.visibility = View.GONE
        }
        // 优惠券奖励
        if (model.giftType == 1) {
            holder.watchRewardTypeIv.setImageResource(R.drawable.bjy_show_ic_reward_coupon)
            holder.watchRewardTypeTv.text =
                holder.container.context.getString(R.string.bjy_base_reward_receive_coupon)

            if (model.isCompleted) {
                holder.watchRewardConditionDescTv.text =
                    holder.container.context.getString(R.string.bjy_base_reward_receive)
            } else {
                // Money values are scaled by 0.01 and shown with two decimals, e.g. money 500
                // gives "减5.00元". The discount is formatted as it is, so 8 gives "8.00折". Any type
                // not matched above falls to the discount text.
                val couponType = when (model.couponInfo.type) {
                    // 满减
                    CouponType.FULFIL_REDUCE -> "满${model.couponInfo.miniChargeMoney.formatString()}元减${
                        (model.couponInfo.money * 0.01f).let {
                            DecimalFormat("0.00").format(it)
                        }
                    }元"
                    // 立减
                    CouponType.IMMEDIATELY_REDUCE -> "减${(model.couponInfo.money * 0.01f).let {
                        DecimalFormat("0.00").format(it)
                    }}元"
                    // 核销券、兑换券
                    CouponType.VERIFICATION, CouponType.REDEEM -> model.couponInfo.couponTitle
                    else ->
                        // 折扣券
                        "${DecimalFormat("0.00").format(model.couponInfo.discount.toFloat())}折"
                }
                // Remaining minutes are rounded up by adding 59 before the integer divide. For
                // example, viewDuration 600, adapter offset 0 and model useViewDuration 130 give
                // (470 + 59) / 60 = 8. A negative result is clamped to 0.
                holder.watchRewardConditionDescTv.text =
                    holder.container.context.getString(
                        R.string.bjy_base_watch_reward_condition_desc_coupon,
                        ((model.viewDuration - useViewDuration - model.useViewDuration + 59) / 60)
                            .coerceAtLeast(0),
                        couponType
                    )
            }
        } else {
            // Any giftType other than 1 is shown as a points reward.
            holder.watchRewardTypeIv.setImageResource(R.drawable.bjy_show_ic_reward_score)
            holder.watchRewardTypeTv.text =
                "+ ${holder.container.context.getString(R.string.bjy_base_product_exchange_score, model.point)}"
            // 观看时长达到
            if (model.isCompleted) {
                holder.watchRewardConditionDescTv.text =
                    holder.container.context.getString(R.string.bjy_base_reward_receive)
            } else {
                holder.watchRewardConditionDescTv.text =
                    holder.container.context.getString(
                        R.string.bjy_base_watch_reward_condition_desc,
                        ((model.viewDuration - useViewDuration - model.useViewDuration + 59) / 60)
                            // 剩余分钟数不小于0
                            .coerceAtLeast(0)
                    )
            }
        }
        // 渐变
        holder.watchRewardConditionDescTv.paint.shader = LinearGradient(
            0f, 0f, holder.watchRewardConditionDescTv.paint.measureText(
                holder.watchRewardConditionDescTv.text.toString()
            ), 0f, Color.parseColor("#E6FFDA2D"), Color.parseColor("#FFFF4300"), Shader.TileMode.CLAMP
        )
        // Each gradient spans the measured width of the text set earlier in this bind, so it must
        // be built after the text is assigned. Past that width the CLAMP mode repeats the end
        // colours.
        holder.watchRewardTypeTv.paint.shader = LinearGradient(
            0f, 0f,
            holder.watchRewardTypeTv.paint.measureText(holder.watchRewardTypeTv.text.toString()), 0f, Color.parseColor("#E6FFDA2D"),
            Color.parseColor("#FFFF4300"), Shader.TileMode.CLAMP
        )

        // The total requirement is rounded down, unlike the remaining time, so a viewDuration of
        // 150 shows 2 minutes.
        holder.watchRewardConditionTv.text = holder.container.context.getString(
            R.string.bjy_base_watch_reward_condition,
            model.viewDuration / 60
        )
    }

    /**
     * Does not notify the adapter, so rows already on screen keep the old remaining time until
     * they are rebound, for example by setData.
     */
    fun setUseViewDuration(useViewDuration: Int) {
        this.useViewDuration = useViewDuration
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every row is redrawn and any
     * pending useViewDuration takes effect.
     */
    fun setData(list: List<LPWatchRewardModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Receives the model that was bound to the clicked row.
     */
    interface OnItemClickListener {
        fun onItemClick(rewardTaskModel: LPWatchRewardModel)
    }
}
