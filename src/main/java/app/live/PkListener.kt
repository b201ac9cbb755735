package app.live

import com.fenvanor.common.bean.PKState

/**
 * PkListener 接口，用于监听 PK 房间相关事件。
 * 提供了房间事件通知回调方法。
 */
interface PkListener {

    /**
     * 主持人名字变更
     * @param name 主持人名字
     */
    fun onNameChanged(name: String)

    /**
     * 用户被踢出房间
     */
    fun onKick() {}

    /**
     * PK状态变更
     * @param state PK状态
     */
    fun onPkStateChanged(state: PKState) {}

    /**
     * PK开始
     */
    fun onPkStart()

    /**
     * PK倒计时结束
     */
    fun onPkStop()

    /**
     * PK结束
     */
    fun onPkEnd()

    /**
     * PK惩罚阶段
     */
    fun onPkPunish()

    /**
     * PK分数变更时调用。
     * @param scores PK分数
     */
    fun onPkScores(scores: IntArray)

    /**
     * PK阶段标题变化
     * @param title 阶段标题
     */
    fun onPkTitle(title: String)

    /**
     * PK被取消
     */
    fun onPkCancel()

}
