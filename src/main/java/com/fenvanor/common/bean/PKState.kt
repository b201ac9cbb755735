/*
 * PK phases with explicit integer keys and a lookup from key to state.
 */
package com.fenvanor.common.bean

import androidx.annotation.Keep

@Keep
enum class PKState(val key: Int) {
    PK_INIT(0),
    PK_RUNNING(1),
    PK_END(2),
    PK_ERROR_END(3),
    PK_CLOSE(4);

    companion object {
        @JvmStatic
        fun getPKState(key :Int): PKState? {
            // Unlike the lookups that fall back to a default, an unknown key here returns null, so
            // a key of 7 gives null and callers must handle it.
            return when (key) {
                PK_INIT.key -> PK_INIT
                PK_RUNNING.key -> PK_RUNNING
                PK_END.key -> PK_END
                PK_CLOSE.key -> PK_CLOSE
                PK_ERROR_END.key -> PK_ERROR_END
                else -> null
            }
        }
    }
}
