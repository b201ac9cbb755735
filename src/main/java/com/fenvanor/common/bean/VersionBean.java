/*
 * Event posted when the new-version dialog was closed, so the main screen goes on with the teen
 * mode check.
 */
package com.fenvanor.common.bean;

public class VersionBean {
}
