/*
 * A plain loading dialog: a spinner on a see-through window, for work that blocks the page, such
 * as an upload. Whether a back press or outside tap closes it follows setCancelable.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenvanor.ui.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.ui_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_base_loading_dialog);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }
}
