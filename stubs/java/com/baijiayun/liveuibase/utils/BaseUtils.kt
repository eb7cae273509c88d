// Stand-in of the live SDK's UI helpers (the SDK is not served).
package com.baijiayun.liveuibase.utils

import android.view.ViewGroup
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import java.text.DecimalFormat

/** Teachers and assistants run the room. */
fun isAdmin(liveRoom: LiveRoom): Boolean = liveRoom.isTeacherOrAssistant

/** The gallery layout puts every speaker in the list. */
fun isInDiscussMode(routerViewModel: RouterViewModel): Boolean =
    routerViewModel.liveRoom.currentRoomLayout == LPConstants.RoomLayoutMode.GALLERY

fun isLiveEETemplate2(routerViewModel: RouterViewModel): Boolean = routerViewModel.isLiveEE

fun isLiveEETemplate2NotLiveWall(routerViewModel: RouterViewModel): Boolean =
    routerViewModel.isLiveEE && routerViewModel.liveRoom.templateType != LPConstants.TemplateType.LIVE_WALL

/** A teacher sees the camera preview until the class starts. */
fun enableVideoPreviewBeforeClass(routerViewModel: RouterViewModel): Boolean =
    routerViewModel.liveRoom.isTeacherOrAssistant && !routerViewModel.liveRoom.isClassStarted

fun removeSwitchableFromParent(switchable: Switchable) {
    (switchable.view?.parent as? ViewGroup)?.removeView(switchable.view)
}

/** Cents as yuan without trailing zeros: 10000 gives "100", 1050 gives "10.5". */
fun formatString(cents: Int): String = DecimalFormat("0.##").format(cents / 100.0)

@JvmName("intFormatString")
fun Int.formatString(): String = formatString(this)
