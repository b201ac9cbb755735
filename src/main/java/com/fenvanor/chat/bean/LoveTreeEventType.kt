/*
 * What a love-tree card in a chat tells: an invitation to plant the tree, an invitation to water
 * it, or that the invitation was accepted.
 */
package com.fenvanor.chat.bean

enum class LoveTreeEventType { INVITE, INVITE_WATERING, ACCEPT_INVITE }
