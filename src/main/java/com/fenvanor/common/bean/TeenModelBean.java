/*
 * Event posted when the teen-mode dialog was closed, so the main screen goes on with its next
 * start pop-up.
 */
package com.fenvanor.common.bean;

public class TeenModelBean {
}
