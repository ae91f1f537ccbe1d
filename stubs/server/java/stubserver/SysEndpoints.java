// Stand-in server (stubs/server): the endpoints of the system parts (push settings). The push
// settings sync (pc.weather-app.example/push/json/push/sync_terminal) checks the terminal and its
// switches against stubs/data/sys/push.json and keeps what it accepts by client id in
// <uploads>/state/push_terminals.json, with the time of the sync and how many syncs it has seen.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SysEndpoints implements EndpointGroup {

    /** The switches a sync carries ("0"/"1" texts, or numbers). */
    private static final String[] SWITCHES = {"alert_enabled", "social_enabled", "night_harass_enabled", "ope_enabled",
            "subscribe_enabled"};
    private static final String[] VALUES = {"timezone", "alert_cityids", "alert_citytype", "subscribe_cityids",
            "subscribe_ftime", "subscribe_stime"};

    @Override
    public void register(Routes routes) {
        routes.add("pc.weather-app.example", "push/json/push/sync_terminal", this::syncTerminal);
    }

    Reply syncTerminal(StubRequest req) throws Exception {
        Map<String, Object> data = Data.json("sys/push.json");
        String terminal = req.param("terminal", "");
        if (terminal.isEmpty()) {
            return Reply.rc(1006, "缺少终端标识", null);
        }
        if (Data.list(data, "blocked_terminals").contains(terminal)) {
            return Reply.rc(1002, "终端已被禁止推送", null);
        }
        long type = req.paramLong("terminal_type", -1);
        boolean known = false;
        for (Object t : Data.list(data, "terminal_types")) {
            known |= Data.toLong(t, -2) == type;
        }
        if (!known) {
            return Reply.rc(1006, "未知的终端类型 " + type, null);
        }
        long min = Data.toLong(data.get("subscribe_min"), 0);
        long max = Data.toLong(data.get("subscribe_max"), 1439);
        for (String key : new String[]{"subscribe_ftime", "subscribe_stime"}) {
            String v = req.param(key, null);
            if (v != null) {
                long minutes = Data.toLong(v, -1);
                if (minutes < min || minutes > max) {
                    return Reply.rc(1006, key + " 超出范围: " + v, null);
                }
            }
        }
        for (String key : SWITCHES) {
            String v = req.param(key, null);
            if (v != null && !"0".equals(v) && !"1".equals(v) && !"true".equals(v) && !"false".equals(v)) {
                return Reply.rc(1006, key + " 取值无效: " + v, null);
            }
        }
        synchronized (SysEndpoints.class) {
            Map<String, Object> terminals = Data.state("push_terminals");
            Map<String, Object> entry = Data.obj(terminals, terminal);
            Map<String, Object> settings = new LinkedHashMap<>();
            for (String key : SWITCHES) {
                String v = req.param(key, null);
                if (v != null) {
                    settings.put(key, "1".equals(v) || "true".equals(v));
                }
            }
            for (String key : VALUES) {
                String v = req.param(key, null);
                if (v != null) {
                    settings.put(key, Data.toLong(v, 0));
                }
            }
            entry.put("settings", settings);
            entry.put("uid", req.commonValue("uid", ""));
            entry.put("synced_at", System.currentTimeMillis());
            entry.put("syncs", Data.toLong(entry.get("syncs"), 0) + 1);
            terminals.put(terminal, entry);
            Data.saveState("push_terminals", terminals);
        }
        return Reply.ok(null);
    }

}
