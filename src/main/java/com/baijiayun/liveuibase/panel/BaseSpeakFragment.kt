/*
 * Keeps a container of speaker tiles in step with room events that arrive as LiveData on the
 * router view model. Only the navigate-to-main observer is registered at first; when it delivers
 * true, initSuccess wires every other observer, and onDestroyView removes each one registered with
 * observeForever. Local and remote events become LocalItem or RemoteItem tiles. ItemPositionHelper
 * turns each change into ADD, REMOVE, CLEAR or FULLSCREEN actions, and takeItemActions applies
 * them through addSwitchable and removeSwitchable, which set speakListCount from the container's
 * child count. A double-camera teacher's external streams can bypass the list and go to a holder
 * kept in extCameraData, which trades places with the PPT.
 */
package com.baijiayun.liveuibase.panel

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.LPAwardUserInfo
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.ItemPositionHelper
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.SpeakItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.utils.isLiveEETemplate2NotLiveWall
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.SpeakViewModel

/**
 * Subclasses supply the container through getSpeakContainer and may override the open hooks for
 * item creation, placement, layout params and presenter or playable handling. The container is
 * resolved lazily on first use, so the subclass must be able to return it before the first event
 * is handled.
 */
abstract class BaseSpeakFragment : BasePadFragment() {
    val TAG = "LPSpeakQueueViewModel"
    /**
     * Scoped to this fragment and built with the router view model; its subscribe call runs only
     * after navigation to the main screen succeeds.
     */
    private val speakViewModel by lazy {
        ViewModelProvider(
            this, BaseViewModelFactory {
                SpeakViewModel(routerViewModel)
            }).get(SpeakViewModel::class.java)}
    /**
     * Holds the list model of tracked items and their positions; its process methods return
     * actions instead of touching views, and every placement change goes through them.
     */
    protected val positionHelper by lazy { ItemPositionHelper() }
    private val liveRoom by lazy { routerViewModel.liveRoom }
    /**
     * On kick-out, pending video, audio and audio-video permission requests are cancelled and
     * every tracked item that is a LifecycleObserver is detached from the fragment lifecycle; the
     * views themselves stay in place.
     */
    private val kickOutObserver by lazy {
        Observer<Unit> {
            if (it != null) {
                cancelPendingVideoPermission()
                cancelPendingAudioPermission()
                cancelPendingAVideoPermission()

                for (speakItem in positionHelper.speakItems) {
                    if (speakItem is LifecycleObserver) {
                        lifecycle.removeObserver(speakItem)
                    }
                }
            }
        }
    }
    /**
     * Resets the current user's own tile when screen sharing ends in the background, but only if
     * the tile found under the user's id is a LocalItem.
     */
    private val screenShareEndBackstageObserver by lazy {
        Observer<Unit> {
            if (it != null) {
                (positionHelper.getSpeakItemByIdentity(
                    liveRoom.currentUser.userId
                ) as? LocalItem)?.resetOnStopState()
            }
        }
    }
    /**
     * Acts only on true: initSuccess runs first, then the speak view model subscribes; false or
     * null does nothing.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
                speakViewModel.subscribe()
            }
        }
    }
    private val remotePlayableObserver by lazy { Observer<IMediaModel> { notifyRemotePlayableChange(it) } }
    private val presenterChangeObserver by lazy {
        Observer<Pair<String, IMediaModel>> {
            notifyPresenterChange(it)
        }
    }
    private val classEndObserver by lazy {
        Observer<Unit> { showClassEnd() }
    }
    private val container by lazy { getSpeakContainer() }
    /**
     * A tile coming back from elsewhere is detached from its current parent, then reinserted at
     * the position the helper remembers for it. A LocalItem returns only while the recorder has
     * video attached; a RemoteItem returns only if it has audio, has video, is keep-alive or is
     * the presenter video; any other type always returns. A Switchable that is not a SpeakItem
     * makes the cast throw.
     */
    private val switch2SpeakObserver by lazy {
        Observer<Switchable> {
            if (it != null && context != null) {
                LPLogger.d(TAG, "switch2SpeakObserver:" + it.identity + ",type:" + it.switchableType)
                removeSwitchableFromParent(it)
                val position = positionHelper.getItemSwitchBackPosition(it as SpeakItem)
                when (it) {
                    is LocalItem -> {
                        if (routerViewModel.liveRoom.recorder.isVideoAttached) {
                            addSwitchable(it, position, false)
                        }
                    }
                    is RemoteItem -> {
                        if (it.hasAudio() || it.hasVideo() || it.isKeepAlive || it.isPresenterVideo) {
                            addSwitchable(it, position, false)
                        }
                    }
                    else -> {
                        addSwitchable(it, position, false)
                    }
                }
            }
        }
    }
    /**
     * When broadcasting starts for a teacher or assistant, the recorder's (video, audio) state is
     * saved, pending requests are cancelled and the local tile is shown as off. Any other value
     * restores the saved state once and clears it. Example: video attached, audio not, gives
     * (true, false); a later false calls notifyLocalPlayableChange(true, false).
     */
    private val broadcastStatusObserver by lazy {
        Observer<Boolean> {
            if (it && routerViewModel.liveRoom.isTeacherOrAssistant) {
                beforeAVStatus =
                    Pair(routerViewModel.liveRoom.recorder.isVideoAttached, routerViewModel.liveRoom.recorder.isAudioAttached)
                cancelPendingVideoPermission()
                cancelPendingAudioPermission()
                cancelPendingAVideoPermission()
                notifyLocalPlayableChange(false, false)
            } else {
                if (beforeAVStatus != null) {
                    notifyLocalPlayableChange(beforeAVStatus!!.first, beforeAVStatus!!.second)
                    beforeAVStatus = null
                }
            }
        }
    }

    /**
     * The list payload is ignored; the clear runs only while the router reports follow reading.
     */
    private val followReadStartObserver by lazy {
        Observer<MutableList<String>> {
            if (routerViewModel.isFollowReading) {
                followReadStart()
            }
        }
    }

    /**
     * Snapshot of (video attached, audio attached) taken when broadcasting starts; null means
     * there is nothing to restore.
     */
    private var beforeAVStatus: Pair<Boolean, Boolean>? = null

    /**
     * On false, any pending video permission request is cancelled before the local video is
     * detached.
     */
    private val actionAttachLocalVideoObserver by lazy {
        Observer<Boolean> {
            if (it != null) {
                if (it)
                    attachLocalVideo()
                else {
                    cancelPendingVideoPermission()
                    detachLocalVideo()
                }
            }
        }
    }

    /**
     * Same pattern as the video observer, but for the combined audio-video attach, cancel and
     * detach hooks.
     */
    private val actionAttachLocalAVideoObserver by lazy {
        Observer<Boolean> {
            if (it != null) {
                if (it)
                    attachLocalAVideo()
                else {
                    cancelPendingAVideoPermission()
                    detachLocalAVideo()
                }
            }
        }
    }

    /**
     * Passes both flags, so the local tile refreshes with an explicit audio state.
     */
    private val notifyLocalPlayableChangedObserver by lazy {
        Observer<Pair<Boolean, Boolean>> {
            if (it != null) {
                notifyLocalPlayableChange(it.first, it.second)
            }
        }
    }

    private val notifyLocalPlayableAudioChangedObserver by lazy {
        Observer<Boolean> {
            if (it != null) {
                notifyLocalPlayableAudioChange(it)
            }
        }
    }

    /**
     * Passes only the video flag, so notifyLocalPlayableChange reads the audio state from the
     * recorder.
     */
    private val notifyLocalVideoChangedObserver by lazy {
        Observer<Boolean> {
            if (it != null) {
                notifyLocalPlayableChange(it)
            }
        }
    }

    /**
     * On false, audio is detached directly on the recorder after the pending audio request is
     * cancelled.
     */
    private val actionAttachLocalAudioObserver by lazy {
        Observer<Boolean> {
            if (it != null) {
                if (it) {
                    attachLocalAudio()
                } else {
                    cancelPendingAudioPermission()
                    routerViewModel.liveRoom.recorder.detachAudio()
                }
            }
        }
    }

    /**
     * The first flag chooses which attach runs. Its callback posts the same pair to
     * notifyLocalPlayableChanged, which this fragment also observes, so the tile is refreshed with
     * both flags. Example: (false, true) runs attachLocalAudio, and its callback then leads to
     * notifyLocalPlayableChange(false, true).
     */
    private val actionAttachLocalVideoAndAudioObserver by lazy {
        Observer<Pair<Boolean, Boolean>> { p ->
            p?.let {
                if (it.first) {
                    attachLocalVideo {
                        routerViewModel.notifyLocalPlayableChanged.value = p
                    }
                } else {
                    attachLocalAudio {
                        routerViewModel.notifyLocalPlayableChanged.value = p
                    }
                }
            }
        }
    }

    /**
     * Drops every tracked item except the presenter, yet removes all views from the container and
     * sets the count to 0.
     */
    open fun followReadStart() {
        positionHelper.removeAllItemExcludePresenter()
        container.removeAllViews()
        routerViewModel.speakListCount.value = 0
    }

    /**
     * Only resets the count; observers are wired later in observeActions and initSuccess.
     */
    override fun init(view: View) {
        routerViewModel.speakListCount.value = 0
    }

    override fun observeActions() {
        super.observeActions()

        // Registered before any other room observer, so the rest are wired only once the main
        // screen is reached.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    open fun initSuccess() {
        // Set before any observer is registered, so the helper has its router listener from the
        // first event onward.
        positionHelper.routerListener = routerViewModel
        routerViewModel.notifyRemotePlayableChanged.observeForever(remotePlayableObserver)
        routerViewModel.notifyPresenterChange.observeForever(presenterChangeObserver)
        routerViewModel.actionAttachLocalVideo.observeForever(actionAttachLocalVideoObserver)
        routerViewModel.actionAttachLocalAVideo.observeForever(actionAttachLocalAVideoObserver)
        routerViewModel.notifyLocalPlayableChanged.observeForever(notifyLocalPlayableChangedObserver)
        routerViewModel.notifyLocalPlayableAudioChanged
            .observeForever(notifyLocalPlayableAudioChangedObserver)
        routerViewModel.notifyLocalVideoChanged.observeForever(notifyLocalVideoChangedObserver)
        routerViewModel.actionAttachLocalAudio.observeForever(actionAttachLocalAudioObserver)
        routerViewModel.actionAttachLocalVideoAndAudio
            .observeForever(actionAttachLocalVideoAndAudioObserver)
        routerViewModel.switch2SpeakList.observeForever(switch2SpeakObserver)

        // When a non-speak item becomes max screen, the count is refreshed from the container's
        // child count.
        routerViewModel.switch2MaxScreen.observe(this) {
            it?.apply {
                if (it.switchableType != SwitchableType.SpeakItem)
                    routerViewModel.speakListCount.value = container.childCount
            }
        }
        routerViewModel.notifyCloseRemoteVideo.observe(this) {
            if (it != null) {
                closeRemoteVideo(it)
            }
        }
        // A cached award only refreshes the counts of tiles whose user numbers appear in the
        // record and shows nothing. A live award targets one user number and posts action2Award
        // unless a filter below stops it.
        routerViewModel.notifyAward.observe(this) {
            if (it != null) {
                if (it.isFromCache && it.value.recordAward != null) {
                    it.value.recordAward.entries.forEach { entry ->
                        positionHelper.getPlayableItemByUserNumber(entry.key)
                            ?.notifyAwardChange(
                                entry.value.count
                            )
                    }
                    return@observe
                }
                if (it.value.to == "-1") return@observe
                val item = positionHelper.getPlayableItemByUserNumber(
                    it.value.to
                )
                val award = it.value.recordAward?.get(it.value.to)
                if (item == null) {
                    // With no tile, the user is resolved by number. A teacher or assistant stops
                    // if the user is unknown; others continue and take the name from the award
                    // record, or an empty string.
                    val user = getUser(it.value.to)
                    if (user == null && routerViewModel.liveRoom.isTeacherOrAssistant) {
                        return@observe
                    }
                    if (user?.group != routerViewModel.liveRoom.currentUser.group && routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish()) {
                        return@observe
                    }
                    if (!routerViewModel.liveRoom.partnerConfig.enableShowOthersAward &&
                        it.value.to != routerViewModel.liveRoom.currentUser.number
                    ) {
                        return@observe
                    }
                    routerViewModel.action2Award.value =
                        Pair(getEncodePhoneNumber(user?.name ?: "${award?.name ?: ""}"), it)
                } else {
                    // The tile's count is updated before the group and visibility filters, so it
                    // changes even when no popup is shown.
                    item.notifyAwardChange(award?.count ?: 0)
                    if (item.user?.group != routerViewModel.liveRoom.currentUser.group && routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish()) {
                        return@observe
                    }
                    if (!routerViewModel.liveRoom.partnerConfig.enableShowOthersAward && it.value.to != routerViewModel.liveRoom.currentUser.number) {
                        return@observe
                    }
                    routerViewModel.action2Award.value =
                        Pair(getEncodePhoneNumber(item.user.name), it)
                }
            }
        }
        // Ignored unless mix mode is on. The mixed-stream tile is looked up under the identity
        // "-1" and renamed only when a name arrives.
        routerViewModel.notifyMixModePresenterChange.observe(this) {
            if (it != null) {
                if (!routerViewModel.liveRoom.speakQueueVM.isMixModeOn) {
                    return@observe
                }
                val mixModePresenter =
                    positionHelper.getSpeakItemByIdentity("-1")
                if (mixModePresenter is RemoteItem) {
                    if (it.name != null) {
                        mixModePresenter.refreshUserName(it.name, it.type)
                    }
                }
            }
        }
        routerViewModel.classEnd.observeForever(classEndObserver)
        routerViewModel.kickOut.observeForever(kickOutObserver)
        routerViewModel.screenShareEndBackstage.observeForever(screenShareEndBackstageObserver)
        routerViewModel.broadcastStatus.observeForever(broadcastStatusObserver)
        routerViewModel.notifyFollowReadStart.observeForever(followReadStartObserver)
    }

    /**
     * Media id of the last audio-only Media or ExtMedia stream started here. When the same id
     * later reports video and audio both off, its playback is closed; the value is not cleared
     * afterwards.
     */
    private var audioMediaId = ""

    /**
     * The current user is matched by number first; anyone else comes from the online user list,
     * and the result may be null.
     */
    open fun getUser(userNumber: String): IUserModel? {
        return liveRoom.run {
            if (currentUser.number == userNumber) {
                currentUser
            } else {
                onlineUserVM.getUserByNumber(userNumber)
            }
        }
    }

    /**
     * Unlike followReadStart, every item is dropped, the presenter included.
     */
    open fun showClassEnd() {
        positionHelper.removeAllItem()
        container.removeAllViews()
        routerViewModel.speakListCount.value = 0
    }

    /**
     * The ext-with-PPT path in notifyRemotePlayableChange runs only while this returns true; a
     * false keeps external streams on the normal tile path.
     */
    open fun supportExtMedia(): Boolean = true

    /**
     * An empty identity means no presenter: the helper computes actions for null, and if the PPT
     * was closed by an external camera whose holder and user id are still set, that external media
     * is closed. Otherwise an existing tile is reused, a missing remote user gets a new
     * RemoteItem, and a missing current user gets a LocalItem, handled by the
     * inactive-local-presenter path and refreshed. If the room is not initialised, the new
     * RemoteItem is null and the helper receives null. Actions run with checkPresenter true.
     */
    open fun notifyPresenterChange(pair: Pair<String, IMediaModel>?) {
        if (pair != null) {
            var actions: List<ItemPositionHelper.ItemAction>? = null
            when {
                TextUtils.isEmpty(pair.first) -> {
                    actions = positionHelper.processPresenterChangeItemActions(null)
                    val ppt = routerViewModel.ppt
                    if (ppt.closeByExtCamera && routerViewModel.extCameraData.value?.second != null &&
                        routerViewModel.extCameraData.value?.first?.isNotEmpty() == true) {
                        closeExtMedia()
                    }
                }
                else -> {
                    val identity = pair.first
                    var item = positionHelper.getSpeakItemByIdentity(identity)
                    when {
                        item == null && routerViewModel.liveRoom.currentUser.userId != identity -> {
                            item = createRemotePlayableItem(pair.second)
                            actions = positionHelper.processPresenterChangeItemActions(item)
                        }
                        item == null && routerViewModel.liveRoom.currentUser.userId == identity -> {
                            item = createLocalPlayableItem()
                            if (item != null) {
                                actions = positionHelper.processUnActiveLocalPresenterItemActions(item)
                                item.refreshPlayable()
                            }
                        }
                        else -> {
                            actions = positionHelper.processPresenterChangeItemActions(item)
                        }
                    }
                }
            }
            if (actions != null) takeItemActions(actions, true)
        }
    }

    /**
     * Warming-up video is dropped when preview before class is enabled. For non-mixed streams,
     * external sources get the identity userId plus "_1", so user 42's external camera becomes
     * "42_1" and does not collide with the camera tile "42". A mixed stream keeps the plain user
     * id and skips every external and audio-only branch.
     */
    open fun notifyRemotePlayableChange(mediaModel: IMediaModel?) {
        if (mediaModel == null)
            return
        var identity = mediaModel.user.userId
        if (mediaModel.isWarmingUpVideo && enableVideoPreviewBeforeClass(routerViewModel)) {
            return
        }
        var item: RemoteItem?
        val isMixStream = mediaModel.isMixedStream
        if (!isMixStream) {
            val isPPTExtCamera = mediaModel.mediaSourceType == LPConstants.MediaSourceType.ExtCamera
                    || mediaModel.mediaSourceType == LPConstants.MediaSourceType.ExtScreenShare
                    || mediaModel.mediaSourceType == LPConstants.MediaSourceType.ExtMedia
            if(isPPTExtCamera)
                identity = mediaModel.user.userId + "_1"
            // Together with supportExtMedia and an external source, this decides whether the
            // stream replaces the PPT instead of getting a tile.
            val isDoubleCameraTeacher =
                routerViewModel.liveRoom.templateType == LPConstants.TemplateType.DOUBLE_CAMERA
                        && !routerViewModel.liveRoom.partnerConfig.enableShowPPTWithAssistCameraOn
                        && mediaModel.user.type == LPConstants.LPUserType.Teacher
            val showExtWithPPT = supportExtMedia() && isDoubleCameraTeacher && isPPTExtCamera
            // An audio-only Media or ExtMedia stream with audio on is played as sound only and
            // never gets a tile. On the external path the PPT is restored without rebinding media,
            // but only if the stored holder matches this identity and source and the PPT is
            // currently closing. Otherwise a matching old tile is removed. With audio also off,
            // only the stream last played as audio is closed, and handling continues below.
            if (!mediaModel.isVideoOn && ((mediaModel.mediaSourceType == LPConstants.MediaSourceType.ExtMedia) || (mediaModel.mediaSourceType == LPConstants.MediaSourceType.Media))) {
                if (mediaModel.isAudioOn) {
                    var checkSuccess = true
                    if (showExtWithPPT) {
                        val holder = routerViewModel.extCameraData.value?.second
                        checkSuccess = holder is RemoteItem && holder.identity == identity && holder.mediaSourceType == mediaModel.mediaSourceType
                        val isClosingExt = routerViewModel.ppt.isClosingByExtCamera
                        if(checkSuccess && isClosingExt) {
                            handleExtMedia(mediaModel, false)
                        }
                    } else {
                        val oldItem = positionHelper.getSpeakItemByIdentity(identity)
                        val itemOk = oldItem is RemoteItem && oldItem.identity == identity  && oldItem.mediaSourceType == mediaModel.mediaSourceType
                        if (oldItem != null  && itemOk) {
                            takeItemActions(positionHelper.removeSpeakItem(oldItem))
                        }
                    }

                    routerViewModel.liveRoom.player.playAudio(mediaModel.mediaId)
                    audioMediaId = mediaModel.mediaId
                    return
                } else if (mediaModel.mediaId == audioMediaId) {
                    routerViewModel.liveRoom.player.playAVClose(mediaModel.mediaId)
                }
            }
            // Reached when video is on, or after an audio-only stream was closed; the holder then
            // swaps with the PPT as its video flag says.
            if(showExtWithPPT) {
                handleExtMedia(mediaModel)
                return
            }
        }
        // From here a stream reuses the tile with the same identity or creates one, which is null
        // if the room is not initialised.
        val speakItem = positionHelper.getSpeakItemByIdentity(identity)
        LPLogger.d(TAG,
            "remotePlayable identity=$identity, item is null, ${speakItem == null}, ${mediaModel.user.name}--${mediaModel.mediaId}--${mediaModel.isVideoOn}--${mediaModel.isAudioOn}")
        item = (speakItem ?: createRemotePlayableItem(mediaModel)) as RemoteItem?
        if (item != null) {
            var lastWindowNoMedia = false
            // A tile that had neither audio nor video is still placed even if the user closed its
            // video. Otherwise it would never reappear once media arrives. This is checked before
            // the new media model is assigned.
            if (!item.hasAudio() && !item.hasVideo()) {
                lastWindowNoMedia = true
            }
            // Assigned after the no-media check, so lastWindowNoMedia reflects the tile's state
            // before this update.
            item.mediaModel = mediaModel
            item.refreshPlayable()
            if (!item.isVideoClosedByUser || lastWindowNoMedia) {
                takeItemActions(
                    positionHelper.processItemActions(
                        item
                    ), true
                )
            }
        }
    }

    /**
     * The holder is reused when extCameraData already belongs to this user. Otherwise the old
     * holder is detached and a new RemoteItem, marked MaxScreen, is stored with the user id. With
     * video on, the PPT is synced into the holder before being closed. With video off, the PPT is
     * closed if not yet closed, both closing flags are reset, the PPT takes its place back and the
     * holder is detached. With playMedia false, the holder keeps its old media model.
     */
    private fun handleExtMedia(mediaModel: IMediaModel, playMedia: Boolean = true) {
        val ppt = routerViewModel.ppt
        val exist = mediaModel.user.userId == routerViewModel.extCameraData.value?.first
        var holder: Switchable? = if (exist) {
            routerViewModel.extCameraData.value?.second
        } else {
            val last = routerViewModel.extCameraData.value?.second
            last?.apply { removeSwitchableFromParent(last) }
            val newHolder = createRemotePlayableItem(mediaModel) as RemoteItem
            newHolder.switchableStatus = SwitchableStatus.MaxScreen // 公共屏当作主屏
            routerViewModel.extCameraData.value = Pair(mediaModel.user.userId, newHolder)
            newHolder
        }
        holder = holder as RemoteItem
        if(mediaModel.isVideoOn) {
            val closeByExtCamera = ppt.closeByExtCamera
            if(!closeByExtCamera) { // 当屏幕当前未关闭时，需要关闭，否则重复关闭会出现异常状态
                holder.setVideoCloseByUser(false)
                ppt.isClosingByExtCamera = true
                //1、添 PPT
                holder.syncPPTExtCamera(ppt)
                //2、关PPT
                ppt.closePPTbyExtCamera()
            }
        } else {
            // 公共屏关闭时，先判断是否关过PPT，没关过则关闭PPT
            if (!ppt.closeByExtCamera) ppt.closePPTbyExtCamera()
            ppt.isClosingByExtCamera = false
            ppt.closeByExtCamera = false
            //1、添加PPT
            ppt.syncPPTExtCamera(holder)
            //2、移除 外部摄像头渲染
            removeSwitchableFromParent(holder)
        }

        // 公共屏摄像头
        if(playMedia) {
            holder.mediaModel = mediaModel
            holder.refreshPlayable()
        }
    }

    /**
     * Runs the same restore sequence as the video-off branch of handleExtMedia, then stops the
     * holder's stream if it is a RemoteItem. extCameraData is left unchanged, so a later stream
     * from the same user reuses this holder.
     */
    private fun closeExtMedia() {
        val switchable = routerViewModel.extCameraData.value?.second
        switchable?.let {
            val ppt = routerViewModel.ppt
            if (!ppt.closeByExtCamera) ppt.closePPTbyExtCamera()
            ppt.isClosingByExtCamera = false
            ppt.closeByExtCamera = false
            //1、添加PPT
            ppt.syncPPTExtCamera(switchable)
            //2、移除 外部摄像头渲染
            removeSwitchableFromParent(switchable)

            // 停止公共屏推流
            if(switchable is RemoteItem) {
                switchable.stopStreaming()
            }
        }
    }

    /**
     * The current user's tile is created only if video is on, audio is on, or
     * speakApplyStatusValue is 2. A null isAudioOn reads the recorder for that check and refreshes
     * without explicit flags; otherwise both flags go to refreshPlayable. Example: (false, null)
     * with recorder audio attached still creates the tile. If the tile found is not a LocalItem,
     * nothing happens.
     */
    open fun notifyLocalPlayableChange(isVideoOn: Boolean, isAudioOn: Boolean? = null) {
        var item =
            positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        val isRealAudioOn = isAudioOn?:liveRoom.recorder.isAudioAttached
        if (item == null && (isVideoOn || isRealAudioOn ||routerViewModel.speakApplyStatusValue == 2)) {
            item = createLocalPlayableItem()
        }
        if (item != null && item is LocalItem) {
            item.shouldStreamVideo = isVideoOn
            if (isAudioOn == null) {
                item.refreshPlayable()
            } else {
                item.refreshPlayable(isVideoOn, isAudioOn)
            }
            takeItemActions(
                positionHelper.processItemActions(
                    item as SpeakItem
                )
            )
        }
    }

    /**
     * Unlike the video path, this one drives the recorder itself: it publishes before attaching
     * audio, or detaches it, and does not refresh the tile before the helper's actions are
     * applied.
     */
    open fun notifyLocalPlayableAudioChange(isAudioOn: Boolean) {
        var item =
            positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        if (item == null && (isAudioOn || routerViewModel.speakApplyStatusValue == 2)) {
            item = createLocalPlayableItem()
        }
        if (item != null && item is LocalItem) {
            if (isAudioOn) {
                routerViewModel.liveRoom.recorder.publish()
                routerViewModel.liveRoom.recorder.attachAudio()
            } else {
                routerViewModel.liveRoom.recorder.detachAudio()
            }
            takeItemActions(
                positionHelper.processItemActions(
                    item as SpeakItem
                )
            )
        }
    }

    /**
     * Non-main items, or any item in discuss mode, go into the list container. A main item
     * replaces the main video: a placeholder is removed first. If checkPresenter is set,
     * auto-close is enabled and the current main video is the current user's, local audio and
     * video are detached. Under isLiveEETemplate2NotLiveWall, an item that is already the main
     * video goes into the list instead; otherwise it takes over the old main's video and becomes
     * the main.
     */
    open fun addSwitchable(
        switchable: Switchable,
        index: Int = -1,
        checkPresenter: Boolean = false
    ) {
        LPLogger.d(TAG, "add id:" + switchable.identity + "--type:" + switchable.switchableType)
        if (switchable.switchableType != SwitchableType.MainItem || isInDiscussMode(
                routerViewModel
            )
        ) {
            addView(switchable.view, index, switchable)
        } else {
            //需要进行下画面的替换
            if (routerViewModel.mainVideoItem != null && routerViewModel.mainVideoItem!!.isPlaceholderItem())
                (routerViewModel.mainVideoItem as PlaceholderItem).onRemove()
            if (checkPresenter && routerViewModel.liveRoom.partnerConfig.enableAutoCloseOldPresenterMedia &&
                TextUtils.equals(
                    routerViewModel.mainVideoItem?.identity,
                    routerViewModel.liveRoom.currentUser.userId
                )
            ) {
                cancelPendingAVideoPermission()
                detachLocalAVideo()
            }
            if (isLiveEETemplate2NotLiveWall(routerViewModel) && switchable == routerViewModel.mainVideoItem) {
                addView(switchable.view, index, switchable)
            } else {
                switchable.replaceVideoSync(routerViewModel.mainVideoItem)
                routerViewModel.mainVideoItem = switchable
            }
        }
        routerViewModel.speakListCount.value = container.childCount
    }


    /**
     * Remote tiles are skipped while follow reading, and every tile is skipped in mix mode. The
     * helper's index is lowered by one when the PPT is the main video or closed by an external
     * camera, then clamped to the child count. Example: index 3 with the PPT as main video gives
     * 2, and with one child gives 1; index 0 gives -1, which ViewGroup treats as append.
     */
    open fun addView(child: View, index: Int = -1, switchable: Switchable) {
        LPLogger.d(TAG, "addView speakContainer:" + switchable.switchableType + "---" + switchable.switchableStatus + "---" + switchable.identity)
        if (routerViewModel.isFollowReading && switchable is RemoteItem) {
            return
        }
        if (routerViewModel.liveRoom.speakQueueVM.isMixModeOn)
            return
        if (index == -1) {
            container.addView(child, getSpeakLayoutParams())
        } else {
            var pptIndex = index
            if (routerViewModel.ppt.getPptStatus() == SwitchableStatus.MainVideo || routerViewModel.ppt.closeByExtCamera)
                pptIndex--
            val realIndex =
                if (container.childCount < pptIndex) container.childCount else pptIndex
            container.addView(child, realIndex, getSpeakLayoutParams())
        }
    }

    /**
     * Every tile wraps its content; subclasses may override this to match their container.
     */
    open fun getSpeakLayoutParams(): ViewGroup.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * A view that is not in the container lives elsewhere, such as the main or max screen, so it
     * is detached and posted to removeMainVideo for that owner to handle. The count is refreshed
     * in both cases.
     */
    open fun removeSwitchable(switchable: Switchable) {
        LPLogger.d(TAG, "remove id:" + switchable.identity)
        if (container.indexOfChild(switchable.view) == -1) {
            removeSwitchableFromParent(switchable)
            routerViewModel.removeMainVideo.value = switchable
        } else {
            container.removeView(switchable.view)
        }
        routerViewModel.speakListCount.value = container.childCount
    }

    private fun closeRemoteVideo(item: RemoteItem) {
        // The helper decides how the list changes when a user closes a remote tile's video.
        takeItemActions(positionHelper.processUserCloseAction(item))
    }

    /**
     * Returns null until the live room is initialised, so every caller checks for null. A new tile
     * starts with the current user's recorded award count and is registered as a lifecycle
     * observer.
     */
    open fun createLocalPlayableItem(): LocalItem? {
        LPLogger.d(TAG, "createLocalPlayableItem")
        var item: LocalItem? = null
        if (routerViewModel.isLiveRoomInitialized) {
            item = LocalItem(container, routerViewModel)
            item.notifyAwardChange(getAwardCount(liveRoom.currentUser.number))
            item.forceKeepAlive = forceKeepAlive()
            lifecycle.addObserver(item)
        }
        return item
    }

    /**
     * Copied onto each new LocalItem when it is created; changing it later does not affect
     * existing tiles.
     */
    open fun forceKeepAlive(): Boolean {
        return false
    }

    /**
     * Same as createLocalPlayableItem but keyed by the stream's user number, with no keep-alive
     * flag.
     */
    private fun createRemotePlayableItem(mediaModel: IMediaModel): RemoteItem? {
        var item: RemoteItem? = null
        if (routerViewModel.isLiveRoomInitialized) {
            item = RemoteItem(container, mediaModel, routerViewModel)
            item.notifyAwardChange(getAwardCount(mediaModel.user.number))
            lifecycle.addObserver(item)
        }
        return item
    }

    /**
     * Actions run in list order. ADD detaches the view from any parent first, because Android
     * refuses to add a view that still has a parent, then inserts it at action.value. REMOVE and
     * CLEAR differ only in the flag passed to a RemoteItem. A null list does nothing, and unknown
     * action types are ignored.
     */
    open fun takeItemActions(
        actions: List<ItemPositionHelper.ItemAction>?,
        checkPresenter: Boolean = false
    ) {
        LPLogger.d(TAG, "takeItemActions:${actions?.size}")
        if (actions != null) {
            for (action in actions) {
                when (action.action) {
                    ItemPositionHelper.ActionType.ADD -> {
                        val switchable = action.speakItem as Switchable
                        removeSwitchableFromParent(switchable)
                        addSwitchable(switchable, action.value, checkPresenter)
                    }
                    ItemPositionHelper.ActionType.REMOVE -> {
                        itemOnRemove(action, false)
                    }
                    ItemPositionHelper.ActionType.CLEAR -> {
                        itemOnRemove(action, true)
                    }
                    ItemPositionHelper.ActionType.FULLSCREEN -> {
                        (action.speakItem as Switchable).switchToMaxScreen()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun itemOnRemove(action: ItemPositionHelper.ItemAction, isClear: Boolean) {
        val speakItem = action.speakItem
        if (speakItem is LocalItem)
            speakItem.onRemove()
        else if (speakItem is RemoteItem)
            speakItem.onRemove(isClear)
        if (speakItem is LifecycleObserver) {
            // A removed item stays a lifecycle observer while the helper still lists it in
            // speakItems; only untracked items are detached.
            if (!positionHelper.speakItems.contains(speakItem))
                lifecycle.removeObserver(speakItem)
        }
        // Assumes every speak item in an action is also a Switchable; otherwise the cast throws.
        removeSwitchable(speakItem as Switchable)
    }

    /**
     * Read once through the lazy container field, so the same ViewGroup serves the whole fragment.
     */
    abstract fun getSpeakContainer(): ViewGroup

    /**
     * Observers registered with observe(this) follow the fragment's lifecycle and are not removed
     * here. The root view is cast to ViewGroup before its children are cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.kickOut.removeObserver(kickOutObserver)
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        routerViewModel.notifyRemotePlayableChanged.removeObserver(remotePlayableObserver)
        routerViewModel.notifyPresenterChange.removeObserver(presenterChangeObserver)
        routerViewModel.classEnd.removeObserver(classEndObserver)
        routerViewModel.switch2SpeakList.removeObserver(switch2SpeakObserver)
        routerViewModel.screenShareEndBackstage.removeObserver(screenShareEndBackstageObserver)
        routerViewModel.broadcastStatus.removeObserver(broadcastStatusObserver)
        routerViewModel.notifyFollowReadStart.removeObserver(followReadStartObserver)

        routerViewModel.actionAttachLocalVideo.removeObserver(actionAttachLocalVideoObserver)
        routerViewModel.actionAttachLocalAVideo.removeObserver(actionAttachLocalAVideoObserver)
        routerViewModel.notifyLocalPlayableChanged.removeObserver(notifyLocalPlayableChangedObserver)
        routerViewModel.notifyLocalPlayableAudioChanged
            .removeObserver(notifyLocalPlayableAudioChangedObserver)
        routerViewModel.notifyLocalVideoChanged.removeObserver(notifyLocalVideoChangedObserver)
        routerViewModel.actionAttachLocalAudio.removeObserver(actionAttachLocalAudioObserver)
        routerViewModel.actionAttachLocalVideoAndAudio
            .removeObserver(actionAttachLocalVideoAndAudioObserver)
        (view as ViewGroup).removeAllViews()
    }

    /**
     * Looks up the user number in the award record; a missing entry or a null count gives 0, so
     * "7" with no record returns 0.
     */
    fun getAwardCount(number: String): Int {
        val awardCount =
            (routerViewModel.awardRecord as MutableMap<String, LPAwardUserInfo?>)[number]?.count
                ?: 0
        return awardCount
    }
}
