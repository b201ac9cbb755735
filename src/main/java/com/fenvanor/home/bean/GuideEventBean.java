/*
 * Event posted on the EventBus to show the home screen's first-use guide.
 */
package com.fenvanor.home.bean;

public class GuideEventBean {
}
