/*
 * Asks the user on the top screen how to pay when both ways are open: on the web page (1) or
 * through Google Play (2), and hands the choice on.
 */
package app.dialog

import androidx.appcompat.app.AlertDialog
import com.qs.fenvanor.R
import stack.ActivityStack

object PayWaySelector {

    const val WAY_H5 = 1
    const val WAY_GOOGLE = 2

    fun show(onPick: (Int) -> Unit) {
        val activity = ActivityStack.getInstance().topActivity ?: return
        AlertDialog.Builder(activity)
            .setTitle(R.string.pay_way_title)
            .setItems(arrayOf(activity.getString(R.string.pay_way_h5), activity.getString(R.string.pay_way_google))) { _, which ->
                onPick(if (which == 0) WAY_H5 else WAY_GOOGLE)
            }
            .show()
    }
}
