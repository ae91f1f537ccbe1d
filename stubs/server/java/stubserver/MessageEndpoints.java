// Stand-in server (stubs/server): the message centre of the account host (ugc.api.weather-app.example).
// The notices (messageList) and the feed messages (feed_msg) are stubs/data/message/messages.json;
// the contact forms the user sends from a notice are kept in <uploads>/state/msg_feedback.json.
//
// Notices are paged by time: newest first, those older than lastTimestamp (all when it is absent),
// pageSize of them. Feed messages are paged by page_cursor (the offset of the next one).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageEndpoints implements EndpointGroup {

    private static final String HOST = "ugc.api.weather-app.example";

    @Override
    public void register(Routes routes) {
        routes.add(HOST, "sns/messagenew/json/messageList", this::notices);
        routes.add(HOST, "sns/messagenew/json/feedback", this::feedback);
        routes.add(HOST, "sns/json/profile/msg/get", this::messages);
    }

    Reply notices(StubRequest req) {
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
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("messageList", new ArrayList<>(all.subList(0, Math.min(size, all.size()))));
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
    Reply messages(StubRequest req) {
        List<Object> all = "15".equals(req.param("position", ""))
                ? Data.list(Data.json("message/messages.json"), "feed_msg") : new ArrayList<>();
        int length = (int) Math.max(1, Math.min(50, req.paramLong("page_length", 10)));
        String cursor = req.param("page_cursor", "");
        int from = cursor == null || cursor.isEmpty() ? 0 : (int) Math.min(all.size(), Math.max(0, Data.toLong(cursor, 0)));
        int to = Math.min(all.size(), from + length);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("page_cursor", String.valueOf(to));
        fields.put("list", new ArrayList<>(all.subList(from, to)));
        return Reply.ok(fields);
    }
}
