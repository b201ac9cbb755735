/*
 * The daily notice shown over the tabs other than home and match: the privacy reminder with a
 * link to the privacy policy; closing it tells the listener, which lets the next pop-up come.
 */
package privacy;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.common.http.HttpsConfig;
import com.qs.fenvanor.R;

public class PrivacyDialog extends Dialog {

    public interface OnCloseListener {
        void onClose(PrivacyDialog dialog);
    }

    public PrivacyDialog(Context context, OnCloseListener listener) {
        super(context);
        setContentView(R.layout.privacy_dialog);
        findViewById(R.id.tv_privacy_link).setOnClickListener(v ->
                ARouter.getInstance().build("/home/WebViewActivity").withString("webview_url", HttpsConfig.privacyUrl).navigation());
        findViewById(R.id.tv_privacy_close).setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (listener != null) listener.onClose(this);
        });
    }
}
