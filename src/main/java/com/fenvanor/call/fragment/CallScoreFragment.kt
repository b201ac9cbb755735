/*
 * Shows a post-call rating screen for the call described by the CallEndData passed in the
 * arguments, and sends the user's rating to the server. initData reads the arguments' data into
 * the call duration, then loadUserInfo fetches the other user's profile and the tag list. The tag
 * list response feeds buildScoreItems, which fills the adapter with up to three rows: tags, stars
 * and a remark. When submit is tapped, submitScore reads those same rows back from the adapter,
 * posts them, and closes the fragment once the post succeeds.
 */
package com.fenvanor.call.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.http.callback.RequestCallback2
import click.ViewClickHelper
import com.fenvanor.call.fragment.adapter.CallScoreAdapter
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatVideoCallFinishScoreLayoutBinding
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.CallTagTypeBean
import com.fenvanor.common.bean.FenvanorGender
import com.fenvanor.common.bean.UserCradInfoBean
import com.fenvanor.common.bean.UserTagTypeBean
import com.fenvanor.common.bean.chat.bean.CallEndData
import com.fenvanor.common.bean.chat.bean.CallScoreData
import com.fenvanor.common.bean.chat.bean.ScoreLabel
import com.fenvanor.common.bean.chat.bean.ScoreStars
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.viewbindingdelegate.viewBinding
import com.gyf.immersionbar.ImmersionBar
import http.HttpClient
import image.ImageLoader
import app.filelog.LogUtils
import request.HttpRequestBuilder
import app.route.AppRouter
import service.RegionService
import time.TimeUtils

/**
 * Fragment for call score
 */
class CallScoreFragment : AppFragment() {

    companion object {
        /**
         * The caller must put a serializable CallEndData under "end_data" in args; without it,
         * showCallInfo closes the fragment as soon as initData runs.
         */
        fun newInstance(args: Bundle): CallScoreFragment {
            val fragment = CallScoreFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shared state for the whole screen: set by readArguments or updateData, enriched with avatar
     * and nickname by the profile callback, and read for channelName on submit.
     */
    private var endData: CallEndData? = null
    /**
     * Created once, on the first loadUserInfo, and reused on later refreshes, so submitScore
     * always reads the rows most recently handed to it.
     */
    private var adapter: CallScoreAdapter? = null
    private var isFemale = false

    private val binding by viewBinding(ChatVideoCallFinishScoreLayoutBinding::bind)

    override fun getLayoutId(): Int {
        return R.layout.chat_video_call_finish_score_layout
    }

    override fun initData() {
        val userInfo = AppRouter.getLoginService().userInfo
        if (null != userInfo) {
            isFemale = userInfo.gender == FenvanorGender.FEMALE.value
        }
        showCallInfo()
    }

    override fun initEvents() {
        ViewClickHelper.setClickListener(binding.chatVideoCallCloseIv) {
            closeFragment()
        }

        ViewClickHelper.setClickListener(binding.chatVideoCallSubmitTv) {
            submitScore()
        }
    }

    override fun initArguments() {
    }

    override fun initArguments(arguments: Bundle) {
        super.initArguments(arguments)
        endData = arguments.getSerializable("end_data") as? CallEndData
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.setTitleBar(this, findViewById(R.id.chat_video_call_close_iv))
    }

    /**
     * Replaces the call data on a fragment that is already shown and reruns the whole display
     * path, including both network requests.
     */
    fun updateData(newData: CallEndData) {
        this.endData = newData
        showCallInfo()
    }

    /**
     * callDuration is treated as milliseconds and truncated to whole seconds, e.g. 125400 becomes
     * 125 before TimeUtils.secToTime formats it.
     */
    private fun formatDuration(duration: Long): String {
        val seconds = duration / 1000
        return TimeUtils.secToTime(seconds.toInt())
    }

    private fun showCallInfo() {
        val data = endData
        // A missing CallEndData ends the screen here, before any request is made.
        if (null == data) {
            closeFragment()
            return
        }

        val callTimeText = getString(R.string.chat_call_duration, formatDuration(data.callDuration))
        binding.chatVideoCallDurationTv.text = callTimeText

        loadUserInfo()
    }

    /**
     * Starts two independent requests whose callbacks may arrive in either order; only the tag
     * list callback builds the adapter rows.
     */
    private fun loadUserInfo() {
        RegionService.getUserInfo(this, endData?.userId, false, false, object :
            RequestCallback2<HttpData<UserCradInfoBean>> {

            override fun onSuccess(data: HttpData<UserCradInfoBean>?) {
                super.onSuccess(data)
                if (null != data && data.isRequestSucceed) {
                    val userInfo = data.data
                    if (null != userInfo) {
                        ImageLoader.load(context, userInfo.avatar, binding.chatVideoCallAvatarIv)
                        // Copies the fetched avatar and nickname into endData, and the nickname
                        // label is then read back from endData.
                        endData?.avatar = userInfo.avatar
                        endData?.nickname = userInfo.nickname
                        ImageLoader.load(context, endData?.getBlurAvatar(), binding.chatVideoCallBlurAvatarIv)
                        binding.chatVideoCallNicknameTv.text = endData?.nickname
                        if (!TextUtils.isEmpty(userInfo.avatarFrame)) {
                            binding.chatVideoCallAvatarFrameIv.visibility = android.view.View.VISIBLE
                            ImageLoader.load(context, userInfo.avatarFrame, binding.chatVideoCallAvatarFrameIv)
                        } else {
                            binding.chatVideoCallAvatarFrameIv.visibility = android.view.View.GONE
                        }
                        if (userInfo.userLevel > 0) {
                            binding.chatVideoCallLevelLayout.visibility = android.view.View.VISIBLE
                            binding.chatVideoCallLevelTv.setText(userInfo.userLevel.toString())
                        }
                    }
                }
            }

        })
        // The adapter must be attached before the tag request so that buildScoreItems has a target
        // when the callback runs.
        if (null == adapter) {
            adapter = CallScoreAdapter(requireActivity())
            binding.chatVideoCallTagRv.adapter = adapter
        }

        val tagListUrl = HttpRequestBuilder.create("/user/tag/list");
        // A type of 3 selects the video evaluation tags; every other type, including a null
        // endData, uses the audio tags.
        val isVideo = endData?.type == 3;
        if (!isVideo) {
            tagListUrl.param("types", "AUDIO_EVAL")
        } else {
            tagListUrl.param("types", "VIDEO_EVAL")
        }
        // If the response or its data is null, the callback returns without building any rows,
        // leaving the list as it was.
        HttpClient.request(this, tagListUrl, true, true, object : RequestCallback2<HttpData<CallTagTypeBean>> {

            override fun onSuccess(result: HttpData<CallTagTypeBean>?) {
                if (result == null) {
                    return
                }
                val callTagTypeBean = result.data
                if (callTagTypeBean == null) {
                    return
                }
                val tagList = if (isVideo) callTagTypeBean.VIDEO_EVAL else callTagTypeBean.AUDIO_EVAL
                buildScoreItems(tagList)
            }

            // A failed tag request still shows the star and remark rows, only without the tag row.
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                buildScoreItems(null)
            }
        });
    }

    /**
     * Builds the rows that submitScore later reads by type: 1 is tags (only when tagList is
     * non-null), 2 is stars, 3 is remark.
     */
    private fun buildScoreItems(tagList: List<UserTagTypeBean.UserTagBean>?) {
        LogUtils.logDebug("parseTagData tagList=$tagList")
        val scoreDataList = ArrayList<CallScoreData>()
        if (null != tagList) {
            val labelData = CallScoreData()
            labelData.type = 1
            val labelList = ArrayList<ScoreLabel>()
            for (item in tagList) {
                val labelBean = ScoreLabel()
                labelBean.label = item.getName()
                labelBean.labelId = item.getId().toString()
                labelList.add(labelBean)
            }
            labelData.labelList = labelList
            scoreDataList.add(labelData)
        }

        val scoreData = CallScoreData()
        // index is incremented before the comparison, so stars 1 to 3 start selected and stars 4
        // and 5 do not, giving a default score of 3 out of 5.
        val starsList = ArrayList<ScoreStars>(5)
        var index = 0
        while (index < 5) {
            index++
            val starsBean = ScoreStars()
            starsBean.isSelected = index <= 3
            starsList.add(starsBean)
        }
        scoreData.starsList = starsList
        scoreData.type = 2
        scoreDataList.add(scoreData)

        val scoreRemarkData = CallScoreData()
        scoreRemarkData.type = 3
        scoreDataList.add(scoreRemarkData)

        adapter?.setList(scoreDataList)

    }

    /**
     * Reads the user's choices straight from the adapter's data, so it depends on the adapter
     * having updated those row objects in place.
     */
    private fun submitScore() {
        val dataList = adapter?.data
        if (null == dataList) {
            return
        }
        var score: String? = null
        var label: String? = null
        var remark: String? = null
        for (data in dataList) {
            when(data.type) {
                1 -> {
                    val labelList = data.labelList
                    if (!labelList.isNullOrEmpty()) {
                        val builder = StringBuilder()
                        for (labelBean in labelList) {
                            // Selected label ids are joined with commas; the last comma is then
                            // removed, so ids 4 and 9 become "4,9".
                            if (labelBean.isSelected) {
                                builder.append(labelBean.labelId)
                                builder.append(",")
                            }
                        }
                        // If no label is selected, label stays null and "tags" is left out of the
                        // request.
                        if (builder.isNotEmpty()) {
                            label = builder.substring(0, builder.length - 1)
                        }
                    }
                }
                2 -> {
                    val starsList = data.starsList
                    if (!starsList.isNullOrEmpty()) {
                        // The score is the count of selected stars, not the position of a chosen
                        // star, e.g. three selected stars gives "3".
                        var scoreValue = 0
                        for (starBean in starsList) {
                            if (starBean.isSelected) {
                                scoreValue++
                            }
                        }
                        score = scoreValue.toString()
                    }
                }
                3 -> {
                    remark = data.remark
                }
            }
        }
        val params = HashMap<String, Any>()
        // Each parameter is added only when it has a value; a null or empty remark is omitted
        // entirely.
        endData?.channelName?.let {
            params["channelName"] = it
        }
        if (null != score) {
            params["score"] = score
        }
        if (null != label) {
            params["tags"] = label
        }
        if (!TextUtils.isEmpty(remark)) {
            params["remark"] = remark!!
        }
        HttpClient.request(this, HttpRequestBuilder.create("/im/media/eval")
            .params(params),
            true, true, object : RequestCallback2<HttpData<String>>{

                // The screen closes only on a successful callback; on failure it stays open so the
                // user can submit again.
                override fun onSuccess(data: HttpData<String>?) {
                    super.onSuccess(data)
                    closeFragment()
                }

            })
    }

}
