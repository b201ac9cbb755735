/*
 * Shows the intimacy rules of a chat over the current screen: the current intimacy and level, and
 * for each level the intimacy it needs and what it unlocks.
 */
package intimacy

import androidx.appcompat.app.AlertDialog
import com.fenvanor.chat.R
import com.fenvanor.common.bean.IntimacyBean
import stack.ActivityStack

object IntimacyDialogHelper {
    fun showRules(bean: IntimacyBean) {
        val activity = ActivityStack.getInstance().getTopActivity() ?: return
        val text = StringBuilder(activity.getString(R.string.chat_intimacy_current, bean.intimacy, bean.level))
        bean.rules?.forEach { rule ->
            text.append('\n').append(activity.getString(R.string.chat_intimacy_rule, rule.level, rule.intimacy, rule.privilege ?: ""))
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.chat_intimacy_title)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
