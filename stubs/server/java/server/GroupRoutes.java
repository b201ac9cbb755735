/*
 * Backend stand-in: the groups it keeps. A group is the backend's record of an IM team (same id):
 * the first time a group id is asked for, the record and its member list are made from the team
 * in the IM stand-in (name, icon, announcement, owner, members and their roles), as the backend
 * that made the team would know them; joins, approvals, quits, removals by a manager, edits of
 * the name, icon, intro, join mode, mute-all and announcement by a manager, the remind and top flags
 * (each member's own, kept on its member row), and a disband change them after. Changes to who
 * is in the group, its name, icon and mute-all reach the IM team too, as the app's server tells
 * the IM provider, so members who joined can send and removed ones no longer receive.
 * /im/group/create makes a group and its IM team owned by the caller (join mode 1 private, else
 * public); the owner or an admin mutes a member it outranks (/im/group/muteMember), the owner makes
 * or unmakes admins, at most MAX_ADMINS (/im/group/setAdmin).
 * /im/group/search lists the groups there are (type 1, and 2 of the share page: the caller's own) by name,
 * not those whose team everyone has left.
 * /im/group/info answers the group with the caller's status in it (2 owner, 1 admin, 0 member,
 * 3 join request pending, -1 not in it), the member count and the pending requests.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class GroupRoutes {
    static final int MAX_MEMBERS = 200;
    static final int MAX_ADMINS = 5;

    private GroupRoutes() {
    }

    static void install(Routes routes, Store store) {
        routes.on("/im/group/info", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            String groupId = group.getString("id");
            List<JSONObject> members = store.list(groupId, "members");
            JSONObject info = new JSONObject(true);
            info.putAll(group);
            info.put("status", status(store, groupId, me.getString("id")));
            JSONObject row = member(store, groupId, me.getString("id"));
            info.put("remind", row == null ? 0 : row.getIntValue("remind"));
            info.put("top", row == null ? 0 : row.getIntValue("top"));
            info.put("count", members.size());
            info.put("maxCount", MAX_MEMBERS);
            info.put("manageCount", MAX_ADMINS);
            info.put("applyCount", store.list(groupId, "apply").stream().filter(a -> a.getIntValue("status") == 0).count());
            return Reply.ok(info);
        });
        routes.on("/im/group/search", (r, me) -> {
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").toLowerCase();
            boolean mine = r.integer("type", 0) == 1 || r.integer("type", 0) == 2;
            List<JSONObject> found = new ArrayList<>();
            for (Team team : ImStore.getInstance().allTeamsBlock()) {
                JSONObject group = group(store, team.getId());
                if (group == null || !group.getString("name").toLowerCase().contains(keyword)) continue;
                if (store.list(team.getId(), "members").isEmpty()) continue;
                int status = status(store, team.getId(), me.getString("id"));
                if (mine && (status < 0 || status > 2)) continue;
                JSONObject row = new JSONObject(true);
                row.put("id", group.getString("id"));
                row.put("imId", group.getString("imId"));
                row.put("name", group.getString("name"));
                row.put("avatar", group.getString("icon"));
                row.put("memberCount", store.list(team.getId(), "members").size());
                row.put("joinMode", group.getIntValue("joinMode"));
                found.add(row);
            }
            return Reply.ok(Routes.page(r, found));
        });
        routes.on("/im/group/create", (r, me) -> {
            String name = r.str("name") == null ? "" : r.str("name").trim();
            if (name.isEmpty()) return Reply.fail(400, "no_name", "Name the group");
            Team team = ImStore.getInstance().serverCreateTeam(me.getString("id"), name, r.str("icon"), Collections.<String>emptyList());
            JSONObject group = group(store, team.getId());
            group.put("joinMode", r.integer("joinMode", 0) == 1 ? 1 : 0);
            return Reply.ok(team.getId());
        });
        routes.on("/im/group/muteMember", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            String groupId = group.getString("id");
            JSONObject target = member(store, groupId, String.valueOf(r.str("userId")));
            int mine = status(store, groupId, me.getString("id"));
            if (target == null) return Reply.fail(404, "not_member", "Not in the group");
            int theirs = target.getIntValue("status");
            if (!(mine == 2 ? theirs == 0 || theirs == 1 : mine == 1 && theirs == 0)) {
                return Reply.fail(403, "not_manager", "Only the owner and admins can mute a member");
            }
            boolean mute = r.integer("muteType", 0) == 1;
            target.put("muteType", mute ? 1 : 0);
            ImStore.getInstance().serverUpdateMember(groupId, target.getString("id"), mute, null);
            return Reply.ok("1");
        });
        routes.on("/im/group/setAdmin", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            String groupId = group.getString("id");
            if (status(store, groupId, me.getString("id")) != 2) return Reply.fail(403, "not_owner", "Only the owner can choose admins");
            JSONObject target = member(store, groupId, String.valueOf(r.str("userId")));
            if (target == null || target.getIntValue("status") == 2) return Reply.fail(400, "not_member", "Not a member");
            boolean admin = r.integer("admin", 0) == 1;
            long admins = store.list(groupId, "members").stream().filter(m -> m.getIntValue("status") == 1).count();
            if (admin && target.getIntValue("status") != 1 && admins >= MAX_ADMINS) return Reply.fail(400, "admin_limit", "No more admins");
            target.put("status", admin ? 1 : 0);
            ImStore.getInstance().serverUpdateMember(groupId, target.getString("id"), null, admin);
            return Reply.ok("1");
        });
        routes.on("/im/group/quit", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            String groupId = group.getString("id");
            if (me.getString("id").equals(group.getString("ownerId"))) {
                return Reply.fail(400, "owner", "The owner can only disband the group");
            }
            if (!store.list(groupId, "members").removeIf(m -> me.getString("id").equals(m.getString("id")))) {
                return Reply.fail(400, "not_member", "Not in the group");
            }
            store.list(me.getString("id"), "group").removeIf(g -> groupId.equals(g.getString("id")));
            ImStore.getInstance().serverRemoveMembers(groupId, Collections.singletonList(me.getString("id")));
            return Reply.ok("1");
        });
        routes.on("/im/group/removeMembers", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            String groupId = group.getString("id");
            int mine = status(store, groupId, me.getString("id"));
            if (mine != 1 && mine != 2) return Reply.fail(403, "not_manager", "Only the owner and admins can remove members");
            String ids = r.str("ids");
            if (ids == null || ids.isEmpty()) return Reply.fail(400, "no_ids", "No members chosen");
            int removed = 0;
            for (String id : ids.split(",")) {
                int theirs = status(store, groupId, id);
                boolean outranked = mine == 2 ? theirs == 0 || theirs == 1 : theirs == 0;
                if (!outranked) continue;
                store.list(groupId, "members").removeIf(m -> id.equals(m.getString("id")));
                store.list(id, "group").removeIf(g -> groupId.equals(g.getString("id")));
                ImStore.getInstance().serverRemoveMembers(groupId, Collections.singletonList(id));
                removed++;
            }
            if (removed == 0) return Reply.fail(400, "none_removed", "No member could be removed");
            return Reply.ok(String.valueOf(removed));
        });
        routes.on("/im/group/announcement", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            int mine = status(store, group.getString("id"), me.getString("id"));
            if (mine != 1 && mine != 2) return Reply.fail(403, "not_manager", "Only the owner and admins can set the announcement");
            group.put("announcement", r.str("announcement") == null ? "" : r.str("announcement"));
            return Reply.ok("1");
        });
        routes.on("/im/group/update", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            int mine = status(store, group.getString("id"), me.getString("id"));
            if (mine != 1 && mine != 2) return Reply.fail(403, "not_manager", "Only the owner and admins can edit the group");
            for (String key : new String[]{"name", "icon", "intro"}) {
                String value = r.str(key);
                if (value != null && !value.isEmpty()) group.put(key, value);
            }
            int joinMode = r.integer("joinMode", -1);
            if (joinMode == 0 || joinMode == 1) group.put("joinMode", joinMode);
            ImStore.getInstance().serverUpdateTeam(group.getString("id"), empty(r.str("name")), empty(r.str("icon")), null);
            return Reply.ok("1");
        });
        routes.on("/im/group/muteAll", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            int mine = status(store, group.getString("id"), me.getString("id"));
            if (mine != 1 && mine != 2) return Reply.fail(403, "not_manager", "Only the owner and admins can mute the group");
            group.put("muteType", r.integer("muteType", 0) == 1 ? 1 : 0);
            ImStore.getInstance().serverUpdateTeam(group.getString("id"), null, null, group.getIntValue("muteType") == 1);
            return Reply.ok("1");
        });
        for (String flag : new String[]{"remind", "top"}) {
            routes.on("/im/group/" + flag, (r, me) -> {
                JSONObject group = group(store, r.str("groupId"));
                if (group == null) return Reply.fail(404, "no_group", "No such group");
                JSONObject row = member(store, group.getString("id"), me.getString("id"));
                if (row == null) return Reply.fail(400, "not_member", "Not in the group");
                row.put(flag, r.integer(flag, 0) == 1 ? 1 : 0);
                return Reply.ok("1");
            });
        }
        routes.on("/im/group/disband", (r, me) -> {
            JSONObject group = group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            if (!me.getString("id").equals(group.getString("ownerId"))) {
                return Reply.fail(403, "not_owner", "Only the owner can disband the group");
            }
            String groupId = group.getString("id");
            List<String> ids = new ArrayList<>();
            for (JSONObject m : store.list(groupId, "members")) {
                store.list(m.getString("id"), "group").removeIf(g -> groupId.equals(g.getString("id")));
                ids.add(m.getString("id"));
            }
            ImStore.getInstance().serverRemoveMembers(groupId, ids);
            store.list(groupId, "members").clear();
            store.list(groupId, "apply").clear();
            group.put("disbanded", true);
            return Reply.ok("1");
        });
    }

    /** The group's record, made from the IM team on first use; null for no such group. */
    static synchronized JSONObject group(Store store, String groupId) {
        if (groupId == null || groupId.isEmpty()) return null;
        List<JSONObject> records = store.list(groupId, "groupInfo");
        if (records.isEmpty()) {
            Team team = ImStore.getInstance().queryTeamBlock(groupId);
            if (team == null) return null;
            JSONObject group = new JSONObject(true);
            group.put("id", groupId);
            group.put("imId", team.getId());
            group.put("name", team.getName());
            group.put("icon", team.getIcon() == null ? "" : team.getIcon());
            group.put("announcement", team.getAnnouncement() == null ? "" : team.getAnnouncement());
            group.put("intro", "");
            group.put("ownerId", team.getCreator());
            group.put("joinMode", 0);
            records.add(group);
            List<JSONObject> members = store.list(groupId, "members");
            for (TeamMember m : ImStore.getInstance().teamMembersBlock(groupId)) {
                JSONObject user = store.user(m.getAccount());
                JSONObject row = user == null ? new JSONObject(true).fluentPut("id", m.getAccount()) : Routes.brief(user);
                row.put("status", m.getType() == TeamMemberType.Owner ? 2 : m.getType() == TeamMemberType.Manager ? 1 : 0);
                members.removeIf(old -> m.getAccount().equals(old.getString("id")));
                members.add(row);
            }
        }
        JSONObject group = records.get(0);
        return group.getBooleanValue("disbanded") ? null : group;
    }

    /** The member list of a known group (made from its team on first use). */
    static List<JSONObject> members(Store store, String groupId) {
        group(store, groupId);
        return store.list(groupId, "members");
    }

    /** The user's member row in the group, or null. */
    static JSONObject member(Store store, String groupId, String userId) {
        for (JSONObject m : store.list(groupId, "members")) {
            if (userId.equals(m.getString("id"))) return m;
        }
        return null;
    }

    /** Adds the user to the group and to its IM team (a join or an approved request). */
    static void addMember(Store store, String groupId, JSONObject user, String inviterId) {
        if (member(store, groupId, user.getString("id")) != null) return;
        store.list(groupId, "members").add(Routes.brief(user).fluentPut("status", 0));
        store.list(user.getString("id"), "group").add(new JSONObject(true).fluentPut("id", groupId).fluentPut("inviterId", inviterId));
        ImStore.getInstance().serverAddMembers(groupId, Collections.singletonList(user.getString("id")));
    }

    private static String empty(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /** The caller's status in the group: its role as a member, else 3 with a request pending, else -1. */
    static int status(Store store, String groupId, String userId) {
        for (JSONObject m : store.list(groupId, "members")) {
            if (userId.equals(m.getString("id"))) return m.getIntValue("status");
        }
        for (JSONObject a : store.list(groupId, "apply")) {
            if (userId.equals(a.getString("toId")) && a.getIntValue("status") == 0) return 3;
        }
        return -1;
    }
}
