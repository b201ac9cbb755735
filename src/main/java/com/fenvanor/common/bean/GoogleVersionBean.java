/*
 * Event posted when the store's update prompt was handled, so the main screen goes on with its
 * next start pop-up.
 */
package com.fenvanor.common.bean;

public class GoogleVersionBean {
}
