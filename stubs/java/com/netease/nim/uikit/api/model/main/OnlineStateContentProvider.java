/*
 * Stand-in for the NIM UIKit: supplies the online-state label shown for an account.
 */
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);

    String getDetailDisplay(String account);
}
