/*
 * Callbacks through which a panel reports confirm, cancel, dismiss and item selection to its
 * owner.
 */
package com.fenvanor.live.ui

/**
 * 面板操作（确定/取消/关闭）
 */
interface PanelActionListener {
    fun onConfirm()

    fun onCancel()

    fun onDismiss()

    /**
     * 选中事件
     *
     * @param name         名称
     * @param subType      子类型
     * @param disableInput 是否禁用输入
     */
    fun onItemSelected(name: String?, subType: Int, disableInput: Boolean)
}
