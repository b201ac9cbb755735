/*
 * Stand-in for the app's backend: the moments paths. Posts live in memory (Store list
 * "moments:posts", newest first); each keeps its author, text, comma-separated images, optional
 * video and topic (and, for the app's own posts, their link), the ids of the users who liked it
 * and its reward total. The list answers one page ("page.current" from 1, "page.size", 10 by
 * default) of a user's posts, a topic's posts,
 * the follow feed (posts of the users the viewer follows, and the viewer's own) or the square
 * (everyone's posts, optionally only one gender), each post seen from the viewer (liked or not,
 * first chat or not). Likes toggle and leave the author a notice, pushed on the socket (cmd 86);
 * the notice list marks them read,
 * and the unread path counts the rest.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Every handler that install registers on Routes reads and writes the same in-memory Store lists:
 * the shared post list, which release and publish prepend to and find searches by comparing ids as
 * strings, and each user's notice list, which dig prepends to and the notice paths read. The list,
 * detail and release answers pass each post through view, which rebuilds it for the asking user
 * from its likers array, that user's intimacy list and the author's Store record, so like counts
 * and author details are computed on each request rather than stored. Topics are not kept on their
 * own; the topic paths count them from the tags on the posts. Paged answers slice a fully built
 * list with page, which raises page and size to at least 1 and gives an empty list past the end.
 */
final class MomentsRoutes {
    static final String POSTS_OWNER = "moments";
    static final String POSTS_KIND = "posts";
    static final String NOTICES = "momentNotice";
    static final int TYPE_FOLLOW = 0;
    static final int TYPE_SQUARE = 1;
    static final int DIG = 1;
    /** The socket event that tells the author of a new notice (the app's MOMENTS_LIKE). */
    static final int MOMENTS_LIKE_CMD = 86;
    static final int REWARD = 2;

    private MomentsRoutes() {
    }

    static void install(Routes routes, Store store) {
        routes.on("/moment/moment/list", (r, me) -> Reply.ok(list(store, r, me)));
        routes.on("/moment/moment/detail", (r, me) -> {
            JSONObject post = find(store, r.get("id"));
            if (post == null) return Reply.fail(404, "no_moment", "This moment no longer exists");
            return Reply.ok(view(store, post, me));
        });
        routes.on("/moment/moment/release", (r, me) -> {
            String content = r.str("content") == null ? "" : r.str("content").trim();
            String images = r.str("images") == null ? "" : r.str("images").trim();
            Object videos = r.get("videos");
            if (content.isEmpty() && images.isEmpty() && videos == null) {
                return Reply.fail(400, "empty_moment", "Write something or add a picture");
            }
            JSONObject post = new JSONObject(true);
            post.put("id", store.nextId());
            post.put("userId", me.getString("id"));
            post.put("content", content);
            post.put("images", images);
            if (videos != null) post.put("videos", videos);
            int topicId = r.integer("topicId", 0);
            if (topicId > 0) {
                post.put("tag", new JSONObject(true).fluentPut("id", topicId)
                        .fluentPut("name", r.str("topicName")).fluentPut("image", r.str("topicImage")));
            }
            post.put("updateTime", System.currentTimeMillis());
            post.put("likers", new JSONArray());
            post.put("donateAmount", 0);
            posts(store).add(0, post);
            return Reply.ok(view(store, post, me));
        });
        routes.on("/moment/moment/delete", (r, me) -> {
            JSONObject post = find(store, r.get("id"));
            if (post == null || !me.getString("id").equals(post.getString("userId"))) {
                return Reply.fail(403, "not_yours", "Only your own moments can be deleted");
            }
            posts(store).remove(post);
            return Reply.ok(null);
        });
        routes.on("/moment/moment/dig", (r, me) -> {
            JSONObject post = find(store, r.get("id"));
            if (post == null) return Reply.fail(404, "no_moment", "This moment no longer exists");
            JSONArray likers = post.getJSONArray("likers");
            String myId = me.getString("id");
            boolean dug;
            synchronized (post) {
                dug = !likers.contains(myId);
                if (dug) likers.add(myId);
                else likers.remove(myId);
            }
            if (dug && !myId.equals(post.getString("userId"))) {
                JSONObject notice = Routes.row(store, "momentId", post.get("id"), "userId", myId,
                        "operateValue", DIG, "createTime", System.currentTimeMillis(), "read", false);
                store.list(post.getString("userId"), NOTICES).add(0, notice);
                store.push(post.getString("userId"), MOMENTS_LIKE_CMD, notice);
            }
            return Reply.ok(new JSONObject(true).fluentPut("id", post.get("id"))
                    .fluentPut("dug", dug).fluentPut("digCount", likers.size()));
        });
        routes.on("/moment/notice/list", (r, me) -> {
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject notice : store.list(me.getString("id"), NOTICES)) {
                JSONObject row = new JSONObject(true);
                row.putAll(notice);
                row.remove("read");
                JSONObject actor = store.user(notice.get("userId"));
                row.put("user", actor == null ? null : new JSONObject(true)
                        .fluentPut("name", actor.get("nickname")).fluentPut("avatar", actor.get("avatar")));
                JSONObject post = find(store, notice.get("momentId"));
                row.put("assoc", post == null ? null : new JSONObject(true)
                        .fluentPut("content", post.get("content")).fluentPut("images", post.get("images")));
                shown.add(row);
            }
            JSONObject page = page(r, shown);
            for (JSONObject notice : store.list(me.getString("id"), NOTICES)) notice.put("read", true);
            return Reply.ok(page);
        });
        routes.on("/moment/notice/unread", (r, me) -> Reply.ok(new JSONObject(true).fluentPut("unread",
                store.list(me.getString("id"), NOTICES).stream().filter(n -> !n.getBooleanValue("read")).count())));
        routes.on("/moment/moment/findNews", (r, me) -> {
            Set<String> avatars = new LinkedHashSet<>();
            for (JSONObject post : posts(store)) {
                JSONObject author = store.user(post.get("userId"));
                if (author != null && author != me && author.getString("avatar") != null
                        && !author.getString("avatar").isEmpty()) avatars.add(author.getString("avatar"));
            }
            return Reply.ok(new JSONObject(true).fluentPut("headImg", String.join(",", avatars)));
        });
        routes.on("/moment/topic/list", (r, me) -> {
            java.util.Map<Integer, JSONObject> topics = new java.util.LinkedHashMap<>();
            for (JSONObject post : posts(store)) {
                JSONObject tag = post.getJSONObject("tag");
                if (tag == null) continue;
                JSONObject topic = topics.computeIfAbsent(tag.getIntValue("id"), id -> {
                    JSONObject t = new JSONObject(true);
                    t.putAll(tag);
                    t.put("totalCount", 0);
                    return t;
                });
                topic.put("totalCount", topic.getIntValue("totalCount") + 1);
            }
            return Reply.ok(page(r, new ArrayList<>(topics.values())));
        });
        routes.on("/moment/topic/detail", (r, me) -> {
            int topicId = r.integer("id", 0);
            JSONObject topic = null;
            int count = 0;
            for (JSONObject post : posts(store)) {
                JSONObject tag = post.getJSONObject("tag");
                if (tag != null && tag.getIntValue("id") == topicId) {
                    if (topic == null) topic = tag;
                    count++;
                }
            }
            if (topic == null) return Reply.fail(404, "no_topic", "No such topic");
            JSONObject data = new JSONObject(true);
            data.putAll(topic);
            data.put("totalCount", count);
            return Reply.ok(data);
        });
    }

    static List<JSONObject> posts(Store store) {
        return store.list(POSTS_OWNER, POSTS_KIND);
    }

    static JSONObject find(Store store, Object id) {
        if (id == null) return null;
        String key = String.valueOf(id);
        for (JSONObject post : posts(store)) {
            if (key.equals(post.getString("id"))) return post;
        }
        return null;
    }

    /** Adds a post by a user, as if that user had published it (for tests and seeding). */
    static JSONObject publish(Store store, String userId, String content, String images) {
        JSONObject post = new JSONObject(true);
        post.put("id", store.nextId());
        post.put("userId", userId);
        post.put("content", content);
        post.put("images", images == null ? "" : images);
        post.put("updateTime", System.currentTimeMillis());
        post.put("likers", new JSONArray());
        post.put("donateAmount", 0);
        posts(store).add(0, post);
        return post;
    }

    private static JSONObject list(Store store, Request r, JSONObject me) {
        String userId = r.str("userId");
        int topicId = r.integer("topicId", 0);
        int type = r.integer("type", TYPE_SQUARE);
        int gender = r.integer("filter", -1);
        List<JSONObject> rows;
        if (userId != null && !userId.isEmpty()) {
            rows = posts(store).stream().filter(p -> userId.equals(p.getString("userId"))).collect(Collectors.toList());
        } else if (topicId > 0) {
            rows = posts(store).stream().filter(p -> p.getJSONObject("tag") != null
                    && p.getJSONObject("tag").getIntValue("id") == topicId).collect(Collectors.toList());
        } else if (type == TYPE_FOLLOW) {
            Set<String> followed = new LinkedHashSet<>();
            followed.add(me.getString("id"));
            for (JSONObject follow : store.list(me.getString("id"), "follow")) {
                followed.add(follow.getString("id"));
            }
            rows = posts(store).stream().filter(p -> followed.contains(p.getString("userId"))).collect(Collectors.toList());
        } else {
            rows = posts(store).stream().filter(p -> {
                if (gender < 0) return true;
                JSONObject author = store.user(p.get("userId"));
                return author != null && author.getIntValue("gender") == gender;
            }).collect(Collectors.toList());
        }
        List<JSONObject> seen = new ArrayList<>();
        for (JSONObject post : rows) seen.add(view(store, post, me));
        return page(r, seen);
    }

    /** One page of rows by "page.current"/"page.size" (or page/size). */
    private static JSONObject page(Request r, List<JSONObject> rows) {
        int current = Math.max(1, r.integer("page.current", r.integer("page", 1)));
        int size = Math.max(1, r.integer("page.size", r.integer("size", 10)));
        int from = Math.min(rows.size(), (current - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        data.put("total", rows.size());
        return data;
    }

    /** A post as the given viewer sees it in a list or on its detail page. */
    static JSONObject view(Store store, JSONObject post, JSONObject me) {
        JSONObject row = new JSONObject(true);
        JSONArray likers = post.getJSONArray("likers");
        String authorId = post.getString("userId");
        JSONObject author = store.user(authorId);
        row.put("id", post.get("id"));
        row.put("userId", authorId);
        row.put("content", post.get("content"));
        row.put("images", post.get("images"));
        row.put("updateTime", post.get("updateTime"));
        row.put("digCount", likers.size());
        row.put("dug", me != null && likers.contains(me.getString("id")));
        row.put("donateAmount", post.getIntValue("donateAmount"));
        row.put("donated", false);
        row.put("firstChat", me == null || store.list(me.getString("id"), "intimacy:" + authorId).isEmpty());
        row.put("tag", post.get("tag"));
        row.put("videos", post.get("videos"));
        row.put("official", post.get("official"));
        if (author != null) {
            row.put("online", author.getBooleanValue("online"));
            row.put("country_", author.get("country"));
            row.put("user", new JSONObject(true)
                    .fluentPut("name", author.get("nickname"))
                    .fluentPut("avatar", author.get("avatar"))
                    .fluentPut("avatarFrame", author.get("avatarFrame"))
                    .fluentPut("vip", author.getBooleanValue("vip"))
                    .fluentPut("gender", author.getIntValue("gender"))
                    .fluentPut("age", author.getIntValue("age")));
        }
        return row;
    }
}
