/*
 * The invite page's state, shared by the page and its contact lists: the last page state a list
 * published (its index, the session ids picked there and whether it is empty).
 */
package com.fenvanor.chat.group.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvanor.chat.group.bean.PageStateData

class InviteFriendsViewModel : ViewModel() {
    private val state = MutableLiveData<PageStateData>()

    val pageState: LiveData<PageStateData> get() = state

    fun setPageState(pageState: PageStateData) {
        state.value = pageState
    }
}
