/*
 * Cross-module service (route /user_service/login) that holds the signed-in user: the cached
 * profile, its observable form, a fresh fetch from the backend, and logout.
 */
package com.fenvanor.common.router.services;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvanor.common.bean.FenvanorUserInfo;

public interface ILoginService extends IProvider {

    /**
     * The current user, or null while nobody is signed in or the profile has not loaded yet.
     */
    FenvanorUserInfo getUserInfo();

    /**
     * Emits the user each time the profile is loaded or changed.
     */
    LiveData<FenvanorUserInfo> getUserInfoLiveData();

    /**
     * Asks the backend for the profile again; the result arrives through getUserInfoLiveData.
     */
    void refreshUserInfo();

    /**
     * Stores the profile as it is now held (after a caller changed its fields) and tells observers.
     */
    void reloadUserInfo();

    void logout();
}
