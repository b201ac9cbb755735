/*
 * Property delegates that make a page's view binding on first read and drop it when the view goes
 * away. In a fragment the binding lives as long as the fragment's view (the onViewDestroyed
 * callback sees it last); in an activity it is bound to the content root and lives as long as the
 * activity. Read it only while the view exists.
 */
package com.fenvanor.common.viewbindingdelegate

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.fenvanor.common.viewbindingdelegate.internal.emptyCallback
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Holds one binding for the lifecycle given by lifecycleOwnerOf; the binding is cleared (after
 * onViewDestroyed) once that lifecycle is destroyed, on the next main-thread turn so the page's
 * own onDestroyView can still use it.
 */
open class ViewBindingProperty<R : Any, T : ViewBinding>(
    private val viewBinder: (R) -> T,
    private val onViewDestroyed: (T) -> Unit,
    private val lifecycleOwnerOf: (R) -> LifecycleOwner
) : ReadOnlyProperty<R, T> {
    private var binding: T? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        binding?.let { return it }
        val lifecycle = lifecycleOwnerOf(thisRef).lifecycle
        val made = viewBinder(thisRef)
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return made
        binding = made
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                mainHandler.post { clear() }
            }
        })
        return made
    }

    fun clear() {
        val current = binding ?: return
        binding = null
        onViewDestroyed(current)
    }
}

private fun <F : Fragment, T : ViewBinding> fragmentProperty(
    viewBinder: (F) -> T,
    onViewDestroyed: (T) -> Unit
): ViewBindingProperty<F, T> = ViewBindingProperty(viewBinder, onViewDestroyed) { it.viewLifecycleOwner }

/** The content root of an activity: the top view of its layout. */
private fun findRootView(activity: ComponentActivity): View {
    val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content)) { "activity has no content view" }
    return content.getChildAt(0) ?: content
}

@JvmName("viewBindingActivity")
fun <A : ComponentActivity, T : ViewBinding> A.viewBinding(
    vbFactory: (View) -> T
): ViewBindingProperty<A, T> = ViewBindingProperty({ vbFactory(findRootView(it)) }, emptyCallback()) { it }

@JvmName("viewBindingFragment")
fun <F : Fragment, T : ViewBinding> F.viewBinding(
    vbFactory: (View) -> T,
    onViewDestroyed: (T) -> Unit = emptyCallback()
): ViewBindingProperty<F, T> = fragmentProperty({ vbFactory(it.requireView()) }, onViewDestroyed)

@JvmName("viewBindingFragmentOfView")
fun <F : Fragment, T : ViewBinding> F.viewBindingFragment(
    vbFactory: (View) -> T
): ViewBindingProperty<F, T> = fragmentProperty({ vbFactory(it.requireView()) }, emptyCallback())

@JvmName("viewBindingFragmentOfFragment")
fun <F : Fragment, T : ViewBinding> F.viewBindingFragment(
    viewBinder: (F) -> T
): ViewBindingProperty<F, T> = fragmentProperty(viewBinder, emptyCallback())

fun <T : ViewBinding> Fragment.viewBindingFragmentWithCallbacks(
    viewBindingFactory: (Fragment) -> T,
    onViewDestroyed: (T) -> Unit
): ViewBindingProperty<Fragment, T> = fragmentProperty(viewBindingFactory, onViewDestroyed)

fun <F : Fragment, T : ViewBinding> fragmentViewBinding(
    fragment: F,
    viewBinder: (F) -> T,
    onViewDestroyed: (T) -> Unit
): ViewBindingProperty<F, T> {
    return fragmentProperty(viewBinder, onViewDestroyed)
}
