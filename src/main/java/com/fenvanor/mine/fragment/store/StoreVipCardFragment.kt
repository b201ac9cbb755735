/*
 * The store's card page: the avatar frames (the cards the backpack's first page wears), sold for
 * coins as StoreCarsFragment sells cars.
 */
package com.fenvanor.mine.fragment.store

class StoreVipCardFragment : StoreCarsFragment() {

    override val kind = "avatar"

    companion object {
        fun newInstance() = StoreVipCardFragment()
    }
}
