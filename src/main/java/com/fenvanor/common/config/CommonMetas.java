/*
 * The metadata types the common metas path serves; the name is sent as "types" and names the list
 * in the reply (MetasAllBean).
 */
package com.fenvanor.common.config;

public enum CommonMetas {
    phoneArea,
    currency,
    language
}
