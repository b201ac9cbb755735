/*
 * One star of a call rating; the number of lit stars is the score.
 */
package com.fenvanor.common.bean.chat.bean

import java.io.Serializable

class ScoreStars : Serializable {
    var isSelected: Boolean = false
}
