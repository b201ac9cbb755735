/*
 * Exposes the router-registered login service by forwarding every call to the shared UserManager
 * instance, so reads and refreshes reflect whatever UserManager currently holds; this class keeps
 * no state of its own.
 */
package com.fenvanor.login.services

import android.content.Context
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.bean.FenvanorUserInfo
import com.fenvanor.common.router.services.ILoginService
import e6.UserManager
import app.filelog.LogUtils

@Route(path = "/user_service/login", name = "登录服务")
class LoginServiceImpl : ILoginService {

    override fun init(context: Context?) {
        LogUtils.logDebug("init=========>")
    }

    override fun getUserInfoLiveData(): LiveData<FenvanorUserInfo> {
        return UserManager.INSTANCE.observeUserInfo()
    }

    override fun refreshUserInfo() {
        UserManager.INSTANCE.refreshUserInfo()
    }

    override fun logout() {
        UserManager.INSTANCE.logout()
    }

    override fun getUserInfo(): FenvanorUserInfo? {
        return UserManager.INSTANCE.getUserInfo()
    }

    /**
     * Goes to cacheUserInfo, not refreshUserInfo, so reload and refresh reach different
     * UserManager routines.
     */
    override fun reloadUserInfo() {
        UserManager.INSTANCE.cacheUserInfo()
    }
}
