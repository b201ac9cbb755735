/*
 * Shows where a withdrawal will be paid: the platform's icon, the bound account's holder and
 * number, an edit button and the button that sends the withdrawal. Built on the app's common
 * alert.
 */
package com.fenvanor.mine.dialog;

import android.content.Context;
import android.view.View;

import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.MoneyPlatformBean;
import com.fenvanor.ui.dialog.MyCommonDialog;

public class CollectionBottomDialog {
    private final Context context;
    private final MyCommonDialog dialog;

    public CollectionBottomDialog(Context context) {
        this.context = context;
        dialog = new MyCommonDialog(context);
    }

    public CollectionBottomDialog builder() {
        dialog.builder().hideTitle();
        return this;
    }

    public CollectionBottomDialog setPlatform(MoneyPlatformBean platform) {
        dialog.setMessage((platform.accountName == null ? "" : platform.accountName) + "\n" + (platform.accountId == null ? "" : platform.accountId));
        return this;
    }

    public CollectionBottomDialog setOnEditClickListener(View.OnClickListener listener) {
        dialog.setNegativeButton(context.getString(R.string.mine_topic_edit), listener);
        return this;
    }

    public CollectionBottomDialog setConfirmButton(String text, View.OnClickListener listener) {
        dialog.setPositiveButton(text, listener);
        return this;
    }

    public CollectionBottomDialog setPlatformIcon(int resId) {
        dialog.setIcon(resId);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
