/*
 * Discover groups (/chat/team_all): the group list of type 0, the groups the backend offers,
 * paged as the list is scrolled to its end; a tap opens, as a search's does, the group's chat for
 * a member, or the join page (MsgCommActivity) where the user joins or asks to.
 */
package com.fenvanor.chat.group.fragment

import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.MsgCommActivity
import com.fenvanor.chat.group.bean.GroupDetailBean
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import http.HttpClient
import request.HttpRequestBuilder
import t3.GroupStatusUtils

@Route(path = "/chat/team_all")
class RecommendGroupListFragment : GroupListFragment() {

    override fun getListType(): Int = 0

    override fun onItemClick(position: Int) {
        val item = items.getOrNull(position) ?: return
        val groupId = item.groupId ?: return
        val teamId = item.teamId ?: groupId
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.groupInfoPath).param("groupId", groupId), true,
            object : RequestCallback2<HttpData<GroupDetailBean>> {
                override fun onSuccess(data: HttpData<GroupDetailBean>?) {
                    val detail = data?.data ?: return
                    if (GroupStatusUtils.isJoined(detail.status)) AppRouter.openGroupChat(teamId)
                    else MsgCommActivity.start(requireContext(), teamId, groupId, detail)
                }
            })
    }
}
