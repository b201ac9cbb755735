/*
 * The live room screen as its room pages call it: the input and panel hooks of InputLayoutListener.
 */
package com.fenvanor.live.ui

typealias ILiveRoomActivityEvent = InputLayoutListener
