/*
 * One row of a call-rating form: type selects whether the row carries labels, star ratings or a
 * text remark, and getItemType reports that same value.
 */
package com.fenvanor.common.bean.chat.bean

import java.io.Serializable
import com.chad.library.adapter.base.entity.MultiItemEntity

class CallScoreData :MultiItemEntity ,Serializable{
    /**
     * 类型，1代表标签，2代表星級，3代表底部输入
     */
    var type = LABEL_TYPE

    /**
     * 标签的数据
     */
    var labelList: List<ScoreLabel>? = null

    /**
     * 星級数据
     */
    var starsList: List<ScoreStars>? = null


    /**
     * 底部输入数据
     */
    var remark: String? = null

    /**
     * Returns type unchanged, so setting type to LABEL_TYPE, SCORE_TYPE or REMARK_TYPE decides the
     * kind of row.
     */
    override val itemType: Int get() {
        return type
    }

    override fun toString(): String {
        return "CallScoreData(type=$type, labelList=$labelList, starsList=$starsList, remark=$remark)"
    }

    /**
     * Values for type: 1 labels, 2 star ratings, 3 remark; new rows default to LABEL_TYPE.
     */
    companion object {
        const val LABEL_TYPE = 1
        const val SCORE_TYPE = 2
        const val REMARK_TYPE = 3
    }
}
