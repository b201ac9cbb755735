/*
 * Binds the domestic recharge products: the same diamond rows as the overseas grid.
 */
package com.fenvanor.common.adapter;

public class DomcRechargeDiamondListAdapter extends RechargeDiamondListAdapter {
}
