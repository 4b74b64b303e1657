// Stand-in backend (test code, not the app's): rules for topics, comments, likes and circles.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CommunityRules {
    private CommunityRules() {
    }

    /** Rows of a table whose field equals the value. */
    private static List<Map<String, Object>> where(StandInServer s, String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) out.add(row);
        }
        return out;
    }

    /** One page (cur from 1) of the rows. */
    private static List<Object> page(List<?> rows, Map<String, String> p) {
        int size = Math.max(1, StandInServer.num(p.get("size"), 10));
        int from = (Math.max(1, StandInServer.num(p.get("cur"), 1)) - 1) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** A topic as the lists and the detail read it: counts and the caller's like worked out from the store. */
    private static Map<String, Object> topic(StandInServer s, Map<String, Object> t, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(t);
        List<Map<String, Object>> likes = where(s, "topicLikes", "topicId", t.get("id"));
        List<Map<String, Object>> comms = where(s, "topicComments", "topicId", t.get("id"));
        boolean mine = false;
        for (Map<String, Object> l : likes) {
            if (user != null && StandInServer.uid(user).equals(String.valueOf(l.get("userId")))) mine = true;
        }
        out.put("goodSum", likes.size());
        out.put("commentSum", comms.size());
        out.put("hasGood", mine);
        out.put("comms", comms);
        Map<String, Object> c = s.find("topicCategories", "id", t.get("categoryId"));
        out.put("categoryName", c == null ? "" : c.get("name"));
        return out;
    }

    /** /comm/topicApp/applist: a community's topics of one category, newest first, one page. */
    public static Object applist(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (StandInServer.empty(p.get("categoryId"))) return StandInServer.error(1, "no category");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : s.table("topics")) {
            if (!p.get("categoryId").equals(String.valueOf(t.get("categoryId")))) continue;
            if (!StandInServer.empty(p.get("communityId")) && !p.get("communityId").equals(String.valueOf(t.get("communityId")))) continue;
            rows.add(0, topic(s, t, user));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cAll", rows.size());
        out.put("list", page(rows, p));
        return StandInServer.ok(out);
    }

    /** /comm/topicApp/topicDetail: one topic by tid. */
    public static Object topicDetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> t = s.find("topics", "id", p.get("tid"));
        return t == null ? StandInServer.error(5, "no such topic") : StandInServer.ok(topic(s, t, user));
    }

    /** /comm/topicApp/appTopicsave: a new topic by the caller; the uploaded pictures become its images. */
    public static Object topicSave(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (s.find("topicCategories", "id", p.get("categoryId")) == null) return StandInServer.error(1, "no such category");
        if (StandInServer.empty(p.get("topicTitle")) || StandInServer.empty(p.get("contentText"))) return StandInServer.error(1, "title and content are required");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", s.newId());
        t.put("categoryId", p.get("categoryId"));
        t.put("communityId", p.get("communityId"));
        t.put("topicTitle", p.get("topicTitle"));
        t.put("contentText", p.get("contentText"));
        t.put("creamLevel", StandInServer.num(p.get("creamLevel"), 0));
        t.put("creatorId", StandInServer.uid(user));
        t.put("creatorFullName", user.get("fullName"));
        t.put("creatorImgSrc", user.getOrDefault("avatar", ""));
        t.put("createdDate", StandInServer.now());
        t.put("url", "");
        t.put("images", StandInServer.empty(p.get("fileUrl")) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(p.get("fileUrl").split(","))));
        s.table("topics").add(t);
        return StandInServer.ok(t);
    }

    /** /comm/topicApp/appThumbsUp: the caller likes the topic, or takes the like back. */
    public static Object thumbsUp(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (s.find("topics", "id", p.get("topicId")) == null) return StandInServer.error(5, "no such topic");
        for (Map<String, Object> l : where(s, "topicLikes", "topicId", p.get("topicId"))) {
            if (StandInServer.uid(user).equals(String.valueOf(l.get("userId")))) {
                s.table("topicLikes").remove(l);
                return StandInServer.ok(new LinkedHashMap<>());
            }
        }
        s.table("topicLikes").add(new LinkedHashMap<>(Map.of("topicId", p.get("topicId"), "userId", StandInServer.uid(user))));
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /comm/topicApp/appreport: the caller's report on a topic, with a reason. */
    public static Object report(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (s.find("topics", "id", p.get("targetId")) == null) return StandInServer.error(5, "no such topic");
        if (StandInServer.empty(p.get("contentText"))) return StandInServer.error(1, "a reason is required");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("targetId", p.get("targetId"));
        row.put("targetType", p.get("targetType"));
        row.put("contentText", p.get("contentText"));
        row.put("userId", StandInServer.uid(user));
        s.table("topicReports").add(row);
        return StandInServer.ok(row);
    }

    /** /comm/topicApp/appCommentsave and userCommentsave: the caller's comment, or reply to a comment. */
    public static Object commentSave(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> t = s.find("topics", "id", p.get("topicId"));
        if (t == null) return StandInServer.error(5, "no such topic");
        if (StandInServer.empty(p.get("contentText"))) return StandInServer.error(1, "the comment is empty");
        String reply = p.get("replyToCommentId");
        if (!StandInServer.empty(reply) && s.find("topicComments", "id", reply) == null) return StandInServer.error(5, "no such comment");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", s.newId());
        c.put("topicId", p.get("topicId"));
        c.put("commentTitle", p.getOrDefault("commentTitle", ""));
        c.put("contentText", p.get("contentText"));
        if (!StandInServer.empty(reply)) c.put("replyToCommentId", reply);
        c.put("creatorId", StandInServer.uid(user));
        c.put("creatorFullName", user.get("fullName"));
        c.put("creatorImgSrc", user.getOrDefault("avatar", ""));
        c.put("parentTopicTitle", t.get("topicTitle"));
        c.put("floorNo", where(s, "topicComments", "topicId", p.get("topicId")).size() + 1);
        c.put("createdDate", StandInServer.now());
        s.table("topicComments").add(c);
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("successMsg", "comment posted");
        return StandInServer.ok(out);
    }

    /** /comm/topicApp/appCommentList: one page of a topic's comments. */
    public static Object commentList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (s.find("topics", "id", p.get("topicId")) == null) return StandInServer.error(5, "no such topic");
        return StandInServer.okList(page(where(s, "topicComments", "topicId", p.get("topicId")), p));
    }

    /** /comm/topicApp/appSelfTopic: the caller's own topics, newest first. */
    public static Object selfTopic(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : where(s, "topics", "creatorId", StandInServer.uid(user))) rows.add(0, topic(s, t, user));
        return StandInServer.ok(new LinkedHashMap<>(Map.of("datas", page(rows, p))));
    }

    /** /comm/topicApp/appSelfComment: the caller's own comments with their topics. */
    public static Object selfComment(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : where(s, "topicComments", "creatorId", StandInServer.uid(user))) {
            Map<String, Object> t = s.find("topics", "id", c.get("topicId"));
            Map<String, Object> out = new LinkedHashMap<>(c);
            out.put("topicText", t == null ? "" : t.get("topicTitle"));
            out.put("topicCommentSum", where(s, "topicComments", "topicId", c.get("topicId")).size());
            if ("desc".equals(p.get("order"))) rows.add(0, out); else rows.add(out);
        }
        return StandInServer.ok(new LinkedHashMap<>(Map.of("datas", page(rows, p))));
    }

    /** /comm/topicApp/delTopic: the caller deletes own topics (ids, comma separated) with their comments and likes. */
    public static Object delTopic(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return delete(s, p, user, "topics");
    }

    /** /comm/topicApp/delComment: the caller deletes own comments (ids, comma separated). */
    public static Object delComment(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return delete(s, p, user, "topicComments");
    }

    private static Object delete(StandInServer s, Map<String, String> p, Map<String, Object> user, String table) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (StandInServer.empty(p.get("ids"))) return StandInServer.error(1, "nothing to delete");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : p.get("ids").split(",")) {
            Map<String, Object> row = s.find(table, "id", id.trim());
            if (row == null || !StandInServer.uid(user).equals(String.valueOf(row.get("creatorId")))) return StandInServer.error(5, "not found");
            rows.add(row);
        }
        for (Map<String, Object> row : rows) {
            s.table(table).remove(row);
            if (table.equals("topics")) {
                s.table("topicComments").removeAll(where(s, "topicComments", "topicId", row.get("id")));
                s.table("topicLikes").removeAll(where(s, "topicLikes", "topicId", row.get("id")));
            }
        }
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** A circle with its member count and whether the caller has joined. */
    private static Map<String, Object> group(StandInServer s, Map<String, Object> g, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(g);
        List<Map<String, Object>> members = where(s, "groupMembers", "gid", g.get("id"));
        int joined = 0;
        for (Map<String, Object> m : members) {
            if (user != null && StandInServer.uid(user).equals(String.valueOf(m.get("userId")))) joined = 1;
        }
        out.put("memberCount", members.size());
        out.put("hasJoin", joined);
        return out;
    }

    /** /comm/topicApp/chatgroups: the circles of a community. */
    public static Object chatgroups(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (StandInServer.empty(p.get("cid"))) return StandInServer.error(1, "no community");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : where(s, "chatGroups", "cid", p.get("cid"))) list.add(group(s, g, user));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("gcount", list.size());
        out.put("glist", list);
        return StandInServer.ok(out);
    }

    /** /comm/topicApp/groupdetail: one circle by gid. */
    public static Object groupdetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> g = s.find("chatGroups", "id", p.get("gid"));
        return g == null ? StandInServer.error(5, "no such circle") : StandInServer.ok(group(s, g, user));
    }

    /** /comm/topicApp/joingroup: the caller joins a circle once. */
    public static Object joingroup(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> g = s.find("chatGroups", "id", p.get("gid"));
        if (g == null) return StandInServer.error(5, "no such circle");
        if ((Integer) group(s, g, user).get("hasJoin") == 1) return StandInServer.error(1, "already a member");
        s.table("groupMembers").add(new LinkedHashMap<>(Map.of("gid", p.get("gid"), "userId", StandInServer.uid(user))));
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /comm/topicApp/quitgroup: the caller leaves a circle they are in. */
    public static Object quitgroup(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        for (Map<String, Object> m : where(s, "groupMembers", "gid", p.get("gid"))) {
            if (StandInServer.uid(user).equals(String.valueOf(m.get("userId")))) {
                s.table("groupMembers").remove(m);
                return StandInServer.ok(new LinkedHashMap<>());
            }
        }
        return StandInServer.error(1, "not a member");
    }
}
