// Stand-in server (stubs/server): the message centre of the account host (ugc.api.weather-app.example).
// The notices (messageList) and the feed messages (feed_msg) are stubs/data/message/messages.json;
// the contact forms the user sends from a notice are kept in <uploads>/state/msg_feedback.json.
//
// Notices are paged by time: newest first, those older than lastTimestamp (all when it is absent),
// pageSize of them. Feed messages are paged by page_cursor (the offset of the next one).
// The unread messages (profile/msg/unread) are those of the data the message centre has not listed
// yet: what a page of notices or feed messages gave out is read (<uploads>/state/msg_read.json).
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageEndpoints implements EndpointGroup {

    private static final String HOST = "ugc.api.weather-app.example";
    /** The message types (positions) of the unread answer: notices and feed messages. */
    private static final String NOTICES = "1";
    private static final String FEED = "15";

    @Override
    public void register(Routes routes) {
        routes.add(HOST, "sns/messagenew/json/messageList", this::notices);
        routes.add(HOST, "sns/messagenew/json/feedback", this::feedback);
        routes.add(HOST, "sns/json/profile/msg/get", this::messages);
        routes.add(HOST, "sns/json/profile/msg/unread", this::unread);
    }

    Reply notices(StubRequest req) throws IOException {
        long before = req.paramLong("lastTimestamp", Long.MAX_VALUE);
        int size = (int) Math.max(1, Math.min(50, req.paramLong("pageSize", 10)));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : Data.list(Data.json("message/messages.json"), "messageList")) {
            if (o instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                if (Data.toLong(m.get("createTime"), 0) < before) {
                    all.add(m);
                }
            }
        }
        all.sort((a, b) -> Long.compare(Data.toLong(b.get("createTime"), 0), Data.toLong(a.get("createTime"), 0)));
        List<Map<String, Object>> page = new ArrayList<>(all.subList(0, Math.min(size, all.size())));
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> m : page) {
            ids.add(Data.str(m.get("id")));
        }
        markRead(NOTICES, ids);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("messageList", page);
        return Reply.ok(fields);
    }

    /** The contact form of a notice: name, phone and address are required, the phone is 11 digits. */
    Reply feedback(StubRequest req) throws Exception {
        String name = req.param("name", "");
        String tel = req.param("tel", "");
        String address = req.param("address", "");
        if (name.isEmpty() || address.isEmpty() || !tel.matches("1\\d{10}")) {
            return Reply.rc(1006, "信息不完整", null);
        }
        synchronized (MessageEndpoints.class) {
            Map<String, Object> state = Data.state("msg_feedback");
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("name", name);
            form.put("tel", tel);
            form.put("address", address);
            form.put("qq", req.param("qq", ""));
            form.put("backSource", req.param("backSource", ""));
            form.put("snsId", req.param("snsId", ""));
            state.put(req.param("msgId", "0"), form);
            Data.saveState("msg_feedback", state);
        }
        return Reply.ok(null);
    }

    /** Messages of one category (position); only the feed category (15) has any. */
    Reply messages(StubRequest req) throws IOException {
        List<Object> all = "15".equals(req.param("position", ""))
                ? Data.list(Data.json("message/messages.json"), "feed_msg") : new ArrayList<>();
        int length = (int) Math.max(1, Math.min(50, req.paramLong("page_length", 10)));
        String cursor = req.param("page_cursor", "");
        int from = cursor == null || cursor.isEmpty() ? 0 : (int) Math.min(all.size(), Math.max(0, Data.toLong(cursor, 0)));
        int to = Math.min(all.size(), from + length);
        List<String> keys = new ArrayList<>();
        for (Object o : all.subList(from, to)) {
            keys.add(feedKey(o));
        }
        markRead(FEED, keys);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("page_cursor", String.valueOf(to));
        fields.put("list", new ArrayList<>(all.subList(from, to)));
        return Reply.ok(fields);
    }

    /** The unread messages, one item each: its type (1 notice, 15 feed message) and its title or text. */
    Reply unread(StubRequest req) {
        Map<String, Object> data = Data.json("message/messages.json");
        Map<String, Object> read = Data.state("msg_read");
        List<Object> list = new ArrayList<>();
        for (Object o : Data.list(data, "messageList")) {
            if (o instanceof Map && !Data.list(read, NOTICES).contains(Data.str(((Map<?, ?>) o).get("id")))) {
                list.add(unreadItem(NOTICES, ((Map<?, ?>) o).get("title")));
            }
        }
        for (Object o : Data.list(data, "feed_msg")) {
            if (o instanceof Map && !Data.list(read, FEED).contains(feedKey(o))) {
                list.add(unreadItem(FEED, ((Map<?, ?>) o).get("content")));
            }
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("list", list);
        return Reply.ok(fields);
    }

    private static Map<String, Object> unreadItem(String type, Object message) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", type);
        item.put("message", Data.str(message));
        return item;
    }

    /** Feed messages have no id: their time stands for it. */
    private static String feedKey(Object message) {
        return message instanceof Map ? Data.str(((Map<?, ?>) message).get("create_time")) : "";
    }

    private static void markRead(String type, List<String> keys) throws IOException {
        synchronized (MessageEndpoints.class) {
            Map<String, Object> state = Data.state("msg_read");
            List<Object> read = Data.childList(state, type);
            for (String key : keys) {
                if (!read.contains(key)) {
                    read.add(key);
                }
            }
            Data.saveState("msg_read", state);
        }
    }
}
