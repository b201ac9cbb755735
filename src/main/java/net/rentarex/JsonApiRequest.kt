/*
 * Models a request aimed at a host passed in by the caller, with its API path defaulting to empty
 * and its body type fixed to JSON.
 */
package net.rentarex

import com.fenvanor.http.model.BodyType
import network.BaseRequest
import network.BodyTypeProvider
import network.HostProvider

class JsonApiRequest(private val hostUrl: String, api: String = "") :
    BaseRequest(api), BodyTypeProvider, HostProvider {
    override val bodyType: BodyType
        get() = BodyType.JSON

    override val host: String
        get() = hostUrl
}
