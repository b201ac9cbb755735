/*
 * Receives PK status changes; the default body ignores them.
 */
package app.live.mic

import com.fenvanor.live.bean.PkStatusBean

interface PkStatusListener {
    fun onPkStatusChanged(pkStatusBean: PkStatusBean) {}
}
