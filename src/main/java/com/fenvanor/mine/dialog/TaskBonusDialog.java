/*
 * Tells the user a task is done: the task's name and the coins it gave, closed with one button.
 */
package com.fenvanor.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qs.fenvanor.R;

/**
 * create() must be called before setCoin, setName or show, because they use the views and the
 * dialog it makes.
 */
public class TaskBonusDialog {
    private final Context context;
    private Dialog dialog;
    private TextView coinText;
    private TextView nameText;

    public TaskBonusDialog(Context context) {
        this.context = context;
    }

    public TaskBonusDialog create() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.mine_dialog_task_bonus);
        coinText = dialog.findViewById(R.id.tv_bonus_coin);
        nameText = dialog.findViewById(R.id.tv_bonus_name);
        // The OK button only dismisses the dialog; nothing is reported back to the caller.
        dialog.findViewById(R.id.tv_bonus_ok).setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    public TaskBonusDialog setCoin(int coin) {
        // The count is shown with a leading plus, so 20 shows as "+20" and 0 as "+0".
        coinText.setText("+" + coin);
        return this;
    }

    public TaskBonusDialog setName(String name) {
        nameText.setText(name);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
