/*
 * Where a screen's gift panel goes (the frame it is shown in) and the scene its gifts are sent
 * from.
 */
package com.fenvanor.gifts.bean

import android.widget.FrameLayout

class GiftPanelData(val container: FrameLayout?) {
    var scenes: GiftsScenes = GiftsScenes.CHAT
}
