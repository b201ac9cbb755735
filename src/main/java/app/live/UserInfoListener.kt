package app.live

import com.fenvanor.common.bean.LiveUserinfoBean

/**
 * UserInfoListener 接口是一个用于监听用户信息更新的回调接口。
 * 所有回调均提供空的默认实现。
 */
interface UserInfoListener {
    /**
     * 当收到新的用户信息时触发。
     *
     * @param liveUserinfoBean 用户信息
     */
    fun onUserInfo(liveUserinfoBean: LiveUserinfoBean) {}

    /**
     * 当需要收起用户信息时触发。
     */
    fun onCollapse() {}

    /**
     * 当需要展开用户信息时触发。
     */
    fun onExpand() {}

    /**
     * 当需要邀请用户时触发。
     */
    fun onInvite() {}

    /**
     * 当需要禁麦用户时触发。
     */
    fun onMute() {}

    /**
     * 当需要警告用户时触发。
     */
    fun onWarn() {}

}
