/*
 * Loads the profile of the user whose id is the session id, reports it to a session callback, and
 * adds a live banner when that user is live. bind stores the session id, context, container and
 * avatar URL, which every later step reads, and then starts the user info request. On success,
 * that request builds a MsgSimpleUserInfo and starts two independent requests with it: one for
 * live state, which inflates a clickable banner into the container when status is 1, and one for
 * the photo album, which fills album and calls onUserInfoReady. Pause, resume and destroy forward
 * calls to the banner's SVGA view, and destroy also clears the listener.
 */
package com.fenvanor.chat.session.module.msg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import callback.RequestCallback
import click.ViewClickHelper
import com.fenvanor.call.business.CallManager
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.MsgSimpleUserInfo
import com.fenvanor.chat.bean.UserLiveState
import com.fenvanor.common.bean.LiveSource
import com.fenvanor.common.bean.MinePictureEntity
import com.fenvanor.common.bean.UserCradInfoBean
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.ui.view.CircleImageView
import com.opensource.svgaplayer.SVGAImageView
import dialog.DialogUtils
import image.ImageLoader
import app.filelog.LogUtils
import http.HttpClient
import request.HttpRequestBuilder
import app.route.AppRouter
import chatcallback.SessionCallback
import java.util.ArrayList

class TopComponentPanel(lifecycleOwner: LifecycleOwner, listener: SessionCallback?) : LifecycleImpl(lifecycleOwner){
    /**
     * The listener is readable from outside but set only here, and it is cleared on destroy, so
     * callbacks arriving after destroy find null.
     */
    var listener: SessionCallback? = listener
        private set
    private var itemView: View?=null
    private var container: ViewGroup?=null
    private var sessionId: String?=null
    private var avatarUrl: String?=null
    private var liveAvatarView: SVGAImageView?=null
    private var context: Context?=null


    private fun showLiveState(info: UserLiveState,userInfo: MsgSimpleUserInfo) {
        // A network callback may arrive after destroy; returning here keeps a banner from being
        // added to a dead screen.
        if (isDestroyed()) return
        val liveState = LayoutInflater.from(context).inflate(R.layout.chat_msg_top_live_layout,container,false)
        if (liveState != null) {
            ViewClickHelper.setOnClick(liveState) {
                // While a call is ongoing, ask before ending it and entering the live room
                if(AppRouter.getCallService().isCalling()){
                    // The live room is entered only after the user confirms, and only after
                    // endCall has run.
                    DialogUtils.showConfirm(context?.getString(R.string.chat_end_live_tips)){
                        CallManager.instance.hangUp()
                        AppRouter.getLiveRoomService().enterLiveRoom(info.channelName,LiveSource.CHAT.keyVal)
                    }
                }else{
                    AppRouter.getLiveRoomService().enterLiveRoom(info.channelName,LiveSource.CHAT.keyVal)
                }
            }
        }

        // This is kept in a field so the pause, resume and destroy handlers can reach it. It stays
        // null until a banner has been shown, so those handlers do nothing before that.
        liveAvatarView = liveState.findViewById(R.id.chat_msg_live_avatar_svga)
        LogUtils.logDebug("showLiveState userBean=$userInfo")

        val avatarView = liveState.findViewById<CircleImageView>(R.id.chat_msg_live_avatar_civ)
        // The avatar comes from the URL passed to bind, not from the live state, with
        // R.drawable.error as the fallback image.
        ImageLoader.loadImage(context,avatarUrl,avatarView , R.drawable.error)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        container?.addView(liveState, layoutParams)
    }

    /**
     * This runs alongside loadPhotoAlbum on the same info object. Only status 1 shows the banner;
     * any other status or an unsuccessful response leaves the screen unchanged.
     */
    private fun loadLiveState(userInfo: MsgSimpleUserInfo) {
        val param= hashMapOf<String,Any?>()
        param["userId"]=sessionId
        val builder = HttpRequestBuilder.create("/im/live/userLive").params(param)
        HttpClient.request(
            getLifecycleOwner(),
            builder,
            false,
            false,
            object : RequestCallback<HttpData<UserLiveState>> {
                override fun onSuccess(data: HttpData<UserLiveState>?) {
                    if (data != null && data.isRequestSucceed()) {
                        LogUtils.logDebug("===>${data.data}")
                        data.data?.apply {
                            if (status == 1) {
                                showLiveState(this,userInfo)
                            }
                        }
                    }
                }
            }
        )
    }
    /**
     * Requests page 1 with a page size of 4, so at most four image URLs are collected. If
     * sessionId is null, no request is made and onUserInfoReady never fires from here.
     */
    private fun loadPhotoAlbum(info: MsgSimpleUserInfo) {
        val param = hashMapOf<String, Any?>()
        sessionId?.apply {
            param["step"] = 1
            param["type"] = 0
            param["userId"] = this
            param["page.current"] = 1
            param["page.size"] = 4
            HttpClient.request(getLifecycleOwner(),
                HttpRequestBuilder.create(HttpsConfig.photoListPath).params(param),
                object : RequestCallback<HttpListData<MinePictureEntity>>{
                    // A failure still reports the info, just without an album.
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        listener?.onUserInfoReady(info)
                        LogUtils.logDebug("loadPhotoAlbumListData fail code =$code; msg=$msg")
                    }

                    override fun onSuccess(data: HttpListData<MinePictureEntity>?) {
                        // After destroy, nothing is reported, not even the info without its album.
                        if (isDestroyed()) return
                        val albumUrl = data?.data?.list
                        // An empty or missing list still reports the info, leaving album as it
                        // was.
                        if (!albumUrl.isNullOrEmpty()) {
                            val photo = ArrayList<String>()
                            albumUrl.forEach {
                                photo.add(it.images)
                            }
                            // album is set on the shared object before the listener is called, so
                            // the receiver sees the photos.
                            info.album = photo
                            listener?.onUserInfoReady(info)
                        } else {
                            listener?.onUserInfoReady(info)
                        }
                    }
                })
             }
        }

    private fun loadUserInfo() {
        val builder = HttpRequestBuilder.create("/user/user/info")
            .param("userId", sessionId)
        HttpClient.request(
            getLifecycleOwner(),
            builder,
            "/user/user/info",
            false,
            object : RequestCallback<HttpData<UserCradInfoBean>> {
                // If the payload is null, neither follow-up request starts and the listener is
                // never called.
                override fun onSuccess(data: HttpData<UserCradInfoBean>?) {
                    LogUtils.logDebug("loadUserInfo=${data?.data}")
                    if (isDestroyed()) return
                    data?.data?.apply {
                        val bean = this
                        // Copies the card fields into MsgSimpleUserInfo; realNamed and avatared
                        // map to isRealName and isRealAuth.
                        MsgSimpleUserInfo().apply {
                            this.birthday=bean.birthday
                            this.nickname=bean.nickname
                            this.dialRate=bean.dialRate
                            this.gender=bean.gender
                            this.constellation=bean.constellation
                            this.likeLanguageAbbr=bean.likeLanguageAbbr
                            this.id=bean.id
                            this.national=bean.national
                            isRealName=bean.realNamed
                            isRealAuth=bean.avatared

                            // The live-state and album requests are independent, so their
                            // callbacks may finish in either order.
                            loadLiveState(this)
                            loadPhotoAlbum(this)

                        }

                    }



                }
            }
        )
    }


    /**
     * This must run first, because every request and view step reads the fields set here; the user
     * info request starts immediately.
     */
    fun bind(context: Context, sessionId: String , container: ViewGroup , avatarUrl: String?) {
        this.sessionId=sessionId
        this.context=context
        this.container=container
        this.avatarUrl=avatarUrl
        loadUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        liveAvatarView?.stopAnimation(true)
        LogUtils.logDebug("onDestroy-------->")
        // Clearing the listener makes later album callbacks, including failures that skip the
        // destroyed check, report to nobody.
        listener = null
        itemView?.apply {
            this.animate()?.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        liveAvatarView?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        liveAvatarView?.startAnimation()

    }

}
