// Stand-in server (stubs/server): the sign-in service of the account, me tab and settings screens
// (host ugc.api.weather-app.example): SMS code, password and one-key login, phone binding, password reset,
// profile get/set, face upload, account closing and the feedback chat. A plain stand-in that lets the app run:
// every phone number accepts the code of stubs/data/account/account.json; profiles, sessions and
// feedback are kept in <uploads>/state/accounts.json from what the app sends. VIP fields are
// always "not a member": membership is not sold by this stand-in. The feedback's pictures go to
// ugc-upload.example/share/Upload (kept in <uploads>/ugc/, served back from share/img/<name>), the
// faces to ugcup.api.example/sns/UploadUserFace (kept in <uploads>/face/, served back from
// cdn.weatherapp.example/images/sns_user_face/<name>; the profile's face is the address set_info gets).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AccountEndpoints implements EndpointGroup {

    private static final String HOST = "ugc.api.weather-app.example";
    private static final String STATE = "accounts";
    /** rc codes of failed requests (any non-zero code is a failure for the app). */
    private static final int RC_BAD_PARAM = 600;
    private static final int RC_BAD_CODE = 601;
    private static final int RC_NO_ACCOUNT = 602;
    private static final int RC_BAD_PASSWORD = 603;
    private static final int RC_NOT_LOGGED_IN = 604;
    private static final int RC_MOBILE_TAKEN = 605;

    @Override
    public void register(Routes routes) {
        routes.add(HOST, "sns/json/account/mobile/get_validate_code", this::sendCode);
        routes.add(HOST, "sns/json/account/mobile/get_smscode", this::sendCodeForUser);
        routes.add(HOST, "sns/json/account/loginBySMSCode", this::loginBySmsCode);
        routes.add(HOST, "sns/json/account/login", this::login);
        routes.add(HOST, "sns/json/account/dyLogin", req -> Reply.rc(RC_BAD_PARAM, "暂不支持该登录方式", null));
        routes.add(HOST, "sns/json/account/mobile/validate", this::validateCode);
        routes.add(HOST, "sns/json/account/mobile/reset_password", this::resetPassword);
        routes.add(HOST, "sns/json/account/mobile/bind", this::bindMobile);
        routes.add(HOST, "sns/json/account/mobile/set_password", this::setPasswordByTicket);
        routes.add(HOST, "sns/json/account/validate_account", this::validateAccount);
        routes.add(HOST, "sns/json/account/email/find_password", this::findPasswordByEmail);
        routes.add(HOST, "sns/json/account/close_info", this::closeInfo);
        routes.add(HOST, "sns/json/account/close", this::close);
        routes.add(HOST, "sns/json/profile/get_info_v1", this::getInfo);
        routes.add(HOST, "sns/json/profile/set_info", this::setInfo);
        routes.add(HOST, "sns/json/feedback/get", this::feedbackList);
        routes.add(HOST, "sns/json/feedback/unread", this::feedbackUnread);
        routes.add(HOST, "sns/json/feedback/new_feedback", this::feedbackNew);
        routes.add("ugc-upload.example", "share/Upload", this::uploadPicture);
        routes.add("ugc-upload.example", "*", this::uploadedPicture);
        routes.add("ugcup.api.example", "sns/UploadUserFace", this::uploadFace);
        routes.add("cdn.weatherapp.example", "*", this::uploadedFace);
    }

    /** sns/UploadUserFace: a face picture (form file "Image") is kept; the reply is its name, as plain text. */
    Reply uploadFace(StubRequest req) throws Exception {
        return keepImage(req, "face/", "");
    }

    /** images/sns_user_face/<name>: a face uploaded before (the app puts this address before the name). */
    Reply uploadedFace(StubRequest req) throws Exception {
        return kept(req, "face/", "images/sns_user_face/");
    }

    /** share/Upload: a picture (form file "Image") is kept; the reply is its address, as plain text. */
    Reply uploadPicture(StubRequest req) throws Exception {
        return keepImage(req, "ugc/", "https://ugc-upload.example/share/img/");
    }

    Reply uploadedPicture(StubRequest req) throws Exception {
        return kept(req, "ugc/", "share/img/");
    }

    /** Keeps the form file "Image" under a new name in the uploads folder; the reply is that name after the prefix. */
    private static Reply keepImage(StubRequest req, String folder, String replyPrefix) throws Exception {
        StubRequest.Part image = req.parts().get("Image");
        if (image == null || image.data.length == 0) {
            return Reply.status(400, "no Image");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        Data.write(Data.upload(folder + name), image.data);
        return Reply.text(replyPrefix + name);
    }

    /** A picture kept by keepImage, asked for at its address (under pathPrefix). */
    private static Reply kept(StubRequest req, String folder, String pathPrefix) throws Exception {
        String path = Routes.normalize(req.path);
        java.io.File file = Data.upload(folder + path.substring(path.lastIndexOf('/') + 1));
        if (!path.startsWith(pathPrefix) || !file.isFile()) {
            return Reply.status(404, "not found: " + path);
        }
        return Reply.bytes("image/jpeg", java.nio.file.Files.readAllBytes(file.toPath()));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Map<String, Object> config() {
        return Data.json("account/account.json");
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.replace(" ", "").matches("1\\d{10}");
    }

    private static String mobileOf(StubRequest req) {
        return req.param("mobile", "").replace(" ", "");
    }

    private static boolean codeAccepted(String code) {
        return code != null && !code.isEmpty() && code.equals(Data.str(config().get("sms_code")));
    }

    private static Map<String, Object> users(Map<String, Object> state) {
        return Data.childMap(state, "users");
    }

    private static Map<String, Object> userByField(Map<String, Object> state, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Object u : users(state).values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> user = (Map<String, Object>) u;
            if (value.equals(Data.str(user.get(field)))) {
                return user;
            }
        }
        return null;
    }

    /** The signed-in user of a request: its session (common sid/snsid) or an access token. */
    private static Map<String, Object> currentUser(Map<String, Object> state, StubRequest req) {
        Map<String, Object> sessions = Data.childMap(state, "sessions");
        String sid = req.commonValue("sid", "");
        String snsId = req.commonValue("snsid", "");
        if (!sid.isEmpty() && snsId.equals(Data.str(sessions.get(sid)))) {
            Object user = users(state).get(snsId);
            if (user != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) user;
                return m;
            }
        }
        return userByField(state, "access_token", req.param("access_token", ""));
    }

    private static Map<String, Object> newUser(Map<String, Object> state, String loginName, int type) {
        Map<String, Object> users = users(state);
        long number = Data.toLong(config().get("sns_id_start"), 90000001L) + users.size();
        String snsId = String.valueOf(number);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("sns_id", snsId);
        user.put("user_id", snsId);
        user.put("sns_name", loginName);
        user.put("type", String.valueOf(type));
        user.put("nick", Data.str(config().getOrDefault("default_nick_prefix", "用户")) + snsId.substring(snsId.length() - 4));
        user.put("face", "");
        user.put("sex", "");
        user.put("birth", "");
        user.put("sign", "");
        user.put("email", "");
        user.put("mobile", "");
        user.put("password", "");
        user.put("status", "1");
        user.put("city", "");
        user.put("create_time", String.valueOf(System.currentTimeMillis()));
        user.put("first_login", 1);
        users.put(snsId, user);
        return user;
    }

    /** Opens a session for the user and builds the login reply (LoginResultEntity). */
    private static Reply loginReply(Map<String, Object> state, Map<String, Object> user) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        String session = UUID.randomUUID().toString().replace("-", "");
        user.put("access_token", token);
        Data.childMap(state, "sessions").put(session, user.get("sns_id"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", token);
        reply.put("session_id", session);
        reply.put("sns_id", user.get("sns_id"));
        reply.put("first_login", Data.toLong(user.get("first_login"), 0));
        reply.put("is_vip", 0);
        user.put("first_login", 0);
        Data.saveState(STATE, state);
        return Reply.ok(reply);
    }

    /** The profile as UserInfoEntity reads it; membership fields say "not a member". */
    private static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : new String[]{"sns_id", "user_id", "sns_name", "type", "city", "status", "create_time", "face",
                "nick", "email", "mobile", "sex", "birth", "sign"}) {
            p.put(k, Data.str(user.getOrDefault(k, "")));
        }
        p.put("background_url", "");
        p.put("followed_count", "0");
        p.put("following_count", "0");
        p.put("is_vip", "0");
        p.put("is_expire", "1");
        p.put("member_level", "0");
        p.put("member_type", 0);
        p.put("expire_time", "");
        p.put("start_time", "");
        p.put("remain_day", "0");
        p.put("is_purchase", false);
        p.put("attach_time", 0);
        p.put("max_expiration_days", 0);
        p.put("is_adver_free", 0);
        return p;
    }

    private static Map<String, Object> fields(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- account -------------------------------------------------------------------------------

    /** get_validate_code: "sends" the code (the one of the data file) to a valid number. */
    Reply sendCode(StubRequest req) {
        if (!validMobile(mobileOf(req))) {
            return Reply.rc(RC_BAD_PARAM, "请输入正确的手机号", null);
        }
        return Reply.ok(fields());
    }

    /** get_smscode: like get_validate_code, and tells whether the number has an account / is bound. */
    Reply sendCodeForUser(StubRequest req) {
        String mobile = mobileOf(req);
        if (!validMobile(mobile)) {
            return Reply.rc(RC_BAD_PARAM, "请输入正确的手机号", null);
        }
        synchronized (AccountEndpoints.class) {
            boolean known = userByField(Data.state(STATE), "mobile", mobile) != null;
            return Reply.ok(fields("is_binded", known ? 1 : 0, "is_registered", known ? 1 : 0));
        }
    }

    /** loginBySMSCode: a known number logs in, a new one gets an account. */
    Reply loginBySmsCode(StubRequest req) throws Exception {
        String mobile = mobileOf(req);
        if (!validMobile(mobile)) {
            return Reply.rc(RC_BAD_PARAM, "请输入正确的手机号", null);
        }
        if (!codeAccepted(req.param("smscode", ""))) {
            return Reply.rc(RC_BAD_CODE, "验证码错误或已失效", null);
        }
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            Map<String, Object> user = userByField(state, "mobile", mobile);
            if (user == null) {
                user = newUser(state, mobile, 0);
                user.put("mobile", mobile);
            }
            return loginReply(state, user);
        }
    }

    /**
     * login: user_type 0 is account + password (login_name is a phone number or e-mail); other
     * types are third-party logins, one account per login_name.
     */
    Reply login(StubRequest req) throws Exception {
        String loginName = req.param("login_name", "").replace(" ", "");
        int type = (int) req.paramLong("user_type", 0);
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            Map<String, Object> user;
            if (type == 0) {
                user = userByField(state, loginName.contains("@") ? "email" : "mobile", loginName);
                if (user == null) {
                    return Reply.rc(RC_NO_ACCOUNT, "账号不存在", null);
                }
                String pwd = req.param("login_pwd", "");
                if (pwd.isEmpty() || !pwd.equals(Data.str(user.get("password")))) {
                    return Reply.rc(RC_BAD_PASSWORD, "密码错误", null);
                }
            } else if (type == 10) {
                // one-key login: access_token is the Base64 of {token, opToken, operator}; the token
                // of the SDK stand-in (stubs/sdk/com/mob) carries the SIM's number, as the carrier's
                // check would tell it: the account of that number, as by SMS code
                String mobile = oneKeyMobile(req.param("access_token", ""));
                if (!validMobile(mobile)) {
                    return Reply.rc(RC_BAD_PARAM, "一键登录失败", null);
                }
                user = userByField(state, "mobile", mobile);
                if (user == null) {
                    user = newUser(state, mobile, 0);
                    user.put("mobile", mobile);
                }
            } else {
                if (loginName.isEmpty()) {
                    loginName = req.param("access_token", "");
                }
                if (loginName.isEmpty()) {
                    return Reply.rc(RC_BAD_PARAM, "登录失败", null);
                }
                user = userByField(state, "sns_name", type + ":" + loginName);
                if (user == null) {
                    user = newUser(state, type + ":" + loginName, type);
                    for (String k : new String[]{"nick", "face", "sex", "birth", "sign"}) {
                        String v = req.param(k, "");
                        if (!v.isEmpty()) {
                            user.put(k, v);
                        }
                    }
                }
            }
            return loginReply(state, user);
        }
    }

    /** The number in a one-key token "stub-token-<mobile>-<id>" inside the Base64 JSON access_token; "" when none. */
    static String oneKeyMobile(String accessToken) {
        try {
            String json = new String(java.util.Base64.getDecoder().decode(accessToken.trim()), java.nio.charset.StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("stub-token-(1\\d{10})-").matcher(json);
            return m.find() ? m.group(1) : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** mobile/validate: checks the code of a number (find password); is_available tells whether it is right. */
    Reply validateCode(StubRequest req) {
        if (!validMobile(mobileOf(req))) {
            return Reply.rc(RC_BAD_PARAM, "请输入正确的手机号", null);
        }
        return Reply.ok(fields("is_available", codeAccepted(req.param("sms_code", ""))));
    }

    /** mobile/reset_password: sets a new password for the account of a number, with its code. */
    Reply resetPassword(StubRequest req) throws Exception {
        String mobile = mobileOf(req);
        if (!codeAccepted(req.param("sms_code", ""))) {
            return Reply.rc(RC_BAD_CODE, "验证码错误或已失效", null);
        }
        String password = req.param("password", "");
        if (password.isEmpty()) {
            return Reply.rc(RC_BAD_PARAM, "密码不能为空", null);
        }
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            Map<String, Object> user = userByField(state, "mobile", mobile);
            if (user == null) {
                return Reply.rc(RC_NO_ACCOUNT, "账号不存在", null);
            }
            user.put("password", password);
            Data.saveState(STATE, state);
            return Reply.ok(fields());
        }
    }

    /** mobile/bind: binds a number to the signed-in account; answers a ticket for set_password. */
    Reply bindMobile(StubRequest req) throws Exception {
        String mobile = mobileOf(req);
        if (!validMobile(mobile)) {
            return Reply.rc(RC_BAD_PARAM, "请输入正确的手机号", null);
        }
        if (!codeAccepted(req.param("sms_code", ""))) {
            return Reply.rc(RC_BAD_CODE, "验证码错误或已失效", null);
        }
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            Map<String, Object> user = currentUser(state, req);
            if (user == null) {
                return Reply.rc(RC_NOT_LOGGED_IN, "请先登录", null);
            }
            Map<String, Object> owner = userByField(state, "mobile", mobile);
            if (owner != null && owner != user) {
                return Reply.rc(RC_MOBILE_TAKEN, "该手机号已被其他账号绑定", null);
            }
            user.put("mobile", mobile);
            String ticket = UUID.randomUUID().toString().replace("-", "");
            Data.childMap(state, "tickets").put(ticket, user.get("sns_id"));
            Data.saveState(STATE, state);
            return Reply.ok(fields("secret", ticket));
        }
    }

    /** mobile/set_password: sets the password of the account a bind ticket was given to. */
    Reply setPasswordByTicket(StubRequest req) throws Exception {
        String password = req.param("password", "");
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            Object snsId = Data.childMap(state, "tickets").remove(req.param("ticket", ""));
            Object user = snsId == null ? null : users(state).get(Data.str(snsId));
            if (user == null || password.isEmpty()) {
                return Reply.rc(RC_BAD_PARAM, "设置密码失败", null);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> u = (Map<String, Object>) user;
            u.put("password", password);
            Data.saveState(STATE, state);
            return Reply.ok(fields());
        }
    }

    /** validate_account: whether a phone number or e-mail has an account. */
    Reply validateAccount(StubRequest req) {
        String name = req.param("login_name", "").replace(" ", "");
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            boolean exist = userByField(state, name.contains("@") ? "email" : "mobile", name) != null;
            return Reply.ok(fields("is_exist", exist, "is_available", !exist));
        }
    }

    /** email/find_password: "sends" the reset mail when the address has an account. */
    Reply findPasswordByEmail(StubRequest req) {
        String email = req.param("email", "");
        synchronized (AccountEndpoints.class) {
            if (userByField(Data.state(STATE), "email", email) == null) {
                return Reply.rc(RC_NO_ACCOUNT, "账号不存在", null);
            }
        }
        return Reply.ok(fields());
    }

    /** close_info: what closing the account loses (from the data file). */
    Reply closeInfo(StubRequest req) {
        return Reply.ok(fields("will_lose_list", config().getOrDefault("close_account_will_lose", new ArrayList<>())));
    }

    /** close: deletes the signed-in account and its sessions; status 0 is done (1 is a refusal for the app). */
    Reply close(StubRequest req) throws Exception {
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            Map<String, Object> user = currentUser(state, req);
            if (user == null) {
                return Reply.rc(RC_NOT_LOGGED_IN, "请先登录", null);
            }
            Object snsId = user.get("sns_id");
            users(state).remove(Data.str(snsId));
            Data.childMap(state, "sessions").values().removeIf(v -> Data.str(v).equals(Data.str(snsId)));
            Data.saveState(STATE, state);
            return Reply.ok(fields("status", 0));
        }
    }

    // ---- profile -------------------------------------------------------------------------------

    /** get_info_v1: the profile of other_sns_id, or of the signed-in user / access token. */
    Reply getInfo(StubRequest req) {
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            String other = req.param("other_sns_id", "");
            Object user = other.isEmpty() ? null : users(state).get(other);
            if (user == null) {
                user = currentUser(state, req);
            }
            if (user == null) {
                return Reply.rc(RC_NOT_LOGGED_IN, "请先登录", null);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> u = (Map<String, Object>) user;
            return Reply.ok(profile(u));
        }
    }

    /** set_info: one profile field, or mobile + sms_code (change phone), or old_pwd + new_pwd. */
    Reply setInfo(StubRequest req) throws Exception {
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            Map<String, Object> user = currentUser(state, req);
            if (user == null) {
                return Reply.rc(RC_NOT_LOGGED_IN, "请先登录", null);
            }
            Map<String, Object> params = req.params();
            if (params.containsKey("old_pwd")) {
                String old = req.param("old_pwd", "");
                String stored = Data.str(user.get("password"));
                if (!stored.isEmpty() && !stored.equals(old)) {
                    return Reply.rc(RC_BAD_PASSWORD, "原密码错误", null);
                }
                user.put("password", req.param("new_pwd", ""));
            } else if (params.containsKey("sms_code")) {
                String mobile = mobileOf(req);
                if (!validMobile(mobile) || !codeAccepted(req.param("sms_code", ""))) {
                    return Reply.rc(RC_BAD_CODE, "验证码错误或已失效", null);
                }
                Map<String, Object> owner = userByField(state, "mobile", mobile);
                if (owner != null && owner != user) {
                    return Reply.rc(RC_MOBILE_TAKEN, "该手机号已被其他账号绑定", null);
                }
                user.put("mobile", mobile);
            } else {
                for (String k : new String[]{"nick", "face", "sex", "birth", "sign", "email", "city"}) {
                    if (params.containsKey(k)) {
                        user.put(k, req.param(k, ""));
                    }
                }
            }
            Data.saveState(STATE, state);
            return Reply.ok(fields());
        }
    }

    // ---- feedback ------------------------------------------------------------------------------

    private static String feedbackOwner(StubRequest req) {
        String snsId = req.commonValue("snsid", "");
        return snsId.isEmpty() ? "uid:" + req.commonValue("uid", "") : snsId;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> feedbackOf(Map<String, Object> state, String owner) {
        Map<String, Object> all = Data.childMap(state, "feedback");
        Object list = all.get(owner);
        if (!(list instanceof List)) {
            list = new ArrayList<>();
            all.put(owner, list);
        }
        return (List<Object>) list;
    }

    /** feedback/get: the page_length newest items before page_cursor, oldest first (the app takes a page's last item as its newest). */
    Reply feedbackList(StubRequest req) {
        synchronized (AccountEndpoints.class) {
            List<Object> list = feedbackOf(Data.state(STATE), feedbackOwner(req));
            int length = (int) req.paramLong("page_length", 20);
            long cursor = req.paramLong("page_cursor", Long.MAX_VALUE);
            List<Object> page = new ArrayList<>();
            for (int i = list.size() - 1; i >= 0 && page.size() < length; i--) {
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) list.get(i);
                if (Data.toLong(item.get("id"), 0) < cursor) {
                    page.add(item);
                }
            }
            String next = page.isEmpty() ? "" : Data.str(((Map<?, ?>) page.get(page.size() - 1)).get("id"));
            java.util.Collections.reverse(page);
            return Reply.ok(fields("list", page, "page_cursor", next));
        }
    }

    /** feedback/unread: the items after last_id, the user's lines with the replies (the app rebuilds its list from its history and these). */
    Reply feedbackUnread(StubRequest req) {
        synchronized (AccountEndpoints.class) {
            List<Object> list = feedbackOf(Data.state(STATE), feedbackOwner(req));
            long last = req.paramLong("last_id", 0);
            List<Object> unread = new ArrayList<>();
            for (Object o : list) {
                Map<?, ?> item = (Map<?, ?>) o;
                if (Data.toLong(item.get("id"), 0) > last) {
                    unread.add(item);
                }
            }
            return Reply.ok(fields("list", unread, "page_cursor", ""));
        }
    }

    /** feedback/new_feedback: keeps the user's line (or image) and answers it with the reply of the data file. */
    Reply feedbackNew(StubRequest req) throws Exception {
        String content = req.param("content", "");
        String image = req.param("img_url", "");
        if (content.isEmpty() && image.isEmpty()) {
            return Reply.rc(RC_BAD_PARAM, "反馈内容不能为空", null);
        }
        synchronized (AccountEndpoints.class) {
            Map<String, Object> state = Data.state(STATE);
            String owner = feedbackOwner(req);
            List<Object> list = feedbackOf(state, owner);
            long now = System.currentTimeMillis();
            long id = list.size() + 1;
            list.add(fields("id", String.valueOf(id), "reply_type", "0", "type", image.isEmpty() ? "0" : "1",
                    "content", image.isEmpty() ? content : image, "img_url", image, "create_time", now,
                    "from_sns_id", owner, "send_status", 2));
            list.add(fields("id", String.valueOf(id + 1), "reply_type", "1", "type", "0",
                    "content", Data.str(config().getOrDefault("feedback_reply", "感谢您的反馈")), "img_url", "",
                    "create_time", now + 1, "from_sns_id", "0", "send_status", 2));
            Data.saveState(STATE, state);
            return Reply.ok(fields());
        }
    }
}
