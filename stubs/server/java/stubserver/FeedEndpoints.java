// Stand-in server (stubs/server): the feed API (feed.api.example). Channels, each channel's item
// list and the topics are data files under stubs/data/feed/ (channels.json, channel_<categoryId>.json,
// subjects.json, comments.json); what the app adds is kept in <uploads>/state/feed_*.json:
// comments and their deletions (feed_comments), praise counts and who praised (feed_praise),
// the user's channel choice (feed_subscribe) and topic votes (feed_votes).
//
// Paging: page_cursor is the offset of the next item. No cursor (or page_past=0 with none) gives the
// first page_length items; a cursor gives the next page_length items from there, and the reply's
// page_cursor moves on. Past the end feed_list is empty and the cursor stays.
package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeedEndpoints implements EndpointGroup {

    private static final String HOST = "feed.api.example";

    @Override
    public void register(Routes routes) {
        routes.add(HOST, "card/subscribe", this::subscribe);
        routes.add(HOST, "card/saveSubscribe", this::saveSubscribe);
        routes.add(HOST, "feed_rcm/recommend", this::recommend);
        routes.add(HOST, "card/detail", this::detail);
        routes.add(HOST, "feed_rcm/detail_rcm", this::similar);
        routes.add(HOST, "card/comment/list", req -> commentList(req, "feed:" + req.param("feed_id", "0")));
        routes.add(HOST, "card/comment/add", req -> commentAdd(req, "feed:" + req.param("feed_id", "0")));
        routes.add(HOST, "card/comment/del", req -> commentDel(req, "feed:" + req.param("feed_id", "0")));
        routes.add(HOST, "card/praise/add", req -> praise(req, "feed:" + req.param("feed_id", "0")));
        routes.add(HOST, "comment/list", req -> commentList(req, "url:" + req.param("h5_url", "")));
        routes.add(HOST, "comment/add", req -> commentAdd(req, "url:" + req.param("h5_url", "")));
        routes.add(HOST, "comment/del", req -> commentDel(req, null));
        routes.add(HOST, "comment/praise", req -> praise(req, "url:" + req.param("h5_url", "")));
        routes.add(HOST, "feedstream/subject/detail", this::subjectDetail);
        routes.add(HOST, "feedstream/subject/vote", this::vote);
        routes.add(HOST, "feedstream/subject/comment/list", req -> commentList(req, "subject:" + req.param("subject_id", "0")));
        routes.add(HOST, "feedstream/subject/comment/add", req -> commentAdd(req, "subject:" + req.param("subject_id", "0")));
        routes.add(HOST, "feedstream/subject/comment/del", req -> commentDel(req, "subject:" + req.param("subject_id", "0")));
        // Article pages (article/<feed_id>.html) and pictures (img/<name>.png) the items point at.
        routes.add(HOST, "*", this::page);
    }

    /** An item's page built from its title, source and body (or description); a picture is a plain colour square. */
    Reply page(StubRequest req) {
        String path = Routes.normalize(req.path);
        java.util.regex.Matcher article = java.util.regex.Pattern.compile("article/(\\d+)\\.html").matcher(path);
        if (article.matches()) {
            Map<String, Object> item = findItem(Long.parseLong(article.group(1)), new long[1]);
            if (item == null) {
                return Reply.status(404, "no such article");
            }
            Object body = item.get("body") != null ? item.get("body") : item.get("feed_desc");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(item.get("feed_title")) + "</title></head><body>"
                    + "<h2 id=\"app_title\">" + esc(item.get("feed_title")) + "</h2>"
                    + "<p style=\"color:#999\">" + esc(item.get("source")) + "</p>"
                    + "<div id=\"app_desc\">" + esc(body) + "</div></body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        java.util.regex.Matcher img = java.util.regex.Pattern.compile("img/([\\w-]+)\\.png").matcher(path);
        if (img.matches()) {
            return Reply.bytes("image/png", png(img.group(1).hashCode()));
        }
        return Reply.status(404, "not found: " + path);
    }

    private static String esc(Object v) {
        String s = v == null ? "" : Data.str(v);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 64x48 PNG of one colour. */
    private static byte[] png(int seed) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            int r = 80 + (seed & 0x7F), g = 80 + ((seed >> 8) & 0x7F), b = 80 + ((seed >> 16) & 0x7F);
            for (int y = 0; y < 48; y++) {
                raw.write(0);
                for (int x = 0; x < 64; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(64).putInt(48);
            ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- channels

    /** The channels of channels.json, split into the user's (add_card_list) and the rest, after the user's choice. */
    Reply subscribe(StubRequest req) {
        Map<String, Object> data = Data.json("feed/channels.json");
        List<Object> all = Data.list(data, "channels");
        Map<String, Object> state = Data.state("feed_subscribe");
        List<Object> chosen = Data.list(state, user(req));
        List<Object> mine = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        if (chosen.isEmpty()) {
            for (Object o : all) {
                Map<String, Object> c = asMap(o);
                (Data.toLong(c.get("subscribed"), 1) != 0 ? mine : others).add(channelItem(c));
            }
        } else {
            for (Object id : chosen) {
                Map<String, Object> c = findChannel(all, Data.toLong(id, -1));
                if (c != null) {
                    mine.add(channelItem(c));
                }
            }
            for (Object o : all) {
                Map<String, Object> c = asMap(o);
                if (!containsId(chosen, Data.toLong(c.get("categoryId"), -1))) {
                    others.add(channelItem(c));
                }
            }
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("add_card_list", mine);
        if ("1".equals(req.param("only_feed", "0"))) {
            // only_feed=1 (the feed tab and the channel manager): feed channels (type 0) only
            mine.removeIf(c -> Data.toLong(asMap(c).get("type"), 0) != 0);
            others.removeIf(c -> Data.toLong(asMap(c).get("type"), 0) != 0);
        }
        fields.put("delete_card_list", others);
        return Reply.ok(fields);
    }

    /** add_list: the user's channels in order (JSON array of category ids); delete_list: the ones left out. */
    Reply saveSubscribe(StubRequest req) throws Exception {
        Object add = Json.parse(req.param("add_list", "[]"));
        if (!(add instanceof List)) {
            return Reply.rc(1006, "add_list 不是数组", null);
        }
        List<Object> all = Data.list(Data.json("feed/channels.json"), "channels");
        List<Object> ids = new ArrayList<>();
        for (Object id : (List<?>) add) {
            long v = Data.toLong(id, -1);
            if (findChannel(all, v) == null) {
                return Reply.rc(1006, "未知频道 " + Data.str(id), null);
            }
            ids.add(v);
        }
        synchronized (FeedEndpoints.class) {
            Map<String, Object> state = Data.state("feed_subscribe");
            state.put(user(req), ids);
            Data.saveState("feed_subscribe", state);
        }
        return Reply.ok(null);
    }

    private static Map<String, Object> channelItem(Map<String, Object> c) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", c.get("name"));
        item.put("categoryId", Data.toLong(c.get("categoryId"), 0));
        item.put("show_type", Data.toLong(c.get("show_type"), 3));
        item.put("type", Data.toLong(c.get("type"), 0));
        item.put("isNew", Data.toLong(c.get("isNew"), 0));
        item.put("isHot", Data.toLong(c.get("isHot"), 0));
        item.put("iconPath", c.get("iconPath") == null ? "" : c.get("iconPath"));
        return item;
    }

    private static Map<String, Object> findChannel(List<Object> all, long id) {
        for (Object o : all) {
            if (Data.toLong(asMap(o).get("categoryId"), -2) == id) {
                return asMap(o);
            }
        }
        return null;
    }

    private static boolean containsId(List<Object> ids, long id) {
        for (Object o : ids) {
            if (Data.toLong(o, -2) == id) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- lists and details

    Reply recommend(StubRequest req) {
        long category = req.paramLong("category_id", 0);
        Map<String, Object> channel = Data.json("feed/channel_" + category + ".json");
        List<Object> items = Data.list(channel, "feed_list");
        int length = (int) Math.max(1, Math.min(50, req.paramLong("page_length", 10)));
        String cursor = req.param("page_cursor", "");
        int from = cursor == null || cursor.isEmpty() ? 0 : (int) Math.max(0, Data.toLong(cursor, 0));
        int to = Math.min(items.size(), from + length);
        List<Object> page = new ArrayList<>();
        for (int i = from; i < to; i++) {
            page.add(withCounts(asMap(items.get(i)), category));
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("page_cursor", String.valueOf(Math.max(from, to)));
        fields.put("is_current", from == 0 ? 1 : 0);
        fields.put("feed_list", page);
        // Banners and tops belong to the first page only.
        fields.put("recommend_banner_list", from == 0 ? Data.list(channel, "recommend_banner_list") : new ArrayList<>());
        fields.put("top_list", from == 0 ? Data.list(channel, "top_list") : new ArrayList<>());
        return Reply.ok(fields);
    }

    /** An item of a channel file with its live comment and praise counts. */
    private static Map<String, Object> withCounts(Map<String, Object> item, long category) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        String key = "feed:" + Data.str(item.get("feed_id"));
        copy.put("comment_number", commentCount(key, Data.toLong(item.get("comment_number"), 0)));
        copy.put("praise_number", praiseCount(key, Data.toLong(item.get("praise_number"), 0)));
        copy.putIfAbsent("category_id", category);
        if (copy.get("feed_expand") instanceof Map) {
            copy.put("feed_expand", Json.write(copy.get("feed_expand")));
        }
        return copy;
    }

    /** Looks an item up in every channel file; the category is that of its file. */
    private static Map<String, Object> findItem(long feedId, long[] categoryOut) {
        File dir = Data.dataFile("feed");
        File[] files = dir.listFiles((d, n) -> n.startsWith("channel_") && n.endsWith(".json"));
        if (files == null) {
            return null;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            long category = Data.toLong(f.getName().substring(8, f.getName().length() - 5), 0);
            for (Object o : Data.list(Data.json("feed/" + f.getName()), "feed_list")) {
                if (Data.toLong(asMap(o).get("feed_id"), -1) == feedId) {
                    categoryOut[0] = category;
                    return asMap(o);
                }
            }
        }
        return null;
    }

    Reply detail(StubRequest req) {
        long feedId = req.paramLong("feed_id", -1);
        long[] category = new long[1];
        Map<String, Object> item = findItem(feedId, category);
        if (item == null) {
            return Reply.rc(404, "文章不存在", null);
        }
        String key = "feed:" + feedId;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("feed_id", feedId);
        bean.put("feed_title", item.get("feed_title"));
        bean.put("feed_desc", item.get("feed_desc"));
        bean.put("source", item.get("source"));
        bean.put("full_feed_url", item.get("full_feed_url"));
        bean.put("full_icon_url", item.get("full_icon_url"));
        Object expand = item.get("feed_expand");
        bean.put("feed_expand", expand instanceof Map ? Json.write(expand) : expand);
        bean.put("feed_category", category[0]);
        bean.put("category_id", category[0]);
        bean.put("category_name", channelName(category[0]));
        bean.put("bottom_channel_flag", 1);
        bean.put("browse_number", Data.toLong(item.get("browse_number"), 0));
        bean.put("comment_number", commentCount(key, Data.toLong(item.get("comment_number"), 0)));
        bean.put("praise_number", praiseCount(key, Data.toLong(item.get("praise_number"), 0)));
        bean.put("is_praise", praisedBy(key, user(req)));
        return Reply.ok(Json.obj("feedResBean", bean));
    }

    private static String channelName(long category) {
        Map<String, Object> c = findChannel(Data.list(Data.json("feed/channels.json"), "channels"), category);
        return c == null ? "" : Data.str(c.get("name"));
    }

    /** The other items of the item's channel (at most 4), as a raw {"list":[...]} text. */
    Reply similar(StubRequest req) {
        long feedId = req.paramLong("feed_id", -1);
        long[] category = new long[1];
        if (findItem(feedId, category) == null) {
            return Reply.json(Json.obj("list", new ArrayList<>()));
        }
        List<Object> list = new ArrayList<>();
        for (Object o : Data.list(Data.json("feed/channel_" + category[0] + ".json"), "feed_list")) {
            Map<String, Object> item = asMap(o);
            if (Data.toLong(item.get("feed_id"), -1) != feedId && list.size() < 4) {
                list.add(withCounts(item, category[0]));
            }
        }
        return Reply.json(Json.obj("list", list));
    }

    // ---------------------------------------------------------------- comments

    /**
     * Comments of one thread (an item, a URL or a topic): those of comments.json followed by the added
     * ones, newest first, less the deleted ones; paged by the cursor like the lists.
     */
    Reply commentList(StubRequest req, String key) {
        List<Map<String, Object>> all = comments(key);
        int length = (int) Math.max(1, Math.min(50, req.paramLong("page_length", 20)));
        String cursor = req.param("page_cursor", "");
        int from = cursor == null || cursor.isEmpty() ? 0 : (int) Math.max(0, Data.toLong(cursor, 0));
        int to = Math.min(all.size(), from + length);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("comment_number", all.size());
        fields.put("page_cursor", String.valueOf(Math.max(from, to)));
        fields.put("comment_list", new ArrayList<>(all.subList(Math.min(from, to), to)));
        if (!key.startsWith("subject:")) {
            Map<String, Object> item = key.startsWith("feed:") ? findItem(Data.toLong(key.substring(5), -1), new long[1]) : null;
            fields.put("praise_number", praiseCount(key, item == null ? 0 : Data.toLong(item.get("praise_number"), 0)));
            fields.put("is_praised", praisedBy(key, user(req)));
        }
        return Reply.ok(fields);
    }

    Reply commentAdd(StubRequest req, String key) throws Exception {
        String text = req.param("comment", "");
        if (text == null || text.trim().isEmpty()) {
            return Reply.rc(1006, "评论内容不能为空", null);
        }
        if (text.length() > 500) {
            return Reply.rc(1006, "评论内容过长", null);
        }
        String sns = req.commonValue("snsid", "");
        long replyTo = Data.toLong(req.param("comment_id", null), 0);
        if (key.startsWith("subject:")) {
            // A topic reply names the comment in reply_id.
            replyTo = Data.toLong(req.param("reply_id", null), replyTo);
        }
        synchronized (FeedEndpoints.class) {
            Map<String, Object> state = Data.state("feed_comments");
            long id = Data.toLong(state.get("next_id"), 100000);
            state.put("next_id", id + 1);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("comment_id", id);
            c.put("id", id);
            c.put("sns_id", Data.toLong(sns, 0));
            c.put("nick", sns.isEmpty() ? "游客" : "用户" + sns);
            c.put("face", "");
            c.put("comment", text);
            c.put("create_time", System.currentTimeMillis());
            c.put("city_name", req.param("city_name", ""));
            c.put("feed_id", key.startsWith("feed:") ? Data.toLong(key.substring(5), 0) : 0);
            if (key.startsWith("subject:")) {
                c.put("subject_id", Data.toLong(key.substring(8), 0));
            }
            c.put("reply_to", replyTo);
            List<Object> added = new ArrayList<>(Data.list(state, key));
            added.add(c);
            state.put(key, added);
            Data.saveState("feed_comments", state);
            return Reply.ok(Json.obj("comment_id", id, "comment_key", key));
        }
    }

    /** Deletes the user's own added comment (comment/del of a URL thread searches every thread). */
    Reply commentDel(StubRequest req, String key) throws Exception {
        long id = Data.toLong(req.param("comment_id", null), Data.toLong(req.param("reply_id", null), -1));
        synchronized (FeedEndpoints.class) {
            Map<String, Object> state = Data.state("feed_comments");
            for (String k : new ArrayList<>(state.keySet())) {
                if (k.equals("next_id") || k.equals("deleted") || (key != null && !k.equals(key))) {
                    continue;
                }
                List<Object> list = new ArrayList<>(Data.list(state, k));
                for (int i = 0; i < list.size(); i++) {
                    if (Data.toLong(asMap(list.get(i)).get("comment_id"), -2) == id) {
                        list.remove(i);
                        state.put(k, list);
                        Data.saveState("feed_comments", state);
                        return Reply.ok(null);
                    }
                }
            }
        }
        return Reply.rc(1006, "只能删除自己的评论", null);
    }

    /** The comments of a thread, newest first; a reply goes into its comment's reply_comment_list. */
    private static List<Map<String, Object>> comments(String key) {
        List<Map<String, Object>> top = new ArrayList<>();
        for (Object o : Data.list(Data.json("feed/comments.json"), key)) {
            top.add(new LinkedHashMap<>(asMap(o)));
        }
        List<Object> added = Data.list(Data.state("feed_comments"), key);
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Object o : added) {
            Map<String, Object> c = new LinkedHashMap<>(asMap(o));
            if (Data.toLong(c.get("reply_to"), 0) != 0) {
                replies.add(c);
            } else {
                top.add(c);
            }
        }
        top.sort((a, b) -> Long.compare(Data.toLong(b.get("create_time"), 0), Data.toLong(a.get("create_time"), 0)));
        for (Map<String, Object> r : replies) {
            for (Map<String, Object> c : top) {
                if (Data.toLong(c.get("comment_id"), -1) == Data.toLong(r.get("reply_to"), -2)) {
                    List<Object> list = new ArrayList<>(Data.list(c, "reply_comment_list"));
                    list.add(r);
                    c.put("reply_comment_list", list);
                }
            }
        }
        return top;
    }

    /** The size of the thread the detail page lists (the item file's comment_number is not used: list and page agree). */
    private static long commentCount(String key, long base) {
        return comments(key).size();
    }

    // ---------------------------------------------------------------- praise and votes

    /** One praise per user and thread; the count is the item's own plus the praises kept. */
    Reply praise(StubRequest req, String key) throws Exception {
        String user = user(req);
        long base = 0;
        if (key.startsWith("feed:")) {
            Map<String, Object> item = findItem(Data.toLong(key.substring(5), -1), new long[1]);
            base = item == null ? 0 : Data.toLong(item.get("praise_number"), 0);
        }
        synchronized (FeedEndpoints.class) {
            Map<String, Object> state = Data.state("feed_praise");
            List<Object> users = new ArrayList<>(Data.list(state, key));
            if (users.contains(user)) {
                return Reply.rc(1, "您已经赞过了", Json.obj("praise_count", base + users.size(), "praise_number", base + users.size()));
            }
            users.add(user);
            state.put(key, users);
            Data.saveState("feed_praise", state);
            return Reply.ok(Json.obj("praise_count", base + users.size(), "praise_number", base + users.size()));
        }
    }

    private static long praiseCount(String key, long base) {
        return base + Data.list(Data.state("feed_praise"), key).size();
    }

    private static boolean praisedBy(String key, String user) {
        return Data.list(Data.state("feed_praise"), key).contains(user);
    }

    Reply subjectDetail(StubRequest req) {
        String id = req.param("subject_id", "0");
        Map<String, Object> subject = Data.obj(Data.json("feed/subjects.json"), id);
        if (subject.isEmpty()) {
            return Reply.rc(404, "话题不存在", null);
        }
        Map<String, Object> fields = new LinkedHashMap<>(subject);
        Map<String, Object> votes = Data.obj(Data.state("feed_votes"), id);
        fields.put("ans1_stat", Data.toLong(subject.get("ans1_stat"), 0) + Data.list(votes, "1").size());
        fields.put("ans2_stat", Data.toLong(subject.get("ans2_stat"), 0) + Data.list(votes, "2").size());
        String user = user(req);
        int voted = Data.list(votes, "1").contains(user) ? 1 : Data.list(votes, "2").contains(user) ? 2 : 0;
        fields.put("has_vote", voted != 0);
        fields.put("voted_type", voted);
        return Reply.ok(fields);
    }

    /** type 1 or 2: the answer voted for; one vote per user and topic. */
    Reply vote(StubRequest req) throws Exception {
        String id = req.param("subject_id", "0");
        String type = req.param("type", "");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.rc(1006, "投票选项无效", null);
        }
        if (Data.obj(Data.json("feed/subjects.json"), id).isEmpty()) {
            return Reply.rc(404, "话题不存在", null);
        }
        String user = user(req);
        synchronized (FeedEndpoints.class) {
            Map<String, Object> state = Data.state("feed_votes");
            Map<String, Object> votes = Data.obj(state, id);
            if (Data.list(votes, "1").contains(user) || Data.list(votes, "2").contains(user)) {
                return Reply.rc(1, "您已经投过票了", null);
            }
            List<Object> list = new ArrayList<>(Data.list(votes, type));
            list.add(user);
            votes.put(type, list);
            state.put(id, votes);
            Data.saveState("feed_votes", state);
        }
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- helpers

    /** The user of a request: the sns id when signed in, else the device's uid. */
    private static String user(StubRequest req) {
        String sns = req.commonValue("snsid", "");
        return sns.isEmpty() || "0".equals(sns) ? "uid:" + req.commonValue("uid", "") : "sns:" + sns;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }
}
