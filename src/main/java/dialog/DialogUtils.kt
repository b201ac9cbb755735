/*
 * Quick dialogs over the current screen: showConfirm asks a yes/no question and runs the action
 * on yes.
 */
package dialog

import androidx.appcompat.app.AlertDialog
import stack.ActivityStack

object DialogUtils {
    fun showConfirm(message: String?, onConfirm: () -> Unit) {
        val activity = ActivityStack.getInstance().getTopActivity() ?: return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .show()
    }
}
