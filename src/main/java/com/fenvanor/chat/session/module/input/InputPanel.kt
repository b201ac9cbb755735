/*
 * Runs the input bar of a chat fragment: text entry with per-session drafts, the emoji panel,
 * hold-to-talk voice recording, image and video sending, gift and video-call entries, and
 * @mentions in team sessions. bindSession must be called first, because it stores the fragment,
 * binding, session id and type, and the SessionCallback that every later action goes through; it
 * also wires the listeners, builds the PanelHelper and restores the draft. Voice data flows from
 * touch events on inputVoiceText through startRecord and finishRecord into the NIM AudioRecorder,
 * whose callbacks either send the audio message or show an error. Lock states decide whether the
 * picture and video buttons open their feature or report the required level. Async callbacks check
 * isDestroyed before touching views, and onDestroy nulls the binding.
 */
package com.fenvanor.chat.session.module.input

import analytics.AnalyticsTracker
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.filelog.LogUtils
import app.route.AppRouter
import com.effective.android.panel.view.panel.PanelView
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.OnlyOnceMsgAttachment
import com.fenvanor.chat.bean.Emotion
import com.fenvanor.chat.bean.LockState
import com.fenvanor.chat.bean.OnlyOnceBean
import com.fenvanor.chat.databinding.ChatFragmentMsgBinding
import com.fenvanor.chat.session.emj.EmjViewPager2
import com.fenvanor.chat.session.help.AitDialogHelper
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MaxLengthFilter
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.bean.FenvanorGender
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.nim.session.ait.AitManager
import com.fenvanor.ui.click.ClickUtils
import com.fenvanor.ui.click.SafeClickListener
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MemberPushOption
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import click.ViewClickHelper
import panellistener.PanelListener
import panelheight.HeightCalculator
import panelitem.PanelItem
import panel.PanelHelper
import permission.IPermissionCallback
import permission.PermissionHelper
import image.ImageLoader
import config.AppConfig
import ait.AitCallback
import ait.AitInsertListener
import emotion.EmotionManager
import media.MediaUtils
import chatcallback.SessionCallback
import toast.ToastUtils
import java.io.File

/**
 * Implements IAudioRecordCallback so the AudioRecorder it creates reports back here, and
 * AitInsertListener so AitManager can edit the input text in team sessions.
 */
class InputPanel(lifecycleOwner: LifecycleOwner) : LifecycleImpl(lifecycleOwner),
    IAudioRecordCallback, AitInsertListener {

    // 表情viewpager
    private var emjViewPager: EmjViewPager2? = null

    // 恋爱树
    private var loveTreeView: View? = null

    // hello
    private var helloView: View? = null

    /**
     * Built once in initPanel; until bindSession runs it is null, and every hideAll, reset or
     * setPanelShown call on it does nothing.
     */
    private var panelController: PanelHelper? = null

    /**
     * Every outward action goes through this callback: sending messages, opening screens, and
     * reporting panel and keyboard state.
     */
    private var msgProxy: SessionCallback? = null

    private var sessionId: String? = null
    private var sessionType: SessionTypeEnum? = null

    private var binding: ChatFragmentMsgBinding? = null

    /**
     * True while the hold-to-talk label replaces the edit box. onVoiceButtonClick toggles it;
     * resetVoiceMode, setMuted and a denied permission clear it.
     */
    private var voiceMode: Boolean = false

    /**
     * Set only through onVideoLocked. When true, updateVideoLockIcon takes the unlocked-icon
     * branch even if videoLockState is locked.
     */
    private var videoLocked: Boolean = false

    private var fragment: Fragment? = null


    /**
     * Created lazily on the first press by setupAudioRecord and reused for later recordings;
     * destroyed and nulled in onDestroy.
     */
    private var audioRecorder: AudioRecorder? = null

    /**
     * Whether the current gesture would cancel the recording. It changes only through
     * updateCancelState, and only while recording is true.
     */
    private var cancelState = false

    /**
     * Set in onRecordStart and cleared by the success, fail and max-time callbacks; it gates
     * cancel-hint updates and the failure toast.
     */
    private var recording = false

    /**
     * True for the 700 ms the too-short hint is shown; the touch listener ignores touches during
     * that time.
     */
    private var recordTooShort = false

    /**
     * File reported by onRecordStart; onRecordReachedMaxTime sends it because that callback
     * receives no file of its own.
     */
    private var recordFile: File? = null

    /**
     * True from ACTION_DOWN until finishRecord; MOVE events update the cancel state only while it
     * is set.
     */
    private var recordStarted = false

    /**
     * Exists only in team sessions; every use is null-safe, so mention calls do nothing in P2P
     * chats.
     */
    private var aitManager: AitManager? = null

    /**
     * When true, emotions with an empty unicodeEmj are left out of the emoji panel list; when
     * false, every emotion is kept.
     */
    private var useUnicodeEmoji: Boolean = true

    /**
     * Defaults to UNLOCK. bindSession may set LOCK for P2P sessions, and setLockLevels recomputes
     * it from levels.
     */
    private var picLockState: LockState = LockState.UNLOCK

    private var videoLockState: LockState = LockState.UNLOCK

    /**
     * Stays -1 until setLockLevels receives a non-negative level; it is passed to onLevelClick
     * when a locked button is tapped.
     */
    private var picLevel: Int = -1

    private var videoLevel: Int = -1

    /**
     * Entry point that must run before anything else. It applies lock defaults, shows or hides
     * entries by session kind, installs click, touch and text listeners, and finally restores the
     * saved draft.
     */
    fun bindSession(
        fragment: Fragment,
        binding: ChatFragmentMsgBinding,
        sId: String,
        otherSid: String?,
        sType: SessionTypeEnum,
        msgProxy: SessionCallback
    ) {
        this.fragment = fragment
        this.binding = binding
        // P2P lock rule: both locks open if the own user is female, or if either the own id or sId
        // is filtered or excluded by MsgHelper. Example: a male user with no match on either id
        // gets LOCK for both. If getUserInfo returns null, both states keep their UNLOCK default.
        if (sType == SessionTypeEnum.P2P) {
            // 自己不是女性用户，且自己和对方都不满足 MsgHelper 的解锁条件时，图片和视频都需要锁
            AppRouter.getLoginService().getUserInfo()?.let { userInfo ->
                val state =
                    if (userInfo.gender == FenvanorGender.FEMALE.value || MsgHelper.isFiltered(userInfo.id)
                        || MsgHelper.isExcluded(userInfo.id) || MsgHelper.isExcluded(sId) || MsgHelper.isFiltered(
                            sId
                        )
                    ) {
                        LockState.UNLOCK
                    } else {
                        LockState.LOCK
                    }
                picLockState = state
                videoLockState = state
            }
        }
        this.sessionId = sId
        this.sessionType = sType
        emjViewPager =
            binding.root.findViewById(R.id.chat_msg_panel_emj_vp)
        loveTreeView =
            binding.root.findViewById(R.id.chat_panel_love_tree_cl)

        helloView =
            binding.root.findViewById(R.id.chat_panel_hi_cl)

        this.msgProxy = msgProxy

        // Checks either side's id, so an excluded peer also hides the video, gift and
        // tacit-question entries.
        if (MsgHelper.isExcluded(sId) || MsgHelper.isExcluded(otherSid)) {
            // 隐藏视频、礼物和默契问答入口
            binding.videoIcon.visibility = View.GONE
            binding.giftsIcon.visibility = View.GONE
            binding.tacitQuestionIcon.visibility = View.GONE
        }
        // Team sessions hide the add, tacit and gift entries and show videoIcon with the diamond
        // drawable; its click still goes to onVideoCall, which routes to openTeamVideoCall.
        if (isTeamSession()) {
            binding.addIcon.visibility = View.GONE
            binding.tacitQuestionIcon.visibility = View.GONE
            binding.giftsIcon.visibility = View.GONE
            binding.videoIcon.visibility = View.VISIBLE
            binding.videoIcon.setImageResource(R.drawable.chat_icon_diamond)
        } else if (!MsgHelper.isExcluded(sId) && !MsgHelper.isFiltered(sId) && !MsgHelper.isFiltered(
                otherSid
            ) && !MsgHelper.isExcluded(otherSid) && !AppConfig.getInstance().voiceDisabled
        ) {
            // The love-tree and hello click handlers are bound only in this branch, so in the
            // other cases this class gives those views no click handler.
            binding.addIcon.visibility = View.VISIBLE
            // 打开恋爱树
            loveTreeView?.let {
                ViewClickHelper.setOnClick(it) {
                    this@InputPanel.msgProxy?.openLoveTree()
                }
            }
            //打开hello
            helloView?.let {
                ViewClickHelper.setOnClick(it) {
                    this@InputPanel.msgProxy?.openHello()
                }
            }
        }
        // The panel must exist before the listeners below, which call hideAll and setPanelShown on
        // it; initPanel builds it only once.
        initPanel(binding, fragment)
        // 发送消息
        binding.inputSendIcon.setOnClickListener(
            SendClickListener(
                binding,
                sId,
                this,
                sType
            )
        )
        // 输入框限制字符长度
        binding.inputEdit.filters = arrayOf<InputFilter>(MaxLengthFilter(500))

        binding.giftsIcon.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View?) {
                onGiftClick()
            }
        })

        // 图片按钮；锁定时提示所需等级
        binding.picIcon.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View?) {
                // When locked, the required picture level is reported; when unlocked, the picture
                // button calls onHelloClick.
                if (isLocked(picLockState)) {
                    // Uses the msgProxy parameter directly rather than the nullable field.
                    msgProxy.onLevelClick(picLevel)
                } else {
                    this@InputPanel.msgProxy?.onHelloClick()
                }

            }
        })
        // 视频通话
        binding.videoIcon.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View?) {
                onVideoCall()
            }
        })

        // 疑问
        binding.tacitQuestionIcon.setOnClickListener(
            AitClickListener(
                sId,
                this
            )
        )

        // Posted so the hit rectangle is read after layout; before layout getHitRect would give an
        // empty rectangle.
        binding.inputVoiceIcon.post { setTouchArea(binding) }
        // 语音按钮
        binding.inputVoiceIcon.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View) {
                LogUtils.logDebug("voice click===> " + this@InputPanel.voiceMode + "===>")
                this@InputPanel.onVoiceButtonClick()
            }
        })
        // The emoji panel's delete button sends a backspace key to the edit box.
        binding.root.findViewById<ImageView>(R.id.chat_msg_panel_emj_del_iv)
            ?.setOnClickListener(DeleteKeyListener(binding))
        setupTouchListener()
        // In team sessions AitManager is the text watcher; it tracks mention spans, and its
        // afterTextChanged callback keeps the send button in step with the text.
        if (isTeamSession()) {
            this.aitManager = AitManager(sId, false, object : AitCallback {
                override fun onAitClick() {
                    // Fast-click guard against opening the member picker twice.
                    if (ClickUtils.isFastClick()) {
                        return
                    }
                    val activity = this@InputPanel.fragment?.requireActivity()
                    // Uses request code 1000; the chosen member comes back through
                    // onActivityResult, which forwards it to aitManager.
                    AppRouter.openGroupMembers(
                        activity,
                        aitManager?.aitGroupName,
                        1000
                    )
                }

                override fun afterTextChanged(s: Editable?) {
                    updateSendButton()
                }
            })
            // The AitManager instance is registered as the edit box's watcher so typing "@" and
            // editing mention spans reach it.
            binding.inputEdit.addTextChangedListener(aitManager)
            // Lets AitManager call insertText and deleteText on this panel.
            this.aitManager?.setInputListener(this)
        } else {
            // Applies the initial lock icons for P2P sessions; team sessions skip them because
            // they use the diamond video icon.
            refreshVideoEntry()
            updatePicIcon()
            binding.inputEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    updateSendButton()
                }

            })
        }
        // Runs after the watchers are installed, so setText on a restored draft also updates the
        // send button.
        restoreDraft()
    }

    /**
     * Closes the keyboard and panels before the gift UI opens, so the two do not overlap.
     */
    private fun onGiftClick() {
        LogUtils.logDebug("礼物点击事件=========>")
        panelController?.hideAll()
        msgProxy?.onGiftClick()
    }

    /**
     * Shows the invalid-record icon and hint in place of the loading view, then hides them 700 ms
     * later. The delayed block checks isDestroyed because it can run after the panel is torn down.
     */
    private fun showRecordTooShort() {
        recordTooShort = true
        binding?.voiceRecordLayout?.recordLayout?.visibility = View.VISIBLE
        binding?.voiceRecordLayout?.recordIcon?.visibility = View.VISIBLE
        binding?.voiceRecordLayout?.recordLoading?.pauseAnimation()
        binding?.voiceRecordLayout?.recordLoading?.visibility = View.GONE
        ImageLoader.loadImage(
            fragment?.requireContext(),
            R.drawable.chat_icon_invalid_record,
            binding?.voiceRecordLayout?.recordIcon
        )
        val record_too_short = fragment?.getString(R.string.chat_record_invalid)
        binding?.voiceRecordLayout?.recordHint?.text = record_too_short
        binding?.voiceRecordLayout?.recordLayout?.postDelayed({
            if (isDestroyed) {
                return@postDelayed
            }
            recordTooShort = false
            hideRecordView()
        }, 700)
    }

    private fun hideRecordView() {
        binding?.voiceRecordLayout?.recordLayout?.visibility = View.GONE
    }

    /**
     * Keeps the screen on for the length of the recording; finishRecord clears the flag.
     */
    private fun startRecord() {
        LogUtils.logDebug("startRecord ==")
        fragment?.activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Creates the recorder on the first use only.
        setupAudioRecord()
        audioRecorder?.startRecord()
        // A new gesture starts in send mode; updateCancelState compares against this value to
        // detect changes.
        cancelState = false
    }

    /**
     * Chooses between two icon states. Locked and not externally videoLocked: lock icons,
     * animation hidden, and clicks that report the level. Otherwise: normal icons and an animated
     * entry. The locked-branch click handlers re-check videoLockState at click time.
     */
    private fun updateVideoLockIcon() {
        val isLocked = isLocked(videoLockState)
        // Example: videoLockState LOCK with videoLocked false takes this branch; the same state
        // with videoLocked true falls through to the unlocked visuals.
        if (isLocked && !videoLocked) {
            binding?.videoCallIcon?.setImageResource(R.drawable.chat_icon_video_lock)
            binding?.videoIcon?.setImageResource(R.drawable.chat_icon_video_lock)
            //屏蔽svga;锁住之后，不播放动画
            binding?.videoSvga?.visibility = View.GONE
            val videoCallIcon = binding?.videoCallIcon
            videoCallIcon?.let {
                ViewClickHelper.setOnClick(it) {
                    if (isLocked(videoLockState)) {
                        msgProxy?.onLevelClick(videoLevel)
                    } else {
                        onVideoCall()
                    }
                }
            }
            val videoIcon = binding?.videoIcon
            videoIcon?.let {
                ViewClickHelper.setOnClick(
                    it
                ) {
                    if (isLocked(videoLockState)) {
                        msgProxy?.onLevelClick(videoLevel)
                    } else {
                        onVideoCall()
                    }
                }
            }

        } else {
            // Unlocked branch: the call icon always opens the call. videoIcon is replaced by the
            // looping animation only if it is currently VISIBLE, so a GONE icon in excluded
            // sessions stays hidden and no animation starts.
            binding?.videoCallIcon?.setImageResource(R.drawable.chat_ic_video)
            binding?.videoCallIcon?.let {
                ViewClickHelper.setOnClick(it) {
                    onVideoCall()
                }
            }
            binding?.videoIcon?.run {
                if (visibility == View.VISIBLE) {
                    visibility = View.INVISIBLE
                    setImageResource(R.drawable.chat_icon_video)
                    binding?.videoSvga?.visibility = View.VISIBLE
                    binding?.videoSvga?.let {
                        ViewClickHelper.setOnClick(it) {
                            onVideoCall()
                        }
                    }
                    binding?.videoSvga?.let {
                        playSvga(
                            it,
                            "private_chat_page_video.svga"
                        )
                    }
                }
            }
        }
    }

    /**
     * Keys off giftsIcon, which bindSession sets to GONE when either id is excluded; in that case
     * the video icons are left as they are.
     */
    private fun refreshVideoEntry() {
        val videoVisible = binding?.giftsIcon?.visibility == View.VISIBLE
        if (videoVisible) {
            updateVideoLockIcon()
        }
    }

    /**
     * Drafts live in MsgHelper.draftMap keyed by session id; a null or empty draft leaves the edit
     * box untouched.
     */
    private fun restoreDraft() {
        val sid = sessionId ?: return
        val draft = MsgHelper.draftMap()[sid]
        if (!TextUtils.isEmpty(draft)) {
            binding?.inputEdit?.setText(draft)
        }
    }

    /**
     * Leaving the screen cancels any running recording rather than sending it.
     */
    override fun onPause() {
        super.onPause()
        LogUtils.logDebug("onPause=========>")
        binding?.voiceRecordLayout?.recordLayout?.visibility = View.GONE
        if (audioRecorder?.isRecording == true) {
            finishRecord(true)
        }
        // Only non-empty trimmed text is stored, so an empty box does not overwrite a stored draft
        // here; SendClickListener removes drafts.
        val sid = sessionId ?: return
        val content = binding?.inputEdit?.let { it.text.toString().trim() }
        if (!content.isNullOrEmpty()) {
            MsgHelper.draftMap()[sid] = content
            updateSendButton()
        }
    }

    /**
     * Releases the mention manager and recorder and clears the image; binding is nulled last, so
     * later null-safe view calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        aitManager?.release()
        aitManager = null
        binding?.voiceRecordLayout?.recordLoading?.stopAnimation()
        binding?.voiceRecordLayout?.recordIcon?.setImageDrawable(null)
        audioRecorder?.destroyAudioRecorder()
        audioRecorder = null
        recordFile = null
        binding = null
    }

    /**
     * Resets the hints to their defaults, clears the keep-screen-on flag, and hands the cancel
     * decision to the recorder; the outcome returns through the IAudioRecordCallback methods
     * below.
     */
    private fun finishRecord(cancel: Boolean) {
        recordStarted = false
        LogUtils.logDebug("finishedRecord ==" + cancel)
        fragment?.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding?.voiceRecordLayout?.recordLayout?.visibility = View.GONE
        val hint = fragment?.getString(R.string.chat_finger_up_cancel_send)
        binding?.voiceRecordLayout?.recordHint?.text = hint
        binding?.inputVoiceText?.text = fragment?.getString(R.string.chat_touch_voice)
        audioRecorder?.completeRecord(cancel)
    }

    // 手指移出按钮左右两侧或上方 40px 以上视为取消
    private fun isTouchOutside(
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        // Example: a button at screen x=100, width 200, top y=1500. rawX 90 or 310 is outside;
        // rawY 1470 is inside, while 1450 is outside because it is more than 40 px above the top.
        // Moving below the button never counts.
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        return motionEvent.rawX < loc[0] || motionEvent.rawX > loc[0] + view.width || motionEvent.rawY < loc[1] - 40
    }


    /**
     * Reacts only to a change, so repeated MOVE events do not reload the hint image each time.
     */
    private fun updateCancelState(cancel: Boolean) {
        if (!recording)
            return
        if (cancelState != cancel) {
            LogUtils.logDebug("cancelRecord ==" + cancel)
            cancelState = cancel
            updateRecordHint(cancel)
        }
    }

    /**
     * Unlike hideAll, resets the panel controller to its initial state.
     */
    fun hidePanel() {
        panelController?.reset()
    }

    private fun isLocked(lockState: LockState): Boolean {
        return lockState != LockState.UNLOCK
    }

    /**
     * Closes the panels first, then opens a team or P2P call based on the session type.
     */
    fun onVideoCall() {
        panelController?.hideAll()
        if (isTeamSession()) {
            msgProxy?.openTeamVideoCall()
        } else {
            msgProxy?.openP2pVideoCall()
        }
    }

    private fun isTeamSession(): Boolean {
        return sessionType == SessionTypeEnum.Team
    }

    /**
     * Parses the animation from the asset name with the shared parser and plays it with infinite
     * loops (-1). If the panel was destroyed during parsing, the result is not attached to the
     * view; parse errors are ignored.
     */
    private fun playSvga(svgaView: SVGAImageView, assetsName: String) {
        val svga = SVGAParser.shareParser()
        svga.decodeFromAssets(assetsName, object : SVGAParser.ParseCompletion {
            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isDestroyed) {
                    videoItem.clear()
                    return
                }
                svgaView.setVideoItem(videoItem)
                svgaView.setLoops(-1)
                svgaView.startAnimation()
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        // A small state machine for hold-to-talk: DOWN starts, MOVE toggles the cancel hint, and
        // UP or CANCEL finishes, cancelling if the finger ended outside. It returns true so the
        // view keeps receiving the rest of the gesture.
        binding?.inputVoiceText?.setOnTouchListener { v, event ->
            if (recordTooShort) {
                // Returning false during the 700 ms too-short hint lets the touch pass unconsumed,
                // so a new recording cannot start.
                return@setOnTouchListener false
            }
            val action = event.action
            // Recording is blocked while a call is active: every event is consumed, and the toast
            // appears once, on release.
            if (AppRouter.getCallService().isCalling()) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    val call_not_support_recording = fragment?.getString(R.string.chat_call_state_to_calling)
                    ToastUtils.show(call_not_support_recording)
                }
                return@setOnTouchListener true
            }
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    recordStarted = true
                    startRecord()
                }

                MotionEvent.ACTION_MOVE -> {
                    if (recordStarted) {
                        updateCancelState(isTouchOutside(v, event))
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    finishRecord(isTouchOutside(v, event))
                }
            }
            true
        }
    }

    /**
     * After inserting a mention, a voice-mode user is switched back to text so the inserted
     * mention is visible; onVoiceButtonClick toggles voiceMode to false here.
     */
    fun onAitMember(account: String, nick: String) {
        aitManager?.insertAit(account, nick)
        if (voiceMode) {
            onVoiceButtonClick()
        }
    }

    // 发送@消息
    fun appendAitPush(message: IMMessage) {
        aitManager?.run {
            if (isTeamSession()) {
                val teamMemberList = aitTeamMember
                val blockList = blockList

                if (blockList.isNotEmpty() && !TextUtils.isEmpty(message.content)) {
                    var tmp_content: String = message.content.trim()
                    for (aitBlock in blockList) {
                        if (!TextUtils.isEmpty(aitBlock.text)) {
                            tmp_content = tmp_content.replace(aitBlock.text.trim(), "")
                        }
                    }
                    val send_content: MutableMap<String, Any> = HashMap()
                    send_content["check_content"] = tmp_content
                    ConversationManager.attachExtra(message, send_content)
                    LogUtils.logDebug("replace content =" + tmp_content + ";message.content=" + message.content)
                }


                LogUtils.logDebug("appendTeamMemberPush==" + teamMemberList.size)
                // With no mentioned members this returns from the whole function, so clearAit
                // below is not reached.
                if (teamMemberList.isEmpty()) {
                    return
                }
                if (!TextUtils.isEmpty(
                        message.content
                    )
                ) {
                    val pushOption = MemberPushOption()
                    pushOption.isForcePush = true
                    pushOption.forcePushContent = message.content
                    pushOption.setForcePushList(teamMemberList)
                    message.memberPushOption = pushOption
                }
            }
            clearAit()
        }
    }

    /**
     * The parameter sets the voice icon's selection and, outside team sessions, gift visibility.
     * The edit, send, picture and label visibilities follow the voiceMode field. updateSendButton
     * then re-decides the send, voice and gift icons from the text, and the gift line after it
     * overrides that decision for non-team sessions.
     */
    private fun updateInputViews(isVoiceChecked: Boolean) {
        binding?.inputVoiceIcon?.isSelected = isVoiceChecked
        binding?.inputSendIcon?.visibility =
            if (voiceMode) View.GONE else View.VISIBLE
        binding?.inputEdit?.visibility =
            if (voiceMode) View.GONE else View.VISIBLE
        binding?.picIcon?.visibility =
            if (voiceMode) View.GONE else View.VISIBLE
        binding?.inputVoiceText?.visibility =
            if (voiceMode) View.VISIBLE else View.GONE
        updateSendButton()
        if (!isTeamSession()) {
            binding?.giftsIcon?.visibility =
                if (isVoiceChecked) View.GONE else View.VISIBLE
        }
    }

    /**
     * A negative level means "not provided" and leaves that lock alone. Example: curLevel 3,
     * picLevel 5, videoLevel 2 gives a locked picture and an unlocked video. Icons are refreshed
     * only when a state actually changes, and these results replace the rule bindSession applied.
     */
    fun setLockLevels(curLevel: Int, picLevel: Int, videoLevel: Int) {
        if (picLevel >= 0) {
            this.picLevel = picLevel
            val state = if (curLevel >= picLevel) LockState.UNLOCK else LockState.LOCK
            if (picLockState != state) {
                picLockState = state
                updatePicIcon()
            }
        }
        if (videoLevel >= 0) {
            this.videoLevel = videoLevel
            val state = if (curLevel >= videoLevel) LockState.UNLOCK else LockState.LOCK
            if (videoLockState != state) {
                videoLockState = state
                updateVideoLockIcon()
            }
        }
    }

    private fun updatePicIcon() {
        val picIcon = binding?.picIcon ?: return
        picIcon.setImageResource(
            if (isLocked(picLockState)) R.drawable.chat_icon_pic_lock
            else R.drawable.chat_icon_pic
        )
    }

    /**
     * Muting first leaves voice mode and cancels any recording, then disables the controls.
     * updateTeamMuteState then sets the final visibilities and shows the mute text in the voice
     * label slot.
     */
    fun setMuted(muted: Boolean, isAll: Boolean) {
        if (muted) {
            if (voiceMode) {
                updateInputViews(false)
                finishRecord(true)
                voiceMode = false
            }
            binding?.inputSendIcon?.isEnabled = false
            binding?.inputEdit?.isEnabled = false
            binding?.videoIcon?.isEnabled = false
            binding?.emojiKeyboardIcon?.isEnabled = false
            binding?.picIcon?.isEnabled = false
            binding?.inputVoiceIcon?.isEnabled = false
            binding?.inputVoiceText?.isEnabled = false
        } else {
            binding?.inputVoiceIcon?.isEnabled = true
            binding?.inputSendIcon?.isEnabled = true
            binding?.inputEdit?.isEnabled = true
            binding?.videoIcon?.isEnabled = true
            binding?.emojiKeyboardIcon?.isEnabled = true
            binding?.picIcon?.isEnabled = true
            binding?.inputVoiceText?.isEnabled = true
        }


        updateTeamMuteState(muted, isAll)
    }

    /**
     * Whitespace-only text counts as empty. Non-empty text shows send and hides the gift and voice
     * icons. Empty text restores the voice icon and, outside team sessions, the gift icon.
     */
    private fun updateSendButton() {
        val content = binding?.inputEdit?.text?.toString()?.trim()
        if (!TextUtils.isEmpty(content)) {
            binding?.giftsIcon?.visibility = View.GONE
            binding?.inputVoiceIcon?.visibility = View.GONE
            binding?.inputSendIcon?.visibility = View.VISIBLE
        } else {
            if (!isTeamSession()) {
                binding?.giftsIcon?.visibility = View.VISIBLE
            }
            binding?.inputVoiceIcon?.visibility = View.VISIBLE
            binding?.inputSendIcon?.visibility = View.GONE
        }
    }

    /**
     * When muted, reuses inputVoiceText as a read-only label saying whether everyone or only this
     * member is muted. Unmuting always restores the text layout, since setMuted already cleared
     * voiceMode.
     */
    private fun updateTeamMuteState(muted: Boolean, isAll: Boolean) {
        if (muted) {
            binding?.inputSendIcon?.visibility = View.GONE
            binding?.inputEdit?.visibility = View.GONE
            binding?.picIcon?.visibility = View.GONE
            binding?.inputVoiceText?.visibility = View.VISIBLE
            binding?.inputVoiceText?.text = if (isAll)
                fragment?.getString(R.string.chat_team_all_mute_state)
            else
                fragment?.getString(R.string.chat_team_member_mute_state)
        } else {
            binding?.inputSendIcon?.visibility = View.VISIBLE
            binding?.inputEdit?.visibility = View.VISIBLE
            binding?.picIcon?.visibility = View.VISIBLE
            binding?.inputVoiceText?.visibility = View.GONE
            binding?.inputVoiceText?.text = fragment?.getString(R.string.chat_touch_voice)
        }
    }

    /**
     * Only stores the flag; it takes effect the next time updateVideoLockIcon runs.
     */
    fun onVideoLocked(videoLocked: Boolean) {
        this.videoLocked = videoLocked
    }

    /**
     * Builds the keyboard/panel controller once. Its listener keeps the emoji toggle, voice mode
     * and the SessionCallback's panel and keyboard flags in step with what is on screen.
     */
    private fun initPanel(binding: ChatFragmentMsgBinding, fragment: Fragment) {
        if (panelController == null) {
            val builder = PanelHelper.Builder(fragment)
                .setPanelListener(object : PanelListener {
                    override fun onPanelChange(
                        panel: PanelItem?,
                        visible: Boolean,
                        height: Int,
                        inputHeight: Int,
                        totalHeight: Int,
                        panelHeight: Int,
                    ) {
                        if (isDestroyed) {
                            return
                        }
                        // Only the emoji panel needs work here. Pages are rebuilt only when
                        // isSizeChanged reports new heights, so repeated notifications at the same
                        // size cost nothing.
                        if (panel is PanelView) {
                            when (panel.id) {
                                R.id.chat_panel_emj -> {
                                    emjViewPager?.let {
                                        if (it.isSizeChanged(totalHeight, panelHeight)) {
                                            val emotions = EmotionManager.getEmotions()
                                            val emjList: ArrayList<Emotion> = ArrayList()
                                            for (emotion in emotions) {
                                                if (useUnicodeEmoji) {
                                                    if (!TextUtils.isEmpty(emotion.unicodeEmj)) {
                                                        emjList.add(
                                                            Emotion(
                                                                emotion.text,
                                                                emotion.unicodeEmj
                                                            )
                                                        )
                                                    }
                                                } else {
                                                    emjList.add(
                                                        Emotion(
                                                            emotion.text,
                                                            emotion.unicodeEmj
                                                        )
                                                    )
                                                }
                                            }
                                            // 构建表情
                                            it.buildEmjViews(
                                                fragment.requireActivity(),
                                                binding.root.findViewById(
                                                    R.id.chat_msg_panel_emj_indicator
                                                ),
                                                binding.inputEdit,
                                                emjList,
                                                totalHeight,
                                                panelHeight,
                                                useUnicodeEmoji
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Neither keyboard nor panel is showing: the emoji pager is hidden and the
                    // toggle deselected.
                    override fun onNone() {
                        if (isDestroyed) {
                            return
                        }
                        msgProxy?.setPanelShown(true)
                        msgProxy?.setKeyboardShown(false)
                        LogUtils.logDebug("onNone===>")
                        emjViewPager?.visibility = View.INVISIBLE
                        binding.emojiKeyboardIcon.isSelected = false
                    }

                    // The keyboard needs the edit box, so voice mode is left before the flags are
                    // reported.
                    override fun onKeyboard() {
                        if (isDestroyed) {
                            return
                        }
                        resetVoiceMode()
                        LogUtils.logDebug("onKeyboard===>")
                        binding.emojiKeyboardIcon.isSelected = false
                        msgProxy?.setPanelShown(false)
                        msgProxy?.setKeyboardShown(true)
                    }

                    // Only a PanelView, such as the emoji panel, leaves voice mode and marks the
                    // emoji toggle selected.
                    override fun onPanel(panelItem: PanelItem?) {
                        if (isDestroyed) {
                            return
                        }
                        LogUtils.logDebug("onPanel===>")
                        msgProxy?.setPanelShown(false)
                        msgProxy?.setKeyboardShown(true)
                        if (panelItem is PanelView) {
                            resetVoiceMode()
                            binding.emojiKeyboardIcon.isSelected = true
                            emjViewPager?.visibility = View.VISIBLE
                        }
                    }

                })
                .setHeightCalculator(object : HeightCalculator {

                    // Example: heightDifference 800, topOffset 100, bottomOffset 50 gives 650. A
                    // null callback contributes 0 to each term.
                    override fun calcOffset(heightDifference: Int): Int {
                        val topOffset = msgProxy?.topOffset ?: 0
                        val bottomOffset = msgProxy?.bottomOffset ?: 0
                        return heightDifference - topOffset - bottomOffset
                    }

                    override fun getHeight(): Int {
                        return msgProxy?.panelHeight ?: 0
                    }
                })
                .setCheckKeyboard(true)
            // For P2P sessions a second calculator is passed to the builder after the first,
            // returning zero offset and p2pOffset as the height.
            if (sessionType == SessionTypeEnum.P2P) {
                builder.setHeightCalculator(object : HeightCalculator {
                    override fun calcOffset(heightDifference: Int): Int {
                        return 0
                    }

                    override fun getHeight(): Int {
                        return msgProxy?.p2pOffset ?: 0
                    }
                })
            }
            panelController = builder.build()
        }
    }

    /**
     * Enlarges the voice icon's touch area by dp_10 on each side through a TouchDelegate on its
     * parent. The hit rectangle is in parent coordinates. Example: (20,10,68,58) with 30 px
     * becomes (-10,-20,98,88). A parent holds only one delegate, so setting it replaces any
     * earlier one.
     */
    private fun setTouchArea(binding: ChatFragmentMsgBinding) {
        val view = binding.inputVoiceIcon.parent as View
        val voiceIconAddSize =
            binding.inputVoiceIcon.resources.getDimensionPixelSize(R.dimen.dp_10)
        val textDelegate = Rect()
        binding.inputVoiceIcon.getHitRect(textDelegate)
        textDelegate.top -= voiceIconAddSize
        textDelegate.bottom += voiceIconAddSize
        textDelegate.left -= voiceIconAddSize
        textDelegate.right += voiceIconAddSize
        val touchDelegate =
            TouchDelegate(textDelegate, binding.inputVoiceIcon)
        view.touchDelegate = touchDelegate
    }

    /**
     * Does nothing when already in text mode, so keyboard and panel callbacks can call it freely.
     */
    private fun resetVoiceMode() {
        if (voiceMode) {
            voiceMode = false
            updateInputViews(false)
        }
    }

    /**
     * Entering voice mode is refused during a call; otherwise it waits for RECORD_AUDIO, and
     * onPermissionResult switches the layout. Leaving voice mode restores the text layout at once.
     * fragment!! throws if bindSession has not run.
     */
    private fun onVoiceButtonClick() {
        voiceMode = !voiceMode
        if (voiceMode) {
            //开始语音。发语音和电话互斥
            if (AppRouter.getCallService().isCalling()) {
                voiceMode = false
                val call_not_support_recording = fragment?.getString(R.string.chat_call_state_to_calling)
                ToastUtils.show(call_not_support_recording)
                return
            }
            PermissionHelper.with(fragment!!)
                .request(Manifest.permission.RECORD_AUDIO)
                .callback(PermissionResultListener(this))
        } else {
            updateInputViews(false)
            panelController?.setPanelShown()
        }
    }

    /**
     * Record type and maximum duration come from the NIM UI kit options; this panel is registered
     * as the callback.
     */
    private fun setupAudioRecord() {
        if (audioRecorder == null) {
            LogUtils.logDebug("setupAudioRecord=====>")
            val nimOptions = NimUIKit.getOptions()
            audioRecorder =
                AudioRecorder(
                    fragment?.requireContext(),
                    nimOptions.audioRecordType,
                    nimOptions.audioRecordMaxTime,
                    this
                )
        }
    }

    /**
     * Cancel mode shows the cancel icon and the release-to-cancel text in both places. Send mode
     * shows the loading view and the send hints. Both set recordLayout visible.
     */
    private fun updateRecordHint(cancel: Boolean) {
        binding?.voiceRecordLayout?.let {
            it.recordLayout.visibility = View.VISIBLE
            if (cancel) {
                ImageLoader.loadImage(
                    fragment?.requireContext(),
                    R.drawable.chat_icon_cancel_record,
                    it.recordIcon
                )
                it.recordIcon.visibility = View.VISIBLE
                it.recordLoading.pauseAnimation()
                it.recordLoading.visibility = View.GONE
                val hintText = fragment?.getString(R.string.chat_release_finger_cancel_sending)
                it.recordHint.text = hintText
                binding?.inputVoiceText?.text = hintText
            } else {
                it.recordIcon.visibility = View.GONE
                it.recordLoading.visibility = View.VISIBLE
                it.recordLoading.startAnimation()
                var hintText = fragment?.getString(R.string.chat_finger_up_cancel_send)
                it.recordHint.text = hintText
                hintText = fragment?.getString(R.string.chat_release_cancel_send)
                binding?.inputVoiceText?.text = hintText
            }
        }
    }

    /**
     * Locked media is uploaded first and sent as a one-time attachment when the LiveData result
     * arrives on lifecycleOwner. Otherwise the image is compressed and sent as a normal picture
     * message.
     */
    fun sendMediaFile(path: String, shouldLock: Boolean) {
        val list = ArrayList<String>(1)
        list.add(path)
        if (shouldLock) {
            val flowLiveData = MediaUtils.uploadImage(list)
            flowLiveData.observe(lifecycleOwner) { listRespResult ->
                sendOnlyOnceMsg(
                    path,
                    listRespResult
                )
            }
            return
        } else {
            MediaUtils.compressImages(list) { file, success ->
                sendPicMsg(
                    file,
                    success
                )
            }
        }
    }

    //发送一次性图片
    private fun sendOnlyOnceMsg(path: String, response: RespResult<*>) {
        // A failed upload sends nothing. On success, the first element of the response data is
        // taken as the bean's string, and the local path is kept alongside it.
        if (response.mIsSuccess) {
            val onlyOnceMsgAttachment =
                OnlyOnceMsgAttachment(812)
            onlyOnceMsgAttachment.setBean(OnlyOnceBean((response.data as List<*>)[0] as String?))
            onlyOnceMsgAttachment.bean?.setLocalUrl(path)
            msgProxy?.sendMessage(
                MessageBuilder.createCustomMessage(
                    sessionId,
                    sessionType,
                    onlyOnceMsgAttachment
                )
            )
        }
    }

    /**
     * The toast appears only when sendSuccess stays null, that is, when there is no file or
     * msgProxy is null; a false result from sendMessage shows nothing.
     */
    private fun sendPicMsg(imgFile: File?, success: Boolean) {
        if (isDestroyed) {
            return
        }
        var sendSuccess: Boolean? = null
        if (imgFile != null) {
            LogUtils.logTaggedDebug("msg", "sendPicMsg===" + imgFile.absolutePath)
            sendSuccess = msgProxy?.sendMessage(
                MessageBuilder.createImageMessage(
                    sessionId,
                    sessionType,
                    imgFile,
                    imgFile.name
                )
            )
        }
        if (sendSuccess == null) {
            val error_getting_picture = fragment?.getString(R.string.chat_error_getting_picture)
            ToastUtils.show(error_getting_picture)
        }
    }

    /**
     * Nothing is sent if the video info or the player is null. Duration, width and height are read
     * from the player before the message is built.
     */
    fun sendVideo(filePath: String) {
        val videoInfo = MediaUtils.getVideoInfo(filePath)
        if (videoInfo != null) {
            val videoFile = videoInfo.first
            val cover = videoInfo.second
            val player = MediaUtils.createPlayer(videoFile, BaseApplication.getInstance())
            if (player != null) {
                val width: Int
                val height: Int
                val duration: Long
                //获取时长宽高
                duration = player.duration.toLong()
                height = player.videoHeight
                width = player.videoWidth

                val videoMessage = MessageBuilder.createVideoMessage(
                    sessionId,
                    sessionType,
                    videoFile,
                    duration,
                    width,
                    height,
                    cover
                )
                //释放时候异常
                try {
                    // Exceptions from release are swallowed, so the message below is still sent.
                    player.release()
                } catch (e: Exception) {
                }
                msgProxy?.sendMessage(videoMessage)
            }
        }
    }

    override fun onRecordReady() {
    }

    /**
     * Recording is now live: the file is remembered and the send-mode hint appears.
     */
    override fun onRecordStart(file: File?, recordType: RecordType?) {
        if (isDestroyed) {
            return
        }
        recordFile = file
        recording = true
        updateRecordHint(false)
    }

    override fun onRecordSuccess(
        file: File?,
        duration: Long,
        recordType: RecordType?,
    ) {
        if (isDestroyed) {
            return
        }
        recordFile = file
        // Durations under 1000 are rejected. Example: 800 shows the too-short hint and sends
        // nothing; 1500 sends an audio message. sessionId!! relies on bindSession having run.
        if (duration < 1000) {
            showRecordTooShort()
        } else {
            hideRecordView()
            if (file != null) {
                msgProxy?.sendMessage(
                    ConversationManager.createAudioMessage(
                        file,
                        duration,
                        sessionId!!,
                        sessionType!!
                    )
                )
            }
        }
        recordFile = null
        recording = false
    }

    override fun onRecordFail() {
        if (isDestroyed) {
            return
        }
        // The toast appears only if onRecordStart had fired; the label is reset either way.
        if (recording) {
            hideRecordView()
            val recording_failed_pls_try_again = fragment?.getString(R.string.chat_recording_failed_pls_try_again)
            ToastUtils.show(recording_failed_pls_try_again)
        }
        binding?.inputVoiceText?.text = fragment?.getString(R.string.chat_touch_voice)
        recording = false
        recordFile = null
    }

    override fun onRecordCancel() {
        if (isDestroyed) {
            return
        }
        // The cancelled file is dropped and nothing is sent.
        hideRecordView()
        recordFile = null
    }

    override fun onRecordReachedMaxTime(maxTime: Int) {
        if (isDestroyed) {
            return
        }
        // The recorder stopped on its own, so the stored file is sent with maxTime as its
        // duration.
        hideRecordView()
        if (recordFile != null) {
            msgProxy?.sendMessage(
                ConversationManager.createAudioMessage(
                    recordFile!!,
                    maxTime.toLong(),
                    sessionId!!,
                    sessionType!!
                )
            )
        }
        binding?.inputVoiceText?.text = fragment?.getString(R.string.chat_touch_voice)
        recordFile = null
        recording = false
    }

    override fun insertText(content: String?, index: Int, deleteLen: Int) {
        LogUtils.logDebug("content==$content; start=$index; length=$deleteLen")
        // Inserts at the given index of the editable text. If the panel controller reports no
        // panel shown, setPanelShown is called so the input area is brought up.
        binding?.inputEdit?.editableText?.insert(index, content)
        if (panelController?.isPanelShown == false) {
            panelController?.setPanelShown()
        }
    }

    override fun deleteText(start: Int, length: Int) {
        LogUtils.logDebug("start=$start; length=$length")
        // Removes the range from start to start + length that AitManager asks for.
        binding?.inputEdit?.editableText?.replace(start, length + start, "")
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only team sessions have an AitManager; elsewhere the result is ignored.
        aitManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun setAitGroupName(aitGroupName: String?) {
        aitManager?.aitGroupName = aitGroupName
    }

    /**
     * A send click that also clears the box. Empty text just clears. Otherwise the draft is
     * removed first, and if sendMessage does not return true the text stays in the box.
     */
    class SendClickListener(
        private val binding: ChatFragmentMsgBinding,
        private val sessionId: String,
        private val panel: InputPanel,
        private val sessionType: SessionTypeEnum,
    ) : SafeClickListener() {
        override fun onClickEvent(v: View?) {
            AnalyticsTracker.trackEventWithoutParams("click_send_message")
            val content = binding.inputEdit.text?.toString()?.trim()
            if (!TextUtils.isEmpty(content)) {
                MsgHelper.draftMap().remove(sessionId)
                val message = ConversationManager.createTextMessage(content!!, sessionId, sessionType)
                // In a group the mentioned members go into the message's push list.
                panel.appendAitPush(message)
                if (panel.msgProxy?.sendMessage(message) != true) {
                    return
                }
            }
            binding.inputEdit.setText("")
        }

    }

    /**
     * Opens the ask dialog for this session; a successful result sends an ait request with
     * checkIsFriend = true.
     */
    class AitClickListener(
        private val sessionId: String,
        private val panel: InputPanel,
    ) : SafeClickListener() {
        override fun onClickEvent(v: View?) {
            AitDialogHelper.show(
                sessionId,
                panel.lifecycleOwner,
                AitResultCallback(panel)
            )
        }

        /**
         * Implements the (Boolean) -> Unit type so it can be handed to AitDialogHelper as a plain
         * callback. It checks isDestroyed because the dialog may close after the panel is gone.
         */
        class AitResultCallback(private val panel: InputPanel) : (Boolean) -> Unit {
            override fun invoke(isSuccess: Boolean) {
                if (panel.isDestroyed) {
                    return
                }
                if (isSuccess) {
                    panel.msgProxy?.sendAitRequest(checkIsFriend = true)
                }
            }
        }
    }

    class PermissionResultListener(
        private val panel: InputPanel,
    ) :
        IPermissionCallback {
        override fun onRequestPermissionResult(
            permissions: List<String>,
            isAllGranted: Boolean,
        ) {
            // Delegates to the companion function so the logic lives in one place.
            onPermissionResult(panel, permissions, isAllGranted)
        }
    }

    companion object {
        fun onPermissionResult(
            panel: InputPanel,
            permissions: List<String>,
            isAllGranted: Boolean,
        ) {
            // On grant, applies the layout for the voiceMode already toggled by
            // onVoiceButtonClick, hiding panels when entering voice mode. On denial, only the flag
            // is reverted, since no views were changed yet.
            if (isAllGranted) {
                panel.updateInputViews(panel.voiceMode)
                if (panel.voiceMode) {
                    panel.panelController?.hideAll()
                } else {
                    panel.panelController?.setPanelShown()
                }
            } else {
                panel.voiceMode = false
            }
        }
    }

    class DeleteKeyListener(private val binding: ChatFragmentMsgBinding) : SafeClickListener() {
        override fun onClickEvent(v: View?) {
            // Sends a single DEL key-down so the edit box deletes as a backspace would, respecting
            // the cursor and selection.
            binding.inputEdit.dispatchKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL
                )
            )
        }

    }


}
