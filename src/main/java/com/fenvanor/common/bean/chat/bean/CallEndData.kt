/*
 * Serializable summary of a finished call: the other user's profile, call duration, type, channel
 * and scene, plus a helper that builds a blurred avatar URL.
 */
package com.fenvanor.common.bean.chat.bean

import androidx.annotation.Keep
import config.ChannelConfig
import java.io.Serializable
import util.StringUtils

@Keep
class CallEndData :Serializable {
    /**
     * 用户id
     */
    var userId :String? = null

    /**
     * 昵称
     */
    var nickname: String? = null

    /**
     * 头像
     */
    var avatar: String? = null

    /**
     * 通话时长
     */
    var callDuration: Long = 0

    /**
     * 类型
     */
    var type = 0

    /**
     * 频道名字
     */
    var channelName: String? = null

    /**
     * 通话场景
     */
    var scene :Int = -1

    /**
     * Returns an empty string when avatar is null; otherwise returns the result of
     * StringUtils.toBlurUrl with ChannelConfig.blurAvatarSuffix appended.
     */
    fun getBlurAvatar() : String {
        var blurAvatar = ""
        val currentAvatar = avatar
        if (currentAvatar != null) {
            val url = StringUtils.toBlurUrl(currentAvatar) + ChannelConfig.blurAvatarSuffix
            if (url != null) {
                blurAvatar = url
            }
        }
        return blurAvatar
    }


}
