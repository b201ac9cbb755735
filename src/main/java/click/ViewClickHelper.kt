/*
 * Sets click actions on views from Kotlin. Every variant here drops a tap that follows the
 * previous one on the same view within 500 ms; a null view is ignored.
 */
package click

import android.view.View
import com.fenvanor.ui.click.SafeClickListener

object ViewClickHelper {

    @JvmStatic
    fun setOnClick(view: View?, action: (View) -> Unit) {
        view?.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View) {
                action(v)
            }
        })
    }

    @JvmStatic
    fun setSingleClick(view: View?, action: (View) -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun setOnSingleClick(view: View?, action: (View) -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun bindClick(view: View?, action: (View) -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun setClickListener(view: View?, action: (View) -> Unit) = setOnClick(view, action)
}
