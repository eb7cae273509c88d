/*
 * Shows a settings panel as a dialog docked to the right edge of the screen, full height and 300
 * dp wide unless a subclass overrides realWindowWidth. Each subclass supplies the
 * BaseSettingFragment to show, and onViewCreated places it in the container. onStart paints the
 * window background, and the close icon dismisses the dialog. The view binding is valid only from
 * onViewCreated until onDestroyView clears it.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentSettingPreviewDialogBinding
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

abstract class PreviewSettingDialogFragment : BaseDialogFragment() {
    private var _binding: BjyFragmentSettingPreviewDialogBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onViewCreated or after onDestroyView.
     */
    private val binding get() = _binding!!
    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_setting_preview_dialog
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the base class's contentView, not to the view passed in.
        _binding = BjyFragmentSettingPreviewDialogBinding.bind(contentView)
        hideTitleBar()
        // replace swaps out any fragment already in the container. commitAllowingStateLoss still
        // commits if the state has already been saved.
        childFragmentManager.beginTransaction()
            .replace(binding.settingContainer.id, settingFragment)
            .commitAllowingStateLoss()
        binding.closeIv.setOnClickListener { v: View? -> dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        // Only the left corners are rounded, by 4 dp, because the window sits against the right
        // edge (gravity END in setWindowParams).
        dialog?.window?.setBackgroundDrawable(
            DrawableBuilder().rectangle()
                .solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color
                    )
                )
                .topLeftRadius(4.dp)
                .bottomLeftRadius(4.dp)
                .build()
        )
    }

    /**
     * The value is in dp and is converted to pixels in setWindowParams. For example, 300 becomes
     * 300.dp pixels.
     */
    open fun realWindowWidth(): Int {
        return 300
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = realWindowWidth().dp
        // The height always fills the screen, whatever width a subclass returns.
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.END
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract val settingFragment: BaseSettingFragment
}
