/*
 * A broadcast receiver for app-internal events; subclasses handle the actions they know.
 */
package com.fenvanor.common

import android.content.BroadcastReceiver

abstract class SafeBroadcastReceiver : BroadcastReceiver()
