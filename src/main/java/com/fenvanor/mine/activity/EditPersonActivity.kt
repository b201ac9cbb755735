/*
 * Loads user-center data once when the screen starts and hands it to three fragments that are
 * already in the layout and are found by tag. One request for the listed fields feeds the profile,
 * photo and video fragments. A null response, a failed request or missing data leaves all three
 * untouched.
 */
package com.fenvanor.mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.UserCenterBean
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.mine.R
import com.fenvanor.mine.fragment.personal.AlbumPhotoFragment
import com.fenvanor.mine.fragment.personal.AlbumVideoFragment
import com.fenvanor.mine.fragment.personal.ProfileInfoFragment
import app.http.callback.RequestCallback2
import api.MineApi

@Route(path = "/mine/PersonalDataActivity")
class EditPersonActivity : AppActivity() {
    /**
     * Fragments with these tags must be in the layout; otherwise the cast of a null lookup throws
     * on first use.
     */
    private val userInfoFragment by lazy {
        supportFragmentManager.findFragmentByTag("tag_base_info") as ProfileInfoFragment
    }

    private val photoFragment by lazy {
        supportFragmentManager.findFragmentByTag("tag_img") as AlbumPhotoFragment
    }

    private val videoFragment by lazy {
        supportFragmentManager.findFragmentByTag("tag_video") as AlbumVideoFragment
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_edit_person

    override fun initData() {
        getTitleBar()?.setTitle(getString(R.string.mine_user_info))
        requestUserInfo()
    }

    override fun setupLayoutListener() {
    }

    override fun initListener() {
    }

    /**
     * The default asks for these comma-separated fields in one request.
     */
    private fun requestUserInfo(requestFiles: String = "photo,userTag,photoVideo,likeLanguage") {
        MineApi.getUserCenter(
            this,
            requestFiles,
            object : RequestCallback2<HttpData<UserCenterBean>?> {
                override fun onSuccess(data: HttpData<UserCenterBean>?) {
                    if (data == null || !data.isRequestSucceed || data.data == null) {
                        return
                    }
                    // Because of the check above, data.data is non-null here, and the whole
                    // response also goes to the photo and video fragments.
                    userInfoFragment.updateUserInfo(data.data!!)
                    photoFragment.updatePhotos(data)
                    videoFragment.updatePhotoVideos(data)
                }
            }
        )
    }

}
