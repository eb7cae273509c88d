/*
 * Shows the watch-time rewards as a RecyclerView list of cards. setDatas swaps in a new list and
 * triggers a full rebind. Each holder builds its rounded backgrounds once, when it is created.
 * onBindViewHolder then fills the reward text according to whether the row is a coupon or points,
 * and adds the earning condition, the time and the issue status. The reward and status texts are
 * then painted with a gradient sized to the text just set.
 */
package com.baijiayun.liveuibase.liveshow.reward

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.formatString

import java.text.DecimalFormat

class RewardAdapter : RecyclerView.Adapter<RewardAdapter.ViewHolder>() {

    /**
     * Holds the list reference passed to setDatas, not a copy, so changing that list later without
     * calling setDatas leaves the list and the shown rows out of step.
     */
    private var list: List<LPWatchRewardModel> = arrayListOf()

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container: View = itemView.findViewById(R.id.container)
        var rewardContentTv: TextView = itemView.findViewById(R.id.reward_content_tv)
        var rewardWayTv: TextView = itemView.findViewById(R.id.reward_way_tv)
        var rewardTimeTv: TextView = itemView.findViewById(R.id.reward_time_tv)
        var rewardStatusTv: TextView = itemView.findViewById(R.id.reward_status_tv)

        /**
         * The backgrounds are set here rather than in onBindViewHolder, so recycled holders reuse
         * them instead of rebuilding them on every bind.
         */
        init {
            container.background = DrawableBuilder().solidColor(Color.parseColor("#1A9FA8B5"))
                .cornerRadius(8.getDp()).build()

            rewardStatusTv.background = DrawableBuilder().solidColor(Color.parseColor("#1AFF4300"))
                .topLeftRadius(8.getDp()).bottomRightRadius(8.getDp()).build()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bjy_base_item_reward, parent, false)
        return ViewHolder(view)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rewardModel = list[position]

        // A giftType of 1 is shown as a coupon. Every other value is shown as points.
        if(rewardModel.giftType == 1) {
            if(rewardModel.couponInfo != null) {
                when (rewardModel.couponInfo.type) {
                    LPConstants.CouponType.REDEEM,
                    LPConstants.CouponType.VERIFICATION -> {
                        holder.rewardContentTv.text = "优惠券：${rewardModel.couponInfo.couponTitle}"
                    }
                    // 满减，money 单位为分
                    LPConstants.CouponType.FULFIL_REDUCE -> {
                        // The amounts are in cents and are scaled by 0.01 into yuan with two
                        // decimals, so a money value of 1550 is shown as 15.50.
                        holder.rewardContentTv.text = "优惠券：满" + formatString(rewardModel.couponInfo.miniChargeMoney) +
                                "元减${DecimalFormat("0.00").format(rewardModel.couponInfo.money * 0.01f)}元"
                    }
                    // 立减，money 单位为分
                    LPConstants.CouponType.IMMEDIATELY_REDUCE -> {
                        holder.rewardContentTv.text = "优惠券：减${DecimalFormat("0.00").format(rewardModel.couponInfo.money * 0.01f)}元"
                    }
                    // 其余类型按折扣显示
                    else -> {
                        // The discount is printed with two decimals, so 8.5 is shown as 8.50
                        // followed by the discount unit.
                        holder.rewardContentTv.text = "优惠券：${DecimalFormat("0.00").format(rewardModel.couponInfo.discount.toFloat())}折"
                    }
                }
            } else {
                // A coupon with no couponInfo still shows the coupon label, with nothing after it.
                holder.rewardContentTv.text = "优惠券："
            }
        } else {
            holder.rewardContentTv.text = "+${rewardModel.point} 积分"
        }

        // The viewing duration is divided by 60 to show it in minutes.
        holder.rewardWayTv.text = "获得方式：观看时长 ≥ ${rewardModel.viewDuration / 60}分钟"
        holder.rewardTimeTv.text = "获得时间：${rewardModel.createTime}"
        // A status of 0 means not issued and 1 means issuing. Any other value is shown as issued.
        holder.rewardStatusTv.text = if (rewardModel.issueStatus == 0) "未发放" else if (rewardModel.issueStatus == 1) "发放中" else "已发放"

        // The gradient spans the measured width of the current text, so it has to come after the
        // text is set. Otherwise a recycled holder would keep the width from its previous row.
        // CLAMP holds the end colour past that width.
        holder.rewardContentTv.paint.shader = LinearGradient(
            0f, 0f, holder.rewardContentTv.paint.measureText(holder.rewardContentTv.text.toString()), 0f,
            Color.parseColor("#E6FFDA2D"), Color.parseColor("#FFFF4300"), Shader.TileMode.CLAMP
        )
        holder.rewardStatusTv.paint.shader = LinearGradient(
            0f, 0f, holder.rewardStatusTv.paint.measureText(holder.rewardStatusTv.text.toString()), 0f,
            Color.parseColor("#E6FFDA2D"), Color.parseColor("#FFFF4300"), Shader.TileMode.CLAMP
        )
    }


    /**
     * notifyDataSetChanged rebinds every visible row, whatever changed.
     */
    fun setDatas(list: List<LPWatchRewardModel>) {
        this.list = list
        notifyDataSetChanged()
    }

}
