package com.fenvanor.live.ui

/**
 * 直播间输入框+面板联动接口
 */
interface InputLayoutListener {

    /**
     * 显示/隐藏输入框
     *
     * @param isShowKeyboard 是否显示键盘
     * @param text           输入框回显的内容
     */
    fun showHideInputLayout(isShowKeyboard: Boolean, text: String? = null)

    /**
     * 键盘显示/隐藏
     *
     * @param isShowKeyboard 是否显示键盘
     */
    fun setKeyboardVisible(isShowKeyboard: Boolean)

    /**
     * 显示/隐藏面板
     *
     * @param type      面板类型
     * @param listener  回调接口
     * @param isOnlyBtn 是否仅按钮操作
     */
    fun onPanelChanged(type: Int, listener: PanelActionListener?, isOnlyBtn: Boolean)

    /**
     * 错误提示
     */
    fun onError(code: Int, message: String?) {

    }

}
