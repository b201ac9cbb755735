/*
 * Lets the user keep a single album video on their profile. It shows the first photo/video entry
 * from the user-center response, or an empty add state when there is none. Tapping add requests
 * video permissions and opens a picker; the result comes back through onActivityResult, is parsed
 * into a VideoInfoBean, resolved to a remote url and cover by VideoInfoManager, turned into JSON
 * and saved, and then the user center is reloaded to redraw the view. currentPicture, set only by
 * updatePhotoVideos, is what the delete and play buttons act on.
 */
package com.fenvanor.mine.fragment.personal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.MinePictureEntity
import com.fenvanor.common.bean.UserCenterBean
import com.fenvanor.common.bean.VideoInfoBean
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.viewbindingdelegate.viewBindingFragmentWithCallbacks
import com.fenvanor.config.R.dimen
import com.fenvanor.mine.R.drawable
import com.fenvanor.mine.R.layout
import com.fenvanor.mine.R.string
import com.fenvanor.mine.databinding.MineLayoutAlbumVideoBinding
import com.fenvanor.ui.dialog.MyCommonIconDialog
import com.luck.picture.lib.entity.LocalMedia
import upload.VideoInfoCallback
import upload.VideoInfoManager
import app.filelog.LogUtils
import app.callbacks.VideoCallback
import api.MineApi
import click.ViewClickHelper
import permission.PermissionHelper
import image.ImageLoader
import media.VideoInfoLoader as VideoPicker
import app.http.callback.OnHttpListener
import app.picker.ImagePickerHelper as PictureSelectHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import app.route.AppRouter
import toast.ToastUtils
import permission.PermissionUtils

class AlbumVideoFragment : AppFragment() {

    /**
     * The binding is built from the fragment's root view on first access, so viewBinding must only
     * be touched after the view exists; the destroy callback only logs.
     */
    private val viewBindingDelegate = viewBindingFragmentWithCallbacks<
            MineLayoutAlbumVideoBinding>(
        viewBindingFactory = { fragment ->
            MineLayoutAlbumVideoBinding.bind(fragment.requireView())
        },
        onViewDestroyed = { binding ->
            LogUtils.logDebug("onViewDestroyed------------->")
        })
    private val viewBinding by viewBindingDelegate

    //图片选择器
    private val pictureSelectHelper: PictureSelectHelper by lazy { PictureSelectHelper(requireActivity()) }

    /**
     * Holds the last video handed over by VideoPicker; fetchVideoInfo reads it from here instead
     * of taking a parameter.
     */
    private var videoInfo: VideoInfoBean? = null

    override fun getLayoutId(): Int {
        return layout.mine_layout_album_video
    }

    override fun initView() {
    }

    override fun initEvents() {
        // Starts the chain of permission request, then picker, then onActivityResult.
        ViewClickHelper.setOnClick(viewBinding.viewAdd) {
            requestVideoPermissions(requireContext())
        }

        ViewClickHelper.setOnClick(viewBinding.viewDelete) {
            // Does nothing until updatePhotoVideos has stored an entry; its id is what the delete
            // request sends.
            currentPicture?.let {
                showDeleteDialog(it.id)
            }

        }

        // Builds a one-item list for the browser from the stored entry's video, cover and size; an
        // entry without videos makes the tap do nothing.
        ViewClickHelper.setOnClick(viewBinding.ivPlayVideo) {
            currentPicture?.videos?.let {
                val videoInfo = VideoInfoBean().apply {
                    url = it.video
                    coverUrl = it.videoCover
                    width = it.w
                    height = it.h
                }
                AppRouter.openVideoBrowser(true, arrayListOf(videoInfo))
            }
        }
    }

    override fun initData() {
    }


    /**
     * Proceeds only for an OK result with one of the two request codes and non-null data, and only
     * when the first selected item is a video.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 结果回调（选择器 188 / 拍照 909）
            if (requestCode == 188 || requestCode == 909) {
                data?.let {
                    val result = PictureSelector.obtainSelectorList(it)
                    // Sizes are filled in before parsing, so width and height can reach the JSON
                    // that gets saved.
                    val localMedia = pictureSelectHelper.fillMediaSize(result)
                    if (isVideoMedia(localMedia)) {
                        handleSelectedVideos(localMedia)
                    }
                }
            }
        }
    }


    /**
     * type is passed straight to getUserCenter, and the response is drawn through
     * updatePhotoVideos.
     */
    private fun loadUserCenter(type: String) {
        MineApi.getUserCenter(
            this,
            type,
            object : OnHttpListener<HttpData<UserCenterBean>?> {
                override fun onSucceed(t: HttpData<UserCenterBean>?) {
                    updatePhotoVideos(t, updateUserInfo = false)
                }
            })
    }

    /**
     * Set from the first element of photoVideos; it is cleared after a delete, but not when the
     * list comes back empty.
     */
    private var currentPicture: MinePictureEntity? = null

    /// 更新相册
    fun updatePhotoVideos(data: HttpData<UserCenterBean>?, updateUserInfo: Boolean = true) {
        if (data?.isRequestSucceed == true) {
            val photoVideos = data.data?.photoVideos
            // 如果没有相册数据，隐藏部分区域
            if (photoVideos.isNullOrEmpty()) {
                if (data.isRequestSucceed) {
                    viewBinding.layoutVideo.visibility = View.INVISIBLE
                    viewBinding.viewAdd.visibility = View.VISIBLE
                    viewBinding.layoutEmpty.visibility = View.VISIBLE

                }


            } else {
                val mediaBean = photoVideos[0]
                currentPicture = mediaBean
                val videoBean = mediaBean.videos ?: return
                LogUtils.logDebug("---------" + videoBean)
                // Cover corners are rounded by the dp_10 dimension converted to pixels.
                val radius = requireContext().resources.getDimensionPixelSize(dimen.dp_10)
                ImageLoader.loadImage(
                    context,
                    videoBean.videoCover,
                    viewBinding.ivVideoCover,
                    radius
                )
                viewBinding.layoutVideo.visibility = View.VISIBLE
                viewBinding.viewAdd.visibility = View.INVISIBLE
                viewBinding.layoutEmpty.visibility = View.GONE
            }
        }
    }

    /// 处理视频选择
    private fun handleSelectedVideos(medias: ArrayList<LocalMedia>) {
        // Only onVideoSelected continues toward upload; onVideosLoaded just logs the first local
        // path.
        VideoPicker.parseVideos(medias, object : VideoCallback {
            override fun onVideosLoaded(videoInfoList: List<VideoInfoBean>) {
                LogUtils.logDebug(videoInfoList[0].localPath)
            }

            override fun onVideoSelected(videoInfo: VideoInfoBean) {
                this@AlbumVideoFragment.videoInfo = videoInfo
                fetchVideoInfo()
            }
        })
    }


    private fun fetchVideoInfo() {
        /// 获取视频地址
        showLoadingDialog(false)
        // The loading dialog shown above is dismissed in each of the three callbacks, but only
        // while the fragment is still attached and not being removed.
        VideoInfoManager.getInstance().requestVideoInfo(
            videoInfo,
            VideoInfoManager.getInstance().sourceKey,
            object : VideoInfoCallback {
                override fun onSuccess(videoInfoBean: VideoInfoBean) {
                    if (isRemoving || isDetached) return
                    dismissLoading()
                    // The upload goes ahead only when both url and coverUrl are non-empty;
                    // otherwise loading is dismissed and nothing is saved.
                    if (!TextUtils.isEmpty(videoInfoBean.url) && !TextUtils.isEmpty(videoInfoBean.coverUrl)) {
                        // 上传视频
                        val videoJson = toVideoJson(videoInfoBean)
                        if (videoJson.isNotEmpty()) {
                            savePhotoVideo(videoJson)
                        }
                    }
                }

                override fun onError(msg: String) {
                    if (isRemoving || isDetached) return
                    ToastUtils.showToast(msg)
                    dismissLoading()
                }

                override fun onEmpty(path: List<String>) {
                    if (isRemoving || isDetached) return
                    dismissLoading()
                }
            })

    }

    ///  保存相册视频
    private fun savePhotoVideo(videoJson: String) {
        // On success the list is reloaded with type "photoVideo" rather than patched locally, so
        // the view shows what the server stored.
        MineApi.savePhotoVideo(this, videoJson, object : OnHttpListener<HttpData<Any>?> {
            override fun onSucceed(data: HttpData<Any>?) {
                loadUserCenter("photoVideo")
            }

        })
    }


    /// 权限申请
    private fun requestVideoPermissions(context: Context) {
        LogUtils.logDebug("----------requestVideoPermissions")
        // The picker opens only when every requested permission is granted, and the callback is
        // dropped if the fragment or its activity has gone.
        PermissionHelper.with(context)
            .permission(arrayOf(PermissionUtils.getVideoPermissions()))
            .request { _, all ->
                if (isDetached || isRemoving || activity == null) return@request
                LogUtils.logDebug("----------all=" + all)
                if (all) {
                    openPicker()
                }
            }
    }

    private fun openPicker() {
        // Opened on this fragment so the result returns to its onActivityResult; the remaining
        // arguments pass through to PictureSelectHelper as they stand.
        pictureSelectHelper.startFileSelectorFragmentLimited(
            this@AlbumVideoFragment, true,
            1, false, true, false,
            20L, 15, 1
        )
    }

    /**
     * Decides from the first item alone; an empty list counts as not a video.
     */
    private fun isVideoMedia(list: List<LocalMedia>): Boolean {
        if (list.isNotEmpty()) {
            val localMedia = list[0]
            return PictureMimeType.isHasVideo(localMedia.mimeType)
        }
        return false
    }


    /**
     * Keys are the same names the play button reads back from the entry's videos. For example, url
     * "a", cover "b" and a 720 by 1280 video give video "a", videoCover "b", w 720 and h 1280.
     */
    private fun toVideoJson(videoInfo: VideoInfoBean): String {
        val json = JSONObject()
        json["video"] = videoInfo.url
        json["videoCover"] = videoInfo.coverUrl
        json["w"] = videoInfo.width
        json["h"] = videoInfo.height
        return json.toString()
    }


    /**
     * Cancel only closes the dialog; confirm sends the delete for the given id.
     */
    private fun showDeleteDialog(id: Long) {
        MyCommonIconDialog(requireContext()).builder()
            .setMessage(getString(string.mine_Are_you_sure))
            .setIcon(drawable.ui_icon_com_tip)
            .setCancelListener {
            }
            .setConfirmListener {
                deleteVideo(id)
            }
            .show()
    }

    /**
     * On success the cover is reset and the view switched back to the add state locally, without
     * reloading the user center.
     */
    private fun deleteVideo(id: Long) {
        MineApi.deletePhotoVideo(this, id, object : OnHttpListener<HttpData<Any>?> {
            override fun onSucceed(data: HttpData<Any>?) {
                val imgDeleteSize = context!!.resources.getDimensionPixelSize(dimen.dp_10)
                ImageLoader.loadImage(context, "", viewBinding.ivVideoCover, imgDeleteSize)
                currentPicture = null
                viewBinding.layoutVideo.visibility = View.INVISIBLE
                viewBinding.viewAdd.visibility = View.VISIBLE
                viewBinding.layoutEmpty.visibility = View.VISIBLE
            }

        })
    }
}
