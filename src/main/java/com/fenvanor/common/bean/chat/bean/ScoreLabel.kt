/*
 * One tag the user can pick when rating a call: its text, its id as the backend knows it and
 * whether it is picked.
 */
package com.fenvanor.common.bean.chat.bean

import java.io.Serializable

class ScoreLabel : Serializable {
    var label: String? = null
    var labelId: String? = null
    var isSelected: Boolean = false
}
