/*
 * How a request body is written: JSON.
 */
package com.fenvanor.http.model

enum class BodyType {
    JSON
}
