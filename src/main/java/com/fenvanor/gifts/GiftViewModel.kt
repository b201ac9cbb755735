/*
 * The gift pages' shared state, scoped to the activity: the count left of the gift picked in the
 * backpack once some of it was given away.
 */
package com.fenvanor.gifts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GiftViewModel : ViewModel() {
    private val giftNum = MutableLiveData<Int>()

    fun giftNum(): MutableLiveData<Int> = giftNum
}
