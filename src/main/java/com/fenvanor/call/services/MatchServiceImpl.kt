/*
 * Exposes MatchManager through the match service router path; each method forwards to the
 * corresponding MatchManager call and keeps no state of its own. createMatchPlugin builds the
 * floating MatchPlugin, and logout stops matching. The two toBtnEventOpenMatch methods pass a
 * BtnGoMatchEvent, with or without the free flag, to org.greenrobot.eventbus.EventBus.getDefault().post.
 */
package com.fenvanor.call.services

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.call.business.MatchManager
import com.fenvanor.call.plugin.MatchPlugin
import com.fenvanor.common.bean.BtnGoMatchEvent
import com.fenvanor.common.plugin.CallTimerListener
import com.fenvanor.common.plugin.FreeMatchListener
import com.fenvanor.common.plugin.MatchEventListener
import com.fenvanor.common.plugin.PluginLayout
import com.fenvanor.common.router.services.IMatchService
import app.filelog.LogUtils

@Route(path = "/match_service/match", name = "速配")
class MatchServiceImpl : IMatchService {
    override fun init(context: Context?) {
    }

    override fun setTimerListener(callTimerListener: CallTimerListener) {
        MatchManager.setTimerListener(callTimerListener)
    }

    override fun clearTimerListener() {
        MatchManager.clearTimerListener()
    }

    override fun removeMatchEventListener(matchEventListener: MatchEventListener) {
        MatchManager.removeEventListener(matchEventListener);
    }

    override fun addMatchEventListener(matchEventListener: MatchEventListener) {
        MatchManager.addEventListener(matchEventListener);
    }

    override fun setFreeMatchListener(freeMatchListener: FreeMatchListener) {
        MatchManager.setMatchListener(freeMatchListener)
    }

    override fun clearFreeMatchListener() {
        MatchManager.clearMatchListener()
    }

    override fun checkMatchStatus() {
        MatchManager.requestMatchStatus()
    }


    override fun isMatching(): Boolean {
        return MatchManager.matching
    }

    override fun cancelMatch(refreshFree: Boolean) {
        MatchManager.endMatch(false)
    }

    override fun setMatchOpen(open: Boolean) {
        MatchManager.endMatch(open)
    }

    /**
     * Logout calls stopMatching directly instead of cancelMatch, so no refreshFree choice is made.
     */
    override fun logout() {
        MatchManager.stopMatching()
    }

    /**
     * Returns a new MatchPlugin bound to the given activity on every call.
     */
    override fun createMatchPlugin(activity: FragmentActivity): PluginLayout {
        return MatchPlugin(activity);
    }

    override fun toBtnEventOpenMatch() {
        LogUtils.logDebug("toBtnEventOpenMatch---BtnGoMatchEvent()")
        org.greenrobot.eventbus.EventBus.getDefault().post(BtnGoMatchEvent())
    }

    /**
     * isShowFree goes straight into the event; the no-argument form uses BtnGoMatchEvent's default
     * constructor.
     */
    override fun toBtnEventOpenMatchWithFree(isShowFree: Boolean) {
        LogUtils.logDebug("toBtnEventOpenMatch---BtnGoMatchEvent()--$isShowFree")
        org.greenrobot.eventbus.EventBus.getDefault().post(BtnGoMatchEvent(isShowFree))
    }
}
