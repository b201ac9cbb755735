/*
 * The signed-in user's diamond balance that can be spent (activeAmount).
 */
package com.fenvanor.common.bean

class UserCoinBean(val activeAmount: Long)
