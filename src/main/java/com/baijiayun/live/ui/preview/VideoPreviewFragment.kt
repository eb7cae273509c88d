/*
 * Shows the pre-class screen: a start-class button, buttons that open the beauty and camera
 * setting dialogs, and a local camera preview. Each button's clicks are throttled and are disposed
 * at ON_DESTROY. Every emission of the speak queue's active users starts a camera permission
 * request. If permission is granted, shouldAttachVideo is set to true, which makes cameraView
 * visible through its observer, and the recorder starts the local preview in cameraView. If it is
 * denied, a toast is shown. The binding is cleared in onDestroyView.
 */
package com.baijiayun.live.ui.preview

import android.Manifest
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentVideoPreviewBinding
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class VideoPreviewFragment : BasePadFragment() {
    private var _binding: BjyFragmentVideoPreviewBinding? = null
    private val binding get() = _binding!!
    /**
     * lazy keeps a single dialog instance, which every click on the beauty button reuses.
     */
    private val settingBeautyDialogFragment by lazy {
        SettingBeautyDialogFragment()
    }
    private val settingCameraDialogFragment by lazy {
        SettingCameraDialogFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_video_preview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyFragmentVideoPreviewBinding.bind(view)
        // Consume all touches so they don't reach the views below
        view.setOnTouchListener { _: View?, _: MotionEvent? -> true }
        // throttleFirst lets the first click through and drops any others within one second. For
        // example, taps at 0 s and 0.4 s cause one requestClassStart call, while a third tap at
        // 1.2 s causes another.
        RxUtils.clicks(binding.startClassBtn)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { routerViewModel.liveRoom.requestClassStart() }
        RxUtils.clicks(binding.beautyTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { showDialogFragment(settingBeautyDialogFragment) }
        RxUtils.clicks(binding.cameraSettingTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { showDialogFragment(settingCameraDialogFragment) }
        // The list itself is ignored. Each emission, even if unchanged, runs the permission
        // request and the preview start again.
        routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe { mediaModels: List<IMediaModel>? -> startLocalPreView() }
        // cameraView is shown only while shouldAttachVideo is true. Otherwise it is GONE, so it
        // takes no layout space.
        routerViewModel.shouldAttachVideo.observe(this, { shouldAttachVideo: Boolean ->
            binding.cameraView.visibility =
                if (shouldAttachVideo) View.VISIBLE else View.GONE
        })
        // The beauty button is always made visible here, whatever its layout state.
        binding.beautyTv.visibility = View.VISIBLE
    }

    private fun startLocalPreView() {
        // Requests CAMERA and shows the tip view built for it. The Observable then emits whether
        // the permission was granted.
        AppPermissions.newPermissions(activity)
            .request(
                PermissionTipBuilderFactory.createPermissionTipsView(
                    context,
                    Manifest.permission.CAMERA
                ), Manifest.permission.CAMERA
            )
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe { grant: Boolean? ->
                if (grant!!) {
                    // Setting this value lets the observer from onViewCreated make cameraView
                    // visible, and then the preview is started in cameraView.
                    routerViewModel.shouldAttachVideo.setValue(true)
                    routerViewModel.liveRoom.recorder.startLocalPreview(binding.cameraView)
                } else {
                    val tips =
                        context?.resources?.getString(R.string.live_no_camera_mic_permission)
                    Toast.makeText(context, tips, Toast.LENGTH_LONG).show()
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The arguments Bundle is always empty.
         */
        fun newInstance(): VideoPreviewFragment {
            val args = Bundle()
            val fragment = VideoPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
