/*
 * A moderation check's answer: code (1100 done, 1101/1102 still working), the risk level (PASS,
 * REVIEW, REJECT), the ids to ask again for a media check, the text with its hits masked
 * (auxInfo.filteredText) and, for a picture query, one entry per picture with its own answer.
 */
package com.fenvanor.chat.bean

class MsgResult {
    var code: Int = 0
    var riskLevel: String? = null
    var requestId: String? = null
    var btId: String? = null
    var auxInfo: AuxInfoBean? = null
    var contents: List<ContentBean>? = null

    class AuxInfoBean {
        var filteredText: String = ""
    }

    class ContentBean {
        var code: Int = 0
        var Result: String = ""
    }
}
