/*
 * Search a group's members (group_search_type 3, server_group_id, shield_myself): the members
 * whose nickname or id contains the typed text, in the member list's rows (AllGroupMemberAdapter);
 * a tap posts the member (AitSearchBean) on the event bus, for the member list that opened this
 * page, and closes it.
 */
package com.fenvanor.chat.group.act

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.RequestCallback2
import com.fenvanor.chat.R
import com.fenvanor.chat.group.adapter.AllGroupMemberAdapter
import com.fenvanor.chat.group.bean.AitSearchBean
import com.fenvanor.chat.group.bean.GroupMemberBean
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import app.route.AppRouter
import http.HttpClient
import org.greenrobot.eventbus.EventBus
import request.HttpRequestBuilder

class GroupSearchTypeActivity : AppActivity() {

    /**
     * The full member list from the backend, kept apart from what the adapter shows. Each
     * keystroke filters from all members rather than from the last result.
     */
    private val members = ArrayList<GroupMemberBean.ListBean>()
    private val adapter = AllGroupMemberAdapter(0)

    override fun getLayoutId(): Int = R.layout.chat_activity_group_search

    override fun initView() {
        // Without the list view the method returns here, leaving the adapter unattached and the
        // click and text listeners unset.
        val list = findViewById<RecyclerView>(R.id.group_search_rv) ?: return
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val member = adapter.getItem(position)
            EventBus.getDefault().post(AitSearchBean(member.id, member.nickname, member.avatar))
            finish()
        }
        findViewById<EditText>(R.id.group_search_et)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit refilters the list; a null Editable is treated as empty text, which shows
            // all members.
            override fun afterTextChanged(s: Editable?) = filter(s?.toString().orEmpty())
        })
    }

    override fun initData() {
        // Without a group id the page closes before any request is made.
        val groupId = intent.getStringExtra("server_group_id") ?: return finish()
        val shieldMyself = intent.getBooleanExtra("shield_myself", false)
        // Asks only for page 1 with 500 entries, so a larger group is searched over just those
        // first 500 members.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.GROUP_MEMBER_LIST).param("groupId", groupId)
            .param("page.current", 1).param("page.size", 500), object : RequestCallback2<HttpData<GroupMemberBean>> {
            override fun onSuccess(data: HttpData<GroupMemberBean>?) {
                // The logged-in user's id may be null. In that case, with shield_myself set, only
                // members whose own id is null are dropped.
                val me = AppRouter.getLoginService().getUserInfo()?.id
                members.clear()
                data?.data?.list.orEmpty().filterTo(members) { !(shieldMyself && it.id == me) }
                // Applies whatever text is already typed, so a query entered before the list
                // arrived takes effect at once.
                filter(findViewById<EditText>(R.id.group_search_et)?.text?.toString().orEmpty())
            }
        })
    }

    private fun filter(keyword: String) {
        // Trimmed and lowercased once. Nicknames are lowercased to match, but ids are compared as
        // they are: key "ab" matches nickname "Abby" but not id "AB12".
        val key = keyword.trim().lowercase()
        // An empty key keeps every member, and a null nickname or id counts as empty text.
        adapter.setList(members.filter { key.isEmpty() || it.nickname.orEmpty().lowercase().contains(key) || it.id.orEmpty().contains(key) })
    }
}
