/*
 * The "add a picture" tile at the end of a picture grid; it carries no data, its class alone picks
 * the binder and the click action.
 */
package com.fenvanor.common.bean;

public class AddImageAddBean {
}
