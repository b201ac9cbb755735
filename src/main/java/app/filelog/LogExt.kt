/*
 * Kotlin form of LogUtils.logDebug, called on the message itself.
 */
package app.filelog

fun String.logDebug() = LogUtils.logDebug(this)
