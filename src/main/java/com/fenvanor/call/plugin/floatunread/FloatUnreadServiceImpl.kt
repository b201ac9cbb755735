/*
 * Registers a factory under the router path that builds a FloatUnreadPlugin for the given
 * activity, so callers get the plugin through the router; init does nothing.
 */
package com.fenvanor.call.plugin.floatunread

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.plugin.PluginLayout
import com.fenvanor.common.router.services.IFloatUnreadService

@Route(path = "/float_unread/unread",name = "首页未读消息轮播")
class FloatUnreadServiceImpl : IFloatUnreadService {
    override fun init(context: Context?) {

    }

    override fun createFloatUnreadPlugin(fragmentActivity: FragmentActivity): PluginLayout {
        return FloatUnreadPlugin(fragmentActivity)
    }
}
