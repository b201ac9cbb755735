/*
 * A request that names how its body is written.
 */
package network

import com.fenvanor.http.model.BodyType

interface BodyTypeProvider {
    val bodyType: BodyType
}
