package com.fenvanor.common.bean

import androidx.annotation.Keep

/**
 * 保存触摸时间的实体
 */
@Keep
data class TouchEventBean(var scrollTime:Long = 0,
                          var isUp:Boolean = false)
