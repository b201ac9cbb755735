/*
 * Base for guide modules bound to a lifecycle owner: it keeps the host activity and root view,
 * plus an isShown flag for subclasses to set.
 */
package com.fenvanor.live.ui.module

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenvanor.common.lifecycle.LifecycleImpl

/**
 * 引导模块基类
 */
open class BaseGuideLifecycleModule(
    owner: LifecycleOwner,
    val activity: FragmentActivity?,
    private val rootView: View
) : LifecycleImpl(owner) {

    /**
     * 引导是否已显示
     */
    var isShown = false

    /**
     * 获取字符串资源
     */
    protected open fun getString(@StringRes resId: Int): String? {
        // Returns null when no activity was given, instead of resolving the string.
        return activity?.getString(resId)
    }

}
