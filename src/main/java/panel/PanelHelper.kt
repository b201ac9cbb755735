/*
 * The input bar's panel switcher: wraps PanelSwitchHelper over the fragment's PanelSwitchLayout.
 * hideAll and reset put the area back to nothing, setPanelShown brings the keyboard up for the
 * input box, isPanelShown tells whether the keyboard or a panel is up. Changes go to the
 * PanelListener; the HeightCalculator says how far the content moves.
 */
package panel

import androidx.fragment.app.Fragment
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.panel.IPanelView
import panelheight.HeightCalculator
import panellistener.PanelListener

class PanelHelper private constructor(private val helper: PanelSwitchHelper) {

    val isPanelShown: Boolean get() = !helper.isResetState()

    fun hideAll() = helper.resetState()

    fun reset() = helper.resetState()

    fun setPanelShown() = helper.toKeyboardState()

    class Builder(private val fragment: Fragment) {
        private var listener: PanelListener? = null
        private var calculator: HeightCalculator? = null
        private var checkKeyboard = false

        fun setPanelListener(listener: PanelListener): Builder { this.listener = listener; return this }

        /** The last calculator set wins. */
        fun setHeightCalculator(calculator: HeightCalculator): Builder { this.calculator = calculator; return this }

        /** Whether the keyboard state is followed too (not only the panels). */
        fun setCheckKeyboard(check: Boolean): Builder { checkKeyboard = check; return this }

        fun build(): PanelHelper {
            val builder = PanelSwitchHelper.Builder(fragment)
            val l = listener
            if (l != null) builder.addPanelChangeListener(object : OnPanelChangeListener {
                override fun onKeyboard() { if (checkKeyboard) l.onKeyboard() }
                override fun onNone() = l.onNone()
                override fun onPanel(panel: IPanelView?) = l.onPanel(panel)
                override fun onPanelSizeChange(panel: IPanelView?, portrait: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
                    val keep = calculator?.getHeight() ?: 0
                    l.onPanelChange(panel, height > 0, height, keep, height + keep, height)
                }
            })
            val c = calculator
            if (c != null) builder.addContentScrollMeasurer(object : ContentScrollMeasurer {
                override fun getScrollDistance(defaultDistance: Int): Int = c.calcOffset(defaultDistance)
                override fun getScrollViewId(): Int = android.view.View.NO_ID
            })
            return PanelHelper(builder.build())
        }
    }
}
