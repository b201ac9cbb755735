/*
 * Shows the user's single profile video and lets them add, play or delete it. On start it fetches
 * the video list, keeps the first entry in minePicture, and switches between the cover layout and
 * the add button. Adding runs as a chain: permission request, picker, onActivityResult,
 * VideoInfoLoader, UploadManager, then saving the uploaded URL and cover as JSON and reloading the
 * list. Deleting asks for confirmation, calls the delete API and resets the views without
 * reloading. minePicture and videoInfo are the state these steps share.
 */
package com.fenvanor.mine.fragment.personal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import api.MineApi
import app.callbacks.VideoCallback
import click.ViewClickHelper
import com.alibaba.fastjson.JSONObject
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.MinePictureEntity
import com.fenvanor.common.bean.VideoInfoBean
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.common.viewbindingdelegate.viewBinding
import com.fenvanor.config.R as ConfigR
import com.fenvanor.mine.R
import com.fenvanor.mine.databinding.MineFragmentVideoBinding
import com.fenvanor.ui.dialog.MyCommonIconDialog
import com.luck.picture.lib.entity.LocalMedia
import app.filelog.LogUtils
import app.http.callback.HttpCallback
import image.ImageLoader
import com.luck.picture.lib.basic.PictureSelector
import mimetype.MimeTypeUtils
import permission.PermissionUtils
import permission.PermissionHelper as PermissionRequester
import app.picker.ImagePickerHelper
import app.route.AppRouter
import toast.ToastUtils
import upload.UploadCallback
import upload.UploadManager
import media.VideoInfoLoader

@Deprecated("")
class VideoFragment : AppFragment()  {
    /**
     * Holds the first entry from the last successful list load. It stays null until then, so the
     * delete and play clicks do nothing before a video has loaded.
     */
    private var minePicture :MinePictureEntity?=null
    private val viewBinding: MineFragmentVideoBinding by viewBinding(
        MineFragmentVideoBinding::bind
    ) { LogUtils.logDebug("onViewDestroyed------------->") }
    /**
     * Set in onVideoSelected and read by uploadVideoInfo, so it must be assigned before that
     * upload starts.
     */
    private var videoInfo: VideoInfoBean? = null
    /**
     * Lazy, so requireActivity runs only on first use from onActivityResult or openVideoPicker,
     * after the fragment is attached.
     */
    private val pictureSelectHelper by lazy { ImagePickerHelper(requireActivity()) }
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_video
    }

    override fun initData() {
        loadMineVideo()
    }

    override fun initEvents() {
        ViewClickHelper.setOnSingleClick(viewBinding.viewAdd){
            requestVideoPermissions(requireContext())

        }
        // Opens the confirmation dialog only when an entry is loaded, passing that entry's id.
        ViewClickHelper.setOnSingleClick(viewBinding.viewDelete){
            minePicture?.apply {
                showDeleteDialog(this.id)
            }

        }
        ViewClickHelper.setOnSingleClick(viewBinding.ivPlayVideo){
            openVideoBrowser()
        }

    }
   /**
    * Builds a one-item list from the loaded entry's videos field, copying the URL, the cover and
    * the w/h dimensions. Nothing opens if minePicture or its videos is null.
    */
   private fun openVideoBrowser(){
       minePicture?.apply {
           videos?.apply {
               val videoInfo=VideoInfoBean()
               videoInfo.url=this.video
               videoInfo.coverUrl = this.videoCover
               videoInfo.width = this.w
               videoInfo.height = this.h
               val list = arrayListOf(videoInfo)
               AppRouter.openVideoBrowser(true,list)
           }

       }


   }
    override fun initView() {
    }

    private fun loadMineVideo(){
        MineApi.getMineVideoList(this,true,object : HttpCallback<HttpListData<MinePictureEntity>?> {
            override fun onSuccess(result: HttpListData<MinePictureEntity>?) {
                // Only index 0 of a non-empty list is used; with three videos returned, only the
                // first is shown. A successful empty response shows the add button, and a failed
                // response leaves the views unchanged.
                if (result?.isRequestSucceed == true && result.data?.list != null && result.data!!.list.isNotEmpty()){
                    val minePictureEntity = result.data!!.list!![0]
                    minePicture=minePictureEntity
                    minePictureEntity.apply {
                                // If the first entry has null videos, minePicture is still set but
                                // the views keep their previous state.
                                this.videos?.apply {
                                    LogUtils.logDebug("---------" + this)
                                    // The cover's corner radius is the dp_10 dimension converted
                                    // to pixels.
                                    val pf = context!!.resources.getDimensionPixelSize(ConfigR.dimen.dp_10)
                                    ImageLoader.loadRoundImage(context,this.videoCover, viewBinding.ivVideoCover, pf)
                                    viewBinding.layoutVideo.visibility = View.VISIBLE
                                    viewBinding.viewAdd.visibility = View.GONE
                                }
                    }

                }else if (result?.isRequestSucceed == true){
                    viewBinding.layoutVideo.visibility = View.GONE
                    viewBinding.viewAdd.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 媒体选择结果的请求码
        if (resultCode == Activity.RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            data?.let {
                val listMedia = PictureSelector.obtainSelectorList(data)

                // 填充媒体信息
                val fullMediaList = pictureSelectHelper.fillMediaSize(listMedia)
                // Stops on an empty selection, or when MimeTypeUtils.isVideo rejects mimeType of
                // the first item.
                if (!isFirstVideo(fullMediaList)) return
                uploadSelectedVideo(fullMediaList)
            }
        }
    }
    private fun isFirstVideo(list: List<LocalMedia>): Boolean {
        return list.isNotEmpty() && MimeTypeUtils.isVideo(list[0].mimeType)
    }

    private fun uploadSelectedVideo(list: ArrayList<LocalMedia>) {
        // Only onVideoSelected starts the upload. onVideosLoaded just logs the first item's local
        // path.
        VideoInfoLoader.loadVideoInfo(list,object : VideoCallback {
            override fun onVideosLoaded(videoInfoList: List<VideoInfoBean>) {
                val videoInfo=videoInfoList[0]
                LogUtils.logJson(videoInfo.localPath)
            }
            override fun onVideoSelected(videoInfo: VideoInfoBean) {
                this@VideoFragment.videoInfo = videoInfo
                uploadVideoInfo()
            }
        } )

    }
    /**
     * Writes the keys video, videoCover, w and h, the same names openVideoBrowser reads back from
     * the loaded entry's videos field.
     */
    private fun videoInfoToJson(bean: VideoInfoBean): String {
        val json = JSONObject()
        json["video"] = bean.url
        json["videoCover"] = bean.coverUrl
        json["w"] = bean.width
        json["h"] = bean.height
        return json.toString()
    }


    private fun openVideoPicker() {
        pictureSelectHelper.startFileSelectorFragmentLimited(
            this, true, 1, false, true, false,
            20, 15, 1
        )
    }


    private fun requestVideoPermissions(context: Context) {
        LogUtils.logDebug("----------requestVideoPermissions")
        // The single video permission group is spread into permission(), and the result goes to
        // handlePermissionResult.
        val permissions = arrayOf(
            PermissionUtils.getVideoPermissions(),
        )

        PermissionRequester.with(context).permission(*permissions)
            .request { list, all -> handlePermissionResult(list, all) }
    }

    private fun handlePermissionResult(list: List<String>, allGranted: Boolean) {
        // The callback can arrive after the fragment has left its activity, so it returns early
        // instead of opening the picker.
        if (isDetached || isRemoving || activity == null) return
        LogUtils.logDebug("----------all=" + allGranted)
        // The picker opens only when every requested permission is granted. A partial grant does
        // nothing.
        if (allGranted) {
            openVideoPicker()
        }
    }

    /**
     * Cancel only closes the dialog, and confirm deletes the entry with the given id.
     */
    private fun showDeleteDialog(id:Long){
        MyCommonIconDialog(requireContext())
            .builder()
            .setMessage(getString(R.string.mine_Are_you_sure))
            .setIcon(R.drawable.ui_icon_com_tip)
            .setCancelListener {  }
            .setConfirmListener { deleteVideo(id) }
            .show()
    }

    private fun deleteVideo(id: Long){
        MineApi.deleteMineVideo(this,id,object : HttpCallback<HttpData<Any?>?> {
            override fun onSuccess(result: HttpData<Any?>?) {

                // Resets the cover image, hides the video layout and shows the add button locally,
                // whatever the response holds. The list is not reloaded, so minePicture still
                // holds the deleted entry.
                val pf = context!!.resources.getDimensionPixelSize(ConfigR.dimen.dp_10)
                ImageLoader.loadRoundImage(context,"", viewBinding.ivVideoCover, pf)
                viewBinding.layoutVideo.visibility = View.GONE
                viewBinding.viewAdd.visibility = View.VISIBLE
            }
        })
    }
    /** 上传视频逻辑 */
    private fun uploadVideoInfo() {
        // Shown before the upload starts. Every callback below dismisses it, so each outcome
        // closes the dialog.
        showLoadingDialog(false)
        UploadManager.getInstance().uploadVideo(videoInfo, UploadManager.getInstance().fileFolder, object : UploadCallback {
            override fun onError(msg: String) {
                ToastUtils.show(msg)
                // 视频上传失败，关闭加载框
                dismissLoading()
            }
            override fun onVideoInfo(videoInfoBean: VideoInfoBean) {
                dismissLoading()

                // 提交视频地址和封面到服务器
                if(!TextUtils.isEmpty(videoInfoBean.url) && !TextUtils.isEmpty(videoInfoBean.coverUrl)){
                    val json = videoInfoToJson(videoInfoBean)
                    if(json.isNotEmpty()) {
                        uploadVideoUrl(json)
                    }
                }
            }

            // This callback also closes the loading dialog.
            override fun onSuccess(path: List<String>) {
                dismissLoading()
            }


        })
    }
    private fun uploadVideoUrl(json:String){
        MineApi.saveMineVideo(this,json,object : HttpCallback<HttpData<Any?>?> {
            override fun onSuccess(result: HttpData<Any?>?) {
                // Reloading the list displays the newly saved cover and hides the add button.
                loadMineVideo()
            }
        })
    }

    companion object{
        fun newInstance( type: Int): VideoFragment {
            val args = Bundle()
            // Stores the given value under the "type" key in the fragment's arguments.
            args.putInt("type", type)
            val fragment = VideoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
