/*
 * A request of the request layer built on its path (api); subclasses add where it goes and how
 * its body is written.
 */
package network

import request.HttpRequestBuilder

open class BaseRequest(api: String) : HttpRequestBuilder(api)
