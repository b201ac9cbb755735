/*
 * Stand-in for PanelSwitchHelper: switches a screen's input area between three states: nothing
 * up, the keyboard up, or one panel up. Built with Builder(activity or fragment), it finds the
 * PanelSwitchLayout in the screen, binds each PanelView's trigger view (a click shows that panel,
 * a second click goes back to the keyboard when the panel toggles) and the input box (a touch
 * brings the keyboard). toPanelState shows the chosen panel and hides the others and the
 * keyboard, toKeyboardState hides the panels and asks the input method to show, resetState hides
 * both. Each change is reported to the OnPanelChangeListeners, and the ContentScrollMeasurers are
 * asked how far their views move for the height that came up. With no PanelSwitchLayout the
 * states and listeners still work, on the screen's focused input box.
 */
package com.effective.android.panel

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.ContentScrollMeasurerBuilder
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.PanelSwitchLayout
import com.effective.android.panel.view.panel.PanelView

class PanelSwitchHelper private constructor(builder: Builder) {

    private val context: Context = builder.context
    private val root: () -> View? = builder.root
    private val panelChangeListeners = ArrayList(builder.panelChangeListeners)
    private val scrollMeasurers = ArrayList(builder.scrollMeasurers)
    private var state = STATE_NONE
    private var panelWidth = 0
    private var panelHeight = 0

    private val switchLayout: PanelSwitchLayout?
        get() = root()?.let { find(it) }

    init {
        bind()
    }

    /** Binds trigger views and the input box once the layout is there (now, or after it is laid out). */
    private fun bind() {
        val layout = switchLayout
        if (layout == null) {
            root()?.post { switchLayout?.let { bindLayout(it) } }
            return
        }
        bindLayout(layout)
    }

    private fun bindLayout(layout: PanelSwitchLayout) {
        val panels = layout.panelContainer?.panels ?: emptyList()
        for (panel in panels) {
            val triggerId = panel.getBindingTriggerViewId()
            if (triggerId == View.NO_ID) continue
            layout.findViewById<View>(triggerId)?.setOnClickListener {
                if (state == triggerId && panel.isTriggerViewCanToggle()) toKeyboardState() else toPanelState(triggerId)
            }
        }
        layout.contentContainer?.inputView?.let { edit ->
            edit.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP && state != STATE_KEYBOARD) toKeyboardState()
                false
            }
        }
    }

    fun isKeyboardState(): Boolean = state == STATE_KEYBOARD

    fun isPanelState(): Boolean = state > 0 || state == STATE_PANEL_UNBOUND

    fun isResetState(): Boolean = state == STATE_NONE

    /** Hides the keyboard and the panels. */
    fun resetState() {
        hideKeyboard()
        switchLayout?.panelContainer?.hidePanels()
        if (state == STATE_NONE) return
        state = STATE_NONE
        for (listener in panelChangeListeners) listener.onNone()
    }

    /** Hides the panels and brings the keyboard up on the input box. */
    @JvmOverloads
    fun toKeyboardState(async: Boolean = false) {
        val layout = switchLayout
        layout?.panelContainer?.hidePanels()
        val edit = inputView()
        val show = Runnable {
            edit?.requestFocus()
            if (edit != null) inputMethodManager()?.showSoftInput(edit, 0)
        }
        val changed = state != STATE_KEYBOARD
        state = STATE_KEYBOARD
        if (async && edit != null) edit.post(show) else show.run()
        if (!changed) return
        for (listener in panelChangeListeners) listener.onKeyboard()
        measure(layout?.panelContainer?.height ?: 0)
    }

    /** Shows the panel whose trigger is [triggerViewId] and hides the others and the keyboard. */
    fun toPanelState(triggerViewId: Int) {
        val container = switchLayout?.panelContainer
        val panel: PanelView? = container?.getPanelView(triggerViewId)
        hideKeyboard()
        if (panel != null) container.showPanel(panel)
        val changed = state != triggerViewId
        state = if (panel != null) triggerViewId else STATE_PANEL_UNBOUND
        if (changed) for (listener in panelChangeListeners) listener.onPanel(panel)
        // A container that was just shown has its size only after the next layout: report it then.
        if (container == null || (container.isLaidOut && !container.isLayoutRequested)) reportSize(panel, container)
        else container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                reportSize(panel, container)
            }
        })
    }

    private fun reportSize(panel: PanelView?, container: View?) {
        val width = container?.width ?: 0
        val height = container?.height ?: 0
        val portrait = context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        for (listener in panelChangeListeners) {
            listener.onPanelSizeChange(panel, portrait, panelWidth, panelHeight, width, height)
        }
        panelWidth = width
        panelHeight = height
        measure(height)
    }

    /** Back press: closes what is up and reports whether it did. */
    fun hookSystemBackByPanelSwitcher(): Boolean {
        if (state == STATE_NONE) return false
        resetState()
        return true
    }

    private fun measure(defaultDistance: Int) {
        val view = root() ?: return
        for (measurer in scrollMeasurers) {
            val distance = measurer.getScrollDistance(defaultDistance)
            val id = measurer.getScrollViewId()
            if (id != View.NO_ID) view.findViewById<View>(id)?.translationY = if (state == STATE_NONE) 0f else -distance.toFloat()
        }
    }

    private fun inputView(): EditText? =
        switchLayout?.contentContainer?.inputView ?: (root()?.findFocus() as? EditText)

    private fun hideKeyboard() {
        val view = inputView() ?: root()?.findFocus() ?: root() ?: return
        inputMethodManager()?.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    private fun inputMethodManager(): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    class Builder private constructor(internal val context: Context, internal val root: () -> View?) {

        constructor(activity: Activity) : this(activity, { activity.window?.decorView })

        constructor(fragment: Fragment) : this(fragment.requireContext(), { fragment.view })

        internal val panelChangeListeners = ArrayList<OnPanelChangeListener>()
        internal val scrollMeasurers = ArrayList<ContentScrollMeasurer>()

        fun addPanelChangeListener(listener: OnPanelChangeListener): Builder {
            panelChangeListeners.add(listener)
            return this
        }

        fun addContentScrollMeasurer(measurer: ContentScrollMeasurer): Builder {
            scrollMeasurers.add(measurer)
            return this
        }

        fun addContentScrollMeasurer(function: ContentScrollMeasurerBuilder.() -> Unit): Builder {
            scrollMeasurers.add(ContentScrollMeasurerBuilder().apply(function))
            return this
        }

        /** The helper; with [showKeyboard] the keyboard comes up at once. */
        @JvmOverloads
        fun build(showKeyboard: Boolean = false): PanelSwitchHelper {
            val helper = PanelSwitchHelper(this)
            if (showKeyboard) helper.toKeyboardState(true)
            return helper
        }
    }

    private companion object {
        const val STATE_NONE = -1
        const val STATE_KEYBOARD = 0
        const val STATE_PANEL_UNBOUND = -2

        fun find(view: View): PanelSwitchLayout? {
            if (view is PanelSwitchLayout) return view
            if (view is android.view.ViewGroup) {
                for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            }
            return null
        }
    }
}
