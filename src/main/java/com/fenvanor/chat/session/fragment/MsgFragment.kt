/*
 * Hosts one chat session screen. It receives the session id, session type, unread count and an
 * optional message through route injection, builds the input, message and gift panels as lifecycle
 * observers, and passes itself to them as their session callback. initView binds the layout and
 * sets up the title, guide, activity ad and the first-chat photo banner. initData relies on the
 * binding from initView; it initialises the panels, loads user info and starts the first-visit
 * check. Network callbacks chain into each other (user info to intimacy to title bar, and user
 * card to photo banner to session info). EventBus, the online-state listener and posted runnables
 * are registered here and torn down in onDestroy.
 */
package com.fenvanor.chat.session.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.MsgCommActivity
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.HideFirstChatBannerEvent
import com.fenvanor.chat.bean.MsgSimpleUserInfo
import com.fenvanor.chat.databinding.ChatFragmentMsgBinding
import com.fenvanor.chat.group.fragment.viewmodel.RedPacketViewModel
import com.fenvanor.chat.group.fragment.viewmodel.TeamViewModel
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.GreetHelper
import com.fenvanor.chat.session.help.MsgGiftEffect
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.chat.session.help.UserInfoProvider
import com.fenvanor.chat.session.module.input.InputPanel
import com.fenvanor.chat.session.module.msg.ActivityModule
import com.fenvanor.chat.session.module.msg.ChatMsgGuide
import com.fenvanor.chat.session.module.msg.GuidePanel
import com.fenvanor.chat.session.module.msg.MsgPanel
import com.fenvanor.chat.session.module.msg.TopComponentPanel
import com.fenvanor.common.adapter.MixedBannerAdapter
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.bean.IntimacyBean
import com.fenvanor.common.bean.MinePictureEntity
import com.fenvanor.common.bean.RefreshLikeEvent
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.bean.TriggerScene
import com.fenvanor.common.bean.UserCenterBean
import com.fenvanor.common.bean.UserCradInfoBean
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.common.config.BannerType
import com.fenvanor.common.db.datasource.AppDataSourceProvider
import com.fenvanor.common.db.datasource.FirstChatDataSource
import com.fenvanor.common.db.entity.FirstChatEntity
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.common.plugin.AppActivityAdPlugin
import com.fenvanor.common.plugin.OnAdCloseListener
import com.fenvanor.gifts.GiftsPanel
import com.fenvanor.gifts.bean.GiftPanelData
import com.fenvanor.gifts.bean.GiftsScenes
import com.fenvanor.ui.titlebar.TitleBar
import com.fenvanor.ui.view.MyRoundLinesIndicator
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver
import com.netease.nim.uikit.common.framework.Handlers
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.util.BannerUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import account.AccountManager
import chatcallback.SessionCallback
import click.setOnSingleClick
import guideconfig.GuideConfig
import app.http.callback.RequestCallback2
import image.ImageLoader
import intimacy.IntimacyDialogHelper
import app.filelog.LogUtils
import mention.MentionUtils
import http.HttpClient
import permission.PermissionHelper as PermissionRequester
import app.picker.ImagePickerHelper
import pictureresult.PictureResultHelper
import request.HttpRequestBuilder
import app.route.AppRouter
import task.TaskScheduler
import titlebar.TitleBarListener
import toast.ToastUtils
import service.RegionService
import util.StringUtils

/**
 * Routable fragment. Callers supply the session arguments declared below as route extras, and
 * initArguments injects them.
 */
@Route(path = "/chat/msg")
open class MsgFragment : AppFragment(), SessionCallback {
    /**
     * Created only for first-chat sessions in initView. It wraps the same bannerItems list, so
     * loadPhotoBanner edits that list and then calls notifyDataSetChanged.
     */
    private var bannerAdapter: MixedBannerAdapter? = null
    /**
     * Readable from outside but assigned only by fetchFirstChatStatus, which disposes it as soon
     * as its single result has been handled.
     */
    var firstChatDisposable: Disposable? = null
        private set
    /**
     * Filled by loadUserCard. Its follow flag drives setTopTitle and is flipped by setFollow on
     * success, and its avatar and video feed the photo banner.
     */
    private var userCardInfo: UserCradInfoBean? = null
    /**
     * Time of the last online-state refresh run. Because it starts at zero, the first
     * scheduleRefresh always posts with no delay.
     */
    private var lastResumeTime = 0L
    /**
     * True while a refresh runnable is queued, so further online-state events are dropped until
     * onResumeDelayed clears it.
     */
    private var refreshPending = false
    /**
     * Set in initView and nulled in onDestroy. Almost every access goes through a null-safe call.
     */
    protected var binding: ChatFragmentMsgBinding? = null
        private set
    /**
     * The three panels are created once in observeLifecycle and set back to null in onDestroy.
     */
    protected var inputPanel: InputPanel? = null
        private set
    protected var msgPanel: MsgPanel? = null
        private set
    protected var giftsPanel: GiftsPanel? = null
        private set
    private var photoPicker: ImagePickerHelper? = null
    /**
     * Stays null unless initTeamViewModel is called.
     */
    protected var teamViewModel: TeamViewModel? = null

    /**
     * Optional message from the route, passed to MsgPanel.init together with anchorMessage.
     */
    @JvmField
    @Autowired(name = "message", required = false)
    protected var message: IMMessage? = null

    /**
     * session_id and session_type are required extras and are dereferenced with !! throughout, so
     * opening the route without them throws.
     */
    @JvmField @Autowired(name = "session_id", required = true) var sessionId: String? = null
    /**
     * Unread count on entry. Together with the first-visit flag, it decides in loadTitleBarEnd
     * whether the first-enter view appears.
     */
    @JvmField @Autowired(name = "msg_unread_count", required = false) var unreadCount = 0
    @JvmField @Autowired(name = "session_type", required = true) var sessionType: SessionTypeEnum? = null
    /**
     * While true, the photo banner and follow button are shown instead of the intimacy animation.
     * HideFirstChatBannerEvent sets it back to false.
     */
    @JvmField @Autowired(name = "msg_first_chat", required = false) var firstChat = false

    /**
     * True only when the local first-chat table holds no completed record for this user and
     * session. It is set asynchronously by fetchFirstChatStatus.
     */
    private var firstEnterSession = false
    protected var anchorMessage: IMMessage? = null
    private var giftEffect: MsgGiftEffect? = null
    private var chatMsgGuide: ChatMsgGuide? = null
    private var activityModule: ActivityModule? = null

    /**
     * Inflated from chatToastStub the first time needUnlockIntimacy runs, then reused.
     */
    private var stubView: View? = null
    /**
     * Banner items in display order: the avatar first, then profile photos, then an optional video
     * last.
     */
    private var bannerItems: ArrayList<MixedBannerAdapter.MixedBannerBean> = ArrayList()

    /**
     * Built on first use, so the data source is only requested when fetchFirstChatStatus runs for
     * a P2P session.
     */
    private val firstChatDataSource: FirstChatDataSource by lazy {
        AppDataSourceProvider.provideFirstChatDataSource(BaseApplication.getInstance())
    }

    /**
     * Kept as a field so onDestroy can remove this exact instance from TaskScheduler if it has not
     * run yet.
     */
    private val showGiftPanelRunnable: Runnable = Runnable { showGiftPanel() }

    /**
     * Enabled from creation, so while it is registered it takes every back press of the host
     * activity. It is removed in onDestroy.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() { dispatchBackPressed() }
    }

    /**
     * Starts true so the first onResume refreshes the online dot. onResumeDelayed sets it again
     * when a refresh arrives while the fragment is paused.
     */
    private var pendingShow = true

    /**
     * Forwards each set of changed accounts to scheduleRefresh. It is added and removed only
     * through registerOnlineStateObserver.
     */
    private val onlineStateObserver: OnlineStateChangeObserver = OnlineStateChangeObserver { scheduleRefresh(it) }

    /**
     * A single instance, so every postDelayed call in scheduleRefresh posts the same runnable.
     */
    private val resumeRunnable: Runnable = Runnable { onResumeDelayed() }

    override fun contentResId(): Int = R.layout.chat_fragment_msg

    override fun containerResId(): Int = R.id.chat_frag_top_container_fl

    override fun msgRvContainerResId(): Int = R.id.chat_frag_msg_rv

    /**
     * Route extras must be injected here, before initView and initData read sessionId, sessionType
     * and firstChat.
     */
    override fun initArguments() {
        super.initArguments()
        ARouter.getInstance().inject(this)
    }

    /**
     * Each panel is built only if it is still null, so a repeated call reuses the existing ones.
     * firstChat must already be injected because it is handed to the panels at construction. The
     * gifts panel is returned first, then the input panel, then the message panel.
     */
    override fun observeLifecycle(): List<LifecycleObserver> {
        val observers = ArrayList<LifecycleObserver>()
        if (inputPanel == null) {
            val panel = InputPanel(this)
            inputPanel = panel
            panel.setFirstChat(firstChat)
        }
        if (msgPanel == null) {
            val panel = MsgPanel(this)
            msgPanel = panel
            panel.setFirstChat(firstChat)
        }
        if (giftsPanel == null) giftsPanel = GiftsPanel(requireContext(), this)
        observers.add(giftsPanel!!)
        observers.add(inputPanel!!)
        observers.add(msgPanel!!)
        return observers
    }

    override fun isStatusBarEnabled(): Boolean = true

    override fun onTitleShowChanged(isTitleShow: Boolean) { msgPanel?.setTitleShow(isTitleShow) }

    override fun refreshMessageList(scrollToBottom: Boolean, fromLocal: Boolean) {
        msgPanel?.loadMessages(true, fromLocal, scrollToBottom = scrollToBottom)
    }

    /**
     * Zero when no guide exists, as for non-P2P sessions or sessions whose title is hidden.
     */
    override fun getGuideViewHeight(): Int = chatMsgGuide?.getGuideHeight() ?: 0

    fun scrollToMessage(anchor: IMMessage) { msgPanel?.scrollToMessage(anchor) }

    override fun onSliderStateChanged(isStartSlider: Boolean) { msgPanel?.setSliderStarted(isStartSlider) }

    override fun onMsgPanelClick() { inputPanel?.collapse() }

    override fun showTopMsg(topMsg: String) { chatMsgGuide?.showTopMsg(topMsg) }

    override fun updateTopMsg(topMsg: String) { chatMsgGuide?.updateTopMsg(topMsg) }

    /**
     * Creates the view model once, scoped to this fragment, and stores the RedPacketViewModel
     * under the TeamViewModel type.
     */
    protected fun initTeamViewModel() {
        if (teamViewModel == null) teamViewModel = ViewModelProvider(this).get(RedPacketViewModel::class.java)
    }

    /**
     * Returns false once the message panel is gone, for example after onDestroy.
     */
    override fun onAddMessage(msg: IMMessage): Boolean = msgPanel?.addMessage(msg) ?: false

    protected open fun isShowActivityAd(): Boolean = MsgHelper.isShowActivityAd()

    /**
     * The picker opens only if every requested permission was granted and the fragment is still
     * attached when the callback arrives.
     */
    override fun onInputPanelPhotographyMsgEvent() {
        PermissionRequester.with(this).permission("android.permission.READ_EXTERNAL_STORAGE").request { _, all ->
            if (!isRemoving && !isDetached && all) showPictureSelector()
        }
    }

    override fun onTeamInviteClick(appTeamId: String, fromId: String) {
        LogUtils.logDebug("onTeamInviteClick appTeamId=$appTeamId")
        MsgCommActivity.startTeamInvite(requireContext(), "", appTeamId, fromId)
    }

    /**
     * Needs the binding from initView. Sessions for which isSkipChat is true get no input panel,
     * gift effect or automatic gift panel, and their input view is disabled; the message panel is
     * initialised in every case. P2P sessions start the first-visit check and set the header mode
     * from firstChat, while other types hide the more icon. The EventBus registration here pairs
     * with the unregister in onDestroy.
     */
    override fun initData() {
        LogUtils.logDebug("msg sessionId = $sessionId; sessionType = $sessionType;unreadCount = $unreadCount")
        val skip = MsgHelper.isSkipChat(sessionId!!)
        if (!skip) {
            inputPanel?.init(this, binding!!, sessionId!!, AppRouter.getLoginService().getUserInfo()?.id, sessionType!!, this)
            val type = sessionType
            // Team sessions use the team gift scene; every other session type uses the plain chat
            // scene.
            val scenes = if (type == SessionTypeEnum.Team) GiftsScenes.CHAT_TEAM else GiftsScenes.CHAT
            giftEffect = MsgGiftEffect(type, sessionId, childFragmentManager, scenes, this, binding?.chatGiftEffectFl)
            lifecycle.addObserver(giftEffect!!)
            giftEffect?.setAutoPlay(true)
            // The gift panel opens 100 ms later through showGiftPanelRunnable, which rechecks that
            // the fragment is still attached.
            TaskScheduler.getInstance().postDelayed(showGiftPanelRunnable, 100L)
        } else { binding?.chatFragInputView?.isEnabled = false }
        EventBus.getDefault().register(this)
        msgPanel?.init(mRootView, this, sessionId!!, sessionType!!, message, anchorMessage, unreadCount, this)
        if (sessionType == SessionTypeEnum.P2P) {
            fetchFirstChatStatus()
            msgPanel?.setHeaderMode(if (firstChat) 4 else 0)
        } else { binding?.chatP2pMoreIv?.visibility = View.GONE }
        loadUserInfo()
        registerOnlineStateObserver(true)
    }

    /**
     * Two flags are derived here. isVisible allows the tacit guide and starts true only for P2P.
     * isTitleShow allows the message guide, the activity module and the ad. Both are cleared when
     * isSkipChat or isSkipUser matches, which also removes the title's right icon and the more
     * icon; isSkipChat additionally hides the bottom bar.
     */
    override fun initView() {
        binding = ChatFragmentMsgBinding.bind(mRootView)
        LogUtils.logDebug("firstChat = $firstChat")
        var isVisible = sessionType == SessionTypeEnum.P2P; var isTitleShow = true
        if (sessionType == SessionTypeEnum.P2P) binding?.chatP2pMoreIv?.visibility = View.VISIBLE
        if (MsgHelper.isSkipChat(sessionId!!)) { binding?.chatFragBottomLl?.visibility = View.GONE; binding?.chatTitleBar?.setRightIcon(null); binding?.chatP2pMoreIv?.visibility = View.GONE; isVisible = false; isTitleShow = false }
        if (MsgHelper.isSkipUser(sessionId)) { binding?.chatTitleBar?.setRightIcon(null); binding?.chatP2pMoreIv?.visibility = View.GONE; isVisible = false; isTitleShow = false }

        // The stored flag is cleared before the guide is shown, so later sessions read it as off.
        if (isVisible && GuideConfig.shouldShowTacitGuide()) {
            GuideConfig.setShowTacitGuide(false)
            val panel = GuidePanel(this)
            lifecycle.addObserver(panel)
            panel.show(binding!!.chatFragExtTacitQIv, this)
        }
        if (isTitleShow) {
            if (sessionType == SessionTypeEnum.P2P) {
                // The guide and the activity module exist only for P2P sessions with a visible
                // title. Calls such as showTopMsg or onActivityMessage do nothing while they are
                // null.
                chatMsgGuide = ChatMsgGuide(this, this); lifecycle.addObserver(chatMsgGuide!!); chatMsgGuide?.init(requireContext(), sessionId, sessionType, binding)
                val module = ActivityModule(this)
                activityModule = module
                module.init(sessionId!!, childFragmentManager); lifecycle.addObserver(activityModule!!)
            }
            // The ad is added 300 ms later, and only if the fragment is still added and its
            // activity is neither finishing nor destroyed by then.
            binding?.chatFragContentLl?.postDelayed({
                if (!isDetached && !isRemoving && isAdded && activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    addActivityAd()
                } else {
                    LogUtils.logDebug("add AppActivityAdPlugin none---------->")
                }
            }, 300L)
        }
        binding?.chatFragBottomLl?.isClickable = true
        giftsPanel?.init(getGiftPanelData(), activity = requireActivity())
        giftsPanel?.setTargetId(sessionId!!)
        // Marks this session as current. onResume sets it again, and onPause clears it when the
        // activity finishes.
        MsgHelper.setCurrentSessionId(sessionId)

        // For a first chat, the banner is built over bannerItems and filled later by loadUserCard
        // and then loadPhotoBanner. Otherwise the banner stays hidden.
        if (firstChat) {
            binding?.chatPhotoBanner?.visibility = View.VISIBLE
            bannerAdapter = MixedBannerAdapter(bannerItems)
            bannerAdapter!!.setContext(context)
            binding?.chatPhotoBanner?.addBannerLifecycleObserver(this)?.setAdapter(bannerAdapter)
            binding?.chatPhotoBanner?.setIndicator(MyRoundLinesIndicator(context))
            // Indicator bars are 5 dp wide when idle and 12 dp wide for the selected page.
            val normalWidth = StringUtils.dp2px(context, 5f)
            val selectedWidth = StringUtils.dp2px(context, 12f)
            binding?.chatPhotoBanner?.setIndicatorWidth(normalWidth, selectedWidth)
            binding?.chatPhotoBanner?.setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(13f).toInt()))
            // Clicks on the video item are ignored. The click position is an index into
            // bannerItems but is used on the picture-only list. The indices still line up because
            // the video is always appended last; for example, the avatar sits at 0 and two photos
            // at 1 and 2 in both lists.
            binding?.chatPhotoBanner?.setOnBannerListener { data, position ->
                if ((data as MixedBannerAdapter.MixedBannerBean).type == 0) {
                    // Only picture items are opened in the preview
                    val photoList = ArrayList<String>()
                    for (item in bannerItems) {
                        if (item.type == 0) photoList.add(item.url)
                    }
                    AppRouter.openMediaBrowser(sessionId, position, photoList)
                }
            }
            loadUserCard()
        } else { binding?.chatPhotoBanner?.visibility = View.GONE }
    }

    override fun initListener() {
        // Registered on the activity's dispatcher, so back presses reach dispatchBackPressed for
        // as long as this fragment lives.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        binding?.chatTitleBar?.setOnTitleBarListener(object : TitleBarListener {
            // The right icon opens chat settings only when neither isSkipChat nor isSkipUser
            // matches the session.
            override fun onRightClick(titleBar: TitleBar) {
                super.onRightClick(titleBar)
                if (!MsgHelper.isSkipChat(sessionId!!) && !MsgHelper.isSkipUser(sessionId)) showCharging()
            }

            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                onBack()
            }
        })
    }

    override fun msgRvContainerId(): Int = R.id.chat_frag_msg_rv

    /**
     * Returns null when the gifts panel no longer exists. Otherwise it sends one unit of the given
     * gift and returns the panel's result stream.
     */
    override fun onGetBuyGiftList(bean: GiftBean, scene: TriggerScene?): LiveData<RespResult<Boolean>>? {
        val panel = giftsPanel ?: return null
        return panel.sendGift(bean, 1, scene)
    }

    override fun onSimpleUserInfo(bean: MsgSimpleUserInfo) { msgPanel?.setSimpleUserInfo(bean) }

    /**
     * First hides the first-chat banner for every subscriber. The list is then reloaded from local
     * storage, but only if the greeting succeeded.
     */
    override fun hiClick(message: IMMessage?) {
        EventBus.getDefault().post(HideFirstChatBannerEvent())
        sessionId?.let { GreetHelper.sayHi(it, this) { success -> if (success) refreshMessageList(fromLocal = true) } }
    }

    override fun onActivityMessage(message: IMMessage?) { EventBus.getDefault().post(HideFirstChatBannerEvent()); activityModule?.onActivityMessage(message) }

    override fun getMessageCount(): Int = msgPanel?.getMessageCount() ?: 0

    override fun onMessageUpdate(message: IMMessage?) { msgPanel?.updateMessage(message) }

    /**
     * Opens the sender's home page only for accounts that match neither isSkipUser nor isSkipChat.
     */
    override fun onAvatarClick(msg: IMMessage) { if (!MsgHelper.isSkipUser(msg.fromAccount) && !MsgHelper.isSkipChat(msg.fromAccount)) AppRouter.openUserDetail(msg.fromAccount) }

    override fun onGiftClick() { EventBus.getDefault().post(HideFirstChatBannerEvent()); giftsPanel?.show(childFragmentManager) }

    /**
     * The activity ad area is hidden while the keyboard is up and shown again when it closes.
     */
    override fun onKeyboardChanged(isShow: Boolean) { super.onKeyboardChanged(isShow); msgPanel?.onKeyboardChanged(isShow); chatMsgGuide?.onKeyboardChanged(isShow); binding?.chatMsgActivityAdFl?.visibility = if (isShow) View.GONE else View.VISIBLE }

    /**
     * Reached after the intimacy request finishes or fails. The top component and the first-enter
     * view both depend on firstEnterSession, which fetchFirstChatStatus sets; the first-enter view
     * also needs unreadCount above zero.
     */
    open fun loadTitleBarEnd(avatar: String?) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) { LogUtils.logDebug("loadTitleBarEnd---->"); chatMsgGuide?.onTitleBarLoaded(); if (firstEnterSession) showTitleBar(avatar); if (firstEnterSession && unreadCount > 0) setFirstEnterSessionView() }
    }

    /**
     * Each call attaches a new TopComponentPanel as a lifecycle observer and initialises it with
     * this session and avatar.
     */
    private fun showTitleBar(avatar: String?) {
        val panel = TopComponentPanel(this, this)
        lifecycle.addObserver(panel)
        panel.init(requireContext(), sessionId!!, binding?.chatFragTopContainerFl!!, avatar)
    }

    open fun onBack() { finishFragment() }

    /**
     * A session counts as first when no row exists or the stored mFirstChat is not 1; for example,
     * an empty result gives true. In that case a row with value 1 is written, so the next entry
     * yields false.
     */
    @SuppressLint("CheckResult")
    private fun fetchFirstChatStatus() {
        val uid = AppRouter.getLoginService().getUserInfo()?.id
        firstChatDisposable = firstChatDataSource.getFirstChatState(uid, sessionId)
            .map { it.isEmpty() || it[0].mFirstChat != 1 }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isFirst ->
                firstEnterSession = isFirst
                LogUtils.logDebug("firstEnterSession = $isFirst")
                // The subscription disposes itself after its single result.
                firstChatDisposable?.dispose()
                if (isFirst) firstChatDataSource.insertOrUpdateSession(FirstChatEntity(uid, sessionId, 1)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe {}
            }, { it.printStackTrace() })
    }

    /**
     * The delete button clears the P2P history and closes the screen. The follow button calls
     * setFollow(false, true), which follows the user and hides this view.
     */
    private fun setFirstEnterSessionView() {
        binding?.chatFirstEnterCl?.visibility = View.VISIBLE
        binding?.chatFirstEnterDeleteIv?.setOnSingleClick { clearSessionHistory(); finishFragment() }
        binding?.chatFirstEnterFollowIv?.setOnSingleClick { setFollow(false, true) }
    }

    /**
     * Removes both the recent-contact entry and the stored chat history, always treating the
     * session as P2P.
     */
    private fun clearSessionHistory() {
        val id = sessionId ?: return
        val service = NIMClient.getService(MsgService::class.java)
        service.deleteRecentContact2(id, SessionTypeEnum.P2P)
        NIMClient.getService(MsgService::class.java).clearChattingHistory(id, SessionTypeEnum.P2P)
    }

    /**
     * follow is the current state, not the target. false sends status 1 and, on success, marks the
     * user as followed; true sends status 0 and marks the user as unfollowed. When isFirstEnter is
     * set, the first-enter view is hidden on success and failure alike.
     */
    private fun setFollow(follow: Boolean, isFirstEnter: Boolean = false) {
        val map = HashMap<String, Any?>()
        map["followedUserId"] = sessionId.toString()
        map["status"] = if (!follow) 1 else 0
        map["source"] = 1
        HttpClient.request(this, HttpRequestBuilder.create("/user/follow/collect").params(map), false, false, object : RequestCallback2<HttpData<String>> {
            override fun onSuccess(result: HttpData<String>?) {
                val followed = !follow
                userCardInfo?.isFollowed = followed
                ToastUtils.showRes(if (followed) R.string.follow_success else R.string.cancel_follow_success)
                // Refreshes the follow button. The two events let other screens update their like
                // state and user info.
                setTopTitle()
                EventBus.getDefault().post(RefreshLikeEvent(followed, sessionId.toString()))
                EventBus.getDefault().post(UserInfoRefresh())
                if (isFirstEnter) binding?.chatFirstEnterCl?.visibility = View.GONE
            }

            override fun onFailure(code: Int, msg: String?) {
                ToastUtils.showText(msg)
                if (isFirstEnter) binding?.chatFirstEnterCl?.visibility = View.GONE
            }
        })
    }

    /**
     * Uses a cached GET keyed by the photo list path. Profile photos replace bannerItems only when
     * the list is non-empty. The avatar is then inserted at index 0 and the video, if present,
     * appended as type 1, giving for example avatar, photo, photo, video. A failure leaves the
     * banner unchanged.
     */
    private fun loadPhotoBanner() {
        if (sessionId.isNullOrEmpty()) return
        val map = HashMap<String, Any?>(); map["userId"] = sessionId!!
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.USER_PHOTO_LIST).params(map), HttpsConfig.USER_PHOTO_LIST, object : RequestCallback2<HttpListData<MinePictureEntity>> {
            override fun onSuccess(result: HttpListData<MinePictureEntity>?) {
                val list = result?.data?.list
                if (list != null && list.size > 0) {
                    bannerItems.clear(); for (entity in list) { val item = MixedBannerAdapter.MixedBannerBean(); item.url = entity?.images; item.type = 0; bannerItems.add(item) }
                }
                userCardInfo?.avatar?.let { val item = MixedBannerAdapter.MixedBannerBean(); item.url = it; item.type = 0; bannerItems.add(0, item) }
                val video = userCardInfo?.photoVideo
                if (video != null) {
                    val item = MixedBannerAdapter.MixedBannerBean(); item.url = video.videoCover; item.type = 1; item.videoUrl = video.video; item.width = video.w; item.height = video.h; bannerItems.add(item)
                }
                // Session info is requested only after the banner data is in place, and its result
                // is ignored.
                bannerAdapter?.notifyDataSetChanged(); loadSessionInfo()
            }

            override fun onFailure(code: Int, msg: String?) {}
        })
    }

    private fun loadSessionInfo() {
        RegionService.requestSessionInfo(this, sessionId, object : RequestCallback2<HttpData<Any>> {
            override fun onSuccess(result: HttpData<Any>?) {}
        })
    }

    /**
     * Starts the banner chain. The card is stored and the follow button refreshed before
     * loadPhotoBanner reads the card's avatar and video. Nothing happens when the card data is
     * null.
     */
    private fun loadUserCard() {
        RegionService.requestUserCard(this, sessionId, true, true, 2, object : RequestCallback2<HttpData<UserCradInfoBean>> {
            override fun onSuccess(result: HttpData<UserCradInfoBean>?) {
                if (result?.data != null) {
                    result.data?.let { userCardInfo = it; setTopTitle() }
                    loadPhotoBanner()
                }
            }
        })
    }

    /**
     * Runs for every user info emission. On a successful response with intimacy data, the input
     * panel receives the thresholds and the animation is updated. loadTitleBarEnd is called on
     * both success and failure, so the title bar is always completed.
     */
    private fun loadIntimacy(avatar: String?) {
        val map = HashMap<String, Any?>(); map["types"] = "intimacy"; map["userId"] = sessionId
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.USER_CENTER_INFO).params(map), false, false, object : RequestCallback2<HttpData<UserCenterBean>> {
            override fun onSuccess(result: HttpData<UserCenterBean>?) {
                LogUtils.logDebug("loadData result=$result")
                if (result != null && result.isRequestSucceed) {
                    val data = result.data
                    val intimacy = data?.intimacy
                    if (data != null && intimacy != null) {
                        // This check only logs. An unlockImage value of -1 excludes the case.
                        if (data.unlockImage != -1 && intimacy.intimacy >= data.unlockImage && intimacy.intimacy >= data.unlockCall) {
                            LogUtils.logDebug("当前用户已经解锁图片和视频功能=========>")
                        }
                        updateIntimacy(intimacy.intimacy, data.unlockImage, data.unlockCall)
                        showIntimacy(intimacy)
                    }
                }
                loadTitleBarEnd(avatar)
            }

            override fun onFailure(code: Int, msg: String?) { loadTitleBarEnd(avatar) }
        })
    }

    /**
     * Open for subclasses. The base implementation forwards the intimacy value and both thresholds
     * to the input panel.
     */
    open fun updateIntimacy(intimacy: Int, unlockImage: Int, unlockCall: Int) { LogUtils.logDebug("updateIntimacy intimacy=$intimacy; unlockImage=$unlockImage; unlockCall=$unlockCall"); inputPanel?.updateIntimacy(intimacy, unlockImage, unlockCall) }

    /**
     * Applies to P2P sessions only. During a first chat the follow text replaces the intimacy
     * animation; afterwards the animation is shown instead. The click handler captures the follow
     * state at the moment this runs, so setFollow calls this again to reinstall it.
     */
    private fun setTopTitle() {
        if (sessionType != SessionTypeEnum.P2P) return
        if (firstChat) {
            binding?.chatFollowTv?.visibility = View.VISIBLE
            val isFollowed = userCardInfo?.isFollowed == true
            binding?.chatFollowTv?.text = getString(if (isFollowed) R.string.base_care_ing else R.string.base_to_follow)
            binding?.chatFollowTv?.setOnSingleClick { setFollow(isFollowed) }
            binding?.svgaIntimacy?.visibility = View.GONE
        } else {
            binding?.chatFollowTv?.visibility = View.GONE
            binding?.svgaIntimacy?.visibility = View.VISIBLE
        }
    }

    private fun showIntimacy(intimacyBean: IntimacyBean) {
        if (!firstChat) binding?.svgaIntimacy?.visibility = View.VISIBLE
        // The rules dialog opens only when the bean carries at least one rule.
        binding?.svgaIntimacy?.setOnSingleClick {
            val rules = intimacyBean.rules
            if (rules != null && rules.size > 0) {
                IntimacyDialogHelper.showRules(intimacyBean)
            } else {
                LogUtils.logDebug("svgaIntimacy rules == 0")
            }
        }
        // Intimacy progress mapped onto six animation stages
        val svgaName = when (intimacyBean.level * 5 / intimacyBean.tailLevel) {
            1 -> "intimacy1.svga"
            2 -> "intimacy2.svga"
            3 -> "intimacy3.svga"
            4 -> "intimacy4.svga"
            5 -> "intimacy5.svga"
            else -> "intimacy0.svga"
        }
        playSvga(binding?.svgaIntimacy!!, svgaName)
    }

    /**
     * The official account gets a fixed name and avatar. For P2P the user info is observed, so
     * each emission reloads intimacy, the avatar and the name. Other session types load nothing
     * here.
     */
    protected open fun loadUserInfo() {
        val id = sessionId ?: return
        if (id == AccountManager.getOfficialAccountId()) {
            binding?.chatNameTv?.text = getString(R.string.chat_notices)
            binding?.chatAvatarIv?.setImageResource(R.drawable.chat_msg_icon_official_avatar)
        } else if (sessionType == SessionTypeEnum.P2P) {
            binding?.chatOfficialIv?.visibility = View.GONE
            binding?.chatOfficialTv?.visibility = View.GONE
            UserInfoProvider.getUserInfo(id).observe(this) { userInfo ->
                if (userInfo != null) {
                    LogUtils.logDebug("msg userInfo = ${userInfo.avatar} ; name=${userInfo.name}; sex = ${userInfo.genderEnum}")
                    val gender = ConversationManager.getGender(id)
                    activityModule?.setAvatar(userInfo.avatar)
                    chatMsgGuide?.setNickname(userInfo.name)
                    loadIntimacy(userInfo.avatar)
                    ImageLoader.loadAvatar(requireContext(), userInfo.avatar, binding?.chatAvatarIv, MsgHelper.getDefaultAvatar(gender))
                    binding?.chatNameTv?.text = userInfo.name
                    binding?.chatAvatarIv?.setOnSingleClick { AppRouter.openUserDetail(sessionId) }
                }
            }
        }
    }

    /**
     * The picker helper is created once and reused. Its camera option follows
     * isPickerCameraEnabled.
     */
    private fun showPictureSelector() {
        if (photoPicker == null) photoPicker = ImagePickerHelper(requireActivity())
        photoPicker?.startSelectorFragmentWithPreview(this, true, 1, false, true, true, isPickerCameraEnabled())
    }

    protected open fun isPickerCameraEnabled(): Boolean = true

    /**
     * If parsing completes after the fragment has left the resumed state, the animation is not
     * attached to the view.
     */
    private fun playSvga(svga: SVGAImageView, svgFileName: String) {
        SVGAParser.shareParser().decodeFromAssets(svgFileName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) { if (!isResumed) { videoItem.clear(); return }; svga.setVideoItem(videoItem); svga.loops = -1; svga.startAnimation() }
            override fun onError() {}
        })
    }

    /**
     * Opens only when the panel exists and is neither showing nor loading, so the delayed call
     * never opens a second instance.
     */
    private fun showGiftPanel() {
        if (!isRemoving && !isDetached) {
            val panel = giftsPanel
            if (panel != null && !panel.isShowing() && !panel.isLoading()) {
                panel.show(childFragmentManager, true)
            }
        }
    }

    /**
     * Undoes what initData, initListener and initView registered: the back callback, the pending
     * gift runnable, EventBus and the online observer. It then drops the view and panel
     * references.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("msg fragment onDestroy--->$this")
        backPressedCallback.remove()
        TaskScheduler.getInstance().remove(showGiftPanelRunnable)
        EventBus.getDefault().unregister(this)
        registerOnlineStateObserver(false)
        binding = null; msgPanel = null; giftsPanel = null; inputPanel = null; teamViewModel = null
    }

    /**
     * Only RESULT_OK results are handled. Codes 188 and 909 are read as picker results, and 1000
     * is forwarded unchanged to the input panel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188, 909 -> {
                    if (data == null) return
                    val pp = photoPicker ?: return
                    val pictures = ArrayList<String?>()
                    val selectList = pp.fillMediaSize(PictureResultHelper.obtainMultipleResult(data))
                    var isVideo = false
                    var onlyOnce = false
                    // Every selected item is scanned, but isVideo and onlyOnce end up holding the
                    // values of the last item, while only the first path is sent.
                    for (media in selectList) {
                        var path = media.compressPath
                        if (!TextUtils.isEmpty(media.mimeType)) isVideo = media.mimeType.startsWith("video/")
                        onlyOnce = media.isOriginal
                        LogUtils.logDebug("onActivityResult onlyOnce=$onlyOnce")
                        // When the first accessor returns an empty path, a second one is tried; an
                        // empty or content URI result from it falls back to a third.
                        if (TextUtils.isEmpty(path)) { path = media.realPath; if (TextUtils.isEmpty(path) || path.startsWith("content://")) path = media.path }
                        if (TextUtils.isEmpty(path)) { path = media.realPath; if (TextUtils.isEmpty(path) || path.startsWith("content://")) path = media.path }
                        // On Android 10 and later, a non-empty value from this accessor replaces
                        // the path chosen above.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !TextUtils.isEmpty(media.sandboxPath)) { path = media.sandboxPath }
                        pictures.add(path)
                    }
                    LogUtils.logTaggedDebug("msg", "pics===$pictures")
                    val pictureList = pictures.toList()
                    // Only the first path is sent, either as a video or as an image carrying the
                    // onlyOnce flag.
                    if (pictureList.isNotEmpty()) {
                        val path = pictureList[0]
                        val panel = inputPanel
                        if (isVideo) panel?.sendVideo(path) else panel?.sendImage(path, onlyOnce)
                    }
                }
                1000 -> inputPanel?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Posted by hiClick, onActivityMessage and onGiftClick. It ends first-chat mode on this screen
     * by hiding the banner, resetting the header mode and switching the title to the intimacy
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(event: HideFirstChatBannerEvent) {
        binding?.chatPhotoBanner?.visibility = View.GONE; msgPanel?.setHeaderMode(0); firstChat = false
        setTopTitle()
    }

    /**
     * Tells the message service this session is being viewed, and runs any online refresh that was
     * deferred while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        ConversationManager.msgService().setChattingAccount(sessionId, sessionType)
        sessionId?.let { MsgHelper.setCurrentSessionId(it) }
        if (pendingShow) { pendingShow = false; updateOnlineStatus() }
    }

    /**
     * On leaving, the chatting account is reset to "all". When the activity is finishing, the
     * current session is also cleared and the message panel released.
     */
    override fun onPause() {
        super.onPause()
        if (requireActivity().isFinishing) { MsgHelper.setCurrentSessionId(null); msgPanel?.release() }
        ConversationManager.msgService().setChattingAccount("all", sessionType)
    }

    /**
     * Mention state for the session is cleared only when the activity is finishing.
     */
    override fun onStop() {
        super.onStop()
        if (requireActivity().isFinishing) { sessionId?.let { MentionUtils.clear(it) } }
    }

    /**
     * Does nothing for non-P2P sessions or when online state is disabled. The same checks apply to
     * registering and unregistering, so the two calls stay paired.
     */
    private fun registerOnlineStateObserver(register: Boolean) {
        if (!NimUIKit.enableOnlineState()) return
        if (sessionType != SessionTypeEnum.P2P) return
        NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register)
    }

    /**
     * Merges bursts of events: an empty set, or a refresh already queued, is ignored. If the last
     * run was more than 10 s ago the refresh runs at once, otherwise after 10 s; for example, a
     * run at 0 s followed by an event at 4 s gives the next run at 14 s.
     */
    private fun scheduleRefresh(accounts: Set<String>?) {
        if (accounts == null || accounts.size <= 0 || refreshPending) return
        refreshPending = true
        val delay = if (System.currentTimeMillis() - lastResumeTime > 10000L) 0L else 10000L
        Handlers.sharedHandler(requireContext()).postDelayed(resumeRunnable, delay)
    }

    /**
     * When the fragment is not resumed, the refresh is deferred to onResume through pendingShow.
     */
    private fun onResumeDelayed() {
        if (isDetached || isRemoving) return
        refreshPending = false
        if (isResumed) { pendingShow = false; lastResumeTime = System.currentTimeMillis(); updateOnlineStatus() } else { pendingShow = true }
    }

    /**
     * The online dot is shown only when the provider's display text exactly equals the localized
     * online string.
     */
    private fun updateOnlineStatus() {
        if (!NimUIKit.enableOnlineState() || sessionType != SessionTypeEnum.P2P) return
        val onlineStateContent = NimUIKit.getOnlineStateContentProvider().getSimpleDisplay(sessionId)
        val onLineText = context?.getString(R.string.chat_on_line)
        val view = binding?.chatOnlineStateV ?: return
        if (TextUtils.equals(onlineStateContent, onLineText)) view.visibility = View.VISIBLE else view.visibility = View.GONE
    }

    /**
     * A value of -1 shows the network error text; any other value fills the lock tip. If the toast
     * is already visible, only its text changes. Otherwise it fades in over 150 ms, and after 3 s
     * it fades out and hides, also when the animation is cancelled.
     */
    override fun needUnlockIntimacy(needUnlockIntimacy: Int) {
        LogUtils.logDebug("needUnlockIntimacy==========>$needUnlockIntimacy")
        if (stubView == null) binding?.chatToastStub?.inflate()?.let { stubView = it }
        val toastTv: TextView? = stubView?.findViewById(R.id.chat_toast_tv)
        if (needUnlockIntimacy == -1) toastTv?.text = getString(R.string.chat_network_error) else toastTv?.text = getString(R.string.base_chat_lock_func_tips, needUnlockIntimacy.toString())
        if (stubView?.visibility == View.VISIBLE) return
        if (stubView != null) {
            toastTv?.alpha = 0f; stubView?.visibility = View.VISIBLE
            toastTv?.animate()?.alpha(1f)?.setDuration(150)?.setListener(null)?.start()
            stubView?.postDelayed({
                toastTv?.animate()?.alpha(0f)?.setDuration(150)?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) { stubView?.visibility = View.GONE }
                    override fun onAnimationCancel(animation: Animator) { stubView?.visibility = View.GONE }
                })?.start()
            }, 3000)
        }
    }

    /**
     * Gift effects play 1 s after the messages arrive and are skipped if the fragment has been
     * removed or detached by then.
     */
    override fun onIncomingMessages(msg: List<IMMessage>) {
        super.onIncomingMessages(msg)
        binding?.chatFragMsgLl?.postDelayed({ if (isRemoving || isDetached) return@postDelayed; giftEffect?.showGiftEffect(msg, true) }, 1000L)
    }

    protected open fun addActivityAd() { addActivityAdPlugin() }

    /**
     * Added only when isShowActivityAd is true. The plugin is given the view lifecycle owner, and
     * closing the ad calls onActivityAdClose.
     */
    protected fun addActivityAdPlugin() {
        if (isShowActivityAd()) {
            LogUtils.logDebug("add AppActivityAdPlugin---------->")
            lifecycle.addObserver(AppActivityAdPlugin(viewLifecycleOwner, binding?.chatMsgActivityAdFl!!, getBannerType(), true, object : OnAdCloseListener { override fun onClose() { onActivityAdClose() } }))
        }
    }

    /**
     * Open so subclasses can supply other gift panel data. The base implementation uses the gift
     * panel frame from the binding.
     */
    protected open fun getGiftPanelData(): GiftPanelData = GiftPanelData(binding?.chatGiftPanelFl)

    /**
     * Starts a call with the P2P chat page scene, and only when a session id is present.
     */
    override fun onCallClick() { sessionId?.let { AppRouter.getCallService().showCallDialogDirectly(it, TriggerScene.P2P_CHAT_PAGE) } }

    protected open fun getBannerType(): BannerType = BannerType.CHAT_HAND

    /**
     * Turns the ad flag off through MsgHelper, which the base isShowActivityAd reads.
     */
    protected open fun onActivityAdClose() { MsgHelper.setShowActivityAd(false) }

    protected open fun showCharging() { MsgCommActivity.startChatSetting(requireContext(), sessionId) }

    /**
     * An open gift panel is dismissed first. Only when no panel is showing does back close the
     * fragment.
     */
    private fun dispatchBackPressed() { val showing = giftsPanel?.isShowing() ?: false; LogUtils.logDebug("onBackPressed===>giftShowing =$showing"); if (showing) { giftsPanel?.dismiss() } else { finishFragment() } }
}
