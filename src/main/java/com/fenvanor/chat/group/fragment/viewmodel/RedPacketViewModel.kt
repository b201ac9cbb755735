/*
 * The group chat's view model as the chat screen creates it (red packets are sent from the
 * group's red-packet page).
 */
package com.fenvanor.chat.group.fragment.viewmodel

class RedPacketViewModel : TeamViewModel()
