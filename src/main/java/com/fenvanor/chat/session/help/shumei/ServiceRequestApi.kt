/*
 * The backend's own word filter for a chat text (devApiHost + /api/risk/open-api/violationCheck):
 * the text, the sender's role and the signed app key, nonce and timestamp.
 */
package com.fenvanor.chat.session.help.shumei

import network.BaseRequest

class ServiceRequestApi(url: String) : BaseRequest(url) {
    fun withContent(content: String?) = param("content", content)
    fun withRole(role: Any?) = param("role", role)
    fun withAppKey(appKey: String?) = param("appKey", appKey)
    fun withSign(sign: String?) = param("sign", sign)
    fun withNonce(nonce: String) = param("nonce", nonce)
    fun withTimestamp(timestamp: String) = param("timestamp", timestamp)
}
