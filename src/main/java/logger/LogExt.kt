/*
 * Logs a text at debug level through the app's log ("...".logDebug()).
 */
package logger

import app.filelog.LogUtils

fun String?.logDebug() = LogUtils.logDebug(this)
