/*
 * Mutable holder for one page's state: its index, a list of selected string items, and an empty
 * flag.
 */
package com.fenvanor.chat.group.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class PageStateData {
    /**
     * Starts at -1 until a caller sets a real index.
     */
    private int pageIndex = -1;
    private List<String> selectedItem;
    /**
     * Defaults to true, and nothing here updates it when selectedItem changes.
     */
    private boolean isEmpty = true;

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final List<String> getSelectedItem() {
        return this.selectedItem;
    }

    public final void setSelectedItem(List<String> selectedItem) {
        this.selectedItem = selectedItem;
    }

    public final boolean isEmpty() {
        return this.isEmpty;
    }

    public final void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

}
