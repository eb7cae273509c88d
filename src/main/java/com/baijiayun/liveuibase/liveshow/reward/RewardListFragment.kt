/*
 * Shows the viewer's own watch rewards in a list panel. onViewCreated binds the view, attaches a
 * RewardAdapter and subscribes to observableOfMyWatchRewardList, and each emission replaces the
 * adapter data on the main thread. onDestroyView disposes that subscription. Closing and going
 * back are done by posting values to routerViewModel.
 */
package com.baijiayun.liveuibase.liveshow.reward

import android.os.Bundle
import android.view.View

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentRewardListBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RewardListFragment : BasePadFragment() {

    private var disposableOfMyList: Disposable? = null
    private var _binding: BjyBaseFragmentRewardListBinding? = null

    /**
     * Throws if read before onViewCreated sets _binding.
     */
    private val binding get() = _binding!!
    /**
     * Created once per fragment, so a recreated view reattaches the same adapter and its data.
     */
    private val rewardAdapter by lazy { RewardAdapter() }

    companion object {
        fun newInstance() = RewardListFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getLayoutId() = R.layout.bjy_base_fragment_reward_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyBaseFragmentRewardListBinding.bind(view)

        binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
        binding.recyclerView.adapter = rewardAdapter

        // Back first asks the router to show the reward task list, then closes this panel with
        // animation.
        binding.backIv.setOnClickListener {
            routerViewModel.action2RewardTaskList.value = true
            routerViewModel.actionCloseFragmentWithAnim.value =this
        }

        binding.closeIv.setOnClickListener { routerViewModel.actionCloseFragmentWithAnim.value = this }
        // Consume clicks on the panel so they don't reach the root container, which closes it
        binding.liveShowRewardContainer.setOnClickListener { }
        binding.liveShowRewardRootContainer.setOnClickListener { routerViewModel.actionCloseFragmentWithAnim.value = this }

        fetchMyCouponList()
    }

    private fun fetchMyCouponList() {
        disposableOfMyList = routerViewModel.liveRoom.liveShowVM.observableOfMyWatchRewardList
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list -> rewardAdapter.setDatas(list) }
    }

    /**
     * Disposing here stops list emissions from reaching the adapter after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(disposableOfMyList)
    }
}
