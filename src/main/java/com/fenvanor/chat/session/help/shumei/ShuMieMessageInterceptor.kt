/*
 * Holds outgoing chat messages back until remote content checks pass, then sends them for real.
 * detectMessage saves each message locally with unread counting off, records a session row, and
 * adds it to a text or a media FIFO; dispatchNext takes at most one message per queue at a time,
 * guarded by textChecking and mediaChecking. checkMessage reuses a cached verdict or loads the
 * detection config, then routes to text, image or audio checks, whose responses meet in
 * handleVerifyResult; it stores msg_state in the local extension and sends, fails, or parks audio
 * in mediaRequestQueue for a delayed query loop serialized by querying. Each finished check either
 * releases its queue lock or, for query results, clears querying and reschedules, and
 * loadLocalStates recovers rows left behind by an earlier run.
 */
package com.fenvanor.chat.session.help.shumei

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.filelog.LogUtils
import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.base.livedatabus.SingleLiveData
import com.fenvanor.chat.attachment.OnlyOnceMsgAttachment
import com.fenvanor.chat.bean.MediaRequestBean
import com.fenvanor.chat.bean.MessageDetectionState
import com.fenvanor.chat.bean.MessageVerifyResult
import com.fenvanor.chat.bean.MsgResult
import com.fenvanor.chat.bean.OnlyOnceBean
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.chat.session.help.ProcessInitHolder
import com.fenvanor.chat.session.help.SessionHelper
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.db.datasource.AppDataSourceProvider
import com.fenvanor.common.db.datasource.SessionDataSource
import com.fenvanor.common.db.entity.SessionEntity
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.netease.nim.uikit.common.util.string.MD5
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import task.TaskScheduler
import http.HttpClient
import net.rentarex.JsonApiRequest
import mainthread.MainScheduler
import io.reactivex.disposables.Disposable
import user.MatchRoleProvider
import request.HttpGetRequest
import request.HttpRequestCall
import iothread.IoScheduler
import java.io.FileInputStream
import java.io.IOException
import java.util.LinkedList
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements ProcessInitHolder through four overrides: isLocalStateMessage, loadLocalStates,
 * detectMessage and clearDetectionState. Every other member is a private step of the check
 * pipeline, and all of them share the queues, flags and cached config below.
 */
class ShuMieMessageInterceptor : ProcessInitHolder {

    companion object {
        /**
         * Delay in ms before the first result query for an async check when the message is not
         * audio; audio uses AUDIO_CHECK_DELAY_MS instead.
         */
        private const val CHECK_DELAY_MS = 5_000L
        private const val AUDIO_CHECK_DELAY_MS = 1000L
    }

    /**
     * One flag per queue, set in dispatchNext when a message is taken and cleared in
     * releaseCheckLock, so text and media checks can run in parallel but never two of the same
     * kind.
     */
    private val textChecking = AtomicBoolean(false)
    private val mediaChecking = AtomicBoolean(false)

    /**
     * Set after the first successful startup load so later loadLocalStates calls answer true at
     * once; the error path leaves it false, so a later call repeats the load.
     */
    private var loaded = false
    /**
     * True while one media result query is outstanding; runQueryInner and scheduleQuery return
     * early while it is set, and only resetQueryAndSchedule clears it.
     */
    private var querying = false

    /**
     * Server detection config, fetched lazily by sendCheckWithConfig. While null,
     * checkDetectionEnabled returns false for every type, so messages are queued for checking and
     * the next check fetches the config.
     */
    private var detectionState: MessageDetectionState? = null

    /**
     * Pending messages in arrival order; both are read and written only inside synchronized blocks
     * on themselves.
     */
    private val textQueue = LinkedList<IMMessage>()
    private val mediaQueue = LinkedList<IMMessage>()
    /**
     * Async media checks waiting for their result query; re-queued beans go back to the head so
     * they are polled before newer ones.
     */
    private val mediaRequestQueue = LinkedList<MediaRequestBean>()

    /**
     * Subscription of the running startup load, disposed before a new load starts and once it
     * finishes.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Created on first use from the application instance; SYNCHRONIZED ensures only one data
     * source is built even if first touched from several threads.
     */
    private val sessionDataSourceLazy: SessionDataSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppDataSourceProvider.provideSessionDataSource(BaseApplication.getInstance())
    }

    private val sessionDataSource: SessionDataSource get() = sessionDataSourceLazy

    /**
     * Writes detect_state into the local extension (5 while detecting, otherwise 6) and posts a
     * result with msgState -6 to the verify-result LiveData so observers learn the message is
     * under check.
     */
    private fun notifyDetectState(message: IMMessage, detecting: Boolean) {
        LogUtils.logDebug("notifyMsgDetectState type=" + message.msgType)

        val result = MessageVerifyResult().apply {
            msgState = -6
        }

        val stateMap = hashMapOf<String, Any>(
            "detect_state" to
                    if (detecting) 5
                    else 6
        )
        ConversationManager.updateLocalExtension(message, stateMap)

        result.msgUid = message.uuid
        result.msgType = message.msgType.value

        MsgHelper.getVerifyResultLiveData()?.setValue(result)
    }

    /**
     * Marks the message failed both in the stored message and in its recent-contact entry.
     */
    private fun markMessageFailed(message: IMMessage) {
        message.setStatus(MsgStatusEnum.fail)
        ConversationManager.msgService().updateIMMessageStatus(message)
        ConversationManager.msgService().updateRecentByMessage(message, true)
    }

    /**
     * Team messages may carry the text to check in the check_content remote extension; if that key
     * exists but holds a non-String value, an empty string is checked. All other messages are
     * checked by their own content.
     */
    private fun getCheckContent(message: IMMessage): String {
        if (message.sessionType == SessionTypeEnum.Team) {
            val extension = message.remoteExtension
            if (extension != null && extension.containsKey("check_content")) {
                val value = extension["check_content"]
                return if (value is String) value else ""
            }
        }
        return message.content
    }

    /**
     * Rebuilds a MsgResult from a verdict cached by applyMsgState so an already checked message is
     * not sent to the service again. Returns null when no msg_state exists.
     */
    private fun buildLocalResult(message: IMMessage): MsgResult? {
        val localExtension = message.localExtension
        LogUtils.logDebug("checkMsg  localExtension ==>$localExtension")

        if (localExtension != null && localExtension.containsKey("msg_state")) {
            // Code 1100 is the value handleVerifyResult treats as success, so the cached verdict
            // goes through the normal verdict path.
            val msgResult = MsgResult().apply { code = 1100 }
            val state = localExtension["msg_state"] as? Int

            // A non-Int msg_state leaves riskLevel unset, which handleVerifyResult treats like a
            // rejection. Example: msg_state 2 with filter_txt "he**o" gives riskLevel REVIEW and
            // filteredText "he**o"; for a text message handleVerifyResult then sends "he**o".
            if (state != null) {
                if (localExtension.containsKey("filter_txt")) {
                    val txt = localExtension["filter_txt"] as String?
                    msgResult.auxInfo = MsgResult.AuxInfoBean().apply { filteredText = txt!! }
                }

                msgResult.riskLevel = when (state) {
                    1 -> "PASS"
                    2 -> "REVIEW"
                    3 -> "REJECT"
                    else -> ""
                }
            }
            return msgResult
        }
        return null
    }

    /**
     * Common sink for every check response. isImage true means the response is a final verdict;
     * false with isFromQuery false means an async job was only accepted and must be queried later.
     * isFromQuery picks how the pipeline continues: the query loop is restarted instead of the
     * queue lock being released.
     */
    private fun handleVerifyResult(
        resultJson: String,
        message: IMMessage,
        isImage: Boolean,
        isFromQuery: Boolean
    ) {
        val result = JSON.parseObject(resultJson, MsgResult::class.java)
        LogUtils.logDebug("校验消息成功 result =$result")

        // Any code other than 1100 fails the message with state -1.
        if (result.code != 1100) {
            notifySendFail(message, -1)
            if (isFromQuery) {
                resetQueryAndSchedule()
            } else {
                releaseCheckLock(message)
            }
            return
        }

        var filterText = ""
        // Text with visible filtered output is always sent masked, whatever the risk level. REVIEW
        // stores state 2; any other level, including PASS, stores state 3. Example: "he**o" is
        // sent; "***" matches the all-star pattern, is not sent, and only becomes filterText for
        // the verdict below.
        if (message.msgType == MsgTypeEnum.text) {
            val filteredText = result.auxInfo?.filteredText
            if (filteredText != null) {
                if (!TextUtils.isEmpty(filteredText) && !"^(\\*)+$".toRegex().matches(filteredText)) {
                    if ("REVIEW" == result.riskLevel) {
                        applyMsgState(message, 2, filteredText)
                    } else {
                        applyMsgState(message, 3, filteredText)
                    }
                    val riskMap = hashMapOf<String, Any>("risk_type" to 1)
                    ConversationManager.updateExtension(message, riskMap)
                    message.content = filteredText
                    passMessage(message, isFromQuery)
                    return
                }
                filterText = filteredText
            }
            LogUtils.logDebug("successResult  filterText=====>$filterText")
        }

        // Reached only by a first response with isImage false, which in this class is the audio
        // check. The media lock is released first, so the next media message can be checked while
        // this result is pending.
        if (!isImage && !isFromQuery) {
            LogUtils.logDebug("数美接口请求成功 当前为异步任务========>")
            releaseCheckLock(message)
            mediaRequestQueue.addLast(
                MediaRequestBean(
                    result.requestId,
                    message,
                    result.btId
                )
            )
            scheduleQuery(
                if (message.msgType == MsgTypeEnum.audio) AUDIO_CHECK_DELAY_MS
                else CHECK_DELAY_MS
            )
            return
        }

        LogUtils.logDebug("校验内容成功===>${message.msgType}")

        // PASS sends the message; REVIEW and every other level store their state and fall through
        // to the failure below.
        when (result.riskLevel) {
            "PASS" -> {
                LogUtils.logDebug("校验内容 通过===> ${message.msgType}")
                applyMsgState(message, 1, filterText)
                passMessage(message, isFromQuery)
                return
            }

            "REVIEW" -> {
                LogUtils.logDebug("校验内容结果 需要审核 ===> ${message.msgType}")
                applyMsgState(message, 2, filterText)
            }

            else -> {
                applyMsgState(message, 3, filterText)
            }
        }

        LogUtils.logDebug("校验内容结果 被拒绝===> ${message.msgType}")

        // Fails with -2 so observers can tell a content rejection apart from the -1 service or
        // type failures.
        notifySendFail(message, -2)
        if (isFromQuery) {
            resetQueryAndSchedule()
        } else {
            releaseCheckLock(message)
        }
    }

    /**
     * Removes the session row, marks the message failed and posts the state along with the message
     * time as anchorMsgTime. Callers continue the pipeline themselves afterwards.
     */
    private fun notifySendFail(message: IMMessage, state: Int) {
        LogUtils.logDebug("校验文本内容失败 消息改为发送失败===> ${message.msgType}: state=$state")

        deleteSessionMessage(message)
        markMessageFailed(message)

        val result = MessageVerifyResult().apply {
            msgState = state
            msgUid = message.uuid
            msgType = message.msgType.value
            anchorMsgTime = message.time
        }

        LogUtils.logDebug("notifySendMsgFail==>" + message.time)
        MsgHelper.getVerifyResultLiveData()?.setValue(result)
    }

    /**
     * States 1, 2 and 3 are the values buildLocalResult maps back to PASS, REVIEW and REJECT; a
     * null or empty filterText leaves filter_txt out.
     */
    private fun applyMsgState(message: IMMessage, state: Int, filterText: String?) {
        val stateMap = hashMapOf<String, Any>("msg_state" to state)
        if (!TextUtils.isEmpty(filterText)) {
            stateMap["filter_txt"] = filterText!!
        }
        ConversationManager.updateLocalExtension(message, stateMap)
    }

    /**
     * True only for an outgoing message whose cached verdict is 2 or 3 and whose filtered text is
     * missing or all stars. Example: state 3 with "**" gives true; state 3 with "a*c" gives false;
     * state 1 always gives false.
     */
    override fun isLocalStateMessage(message: IMMessage?): Boolean {
        if (message == null) return false
        if (message.direct != MsgDirectionEnum.Out) return false

        val localExtension = message.localExtension
        if (localExtension == null || !localExtension.containsKey("msg_state")) return false

        val state = localExtension["msg_state"] as? Int ?: return false
        val filtered = if (localExtension.containsKey("filter_txt"))
            localExtension["filter_txt"] as String? else null

        val nothingVisible = filtered == null || "^(\\*)+$".toRegex().matches(filtered)
        return nothingVisible && (state == 2 || state == 3)
    }

    @SuppressLint("CheckResult")
    override fun loadLocalStates(): LiveData<Boolean> {
        val liveData = SingleLiveData<Boolean>()
        if (loaded) {
            liveData.value = true
            LogUtils.logDebug("updateLocMsgState completed==========>")
            return liveData
        }

        loadDisposable?.dispose()
        loadDisposable = null

        loadDisposable = sessionDataSource.allSession
            .map { sessionEntities ->
                LogUtils.logDebug("updateLocMsgState sessionEntities==${sessionEntities.size}: ${Thread.currentThread().name}")

                // Rows are deleted only when their uuids still resolve to stored messages; an
                // empty table or no matching messages leaves the table untouched.
                var needDelete = sessionEntities.isNotEmpty()
                if (needDelete) {
                    val msgUidList = sessionEntities.map { it.mMsgUid }
                    val messageList = ConversationManager.msgService()
                        .queryMessageListByUuidBlock(msgUidList)

                    if (messageList != null && messageList.isNotEmpty()) {
                        for (item in messageList) {
                            // A message still sending after a restart was cut off mid-check, so it
                            // is marked failed rather than left pending.
                            if (item.status == MsgStatusEnum.sending) {
                                markMessageFailed(item)
                            }
                        }
                    } else {
                        needDelete = false
                    }
                }
                needDelete
            }
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.main())
            .subscribe(
                { needDelete ->
                    disposeLoad()
                    liveData.value = true
                    loaded = true

                    if (needDelete) {
                        sessionDataSource.deleteAllSession()
                            .subscribeOn(IoScheduler.io())
                            .subscribe {
                                LogUtils.logDebug("deleteAllSession complete=======>")
                            }
                    } else {
                        LogUtils.logDebug("updateLocMsgState 没有可删除的数据=======>")
                    }
                },
                { e ->
                    LogUtils.logDebug("updateLocMsgState error=======>")
                    disposeLoad()
                    liveData.value = true
                }
            )

        return liveData
    }

    private fun disposeLoad() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    /**
     * Records the message by session, sender and uuid; the row is removed on send failure or
     * before the real send, so rows left at startup mark unfinished checks.
     */
    @SuppressLint("CheckResult")
    private fun saveSession(message: IMMessage) {
        sessionDataSource.insertOrUpdateSession(
            SessionEntity(
                message.sessionId,
                message.fromAccount,
                message.uuid
            )
        )
            .subscribeOn(IoScheduler.io())
            .subscribe {
                LogUtils.logDebug("saveMessageToLocalDb==>")
            }
    }

    /**
     * Entry point for an outgoing message. If detection is off for its type, checkDetectionEnabled
     * has already sent it and nothing else happens here. Otherwise the message is saved locally
     * first and only queued once that save succeeds with code 200.
     */
    override fun detectMessage(message: IMMessage, flag: Boolean, translation: String?) {
        if (checkDetectionEnabled(message, flag, translation)) return

        if (translation != null) {
            val translationMap = hashMapOf<String, Any>("msg_language" to translation)
            ConversationManager.updateLocalExtension(message, translationMap)
        }

        if (message.config == null) {
            message.config = CustomMessageConfig()
        }

        // Unread counting stays off while the message waits for its check; sendMessageDirectly
        // turns it back on before the real send.
        message.config.enableUnreadCount = false

        ConversationManager.msgService()
            .saveMessageToLocalEx(message, false, message.time)
            .setCallback(object : RequestCallbackWrapper<Void?>() {
                override fun onResult(code: Int, result: Void?, exception: Throwable?) {
                    if (code == 200) {
                        saveSession(message)

                        when (message.msgType) {
                            MsgTypeEnum.text -> enqueueText(message)
                            MsgTypeEnum.image, MsgTypeEnum.audio -> enqueueMedia(message)
                            MsgTypeEnum.custom -> {
                                if (message.attachment is OnlyOnceMsgAttachment) {
                                    enqueueMedia(message)
                                } else {
                                    LogUtils.logWarning("不支持的消息类型 ===========>")
                                }
                            }

                            else -> LogUtils.logWarning("不支持的消息类型 ===========>")
                        }
                        // Non-text types all go to the media queue, so a custom message that was
                        // not queued still tries the next media message.
                        dispatchNext(message.msgType)
                    } else {
                        LogUtils.logWarning("saveMessageToLocalEx fail code =$code")
                    }
                }
            })
    }

    /**
     * Returns true when detection is turned off for the message type; in that case the message has
     * already been handed to observeCheckResult and the caller must stop. Custom messages without
     * an OnlyOnceMsgAttachment, and other types, return false.
     */
    private fun checkDetectionEnabled(
        message: IMMessage,
        flag: Boolean,
        translation: String?
    ): Boolean {
        if (detectionState == null) return false

        return when (message.msgType) {
            MsgTypeEnum.text -> {
                // Text counts as enabled when either the remote text check or the in-house service
                // check is on.
                if (detectionState!!.textEnabled() || detectionState!!.textServiceEnabled()) {
                    false
                } else {
                    LogUtils.logDebug("未开启 文本检测====>")
                    true
                }
            }

            MsgTypeEnum.image -> {
                if (detectionState!!.imgEnabled()) false
                else {
                    LogUtils.logDebug("未开启 图片检测====>")
                    true
                }
            }

            MsgTypeEnum.audio -> {
                if (detectionState!!.audioEnabled()) false
                else {
                    LogUtils.logDebug("未开启 语音检测====>")
                    true
                }
            }

            MsgTypeEnum.custom -> {
                if (message.attachment !is OnlyOnceMsgAttachment) {
                    LogUtils.logWarning("不支持的消息类型 ===========>")
                    return false
                }
                // OnlyOnceMsgAttachment messages carry an image, so they follow the image switch.
                if (detectionState!!.imgEnabled()) false
                else {
                    LogUtils.logDebug("未开启 图片检测====>")
                    true
                }
            }

            else -> {
                LogUtils.logWarning("不支持的消息类型 ===========>")
                false
            }
        }.also { result ->
            if (result) {
                observeCheckResult(message, flag, translation)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun deleteSessionMessage(message: IMMessage) {
        sessionDataSource.delSession(message.uuid)
            .subscribeOn(IoScheduler.io())
            .subscribe {
                LogUtils.logDebug("deleteMsgFromDb success===========>")
            }
    }

    /**
     * Sends the text check with the configured risk type, defaulting to ALL. The response goes in
     * with isImage true, so it is taken as a final verdict; a null body or failure fails the
     * message with -1 and releases the text lock.
     */
    private fun sendTextCheck(message: IMMessage) {
        val extra = JSONObject().apply {
            put("receiveTokenId", message.sessionId)
        }

        val data = JSONObject().apply {
            put("text", getCheckContent(message))
            put("tokenId", message.fromAccount)
            put("extra", extra)
            // The device id is sent only when a business service is present and returns one.
            val deviceId = AppRouter.getBusinessService()?.getDeviceId()
            if (deviceId != null) put("deviceId", deviceId)
        }

        val param = JSONObject().apply {
            put("accessKey", "YOUR_ACCESS_KEY")
            put("appId", "default")
            put("eventId", "message")
            put(
                "type",
                detectionState?.textRiskType ?: "ALL"
            )
            put("data", data)
        }

        val apiUrl = "http://api-text-bj.fengkongcloud.com/text/v4"
        val call = HttpClient.with(ApplicationLifecycle())
            .api(JsonApiRequest(apiUrl)) as HttpRequestCall

        call.json(param.toString())
            .request(object : RequestCallback2<String> {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    LogUtils.logDebug("onSucceed===$data")
                    if (data != null) {
                        handleVerifyResult(data, message, true, false)
                    } else {
                        onMsgSendFailed(message)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    LogUtils.logDebug("onFail===$code; msg:$msg")
                    onMsgSendFailed(message)
                }
            }, false)
    }

    // ========== Text Queue Processing ==========

    private fun enqueueText(message: IMMessage) {
        synchronized(textQueue) { textQueue.addLast(message) }
    }

    private fun pollText(): IMMessage? {
        synchronized(textQueue) { return textQueue.pollFirst() }
    }

    /**
     * Runs in two stages: when the service check is on, the in-house violationCheck runs first and
     * may replace the content with a masked version; checkText then runs the remote check if that
     * is enabled. A failed or non-zero service reply still goes on to checkText.
     */
    private fun checkTextMessage(bean: MessageDetectionState, message: IMMessage) {
        LogUtils.logDebug("processTextMessage bean ====> $bean")
        if (bean.textServiceEnabled()) {
            val url = HttpsConfig.devApiHost + "/api/risk/open-api/violationCheck"
            val request = ServiceRequestApi(url).apply {
                withContent(message.content)
                withRole(MatchRoleProvider.getRole())

                // Nonce is drawn from 5000000 to 7999999; the sign is getStringSha1 over
                // appSecret, nonce and timestamp joined as strings, and all three go with the
                // request.
                val nonce = Random().nextInt(3000000) + 5000000
                val timestamp = System.currentTimeMillis()
                val sign = MD5.getStringSha1(HttpsConfig.appSecret + nonce + timestamp)

                withAppKey(HttpsConfig.appKey)
                withSign(sign)
                withNonce(nonce.toString())
                withTimestamp(timestamp.toString())
            }

            val call = HttpClient.with(ApplicationLifecycle()).api(request) as HttpRequestCall

            call.request(object : RequestCallback2<String> {
                override fun onSuccess(data: String?) {
                    LogUtils.logDebug("onSucceed result===$data")
                    if (data == null) {
                        onFailure(-1, "fail==>")
                        return
                    }
                    val dataJson = JSON.parseObject(data)
                    if (dataJson.containsKey("code")) {
                        val code = dataJson.getIntValue("code")
                        if (code != 0) {
                            onFailure(code, "fail==>")
                        } else {
                            if (dataJson.containsKey("data")) {
                                val jsonData = dataJson.getJSONObject("data")
                                if (jsonData.containsKey("content")) {
                                    val content = jsonData.getString("content")
                                    LogUtils.logDebug("content==$content")

                                    // Content made only of asterisks means every character was
                                    // hit, so the message is rejected at once without the remote
                                    // check.
                                    if ("^(\\*)+$".toRegex().matches(content)) {
                                        LogUtils.logDebug("所有字符都命中==============>")

                                        applyMsgState(message, 3, content)
                                        LogUtils.logDebug("校验内容结果 被拒绝===> ")
                                        notifySendFail(message, -2)
                                        releaseCheckLock(message)
                                        return
                                    }
                                    // Partly masked content replaces the message content, so the
                                    // remote check and the final send both use the masked text.
                                    message.content = content
                                }
                            }
                            checkText(bean, message)
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    LogUtils.logDebug("onFail===$code")
                    checkText(bean, message)
                }
            }, false)
        } else {
            checkText(bean, message)
        }
    }

    /**
     * Without the remote text check the message, possibly already masked by the service, is sent
     * as it is.
     */
    private fun checkText(bean: MessageDetectionState, message: IMMessage) {
        if (bean.textEnabled()) sendTextCheck(message)
        else {
            LogUtils.logDebug("text 不需要检测 ====> ")
            passMessage(message, false)
        }
    }

    // ========== Media Queue Processing (Image & Audio) ==========

    private fun enqueueMedia(message: IMMessage) {
        synchronized(mediaQueue) { mediaQueue.addLast(message) }
    }

    private fun pollMedia(): IMMessage? {
        synchronized(mediaQueue) { return mediaQueue.pollFirst() }
    }

    /**
     * Posts the detecting state on the calling thread, then does the file read, Base64 encoding
     * and request on the task executor.
     */
    private fun checkImageAsync(message: IMMessage) {
        notifyDetectState(message, true)
        TaskScheduler.getInstance().executor().execute { sendImageCheck(message) }
    }

    private fun checkImage(bean: MessageDetectionState, message: IMMessage) {
        if (bean.imgEnabled()) {
            checkImageAsync(message)
        } else {
            LogUtils.logDebug("Image 不需要检测 ====> ")
            passMessage(message, false)
        }
    }

    private fun checkAudioAsync(message: IMMessage) {
        notifyDetectState(message, true)
        TaskScheduler.getInstance().executor().execute { sendAudioCheck(message) }
    }

    /**
     * Takes the image from a file attachment, or from the local URL of an OnlyOnceBean; if neither
     * gives a path, the request goes without img. Like the text check, its response goes in with
     * isImage true and is treated as final.
     */
    private fun sendImageCheck(message: IMMessage) {
        val data = JSONObject()
        if (message.msgType == MsgTypeEnum.image) {
            val attachment = message.attachment as FileAttachment
            data.put("img", imageToBase64(attachment.path))
        } else if (message.attachment is OnlyOnceMsgAttachment) {
            val attachment = message.attachment as OnlyOnceMsgAttachment
            val onlyOnceBean: OnlyOnceBean? = attachment.getOnlyOnceBean()
            if (onlyOnceBean != null) {
                data.put("img", imageToBase64(onlyOnceBean.getLocalUrl()))
            }
        }
        data.put("tokenId", message.fromAccount)
        val deviceId = AppRouter.getBusinessService()?.getDeviceId()
        if (deviceId != null) {
            data.put("deviceId", deviceId)
        }

        val param = JSONObject().apply {
            put("accessKey", "YOUR_ACCESS_KEY")
            put("appId", "default")
            put(
                "eventId",
                if (message.sessionType == SessionTypeEnum.P2P) "message"
                else "groupMessage"
            )
            put(
                "type",
                detectionState?.imgRiskType ?: "POLITICS_PORN_VIOLENCE_AD"
            )
            put("data", data)
        }

        val apiUrl = "http://api-img-bj.fengkongcloud.com/image/v4"
        val call = HttpClient.with(ApplicationLifecycle()).api(
            JsonApiRequest(apiUrl)
        ) as HttpRequestCall

        call.json(param.toString())
            .request(object : RequestCallback2<String> {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    LogUtils.logDebug("onSucceed===$data")
                    if (data != null) {
                        handleVerifyResult(data, message, true, false)
                    } else {
                        onMsgSendFailed(message)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    LogUtils.logDebug("onFail===$code; msg:$msg")
                    onMsgSendFailed(message)
                }
            }, false)
    }

    /**
     * The btId is an MD5 of sender account plus current time, and the query loop later uses the
     * btId from the response to fetch the verdict. isImage false sends the first response down the
     * async path.
     */
    private fun sendAudioCheck(message: IMMessage) {
        val attachment = message.attachment as AudioAttachment

        val format = JSONObject().apply {
            put("format", "aac")
        }

        val data = JSONObject().apply {
            put("tokenId", message.fromAccount)
            put(
                "channel",
                if (message.sessionType == SessionTypeEnum.P2P) "private"
                else "groupChat"
            )
            put("content", imageToBase64(attachment.path))
            put("formatInfo", format)
        }

        val param = JSONObject().apply {
            put("accessKey", "YOUR_ACCESS_KEY")
            put(
                "type",
                detectionState?.audioRiskType ?: "POLITY_EROTIC_ADVERT_DIRTY_MOAN"
            )
            put("appId", "default")
            put(
                "btId",
                MD5.getStringMD5(message.fromAccount + System.currentTimeMillis())
            )
            put("data", data)
        }

        val apiUrl =
            "http://api-audio-xjp.fengkongcloud.com/v2/saas/anti_fraud/audio"
        val call = HttpClient.with(ApplicationLifecycle()).api(
            JsonApiRequest(apiUrl)
        ) as HttpRequestCall

        call.json(param.toString())
            .request(object : RequestCallback2<String> {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    LogUtils.logDebug("onSucceed===$data")
                    if (data != null) {
                        handleVerifyResult(data, message, false, false)
                    } else {
                        onMsgSendFailed(message)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    LogUtils.logDebug("onFail===$code; msg:$msg")
                    onMsgSendFailed(message)
                }
            }, false)
    }

    /**
     * Reads the whole file into memory and Base64-encodes it; audio uses it too. An empty path, or
     * any exception while reading, gives null.
     */
    private fun imageToBase64(path: String?): String? {
        if (TextUtils.isEmpty(path)) return null

        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(path)
            val bytes = ByteArray(fis.available())
            LogUtils.logDebug("imageToBase64 read=" + fis.read(bytes))
            return Base64.encodeToString(bytes, Base64.NO_CLOSE)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    // ========== Media Query Processing ==========

    private fun queryMediaResult(bean: MediaRequestBean) {
        // Images are queried by a requestIds array holding the one requestId; audio by btId. Every
        // ending either re-queues the bean at the head or recycles it, and each path clears
        // querying through resetQueryAndSchedule or the verdict handling.
        val param = JSONObject().apply {
            put("accessKey", "YOUR_ACCESS_KEY")
        }

        val apiUrl: String
        if (bean.mIMMessage.msgType == MsgTypeEnum.image) {
            val idArray = JSONArray().apply {
                add(JSONObject().apply {
                    put("requestId", bean.requestId)
                })
            }
            param["requestIds"] = idArray
            apiUrl = "http://api-img-bj.fengkongcloud.com/v4/image/query"
        } else {
            param["btId"] = bean.btId
            apiUrl =
                "http://api-audio-xjp.fengkongcloud.com/v2/saas/anti_fraud/query_audio"
        }

        val call = HttpClient.with(ApplicationLifecycle()).api(
            JsonApiRequest(apiUrl)
        ) as HttpRequestCall

        call.json(param.toJSONString())
            .request(object : RequestCallback2<String> {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    LogUtils.logDebug("onSucceed===$data")
                    if (data != null) {
                        val msgResult = JSON.parseObject(data, MsgResult::class.java)
                        val code = msgResult.code
                        when (code) {
                            1100 -> {
                                // Audio replies carry the verdict at top level and go to
                                // handleVerifyResult whole; image replies carry it in the first
                                // contents entry's Result.
                                if (bean.mIMMessage.msgType == MsgTypeEnum.audio) {
                                    LogUtils.logDebug("语音校验结果返回 =====>")
                                    handleVerifyResult(data, bean.mIMMessage, false, true)
                                    bean.recycle()
                                    return
                                }

                                val contents = msgResult.contents
                                if (contents != null && contents.isNotEmpty()) {
                                    val contentBean = contents[0]
                                    val resultCode = contentBean.code
                                    if (resultCode == 1100) {
                                        LogUtils.logDebug("图片校验结果返回 =====>")
                                        handleVerifyResult(
                                            contentBean.Result,
                                            bean.mIMMessage,
                                            false,
                                            true
                                        )
                                        bean.recycle()
                                        return
                                    } else if (resultCode == 1102) {
                                        LogUtils.logDebug("正在处理 再次加入列表======>")
                                        mediaRequestQueue.addFirst(bean)
                                        resetQueryAndSchedule()
                                        return
                                    }
                                }
                            }

                            1101 -> {
                                LogUtils.logDebug("音频文件正在处理 再次加入列表===========>")
                                mediaRequestQueue.addFirst(bean)
                                resetQueryAndSchedule()
                                return
                            }
                        }
                    }
                    // Reached for a null body, an unknown top-level code, empty contents or any
                    // other content code: the message fails with -1 and the loop moves on.
                    notifySendFail(bean.mIMMessage, -1)
                    resetQueryAndSchedule()
                    bean.recycle()
                }

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    LogUtils.logDebug("onFail===$code; msg:$msg")
                    notifySendFail(bean.mIMMessage, -1)
                    resetQueryAndSchedule()
                    bean.recycle()
                }
            }, false)
    }

    // ========== Query Loop ==========

    private val queryRunnable = Runnable { runQueryInner() }

    /**
     * Polls at most one bean per run; an empty queue ends the loop until scheduleQuery is called
     * again.
     */
    private fun runQueryInner() {
        if (querying) {
            LogUtils.logDebug("查询中========>")
            return
        }

        val bean = mediaRequestQueue.pollFirst()
        if (bean != null) {
            querying = true
            queryMediaResult(bean)
        } else {
            LogUtils.logDebug("没有可查询的任务========>")
        }
    }

    private fun resetQueryAndSchedule() {
        // Must clear querying before scheduling, or scheduleQuery would return early and the loop
        // would stop.
        querying = false
        scheduleQuery(1000L)
    }

    /**
     * While a query is running nothing is posted; the loop resumes when that query ends and calls
     * resetQueryAndSchedule.
     */
    private fun scheduleQuery(delay: Long) {
        if (querying) {
            LogUtils.logDebug("查询中 delay========>$delay")
            return
        }
        TaskScheduler.getInstance().postDelayed(queryRunnable, delay)
    }

    // ========== Shared Dispatch Logic ==========

    private fun dispatchNext(msgType: MsgTypeEnum) {
        // Picks the lock and queue by type: text uses the text pair and every other type the media
        // pair. Example: a text and an image can be checked at the same time, while a second image
        // waits until the first releases mediaChecking.
        val checkingFlag = if (msgType == MsgTypeEnum.text) textChecking else mediaChecking
        if (!checkingFlag.get()) {
            val message = if (msgType == MsgTypeEnum.text) pollText() else pollMedia()
            if (message != null) {
                checkingFlag.set(true)
                checkMessage(message)
            } else {
                LogUtils.logDebug("没有可校验的消息 msgType===========>$msgType")
            }
        } else {
            LogUtils.logDebug("当前正在进行校验 msgType===========>$msgType")
        }
    }

    private fun passMessage(message: IMMessage, isFromQuery: Boolean) {
        sendMessageDirectly(message, isFromQuery)
    }

    private fun onMsgSendFailed(message: IMMessage) {
        notifySendFail(message, -1)
        releaseCheckLock(message)
    }

    /**
     * A message that is neither text nor media clears no flag but still triggers the next dispatch
     * for its type.
     */
    private fun releaseCheckLock(message: IMMessage) {
        val msgType = message.msgType
        if (msgType == MsgTypeEnum.text) {
            textChecking.set(false)
        } else if (isMediaMessage(message)) {
            mediaChecking.set(false)
        }
        dispatchNext(msgType)
    }

    private fun isMediaMessage(message: IMMessage): Boolean {
        return (message.msgType == MsgTypeEnum.audio
                || message.msgType == MsgTypeEnum.image
                || message.attachment is OnlyOnceMsgAttachment)
    }

    /**
     * Restores the translation saved by detectMessage, turns unread counting back on, and removes
     * the session row and the locally saved chat-history copy before sending the message for real.
     */
    private fun sendMessageDirectly(message: IMMessage, isFromQuery: Boolean) {
        val localExtension = message.localExtension
        var translation: String? = null

        if (localExtension != null) {
            val v = localExtension["msg_language"]
            translation = v as? String
        }

        isMediaMessage(message)

        if (message.config != null) message.config.enableUnreadCount = true

        deleteSessionMessage(message)
        ConversationManager.msgService().deleteChattingHistory(message)

        sendMessage(message, translation, isFromQuery)
    }

    /**
     * The queue moves on only after the send result arrives: success marks the message sent and
     * posts state 0; failure posts -3 with the error and hands it to SessionHelper.
     */
    private fun sendMessage(message: IMMessage, translation: String?, isFromQuery: Boolean) {
        MsgHelper
            .sendMessage(message, false, translation)
            .observeForever(Observer<RespResult<Any>> { result ->
                LogUtils.logDebug("actualSendMsg result=$result")
                if (result.mIsSuccess) {
                    message.setStatus(MsgStatusEnum.success)
                    ConversationManager.msgService().updateIMMessageStatus(message)
                    ConversationManager.msgService().updateRecentByMessage(message, true)

                    val verifyResult = MessageVerifyResult().apply {
                        msgUid = message.uuid
                        msgType = message.msgType.value
                        msgState = 0
                    }
                    MsgHelper.getVerifyResultLiveData()?.value = verifyResult
                } else {
                    val failResult = MessageVerifyResult().apply {
                        msgType = message.msgType.value
                        msgState = -3
                        errorCode = result.errorCode
                        msgUid = message.uuid
                        errorMsg = result.msg
                    }
                    MsgHelper.getVerifyResultLiveData()?.value = failResult
                    LogUtils.logDebug("发送消息失败 code====" + result.errorCode)

                    val sessionId = message.sessionId
                    SessionHelper.handleSendFailure(sessionId, result.errorCode, result.msg)
                }

                if (isFromQuery) {
                    resetQueryAndSchedule()
                } else {
                    releaseCheckLock(message)
                }
            })
    }

    // ========== Filter / Detection Entry ==========

    private fun checkMessage(message: IMMessage) {
        // A cached verdict goes in with isImage true, so it is handled as final and never sent to
        // the query loop again.
        val msgType = message.msgType
        // 获取本地消息 的缓存处理状态
        val localMsgResult = buildLocalResult(message)
        if (localMsgResult != null) {
            // 已经处理过
            LogUtils.logDebug("该条消息已校验过==================>")
            val resultJson = JSON.toJSONString(localMsgResult)
            handleVerifyResult(resultJson, message, true, false)
        } else {
            LogUtils.logDebug("checkMsg type=：${message.msgType}")
            when (msgType) {
                // 文本 / 语音 类检测
                MsgTypeEnum.text, MsgTypeEnum.audio -> sendCheckWithConfig(message)
                // Image and OnlyOnce messages use checkViaConfig, which forwards to the same
                // sendCheckWithConfig that text and audio use.
                MsgTypeEnum.image -> checkViaConfig(message)
                MsgTypeEnum.custom -> {
                    if (message.attachment is OnlyOnceMsgAttachment) {
                        checkViaConfig(message)
                    } else {
                        failUnsupported(message)
                    }
                }
                else -> failUnsupported(message)
            }
        }
    }

    /**
     * Used both for unsupported types and when the detection config cannot be loaded; it fails the
     * message with -1 and frees its queue.
     */
    private fun failUnsupported(message: IMMessage) {
        LogUtils.logWarning("消息类型不匹配=========>")
        notifySendFail(message, -1)
        releaseCheckLock(message)
    }

    private fun checkViaConfig(message: IMMessage) {
        sendCheckWithConfig(message)
    }

    /**
     * Uses the cached config when present; otherwise fetches it once, caches it and dispatches. A
     * missing body or a request failure fails the message.
     */
    private fun sendCheckWithConfig(message: IMMessage) {
        val msgType = message.msgType
        val state = detectionState
        if (state != null) {
            LogUtils.logDebug("getServiceMsgDetectionState 以获取到消息检测状态=======>")
            dispatchByType(state, msgType, message)
        } else {
            val api = HttpClient.with(ApplicationLifecycle())
                .path("/user/risk/getConfigList") as HttpGetRequest

            api.request(object : RequestCallback2<HttpData<MessageDetectionState>> {
                override fun onSuccess(data: HttpData<MessageDetectionState>?) {
                    super.onSuccess(data)
                    if (data?.getData() != null) {
                        detectionState = data.getData()
                        dispatchByType(detectionState!!, msgType, message)
                    } else {
                        failUnsupported(message)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    failUnsupported(message)
                }
            }, false)
        }
    }

    /**
     * Audio is sent only when enabled, and passes straight through otherwise; text and image
     * decide on their enable flags inside checkTextMessage and checkImage.
     */
    private fun dispatchByType(state: MessageDetectionState, msgType: MsgTypeEnum, message: IMMessage) {
        when (msgType) {
            MsgTypeEnum.text -> checkTextMessage(state, message)
            MsgTypeEnum.image -> checkImage(state, message)
            MsgTypeEnum.audio -> {
                if (state.audioEnabled()) {
                    checkAudioAsync(message)
                } else {
                    LogUtils.logDebug("audio 不需要检测 ====> ")
                    passMessage(message, false)
                }
            }
            MsgTypeEnum.custom -> {
                if (message.attachment is OnlyOnceMsgAttachment) {
                    checkImage(state, message)
                } else {
                    LogUtils.logWarning("未匹配的消息类型 type=$msgType")
                    failUnsupported(message)
                }
            }
            else -> {
                LogUtils.logWarning("未匹配的消息类型 type=$msgType")
                failUnsupported(message)
            }
        }
    }

    /**
     * Sends straight away with the caller's flag and translation when detection is off. Only
     * failures are posted, with state -7 and the session id; a success posts nothing here.
     */
    private fun observeCheckResult(message: IMMessage, flag: Boolean, translation: String?) {
        MsgHelper
            .sendMessage(message, flag, translation)
            .observeForever(Observer<RespResult<Any>> { result ->
                if (!result.mIsSuccess) {
                    val failResult = MessageVerifyResult().apply {
                        msgType = message.msgType.value
                        msgState = -7
                        errorCode = result.errorCode
                        msgUid = message.uuid
                        sessionId = message.sessionId
                        errorMsg = result.msg
                    }
                    MsgHelper.getVerifyResultLiveData()?.value = failResult
                }
            })
    }

    /**
     * Drops the cached config so the next check fetches it again; until then checkDetectionEnabled
     * returns false for every message.
     */
    override fun clearDetectionState() {
        detectionState = null
    }
}
