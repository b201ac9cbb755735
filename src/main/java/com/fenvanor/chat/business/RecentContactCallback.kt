/*
 * Receives each batch of sessions that RecentContactProcessor has turned into display records.
 */
package com.fenvanor.chat.business

import com.fenvanor.chat.bean.FenvanorRecentContact

interface RecentContactCallback {
    fun onResult(list: ArrayList<FenvanorRecentContact>)
}
