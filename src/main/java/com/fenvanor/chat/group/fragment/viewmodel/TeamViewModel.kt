/*
 * State shared by a group chat's screens, kept for the life of the screen that asked for it.
 */
package com.fenvanor.chat.group.fragment.viewmodel

import androidx.lifecycle.ViewModel

open class TeamViewModel : ViewModel()
