/*
 * Manages a horizontal strip of up to nine album photos. Adding a photo runs through the picker,
 * an upload that returns URLs, and a server call that registers those URLs; the user-center data
 * is then fetched again so updatePhotos can replace the list. Deleting a photo runs through a
 * confirmation dialog and a server call, and only then removes the item from the list and passes
 * the remaining photos on. The adapter's data list is the only shared state, and the cap check,
 * picker count, preview list and delete index all read it. setupRecycler, called from initData,
 * must run before any adapter callback can fire.
 */
package com.fenvanor.mine.fragment.personal

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import api.MineApi

import app.filelog.LogUtils
import app.http.callback.RequestCallback2
import app.route.AppRouter
import app.util.TextUtil

import binder.MinePictureBinder

import click.ViewClickHelper

import com.chad.library.adapter.base.BaseBinderAdapter
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.MinePictureEntity
import com.fenvanor.common.bean.UserCenterBean
import com.fenvanor.common.bean.VideoInfoBean
import com.fenvanor.common.dialog.MomentsPictureSelectDf
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.mine.R
import com.fenvanor.ui.dialog.MyCommonDialog
import com.luck.picture.lib.entity.LocalMedia

import user.MatchRoleProvider

import toast.ToastUtils

import upload.UploadManager
import upload.UploadCallback

class AlbumPhotoFragment : AppFragment() {

    companion object {
        fun newInstance(type: Int) = AlbumPhotoFragment().apply { arguments = android.os.Bundle().apply { putInt("type", type) } }
    }

    private val imageRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_album_img) }
    private val emptyHintView by lazy { findViewById<View>(R.id.tv_album_img_hit) }

    /**
     * Holds the displayed items, and its size is the count used for the nine-photo cap. Only
     * MinePictureEntity has a binder registered.
     */
    private val photoAdapter = BaseBinderAdapter()

    override fun getLayoutId(): Int {
        return R.layout.mine_layout_album_img
    }

    override fun initView() {
    }

    override fun initEvents() {
        val addImg = findViewById<View>(R.id.iv_album_add_img)
        ViewClickHelper.setOnClick(addImg) {
            // The cap counts every adapter item. For example, with 7 items the picker opens, while
            // with 9 a toast shows the picture library's max-count message formatted with "9".
            if (photoAdapter.data.size < 9) {
                openPictureSelector()
            } else {
                val text = getString(com.luck.picture.lib.R.string.ps_message_max_num)
                ToastUtils.show(String.format(text, "9"))
            }
        }
    }

    override fun initData() {
        setupRecycler()
    }

    /**
     * Hands the response straight to updatePhotos, which deals with null, failed or empty results
     * itself.
     */
    private fun requestUserCenter(type: String) {
        MineApi.getUserCenter(this, type, object : RequestCallback2<HttpData<UserCenterBean>> {
            override fun onSuccess(result: HttpData<UserCenterBean>?) {
                updatePhotos(result)
            }
        })
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // The binder is registered before the adapter is attached, so items can be bound as soon
        // as data arrives.
        photoAdapter.addItemBinder(MinePictureEntity::class.java, MinePictureBinder())

        imageRecyclerView.apply {
            this.layoutManager = layoutManager
            hasFixedSize()
            adapter = photoAdapter
        }

        // A tap on a photo opens the preview. A tap on its delete icon asks for confirmation
        // before anything is removed.
        photoAdapter.setOnItemClickListener { _, _, position -> previewPhoto(position) }
        photoAdapter.addChildClickViewIds(R.id.mine_release_item_delete_pic)
        photoAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.mine_release_item_delete_pic) {
                confirmDelete(position)
            }
        }
    }

    private fun previewPhoto(position: Int) {
        // The URL list is built from entities only, so the position lines up with it only while
        // every adapter item is a MinePictureEntity. Positions past its end are ignored.
        val imgList = ArrayList<String>()
        photoAdapter.data.forEach {
            if (it is MinePictureEntity) {
                imgList.add(it.images)
            }
        }
        if (position < imgList.size) {
            AppRouter.openMediaBrowser(MatchRoleProvider.currentActivity(), position, imgList)
        }
    }

    private fun confirmDelete(position: Int) {
        val item = photoAdapter.data.getOrNull(position)
        MyCommonDialog(requireContext())
            .builder()
            .setTitle(getString(R.string.mine_Delete_photos))
            .setMessage(getString(R.string.mine_Are_you_sure))
            .setNegativeButton(getString(R.string.mine_Return)) { }
            .setPositiveButton(getString(R.string.mine_Confirm)) { deletePhoto(photoAdapter.data.indexOfFirst { it === item }) }
            .show()
    }

    private fun openPictureSelector() {
        // The picker is limited to the free slots. For example, 6 existing photos leave 3.
        val remain = 9 - photoAdapter.data.size
        val df = MomentsPictureSelectDf(false, remain, false, true, false)
        df.setListener(object : MomentsPictureSelectDf.PictureSelectListener {
            // Only path results are used; media results are ignored.
            override fun onPathResult(paths: List<String>) {
                uploadPictures(paths)
            }

            override fun onMediaResult(medias: List<LocalMedia>) {
            }
        })
        df.show(requireActivity().supportFragmentManager, "MomentsPictureSelectDf")
    }

    private fun postPhotoList() {
        // Collects the entities left after a removal and passes them to org.greenrobot.eventbus.EventBus.getDefault().post.
        val posts = ArrayList<Any>()
        photoAdapter.data.forEach {
            if (it is MinePictureEntity) {
                posts.add(it)
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(posts)
    }

    private fun removeAdapterItem(position: Int) {
        // Runs only from the delete success callback, so the local list changes only after the
        // server accepts the deletion.
        photoAdapter.removeAt(position)
        postPhotoList()
    }

    private fun deletePhoto(position: Int) {
        val size = photoAdapter.data.size
        // The bounds and type checks skip the request when the position no longer points at a
        // photo by the time the dialog is confirmed.
        if (position in 0 until size && photoAdapter.data[position] is MinePictureEntity) {
            val entity = photoAdapter.data[position] as MinePictureEntity
            MineApi.deletePhoto(this, entity.id, object : RequestCallback2<HttpData<Any>> {
                override fun onSuccess(result: HttpData<Any>?) {
                    val index = photoAdapter.data.indexOfFirst { it is MinePictureEntity && it.id == entity.id }
                    if (index >= 0) {
                        removeAdapterItem(index)
                    }
                }
            })
        }
    }

    private fun uploadPictures(paths: List<String>) {
        // The loading indicator covers the whole upload and is dismissed on both success and
        // error.
        showLoading()
        UploadManager.getInstance().upload(paths, UploadManager.getInstance().fileFolder, object : UploadCallback {
            override fun onSuccess(urlList: List<String>) {
                dismissLoading()
                LogUtils.logError("上传进度success")
                submitPhotos(urlList)
            }

            override fun onError(errorMessage: String?) {
                dismissLoading()
                ToastUtils.show(errorMessage)
            }
        })
    }

    private fun submitPhotos(paths: List<String>?) {
        // Nothing is sent when the upload yields no URLs.
        if (paths.isNullOrEmpty()) return
        // All URLs go in one call, joined by TextUtil.join. On success the list is reloaded from
        // the server rather than appended locally.
        MineApi.addPhotos(this, TextUtil.join(paths), object : RequestCallback2<HttpData<Any>> {
            override fun onSuccess(result: HttpData<Any>?) {
                requestUserCenter("photo")
            }
        })
    }

    fun updatePhotos(result: HttpData<UserCenterBean>?) {
        // On a null result, a failed request or missing data, the empty hint is shown and the
        // current adapter contents are left as they are.
        if (result == null || !result.isRequestSucceed() || result.data == null) {
            emptyHintView.visibility = View.VISIBLE
            return
        }
        val photos = result.data?.photos
        if (photos.isNullOrEmpty()) {
            emptyHintView.visibility = View.VISIBLE
        } else {
            // setList replaces the whole list, so a reload after adding shows exactly the photos
            // the server returned.
            photoAdapter.setList(result.data?.photos)
            emptyHintView.visibility = View.GONE
        }
    }
}
