/*
 * One user in a people search: id, nickname, avatar, gender, and whether a first chat with them
 * still has to pass the first-chat check (isFirstChat) before the chat opens.
 */
package com.fenvanor.chat.bean

class PersonsBean {
    var id: String = ""
    var nickname: String? = null
    var avatar: String? = null
    var gender: Int = 0
    var isFirstChat: Boolean = false
}
