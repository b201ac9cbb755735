/*
 * PK outcome keyed 1 for WIN, 0 for DRAW and -1 for LOSE; the lookup returns null for any other
 * key.
 */
package com.fenvanor.common.bean

import androidx.annotation.Keep

@Keep
enum class PkResultState ( val key:Int) {
    WIN(1),DRAW(0),LOSE(-1);

    companion object{
        @JvmStatic
        fun getPkResultState(key:Int):PkResultState?{
            return when(key){
                WIN.key -> WIN
                DRAW.key -> DRAW
                LOSE.key -> LOSE
                else -> null
            }
        }
    }
}
