/*
 * How a PK is started, as the backend's start path takes it: a random match, a friend invited, or
 * the last opponent invited again.
 */
package com.fenvanor.live.config

enum class PkStartConfig(val type: Int) {
    RANDOM(1),
    FRIEND(2),
    AGAIN(3)
}
