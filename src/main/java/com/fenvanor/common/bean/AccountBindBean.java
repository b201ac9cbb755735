/*
 * One sign-in account kind in the account-binding list (relateAccountPath): its alias ("phone",
 * "email", "google", "facebook", "tiktok") and whether the user can still bind one of that kind.
 */
package com.fenvanor.common.bean;

public class AccountBindBean {
    public String alias;
    public boolean canBind;
}
