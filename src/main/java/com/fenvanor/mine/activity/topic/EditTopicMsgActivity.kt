/*
 * Lets the user edit an existing topic entry made of text plus at most one image, audio clip or
 * video, and submit the change. initView fills topicData from the launching intent, and initData
 * copies it into the YourselfTopicView. The view's edit callbacks re-run checkContentChanged,
 * which turns the title bar's right-hand submit button on or off. Submit picks a path from the
 * view's current UI type: a local file is uploaded through UploadManager first, while a path
 * starting with "http" goes straight to the matching TopicApi edit call. Each successful response
 * ends in finishWithRefresh.
 */
package com.fenvanor.mine.activity.topic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.callbacks.VideoCallback
import app.filelog.LogUtils
import callback.RequestCallback
import app.picker.ImagePickerHelper
import task.TaskScheduler
import toast.ToastUtils
import upload.UploadCallback
import upload.UploadManager
import media.VideoInfoLoader
import api.TopicApi
import permission.PermissionUtils
import click.click
import org.greenrobot.eventbus.EventBus
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.PhotoAudioBean
import com.fenvanor.common.bean.TopicConfigBean
import com.fenvanor.common.bean.TopicInfoRefresh
import com.fenvanor.common.bean.VideoInfoBean
import com.fenvanor.common.dialog.MomentsPictureSelectDf
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.viewbindingdelegate.viewBinding
import com.fenvanor.mine.R
import com.fenvanor.mine.databinding.MineActivityTopicMsgEditBinding
import com.fenvanor.mine.dialog.AudioBottomDialog
import com.fenvanor.mine.view.YourselfTopicView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import n8.q0_2

@Route(path = "/mine/TopicMsgEdit")
class EditTopicMsgActivity : AppActivity() {

    private val binding: MineActivityTopicMsgEditBinding by viewBinding(MineActivityTopicMsgEditBinding::bind)
    /**
     * Created lazily on first use. The same helper that starts the video picker is reused in
     * onActivityResult to fill in media sizes for the returned items.
     */
    private val pictureSelectHelper by lazy {
        ImagePickerHelper(this)
    }

    /**
     * Replaced by the intent extra of the same key when initView calls ARouter inject, so it holds
     * the edited entry only after that call.
     */
    @Autowired(name = "topicEdit_Data")
    @JvmField
    var topicData: TopicConfigBean.DataBean = TopicConfigBean.DataBean()

    // 选择的视频
    private var videoInfo: VideoInfoBean? = null

    override fun getLayoutId(): Int = R.layout.mine_activity_topic_msg_edit

    override fun initView() {
        // initData reads topicData, so this injection has to have happened first; otherwise the
        // view would be filled from the empty default bean.
        ARouter.getInstance().inject(this)
        val titleBar = getTitleBar()
        titleBar?.setTitle(getString(R.string.mine_topic_msg_title))
    }


    override fun initData() {
        topicData.apply {
            // Text is restored for every type. The media part follows type: 1 image, 2 audio, 3
            // video. Any other value restores text only.
            binding.mTopicView.setInitTextInfo(content)
            when (type) {
                1 -> {
                    binding.mTopicView.imgUrl = image
                }

                2 -> {
                    // len is divided by 1000 with integer division before it reaches setAudio, so
                    // 15500 becomes 15.
                    audio?.let {
                        binding.mTopicView.setAudio(
                            it.audio,
                            (it.len / 1000).toInt()
                        )
                    }
                }

                3 -> {

                    // Inside this apply, w, h, videoCover and the bare video on the url line
                    // belong to the inner video object, not to topicData.
                    video?.apply {
                        val bean = VideoInfoBean()
                        bean.width = w
                        bean.height = h
                        bean.setCoverPath(videoCover)
                        bean.url = video
                        binding.mTopicView.videoUrl = bean
                    }

                }
            }

        }

    }

    override fun initEvents() {
        getTitleBar()?.rightView?.let {
            it.click {
                // Dispatch follows what the view shows now, not topicData.type, so if the user
                // switches media the new kind is posted: 0 text, 1 image, 2 audio, 3 video.
                when (binding.mTopicView.getShowUiType()) {
                    0 -> postTextTopic(topicData.id, binding.mTopicView.inputTextInfo)
                    1 -> uploadImageAndPost(binding.mTopicView.imgUrl)
                    2 -> postAudioTopic(binding.mTopicView.audioUrl)
                    3 -> postVideoTopic()
                }
            }
        }

        // Media clicks open the matching picker. Text and focus changes both re-evaluate whether
        // submitting is allowed.
        binding.mTopicView.setOnTopicClickListener(object : YourselfTopicView.OnTopicClickListener {
            override fun onVideoClick() {
                requestVideoPermission(this@EditTopicMsgActivity)
            }

            override fun onImageClick() {
                showPictureSelectDialog()
            }

            override fun onAudioClick() {
                showAudioDialog()
            }

            override fun onTextChanged(text: String?) {
                checkContentChanged()
            }

            override fun onFocusChanged(hasFocus: Boolean) {
                checkContentChanged()
            }
        })
        // Starts disabled because nothing differs from topicData yet; setSubmitEnabled also makes
        // rightView unclickable.
        setSubmitEnabled(false)

    }


    /**
     * 语音选择
     */
    private fun showAudioDialog() {
        // A null path from the dialog leaves the current audio unchanged; otherwise the duration
        // is passed through as given.
        AudioBottomDialog(this@EditTopicMsgActivity).create().setOnAudioSelectListener { localAudioPath, duration ->
            localAudioPath?.let {
                binding.mTopicView.setAudio(localAudioPath, duration)
            }
        }.show()
    }

    /**
     * 图片选择
     */
    private fun showPictureSelectDialog() {
        MomentsPictureSelectDf().apply {
            setListener(object : MomentsPictureSelectDf.PictureSelectListener {
                // Only path results matter here. The first path becomes the view's image, and a
                // null or empty list changes nothing.
                override fun onMediaResult(cameraMedias: List<LocalMedia>) = Unit
                override fun onPathResult(cameraPaths: List<String>?) {
                    if (!cameraPaths.isNullOrEmpty()) {
                        binding.mTopicView.setImgUrl(cameraPaths[0])
                    }
                }
            })
            show(supportFragmentManager, "MomentsPictureSelectDf")
        }
    }


    /**
     *  校验内容（文本、图片地址）是否发生变化
     */
    private fun checkContentChanged() {
        // Empty text always disables submit, whatever media is attached.
        if (TextUtils.isEmpty(binding.mTopicView.inputTextInfo)) {
            setSubmitEnabled(false)
            return
        }
        val currentHasImg = TextUtils.isEmpty(binding.mTopicView.imgUrl).not()
        // Enabled when the text differs from topicData.content, or when image, video URL or audio
        // path differs, or when a medium was added or removed compared with topicData. Example:
        // same text, no original image, user picks a local image, so currentHasImg is true with
        // topicData.image empty, and submit is enabled.
        if (!TextUtils.equals(topicData.content, binding.mTopicView.inputTextInfo) || (currentHasImg && !TextUtils.equals(
                binding.mTopicView.imgUrl,
                topicData.image
            )) || (currentHasImg.not() && TextUtils.isEmpty(topicData.image).not())
            || (currentHasImg && TextUtils.isEmpty(topicData.image)) || (binding.mTopicView.videoUrl != null && !TextUtils.equals(
                binding.mTopicView.videoUrl?.url, topicData.video?.video
            )) || ((binding.mTopicView.videoUrl != null && topicData.video == null) || (binding.mTopicView.videoUrl == null && topicData.video != null)) || (binding.mTopicView.audioUrl != null && !TextUtils.equals(
                binding.mTopicView.audioUrl?.audio, topicData.audio?.audio
            )) || ((binding.mTopicView.audioUrl != null && topicData.audio == null) || (binding.mTopicView.audioUrl == null && topicData.audio != null))
        ) {
            setSubmitEnabled(true)
        } else {
            setSubmitEnabled(false)
        }
    }

    /**
     * Swaps the confirm icon and sets rightView's clickability together; a null title bar leaves
     * both untouched.
     */
    private fun setSubmitEnabled(isEnable: Boolean) {
        val titleBarRight = getTitleBar()
        if (isEnable) {
            titleBarRight?.setRightIcon(R.drawable.mine_t_sure_ok)
        } else {
            titleBarRight?.setRightIcon(R.drawable.mine_t_sure_no)
        }
        titleBarRight?.rightView?.isClickable = isEnable
    }

    private fun handleVideoResult(lists: ArrayList<LocalMedia>) {
        // onVideosLoaded only logs the first item's local path.
        VideoInfoLoader.load(lists, object : VideoCallback {
            override fun onVideosLoaded(videoInfoList: List<VideoInfoBean>) {
                LogUtils.logJson(videoInfoList[0].getLocalPath())
            }

            // Keeps the bean for a later upload in postVideoTopic. The view update is posted to
            // the main thread so the view is touched only there.
            override fun onVideoSelected(videoInfo: VideoInfoBean) {
                this@EditTopicMsgActivity.videoInfo = videoInfo
                TaskScheduler.getInstance().mainThread().execute {
                    binding.mTopicView.videoUrl = videoInfo
                }
            }
        })
    }

    private fun openVideoPicker() {
        // Results of this picker come back through onActivityResult.
        pictureSelectHelper.startFileSelector(this, true, 1, false, true, false, 20L, 15, 1)
    }


    private fun postAudioTopic(bean: PhotoAudioBean?) {
        // A null bean or empty path posts nothing.
        if (bean == null || TextUtils.isEmpty(bean.audio)) return
        // A path starting with "http" is already remote and is posted as is.
        if (bean.audio.startsWith("http")) {
            postAudioRequest(topicData.id, binding.mTopicView.inputTextInfo, bean)
            return
        }
        showLoading()
        val list: MutableList<String> = ArrayList<String>(1).apply {
            add(bean.audio)
        }
        // On failure the loading state is dismissed and the error only logged, so nothing is
        // posted.
        UploadManager.getInstance().upload(list, UploadManager.getInstance().fileFolder, object : UploadCallback {
            override fun onError(s: String) {
                LogUtils.logDebug("failure==$s")
                dismissLoading()
            }

            override fun onSuccess(paths: List<String>) {
                LogUtils.logDebug("success==$paths")
                dismissLoading()
                // The bean's local path is overwritten with the first uploaded path before
                // posting.
                bean.audio = paths[0]
                postAudioRequest(topicData.id, binding.mTopicView.inputTextInfo, bean)
            }
        })
    }


    private fun uploadImageAndPost(sourceImgUrl: String?) {
        // A null or empty image path posts nothing.
        if (sourceImgUrl.isNullOrEmpty()) {
            return
        }
        if (sourceImgUrl.startsWith("http")) {
            postImageRequest(topicData.id, binding.mTopicView.inputTextInfo, sourceImgUrl)
            return
        }
        showLoading()
        val list: MutableList<String> = ArrayList<String>(1).apply {
            add(sourceImgUrl)
        }
        // Unlike audio, the view keeps its local path; only the request uses the uploaded one.
        UploadManager.getInstance().upload(list, UploadManager.getInstance().fileFolder, object : UploadCallback {
            override fun onError(s: String) {
                LogUtils.logDebug("failure==$s")
                dismissLoading()
            }

            override fun onSuccess(paths: List<String>) {
                LogUtils.logDebug("success==$paths")
                dismissLoading()
                postImageRequest(topicData.id, binding.mTopicView.inputTextInfo, paths[0])
            }

        })
    }

    /**
     * 上传video并接口请求
     */
    private fun postVideoTopic() {
        // A remote video is reposted with the view's bean. Otherwise the videoInfo stored by
        // handleVideoResult is uploaded.
        if (binding.mTopicView.videoUrl?.url?.startsWith("http") == true) {
            postVideoRequest(topicData.id, binding.mTopicView.inputTextInfo, binding.mTopicView.videoUrl)
            return
        }

        showLoading()
        UploadManager.getInstance().uploadVideo(videoInfo, UploadManager.getInstance().videoFolder, object : UploadCallback {
            override fun onError(s: String) {
                // Upload errors are shown to the user as a toast, unlike image and audio failures,
                // which are only logged.
                ToastUtils.show(s)
                dismissLoading()
            }

            override fun onVideoInfo(videoInfoBean: VideoInfoBean) {
                dismissLoading()
                // The request is sent only when both the video URL and the cover URL came back
                // non-empty.
                if (!TextUtils.isEmpty(videoInfoBean.url) && !TextUtils.isEmpty(videoInfoBean.coverUrl)) {
                    postVideoRequest(topicData.id, binding.mTopicView.inputTextInfo, videoInfoBean)
                }
            }

            // Plain path results just end the loading state and post nothing.
            override fun onSuccess(paths: List<String>) {
                dismissLoading()
            }
        })
    }

    /**
     * 请求视频权限
     *
     * @param context
     */
    private fun requestVideoPermission(context: Context) {
        LogUtils.logDebug("----------requestVideoPermissions")
        // The callback returns early once the activity is finishing. The picker opens only when
        // the second callback argument, all, is true.
        q0_2.l(context).f(PermissionUtils.getVideoPermissions()).j { _, all ->
            if (isFinishing || null == getActivity()) {
                return@j
            }
            LogUtils.logDebug("----------all=" + all)
            if (all) {
                openVideoPicker()
            }
        }
    }

    private fun postTextTopic(id: String?, content: String?) {
        // Like the other post methods, only a response whose isRequestSucceed is true closes the
        // screen; otherwise it stays open for another try.
        TopicApi.editTopicText(this@EditTopicMsgActivity, id, content, object : RequestCallback<HttpData<Any?>> {
            override fun onSuccess(data: HttpData<Any?>?) {
                if (data?.isRequestSucceed == true) {
                    finishWithRefresh()
                }
            }
        })
    }

    private fun postAudioRequest(id: String?, content: String?, bean: PhotoAudioBean?) {
        TopicApi.editTopicAudio(this@EditTopicMsgActivity, id, content, bean, object : RequestCallback<HttpData<Any?>> {
            override fun onSuccess(data: HttpData<Any?>?) {
                if (data?.isRequestSucceed == true) {
                    finishWithRefresh()
                }
            }
        })
    }

    private fun postVideoRequest(id: String?, content: String?, bean: VideoInfoBean?) {
        TopicApi.editTopicVideo(this@EditTopicMsgActivity, id, content, bean, object : RequestCallback<HttpData<Any?>> {
            override fun onSuccess(data: HttpData<Any?>?) {
                if (data?.isRequestSucceed == true) {
                    finishWithRefresh()
                }
            }
        })
    }

    private fun postImageRequest(id: String?, content: String?, imgPath: String?) {
        TopicApi.editTopicImage(this@EditTopicMsgActivity, id, content, imgPath, object : RequestCallback<HttpData<Any?>> {
            override fun onSuccess(data: HttpData<Any?>?) {
                if (data?.isRequestSucceed == true) {
                    finishWithRefresh()
                }
            }
        })
    }

    /**
     * Only the first item is checked, and an empty list yields false.
     */
    private fun hasVideoMedia(lists: List<LocalMedia>): Boolean =
        if (lists.isNotEmpty()) PictureMimeType.isHasVideo(lists[0].mimeType) else false

    /**
     * Every successful edit ends here: a new TopicInfoRefresh is passed to EventBus before the
     * screen closes.
     */
    private fun finishWithRefresh() {
        EventBus.getDefault().post(TopicInfoRefresh())
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only OK results from the choose or camera request that carry data, and only when
        // the first returned item passes hasVideoMedia.
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) && data != null) {
                val lists: ArrayList<LocalMedia> = pictureSelectHelper.fillMediaSize(PictureSelector.obtainSelectorList(data))
                if (hasVideoMedia(lists)) {
                    handleVideoResult(lists)
                }
            }
        }
    }


    override fun onDestroy() {
        // The view is released before super.onDestroy runs.
        binding.mTopicView.release()
        super.onDestroy()
    }

}
