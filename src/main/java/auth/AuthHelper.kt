/*
 * Asks the user to complete a live-streaming check the server named (set an avatar, real-person
 * verification): the dialog for that key, with the given action on its button.
 */
package auth

import com.fenvanor.ui.click.SafeClickListener
import dialog.DialogHelper

object AuthHelper {
    @JvmStatic
    fun requestAuth(key: String, onAction: SafeClickListener) {
        DialogHelper.showActionDialog(key, onAction)
    }
}
