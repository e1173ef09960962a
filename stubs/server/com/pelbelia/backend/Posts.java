/*
 * The post services of the backend stand-in (see BackendServer): posts with author and label,
 * search, likes, collects, views, comments and replies, labels, in memory.
 */
package com.pelbelia.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

class Posts {

    private final BackendServer server;
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    /** The last id given to a post or comment; ids are never given again. */
    private long lastId;
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final JSONArray labels = JSONArray.parseArray(
            "[{\"id\":\"1\",\"name\":\"心情\",\"ishot\":1},{\"id\":\"2\",\"name\":\"交友\",\"ishot\":1},{\"id\":\"3\",\"name\":\"日常\",\"ishot\":0}]");

    Posts(BackendServer server) {
        this.server = server;
        server.on("Post.SetPost", p -> server.signedIn(p, user -> ok(add(posts, user, p, "content", "labelid", "thumb"))));
        server.on("Post.Del", p -> server.signedIn(p, user -> {
            JSONObject post = find(posts, p.get("postid"));
            if (post == null || !post.getString("uid").equals(user.getString("id"))) {
                return BackendServer.fail(1001, "无权删除");
            }
            posts.remove(post);
            return BackendServer.ok();
        }));
        server.on("Post.getPost", p -> server.signedIn(p, user -> posts.stream()
                .filter(post -> !post.getString("uid").equals(user.getString("id"))).reduce((a, b) -> b)
                .map(BackendServer::ok).orElse(BackendServer.fail(1002, "没有瓶子"))));
        server.on("Home.PostSearch", p -> BackendServer.page(p, newest(post -> post.getString("content").contains(p.get("key")))));
        server.on("Post.GetPostList", p -> BackendServer.page(p, "0".equals(p.get("type")) ? new Object[0]
                : "1".equals(p.get("type")) ? newest(post -> true) : hottest(post -> true)));
        server.on("Post.GetMyPost", p -> server.signedIn(p, user -> BackendServer.page(p, newest(post -> post.getString("uid").equals(user.getString("id"))))));
        server.on("Post.GetCollectList", p -> server.signedIn(p, user -> BackendServer.page(p,
                newest(post -> set(collects, post.getString("id")).contains(p.get("touid"))))));
        server.on("Post.getLabel", p -> BackendServer.page(p, "1".equals(p.get("type"))
                ? hottest(post -> post.getString("labelid").equals(p.get("labelid")))
                : newest(post -> post.getString("labelid").equals(p.get("labelid")))));
        server.on("Post.GetLabelList", p -> BackendServer.page(p, labels.stream()
                .filter(label -> "0".equals(p.get("ishot")) || ((JSONObject) label).getIntValue("ishot") == 1).toArray()));
        server.on("Post.GetHotList", p -> BackendServer.page(p, labels.stream().filter(label -> ((JSONObject) label).getIntValue("ishot") == 1).toArray()));
        server.on("Post.AddLike", p -> server.signedIn(p, user -> toggle(likes, posts, p.get("postid"), user, "islike", "likes")));
        server.on("Post.AddCommentLike", p -> server.signedIn(p, user -> toggle(likes, comments, p.get("commentid"), user, "islike", "likes")));
        server.on("Post.AddCollect", p -> server.signedIn(p, user -> toggle(collects, posts, p.get("postid"), user, "iscollect", "collects")));
        server.on("Post.AddView", p -> server.signedIn(p, user -> {
            JSONObject post = find(posts, p.get("postid"));
            if (post == null) {
                return BackendServer.fail(1003, "帖子不存在");
            }
            post.put("views", post.getIntValue("views") + 1);
            return ok(post);
        }));
        server.on("Post.SetComment", p -> server.signedIn(p, user -> {
            JSONObject post = find(posts, p.get("postid"));
            if (post == null) {
                return BackendServer.fail(1003, "帖子不存在");
            }
            post.put("comments", post.getIntValue("comments") + 1);
            return ok(add(comments, user, p, "postid", "touid", "commentid", "parentid", "content", "type", "voice", "length"));
        }));
        server.on("Post.GetComments", p -> BackendServer.page(p, comments.stream().filter(c -> c.getString("postid").equals(p.get("postid"))
                && "0".equals(c.getString("parentid"))).toArray()));
        server.on("Post.GetReplys", p -> BackendServer.ok(comments.stream().filter(c -> c.getString("parentid").equals(p.get("commentid"))
                && c.getLongValue("id") > Long.parseLong(p.getOrDefault("last_replyid", "0"))).toArray()));
    }

    private static JSONObject ok(JSONObject item) {
        return BackendServer.ok(item);
    }

    private JSONObject add(List<JSONObject> into, JSONObject user, Map<String, String> p, String... keys) {
        JSONObject item = new JSONObject();
        item.put("id", String.valueOf(++lastId));
        for (String key : keys) {
            item.put(key, p.getOrDefault(key, ""));
        }
        if (item.getString("parentid") == null || item.getString("parentid").isEmpty()) {
            item.put("parentid", "0");
        }
        item.put("uid", user.getString("id"));
        item.put("userinfo", server.brief(user.getString("id")));
        item.put("addtime", BackendServer.now());
        into.add(item);
        return item;
    }

    private static JSONObject find(List<JSONObject> in, String id) {
        return in.stream().filter(item -> item.getString("id").equals(id)).findFirst().orElse(null);
    }

    private static Set<String> set(Map<String, Set<String>> sets, String id) {
        return sets.computeIfAbsent(id, k -> new HashSet<>());
    }

    private JSONObject toggle(Map<String, Set<String>> sets, List<JSONObject> in, String id, JSONObject user, String flag, String count) {
        if (find(in, id) == null) {
            return BackendServer.fail(1003, "内容不存在");
        }
        Set<String> users = set(sets, id);
        boolean on = users.add(user.getString("id")) || !users.remove(user.getString("id"));
        JSONObject answer = new JSONObject();
        answer.put(flag, on ? 1 : 0);
        answer.put(count, String.valueOf(users.size()));
        return ok(answer);
    }

    private Object[] newest(Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>(posts);
        java.util.Collections.reverse(list);
        return list.stream().filter(filter).toArray();
    }

    private Object[] hottest(Predicate<JSONObject> filter) {
        return Stream.of(newest(filter)).map(o -> (JSONObject) o)
                .sorted(Comparator.comparingInt((JSONObject post) -> -set(likes, post.getString("id")).size())).toArray();
    }
}
