/*
 * Event posted on the EventBus after the user blocks (isAddBlackList) or unblocks another user,
 * so lists drop that user and the user's page closes.
 */
package com.fenvanor.common.bean;

public class BlackListRefresh {
    public boolean isAddBlackList;
    public String userID;

    public BlackListRefresh(boolean isAddBlackList, String userID) {
        this.isAddBlackList = isAddBlackList;
        this.userID = userID;
    }
}
