/*
 * EventBus signal that a first chat has started (a hi, a gift or a message went out): the chat
 * screen hides its first-chat photo banner and follow button and shows the intimacy badge.
 */
package com.fenvanor.chat.bean

class HideFirstChatBannerEvent
