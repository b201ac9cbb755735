/*
 * Cross-module service (route /float_unread/unread) that makes the floating unread-message plugin
 * a page lays over itself.
 */
package com.fenvanor.common.router.services;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvanor.common.plugin.PluginLayout;

public interface IFloatUnreadService extends IProvider {

    PluginLayout createFloatUnreadPlugin(FragmentActivity activity);

    /**
     * The name the page bases use for createFloatUnreadPlugin.
     */
    default PluginLayout createUnreadPlugin(FragmentActivity activity) {
        return createFloatUnreadPlugin(activity);
    }
}
