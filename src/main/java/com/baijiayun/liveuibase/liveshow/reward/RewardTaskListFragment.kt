/*
 * Shows a list of watch reward tasks in a pad fragment by filling a RecyclerView adapter. The
 * tasks come from the router view model's cached list or, when that list is empty, from the live
 * show view model's task list stream. Every loading path writes into rewardModelList, sorts
 * unfinished tasks first and then by ascending viewDuration, and passes the list to the adapter.
 * Taps on the root area or the close icon ask the router to close this fragment with an animation,
 * and a tap on the title also sets action2RewardList. The two subscriptions and the binding are
 * released in onDestroyView.
 */
package com.baijiayun.liveuibase.liveshow.reward

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentRewardTaskListBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RewardTaskListFragment : BasePadFragment() {

    /**
     * Holds a value only between onViewCreated and onDestroyView, so reading binding outside that
     * window throws.
     */
    private var _binding: BjyBaseFragmentRewardTaskListBinding? = null
    private val binding get() = _binding!!

    /**
     * Subscription that fills the list when the router has no cached tasks; it is disposed only in
     * onDestroyView.
     */
    private var disposableOfList: Disposable? = null

    /**
     * Refresh subscription; fetchRewardTaskList disposes the previous one first, so repeated
     * dialog events never stack subscriptions.
     */
    private var disposableOfFetch: Disposable? = null

    private val rewardAdapter: RewardTaskAdapter by lazy { RewardTaskAdapter() }

    /**
     * The one list instance that every loading path mutates and then hands to the adapter.
     */
    private var rewardModelList: ArrayList<LPWatchRewardModel> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_fragment_reward_task_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyBaseFragmentRewardTaskListBinding.bind(view)
        // The gradient runs from x=0 to the measured width of the title text, so the colour change
        // spans exactly the text, and CLAMP holds the end colour beyond it.
        val shader = LinearGradient(
            0f, 0f,
            binding.titleDescTv.paint.measureText(
                binding.titleDescTv.text.toString()
            ), 0f,
            Color.parseColor("#E6FFDA2D"), Color.parseColor("#FFFF4300"), Shader.TileMode.CLAMP
        )
        binding.titleDescTv.paint.shader = shader
        binding.titleDescTv.setOnClickListener {
            routerViewModel.action2RewardList.value = true
            routerViewModel.actionCloseFragmentWithAnim.value = this
        }
        binding.closeIv.setOnClickListener {
            routerViewModel.actionCloseFragmentWithAnim.value = this
        }
        // A tap on the area around the content closes the fragment.
        binding.liveShowRewardTaskRootContainer.setOnClickListener {
            routerViewModel.actionCloseFragmentWithAnim.value = this
        }
        // 拦截内容区域的点击，避免触发根布局的关闭
        binding.liveShowRewardTaskContainer.setOnClickListener {

        }
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
        binding.recyclerView.adapter = rewardAdapter
        setRewardTaskList()
        rewardAdapter.setOnItemClickListener(object : RewardTaskAdapter.OnItemClickListener {
            override fun onItemClick(rewardTaskModel: LPWatchRewardModel) {
            }
        })

        // Each non-null showRewardDialog value refreshes the completion flags of the tasks already
        // shown.
        routerViewModel.showRewardDialog.observe(viewLifecycleOwner) {
            if (it != null) {
                fetchRewardTaskList()
            }
        }
        routerViewModel.viewDurationData.observe(viewLifecycleOwner) {
            if (it != null) {
                // The new duration goes to the adapter, then every row is redrawn.
                rewardAdapter.setUseViewDuration(it)
                rewardAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Copies only the completion state from the stream onto entries already in rewardModelList,
     * matched by giftNum. Incoming items with no match are not added, entries with no match keep
     * their old state, and when several incoming items share a giftNum, find uses the first.
     */
    private fun fetchRewardTaskList() {
        RxUtils.dispose(disposableOfFetch)
        disposableOfFetch = routerViewModel.liveRoom.liveShowVM.observableOfWatchRewardTaskList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { itemList ->
                rewardModelList.forEach { model ->
                    val giftModel = itemList.find { data ->
                        data.giftNum == model.giftNum
                    }
                    if (giftModel != null) {
                        model.isComplete = giftModel.isComplete
                    }
                }

                // Example: entries [done, 10], [open, 30], [open, 5] sort to [open, 5], [open,
                // 30], [done, 10].
                rewardModelList.sortWith { o1, o2 ->
                    when {
                        (!o1.isCompleted && o2.isCompleted) -> -1//未完成的排前面
                        (o1.isCompleted && !o2.isCompleted) -> 1
                        else -> {//完成状态相同的根据viewDuration排序
                            o1.viewDuration.compareTo(o2.viewDuration)
                        }
                    }
                }
                rewardAdapter.setData(rewardModelList)
            }
    }

    private fun setRewardTaskList() {
        // When the router already holds tasks they are used at once; otherwise each emission of
        // the stream replaces the whole list.
        if (routerViewModel.watchRewardTaskList.isEmpty()) {
            disposableOfList = routerViewModel.liveRoom.liveShowVM.observableOfWatchRewardTaskList
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { itemList ->
                    rewardModelList.clear()
                    rewardModelList.addAll(itemList)
                    rewardModelList.sortWith { o1, o2 ->
                        when { //未完成的排前面
                            (!o1.isCompleted && o2.isCompleted) -> -1
                            (o1.isCompleted && !o2.isCompleted) -> 1
                            else -> {
                                o1.viewDuration.compareTo(o2.viewDuration)
                            }
                        }
                    }
                    rewardAdapter.setData(rewardModelList)
                }
        } else {
            rewardModelList.clear()
            rewardModelList.addAll(routerViewModel.watchRewardTaskList)
            rewardModelList.sortWith { o1, o2 ->
                when {
                    (!o1.isCompleted && o2.isCompleted) -> -1//未完成的排前面
                    (o1.isCompleted && !o2.isCompleted) -> 1
                    else -> {//完成状态相同的根据viewDuration排序
                        o1.viewDuration.compareTo(o2.viewDuration)
                    }
                }
            }

            rewardAdapter.setData(rewardModelList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing both subscriptions stops stream callbacks from reaching the adapter after the
        // view is destroyed.
        RxUtils.dispose(disposableOfList)
        RxUtils.dispose(disposableOfFetch)
        _binding = null
    }

    companion object {
        fun newInstance(): RewardTaskListFragment {
            // The arguments bundle is left empty, and this fragment reads no arguments.
            val args = Bundle()
            val fragment = RewardTaskListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
