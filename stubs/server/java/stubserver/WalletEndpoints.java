// Stand-in server (stubs/server): the key exchange of the encrypted requests (host keys.api.example)
// and the pay service of the wallet (host pay.api.app.example): balances of the new and the old
// wallet, the withdrawal page, SMS code, withdrawal, progress list, bill list, receipt account,
// merge of the old wallet, withdrawal feedback. A plain stand-in: no payment is made.
// Key exchange: mp (hex) is unwrapped into the session key with the stand-in transform of
// stubs/native/java (StubCipher) and the session kept under se and a new tp; pay requests come
// sealed with a session key (the key id inside the bytes names it), are opened, answered and the
// reply sealed with the same key; an unknown or expired key answers the four 0xFF bytes that make
// the app fetch keys again. Each account's balances, account, withdrawals and bills are kept in
// <uploads>/state/wallet.json; the start values come from stubs/data/wallet/wallet.json. A request
// without an account (common snsid) is refused.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubnative.StubCipher;

public final class WalletEndpoints implements EndpointGroup {

    private static final String KEY_HOST = "keys.api.example";
    private static final String HOST = "pay.api.app.example";
    private static final String STATE = "wallet";
    static final int RC_NOT_LOGGED_IN = 604;
    static final int RC_BAD_PARAM = 600;
    static final int RC_REFUSED = 601;
    static final int NEW_WALLET = 1;
    static final byte[] RETRY = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

    private static final class Session {
        final byte[] key;
        final String se;
        final String tp;
        final long expires;

        Session(byte[] key, String se, String tp, long expires) {
            this.key = key;
            this.se = se;
            this.tp = tp;
            this.expires = expires;
        }
    }

    /** Sessions by tp, and the same by the key id of their session key. */
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static final Map<String, Session> BY_KEY_ID = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.add(KEY_HOST, "key/get/resource.html", WalletEndpoints::keys);
        routes.add(HOST, "balance/get_balance", sealed(this::balance));
        routes.add(HOST, "cash/get_cash_extract_info", sealed(this::extractInfo));
        routes.add(HOST, "extract/send_verification_code", sealed(this::sendCode));
        routes.add(HOST, "extract/do_extract", sealed(this::doExtract));
        routes.add(HOST, "extract/get_extract_list", sealed(this::extractList));
        routes.add(HOST, "bill/get_bill_list", sealed(this::billList));
        routes.add(HOST, "account/add_receipt_account", sealed(this::addAccount));
        routes.add(HOST, "balance/change_balance", sealed(this::changeBalance));
        routes.add(HOST, "extract/extract_feedback", sealed(this::feedback));
    }

    // ---- key exchange and sealing ---------------------------------------------------------------

    private static Reply keys(StubRequest req) {
        String mp = req.param("mp", "");
        String se = req.param("se", "");
        byte[] key;
        try {
            key = StubCipher.unwrap(StubCipher.fromHex(mp));
        } catch (Exception e) {
            return Reply.rc(RC_BAD_PARAM, "bad mp", null);
        }
        if (se.isEmpty()) {
            return Reply.rc(RC_BAD_PARAM, "no se", null);
        }
        long hours = Data.toLong(config().get("key_life_hours"), 24);
        Session s = new Session(key, se, UUID.randomUUID().toString().replace("-", ""),
                System.currentTimeMillis() + hours * 3600_000L);
        synchronized (SESSIONS) {
            SESSIONS.put(s.tp, s);
            BY_KEY_ID.put(hex(StubCipher.keyId(key)), s);
        }
        return Reply.ok(Json.obj("tp", s.tp, "exTime", String.valueOf(s.expires)));
    }

    /** Opens a sealed request, runs the endpoint on its text, seals the reply with the same key. */
    private static Endpoint sealed(Endpoint inner) {
        return req -> {
            byte[] id = StubCipher.keyIdOf(req.body);
            Session s;
            synchronized (SESSIONS) {
                s = id == null ? null : BY_KEY_ID.get(hex(id));
            }
            if (s == null || s.expires <= System.currentTimeMillis()) {
                return Reply.bytes("application/octet-stream", RETRY);
            }
            byte[] plain;
            try {
                plain = StubCipher.open(s.key, req.body);
            } catch (Exception e) {
                return Reply.bytes("application/octet-stream", RETRY);
            }
            StubRequest open = new StubRequest(req.method, req.host, req.path, rawQuery(req), headers(req), plain);
            Reply reply = inner.handle(open);
            return new Reply(reply.status, "application/octet-stream", StubCipher.seal(s.key, reply.body));
        };
    }

    private static String rawQuery(StubRequest req) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : req.query.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(java.net.URLEncoder.encode(e.getValue(), java.nio.charset.StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static Map<String, List<String>> headers(StubRequest req) {
        Map<String, List<String>> h = new LinkedHashMap<>();
        h.put("Content-Type", Arrays.asList("application/json"));
        return h;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    // ---- accounts ------------------------------------------------------------------------------

    private static Map<String, Object> config() {
        return Data.json("wallet/wallet.json");
    }

    private static String account(StubRequest req) {
        String snsId = req.commonValue("snsid", "");
        return snsId.isEmpty() || "0".equals(snsId) ? null : snsId;
    }

    private static Map<String, Object> user(Map<String, Object> state, String snsId) {
        Map<String, Object> users = Data.childMap(state, "users");
        Map<String, Object> user = Data.childMap(users, snsId);
        if (!user.containsKey("balance")) {
            user.put("balance", Data.toLong(config().get("balance"), 0));
            user.put("old_balance", Data.toLong(config().get("old_balance"), 0));
            user.put("extracts", new ArrayList<Object>());
            user.put("bills", new ArrayList<Object>());
        }
        return user;
    }

    private interface Action {
        Reply run(Map<String, Object> user) throws Exception;
    }

    /** Runs an action on the account's record and saves the state. */
    private static Reply withUser(StubRequest req, Action action) throws Exception {
        String snsId = account(req);
        if (snsId == null) {
            return Reply.rc(RC_NOT_LOGGED_IN, "请先登录", null);
        }
        synchronized (WalletEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            Reply r = action.run(user(state, snsId));
            Data.saveState(STATE, state);
            return r;
        }
    }

    private static String balanceKey(StubRequest req) {
        return req.paramLong("service_type", NEW_WALLET) == NEW_WALLET ? "balance" : "old_balance";
    }

    // ---- endpoints -----------------------------------------------------------------------------

    private Reply balance(StubRequest req) throws Exception {
        return withUser(req, user -> Reply.ok(Json.obj(
                "balance", Data.toLong(user.get(balanceKey(req)), 0),
                "has_change", Data.toLong(user.get("old_balance"), 0) > 0 ? 1 : 0)));
    }

    private Reply extractInfo(StubRequest req) throws Exception {
        return withUser(req, user -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("message_content", Data.str(config().get("message_content")));
            Object account = user.get("account_info");
            if (account != null) {
                m.put("account_info", account);
            }
            m.put("problem_url", Data.str(config().get("problem_url")));
            m.put("has_change", Data.toLong(user.get("old_balance"), 0) > 0);
            return Reply.ok(m);
        });
    }

    private Reply sendCode(StubRequest req) throws Exception {
        return withUser(req, user -> {
            user.put("sms_code", Data.toLong(config().get("sms_code"), 0));
            return Reply.ok(null);
        });
    }

    private Reply doExtract(StubRequest req) throws Exception {
        return withUser(req, user -> {
            long fee = req.paramLong("extract_fee", 0);
            String key = balanceKey(req);
            long balance = Data.toLong(user.get(key), 0);
            @SuppressWarnings("unchecked")
            Map<String, Object> account = (Map<String, Object>) user.get("account_info");
            if (account == null || req.paramLong("account_id", -1) != Data.toLong(account.get("account_id"), -2)) {
                return Reply.rc(RC_BAD_PARAM, "请先设置收款账号", null);
            }
            if (!user.containsKey("sms_code") || req.paramLong("verification_code", -1) != Data.toLong(user.get("sms_code"), -2)) {
                return Reply.rc(RC_REFUSED, "验证码错误", null);
            }
            if (fee < Data.toLong(config().get("min_extract_fee"), 1) || fee > balance) {
                return Reply.rc(RC_REFUSED, "提现金额不正确", null);
            }
            user.remove("sms_code");
            user.put(key, balance - fee);
            long now = System.currentTimeMillis();
            String no = "E" + now + (Data.childList(user, "extracts").size() + 1);
            List<Object> schedule = new ArrayList<>();
            for (Object desc : (List<?>) config().get("schedule")) {
                schedule.add(Json.obj("desc", Data.str(desc), "time", now));
            }
            Map<String, Object> extract = new LinkedHashMap<>();
            extract.put("account_number", account.get("account_number"));
            extract.put("create_time", now);
            extract.put("extract_fee", fee);
            extract.put("extract_no", no);
            extract.put("extract_status", 0);
            extract.put("extract_type", 1);
            extract.put("real_name", account.get("real_name"));
            extract.put("schedule_list", schedule);
            Data.childList(user, "extracts").add(0, extract);
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("bill_type", 2);
            bill.put("business_name", "提现");
            bill.put("order_no", no);
            bill.put("order_fee", fee);
            bill.put("create_time", now);
            bill.put("extract_type", 1);
            bill.put("extract_status", 0);
            Data.childList(user, "bills").add(0, bill);
            return Reply.ok(null);
        });
    }

    /** One page of a list, newest first, after the item whose key is the cursor. */
    private static List<Object> page(List<Object> all, String idKey, String cursor, int length) {
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (cursor.equals(Data.str(((Map<?, ?>) all.get(i)).get(idKey)))) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(length, 1), all.size())));
    }

    private Reply extractList(StubRequest req) throws Exception {
        return withUser(req, user -> {
            List<Object> all = Data.childList(user, "extracts");
            List<Object> page = page(all, "extract_no", req.param("page_cursor", ""), (int) req.paramLong("page_length", 5));
            String last = page.isEmpty() ? "" : Data.str(((Map<?, ?>) page.get(page.size() - 1)).get("extract_no"));
            boolean more = !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1;
            return Reply.ok(Json.obj("page_cursor", last, "has_more", more ? 1 : 0, "extract_list", page));
        });
    }

    private Reply billList(StubRequest req) throws Exception {
        return withUser(req, user -> {
            long type = req.paramLong("bill_type", 0);
            List<Object> all = new ArrayList<>();
            for (Object o : Data.childList(user, "bills")) {
                if (type == 0 || Data.toLong(((Map<?, ?>) o).get("bill_type"), 0) == type) {
                    all.add(o);
                }
            }
            List<Object> page = page(all, "order_no", req.param("page_cursor", ""), (int) req.paramLong("page_length", 10));
            boolean more = !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1;
            return Reply.ok(Json.obj("bill_list", page, "has_more", more ? 1 : 0));
        });
    }

    private Reply addAccount(StubRequest req) throws Exception {
        return withUser(req, user -> {
            String name = req.param("real_name", "").trim();
            String number = req.param("account_number", "").trim();
            if (name.isEmpty() || number.isEmpty()) {
                return Reply.rc(RC_BAD_PARAM, "请填写收款人姓名和账号", null);
            }
            Object old = user.get("account_info");
            long id = old == null ? 1000 + Data.toLong(user.get("account_seq"), 0) : Data.toLong(((Map<?, ?>) old).get("account_id"), 1000);
            user.put("account_seq", Data.toLong(user.get("account_seq"), 0) + 1);
            user.put("account_info", Json.obj("account_id", id, "real_name", name, "account_number", number));
            return Reply.ok(null);
        });
    }

    /** change_type 1: the old wallet's balance moves into this app's wallet; 2: this app's into the old one. */
    private Reply changeBalance(StubRequest req) throws Exception {
        return withUser(req, user -> {
            long type = req.paramLong("change_type", 0);
            if (type != 1 && type != 2) {
                return Reply.rc(RC_BAD_PARAM, "参数错误", null);
            }
            String from = type == 1 ? "old_balance" : "balance";
            String to = type == 1 ? "balance" : "old_balance";
            long moved = Data.toLong(user.get(from), 0);
            if (moved <= 0) {
                return Reply.rc(RC_REFUSED, "没有可合并的余额", null);
            }
            user.put(from, 0L);
            user.put(to, Data.toLong(user.get(to), 0) + moved);
            return Reply.ok(null);
        });
    }

    private Reply feedback(StubRequest req) throws Exception {
        return withUser(req, user -> {
            String mobile = req.param("account_mobile", "");
            if (mobile.isEmpty() || req.param("real_name", "").isEmpty() || req.param("account_number", "").isEmpty()) {
                return Reply.rc(RC_BAD_PARAM, "请填写完整", null);
            }
            Data.childList(user, "feedback").add(Json.obj("account_mobile", mobile, "real_name", req.param("real_name", ""),
                    "account_number", req.param("account_number", ""), "extract_fee", req.paramLong("extract_fee", 0),
                    "time", System.currentTimeMillis()));
            return Reply.ok(null);
        });
    }
}
