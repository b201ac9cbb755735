/*
 * Kotlin forms of LogUtils.logDebug, called on the message itself, and of LogUtils.logWarning.
 */
package app.filelog

fun String.logDebug() = LogUtils.logDebug(this)

fun logWarning(message: String) = LogUtils.logWarning(message)
