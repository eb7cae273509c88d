// Stand-in of the live SDK's router view model (the SDK is not served): the room and the events
// the room's panels post to each other and to the host activity.
package com.baijiayun.liveuibase.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPAwardUserInfo
import com.baijiayun.livecore.models.LPCacheModel
import com.baijiayun.livecore.models.LPInteractionAwardModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.models.roomresponse.LPResSellProductModel
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.item.RemoteItem

class RouterViewModel : ViewModel() {
    lateinit var liveRoom: LiveRoom

    val isLiveRoomInitialized: Boolean
        get() = this::liveRoom.isInitialized

    var isSupportLiveShow = true
    var isLiveEE = false
    var isFollowReading = false
    var speakApplyStatusValue = 0
    lateinit var ppt: PadPPTView
    var mainVideoItem: Switchable? = null
    val awardRecord: MutableMap<String, LPAwardUserInfo> = HashMap()
    val watchRewardTaskList: MutableList<LPWatchRewardModel> = ArrayList()

    val actionShowToast = MutableLiveData<String>()
    val actionNavigateToMain = MutableLiveData<Boolean>()
    val actionCloseFragmentWithAnim = MutableLiveData<Fragment>()
    val actionCloseShopFragment = MutableLiveData<Fragment>()
    val action2CouponList = MutableLiveData<Boolean>()
    val action2ProductList = MutableLiveData<LPResSellProductModel>()
    val action2RewardList = MutableLiveData<Boolean>()
    val action2RewardTaskList = MutableLiveData<Boolean>()
    val action2Award = MutableLiveData<Pair<String, LPCacheModel<LPInteractionAwardModel>>>()
    val showRewardDialog = MutableLiveData<LPWatchRewardModel>()
    val viewDurationData = MutableLiveData<Int>()

    val actionAttachLocalVideo = MutableLiveData<Boolean>()
    val actionAttachLocalAVideo = MutableLiveData<Boolean>()
    val actionAttachLocalAudio = MutableLiveData<Boolean>()
    val actionAttachLocalVideoAndAudio = MutableLiveData<Pair<Boolean, Boolean>>()
    val notifyLocalPlayableChanged = MutableLiveData<Pair<Boolean, Boolean>>()
    val notifyLocalPlayableAudioChanged = MutableLiveData<Boolean>()
    val notifyLocalVideoChanged = MutableLiveData<Boolean>()
    val notifyRemotePlayableChanged = MutableLiveData<IMediaModel>()
    val notifyPresenterChange = MutableLiveData<Pair<String, IMediaModel>>()
    val notifyMixModePresenterChange = MutableLiveData<IUserModel>()
    val notifyCloseRemoteVideo = MutableLiveData<RemoteItem>()
    val notifyAward = MutableLiveData<LPCacheModel<LPInteractionAwardModel>>()
    val notifyFollowReadStart = MutableLiveData<MutableList<String>>()
    val shouldAttachVideo = MutableLiveData<Boolean>()
    val speakListCount = MutableLiveData<Int>()
    val broadcastStatus = MutableLiveData<Boolean>()
    val classEnd = MutableLiveData<Unit>()
    val kickOut = MutableLiveData<Unit>()
    val screenShareEndBackstage = MutableLiveData<Unit>()
    val extCameraData = MutableLiveData<Pair<String, Switchable>>()
    val removeMainVideo = MutableLiveData<Switchable>()

    val switch2MaxScreen = MutableLiveData<Switchable>()
    val switch2MainVideo = MutableLiveData<Switchable>()
    val switch2SpeakList = MutableLiveData<Switchable>()
    val switch2FullScreen = MutableLiveData<Pair<Boolean, Switchable>>()

    fun showToast(message: String) {
        actionShowToast.value = message
    }

    fun getMaxScreenItem(): Switchable? = switch2MaxScreen.value?.takeIf { it.switchableStatus == SwitchableStatus.MaxScreen }

    fun getMainScreenItem(): Switchable? = switch2MainVideo.value?.takeIf { it.switchableStatus == SwitchableStatus.MainVideo }
}
