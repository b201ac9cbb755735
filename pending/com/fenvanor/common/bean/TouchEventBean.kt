package com.fenvanor.common.bean

import bb.h_2

/**
 * 保存触摸时间的实体
 */
@h_2
data class TouchEventBean(var scrollTime:Long = 0,
                          var isUp:Boolean = false)
