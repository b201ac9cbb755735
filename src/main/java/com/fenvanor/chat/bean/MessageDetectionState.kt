/*
 * Which moderation checks are on (/user/risk/getConfigList): text (the moderation service, and
 * the backend's own word filter), pictures and voice (1 = on), and the risk types each asks for.
 */
package com.fenvanor.chat.bean

class MessageDetectionState {
    var text: Int = 0
    var textService: Int = 0
    var img: Int = 0
    var audio: Int = 0
    var textRiskType: String? = null
    var imgRiskType: String? = null
    var audioRiskType: String? = null

    fun textEnabled(): Boolean = text == 1
    fun textServiceEnabled(): Boolean = textService == 1
    fun imgEnabled(): Boolean = img == 1
    fun audioEnabled(): Boolean = audio == 1
}
