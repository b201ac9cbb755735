/*
 * The do-nothing "view destroyed" callback, for delegates whose page has nothing to clean up.
 */
package com.fenvanor.common.viewbindingdelegate.internal

import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> emptyCallback(): (T) -> Unit = {}
