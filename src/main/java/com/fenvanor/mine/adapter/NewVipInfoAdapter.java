/*
 * The VIP page's product grid: the cells of VipInfoAdapter.
 */
package com.fenvanor.mine.adapter;

import android.content.Context;

public class NewVipInfoAdapter extends VipInfoAdapter {

    public NewVipInfoAdapter(Context context, boolean h5) {
        super(context, h5);
    }
}
