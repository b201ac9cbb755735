/*
 * Posted on the EventBus when the user's topic messages changed (one added, edited, chosen or
 * deleted), so the lists showing them reload.
 */
package com.fenvanor.common.bean;

public class TopicInfoRefresh {
}
