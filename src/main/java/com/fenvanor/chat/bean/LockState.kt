/*
 * Whether a chat entry (pictures, video call) is open or still locked by intimacy level.
 */
package com.fenvanor.chat.bean

enum class LockState { LOCK, UNLOCK }
