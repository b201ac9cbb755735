/*
 * The peer's card as a chat shows it at the top of the conversation: name, id, gender,
 * birthday, sign, country, preferred language, answer rate, whether name and avatar are
 * verified, and a few album photos.
 */
package com.fenvanor.chat.bean

class MsgSimpleUserInfo {
    var id: String? = null
    var nickname: String? = null
    var gender: Int = 0
    /** Birthday in milliseconds, 0 when not set. */
    var birthday: Long = 0
    var constellation: String? = null
    var national: String? = null
    var likeLanguageAbbr: String? = null
    /** Percent of calls the user answers, 0 when unknown. */
    var dialRate: Int = 0
    var isRealName: Boolean = false
    var isRealAuth: Boolean = false
    var album: List<String>? = null

    override fun toString(): String = "MsgSimpleUserInfo(id=$id, nickname=$nickname, album=${album?.size ?: 0})"
}
