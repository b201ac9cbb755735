/*
 * Copies the route extras into SearchActivity's autowired fields, keeping each field's current
 * value as the default when an extra is absent. A missing sessionId is logged as an error rather
 * than raising an exception.
 */
package com.fenvanor.chat.search

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SearchActivity
        substitute.searchType =
            substitute.intent.getIntExtra(
                "search_type",
                substitute.searchType
            )

        // Reads the extra only when an extras bundle exists; otherwise the field keeps its current
        // value.
        substitute.sessionId = if (null == substitute.intent.extras) substitute.sessionId else substitute.intent.extras!!.getString(
            "session_id",
            substitute.sessionId
        )

        if (null == substitute.sessionId) {
            Log.e(
                "ARouter::",
                "The field 'sessionId' is null, in class '" + SearchActivity::class.java.name + "!"
            )
        }
        // Stays -1 when absent, which initList treats as missing for message search.
        substitute.sessionType =
            substitute.intent.getIntExtra(
                "session_type",
                substitute.sessionType
            )
    }
}
