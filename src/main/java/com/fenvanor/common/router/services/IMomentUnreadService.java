/*
 * Cross-module service (route /moment_service/unread_red_point) behind the moments tab's unread
 * red point; clearUnread drops the count, as on logout.
 */
package com.fenvanor.common.router.services;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMomentUnreadService extends IProvider {

    void clearUnread();
}
