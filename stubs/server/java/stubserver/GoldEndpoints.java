// Stand-in server (stubs/server): the gold coin service of the task center, the floating coins and
// "my coins" (host gold-api.example): sign-in week and sign, task list and task rewards, floating
// coins and their receipt, coin sums and the detail list, shake for coins. Each account's coins,
// sign-in days and task states are kept in <uploads>/state/gold.json from the requests it gets, so
// signing twice a day is refused and the sums follow the rewards. Coins, tasks and rounds come from
// stubs/data/gold/gold.json. A request without an account (common snsid) is refused.
// config/configList (the gold switches) is served by StartupEndpoints.
package stubserver;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoldEndpoints implements EndpointGroup {

    private static final String HOST = "gold-api.example";
    private static final String STATE = "gold";
    /** The days of the app (its Calendar, the default zone), which runs beside this server. */
    private static final ZoneId ZONE = ZoneId.systemDefault();

    static final int RC_NOT_LOGGED_IN = 604;
    static final int RC_BAD_PARAM = 600;
    /** Already signed / already received / nothing left: the app shows the message. */
    static final int RC_REFUSED = 21;
    /** The first-login reward taken before: the app shows the message and marks it taken. */
    static final int RC_ALREADY = 22;

    static final int NOT_START = -2;
    static final int COMPLETE = 0;
    static final int RECEIVED = 1;
    static final int DOUBLE = 2;

    @Override
    public void register(Routes routes) {
        routes.add(HOST, "signin/signinList", this::signList);
        routes.add(HOST, "signin/signinOper", this::signOper);
        routes.add(HOST, "task/taskList", this::taskList);
        routes.add(HOST, "task/rewardGold", this::rewardGold);
        routes.add(HOST, "task/taskInfo", this::taskInfo);
        routes.add(HOST, "show/showListV1", this::showList);
        routes.add(HOST, "show/receiveGold", this::receiveGold);
        routes.add(HOST, "gold/sumGold", this::sumGold);
        routes.add(HOST, "gold/detailList", this::detailList);
        routes.add(HOST, "shake/shakeDetail", this::shakeDetail);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Map<String, Object> config() {
        return Data.json("gold/gold.json");
    }

    private static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    private static String account(StubRequest req) {
        String snsId = req.commonValue("snsid", "");
        return snsId.isEmpty() || "0".equals(snsId) ? null : snsId;
    }

    /** The account's record, with the per-day parts reset when the day (or week) has changed. */
    private static Map<String, Object> user(Map<String, Object> state, String snsId) {
        Map<String, Object> user = Data.childMap(Data.childMap(state, "users"), snsId);
        String day = today().toString();
        if (!day.equals(user.get("day"))) {
            user.put("day", day);
            user.put("today_gold", 0L);
            user.put("tasks", new LinkedHashMap<String, Object>());
            user.put("float", new LinkedHashMap<String, Object>());
            user.put("shakes", 0L);
        }
        String week = today().with(DayOfWeek.MONDAY).toString();
        if (!week.equals(user.get("week"))) {
            user.put("week", week);
            user.put("signs", new LinkedHashMap<String, Object>());
        }
        return user;
    }

    private static long fee(long coins) {
        long perFen = Math.max(1, Data.toLong(config().get("coins_per_fen"), 100));
        return coins / perFen;
    }

    /** Adds coins to the account and writes a line of its detail list. */
    private static void addGold(Map<String, Object> user, long coins, int detailType, String desc) {
        if (coins <= 0) {
            return;
        }
        user.put("sum_gold", Data.toLong(user.get("sum_gold"), 0) + coins);
        user.put("receive_sum_gold", Data.toLong(user.get("receive_sum_gold"), 0) + coins);
        user.put("today_gold", Data.toLong(user.get("today_gold"), 0) + coins);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("create_time", System.currentTimeMillis());
        line.put("detail_type", detailType);
        line.put("gold_num", coins);
        line.put("task_desc", desc);
        Data.childList(user, "details").add(0, line);
    }

    private static Map<String, Object> sums(Map<String, Object> user) {
        Map<String, Object> m = new LinkedHashMap<>();
        long sum = Data.toLong(user.get("sum_gold"), 0);
        m.put("sum_gold", sum);
        m.put("today_gold", Data.toLong(user.get("today_gold"), 0));
        m.put("convert_fee", fee(sum));
        return m;
    }

    private static Reply save(Map<String, Object> state, Reply reply) {
        try {
            Data.saveState(STATE, state);
            return reply;
        } catch (IOException e) {
            return Reply.status(500, "state not saved: " + e.getMessage());
        }
    }

    private static Reply notLoggedIn() {
        return Reply.rc(RC_NOT_LOGGED_IN, "请先登录", null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> taskConfig(long taskNum) {
        for (Object o : Data.list(config(), "tasks")) {
            Map<String, Object> t = (Map<String, Object>) o;
            if (Data.toLong(t.get("task_num"), -1) == taskNum) {
                return t;
            }
        }
        return null;
    }

    // ---- sign-in -------------------------------------------------------------------------------

    /** signin/signinList: the seven days of this week, Monday first, with the account's states. */
    Reply signList(StubRequest req) {
        String snsId = account(req);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("is_open", 1);
        reply.put("current_time", System.currentTimeMillis());
        Map<String, Object> signs = snsId == null ? new LinkedHashMap<>()
                : Data.childMap(user(Data.state(STATE), snsId), "signs");
        List<Object> gold = Data.list(config(), "sign_gold");
        long doubleVal = Data.toLong(config().get("sign_double_val"), 2);
        List<Object> list = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("signin_day", day);
            d.put("gold_num", day <= gold.size() ? Data.toLong(gold.get(day - 1), 0) : 0);
            d.put("status", Data.toLong(signs.get(String.valueOf(day)), NOT_START));
            d.put("double_val", doubleVal);
            list.add(d);
        }
        reply.put("signin_list", list);
        return Reply.ok(reply);
    }

    /**
     * signin/signinOper: signin_day 1..7 (Monday first), sign_type 1 normal (today only) or 2
     * supplement (any earlier, unsigned day of this week, as SignDayView offers it), type 1 normal
     * coins or 2 the double of a day already signed.
     */
    Reply signOper(StubRequest req) {
        String snsId = account(req);
        if (snsId == null) {
            return notLoggedIn();
        }
        int day = (int) req.paramLong("signin_day", 0);
        long signType = req.paramLong("sign_type", 1);
        long goldType = req.paramLong("type", 1);
        int todayIndex = today().getDayOfWeek().getValue();
        if (day < 1 || day > 7) {
            return Reply.rc(RC_BAD_PARAM, "参数错误", null);
        }
        Map<String, Object> state = Data.state(STATE);
        Map<String, Object> user = user(state, snsId);
        Map<String, Object> signs = Data.childMap(user, "signs");
        long status = Data.toLong(signs.get(String.valueOf(day)), NOT_START);
        List<Object> gold = Data.list(config(), "sign_gold");
        long dayGold = day <= gold.size() ? Data.toLong(gold.get(day - 1), 0) : 0;
        long doubleVal = Data.toLong(config().get("sign_double_val"), 2);
        long reward;
        long newStatus;
        if (goldType == 2) {
            if (status < COMPLETE) {
                return Reply.rc(RC_REFUSED, "请先签到", null);
            }
            if (status >= DOUBLE) {
                return Reply.rc(RC_REFUSED, "已经翻倍领取过了", null);
            }
            reward = dayGold * (doubleVal - 1);
            newStatus = DOUBLE;
        } else {
            if (status >= COMPLETE) {
                return Reply.rc(RC_REFUSED, "今天已经签到过了", null);
            }
            if (signType == 2) {
                if (day >= todayIndex) {
                    return Reply.rc(RC_REFUSED, "只能补签本周今天之前的日子", null);
                }
            } else if (day != todayIndex) {
                return Reply.rc(RC_REFUSED, "只能签到今天", null);
            }
            reward = dayGold;
            newStatus = RECEIVED;
        }
        signs.put(String.valueOf(day), newStatus);
        addGold(user, reward, 1, signType == 2 ? "补签奖励" : goldType == 2 ? "签到翻倍奖励" : "签到奖励");
        Map<String, Object> reply = sums(user);
        reply.put("reward_gold", reward);
        reply.put("double_val", doubleVal);
        reply.put("status", newStatus);
        reply.put("is_show_remind", goldType == 2 ? 0 : 1);
        return save(state, Reply.ok(reply));
    }

    // ---- tasks ---------------------------------------------------------------------------------

    /** task/taskList: the configured tasks with the account's status of today. */
    @SuppressWarnings("unchecked")
    Reply taskList(StubRequest req) {
        String snsId = account(req);
        Map<String, Object> state = Data.state(STATE);
        Map<String, Object> user = snsId == null ? new LinkedHashMap<>() : user(state, snsId);
        Map<String, Object> tasks = snsId == null ? new LinkedHashMap<>() : Data.childMap(user, "tasks");
        List<Object> list = new ArrayList<>();
        for (Object o : Data.list(config(), "tasks")) {
            Map<String, Object> t = new LinkedHashMap<>((Map<String, Object>) o);
            long num = Data.toLong(t.get("task_num"), 0);
            long status;
            if (Data.toLong(t.get("type"), 1) == 2) {
                // the novice task: not started until its reward is taken, once for good (FirstLoginHandler)
                status = snsId == null ? NOT_START : Data.toLong(user.get("first_login"), NOT_START);
            } else {
                status = Data.toLong(tasks.get(String.valueOf(num)), NOT_START);
            }
            t.put("status", status);
            t.put("process_cur", status >= COMPLETE ? Data.toLong(t.get("process_total"), 1) : 0);
            list.add(t);
        }
        Map<String, Object> reply = sums(user);
        reply.put("task_list", list);
        reply.put("current_time", System.currentTimeMillis());
        return Reply.ok(reply);
    }

    /**
     * task/rewardGold: task_num and type, the status asked for: 0 done (no coins), 1 receive the
     * coins, 2 the double (coins x (double_val - 1)). A step can only follow the one before it.
     * The novice task (type 2 in the data, the first-login reward) is done by receiving it: type 0
     * or 1 pays its coins once (later: code 22, which the app takes as "already received"), then 2
     * its double.
     */
    Reply rewardGold(StubRequest req) {
        String snsId = account(req);
        if (snsId == null) {
            return notLoggedIn();
        }
        long num = req.paramLong("task_num", -1);
        long type = req.paramLong("type", RECEIVED);
        Map<String, Object> task = taskConfig(num);
        if (task == null) {
            return Reply.rc(RC_BAD_PARAM, "任务不存在", null);
        }
        Map<String, Object> state = Data.state(STATE);
        Map<String, Object> user = user(state, snsId);
        boolean novice = Data.toLong(task.get("type"), 1) == 2;
        Map<String, Object> tasks = Data.childMap(user, "tasks");
        long status = novice ? Data.toLong(user.get("first_login"), NOT_START)
                : Data.toLong(tasks.get(String.valueOf(num)), NOT_START);
        long gold = Data.toLong(task.get("gold_num"), 0);
        long doubleVal = Data.toLong(task.get("double_val"), 1);
        long reward = 0;
        if (novice && (type == COMPLETE || type == RECEIVED)) {
            if (status >= RECEIVED) {
                return Reply.rc(RC_ALREADY, "新人奖励已经领取过了", null);
            }
            type = RECEIVED;
            reward = gold;
        } else if (type == COMPLETE) {
            if (status >= COMPLETE) {
                return Reply.rc(RC_REFUSED, "任务今天已经完成了", null);
            }
        } else if (type == RECEIVED) {
            if (status >= RECEIVED) {
                return Reply.rc(RC_REFUSED, "奖励已经领取过了", null);
            }
            reward = gold;
        } else if (type == DOUBLE) {
            if (status != RECEIVED || doubleVal <= 1) {
                return Reply.rc(RC_REFUSED, "不能翻倍领取", null);
            }
            reward = gold * (doubleVal - 1);
        } else {
            return Reply.rc(RC_BAD_PARAM, "参数错误", null);
        }
        if (novice) {
            user.put("first_login", type);
        } else {
            tasks.put(String.valueOf(num), type);
        }
        addGold(user, reward, 2, Data.str(task.get("task_title")));
        Map<String, Object> reply = sums(user);
        reply.put("reward_gold", reward);
        reply.put("double_val", doubleVal);
        reply.put("status", type);
        reply.put("process_total", Data.toLong(task.get("process_total"), 1));
        reply.put("is_show_remind", type == RECEIVED ? 1 : 0);
        return save(state, Reply.ok(reply));
    }

    /** task/taskInfo: the below-24-hour gift of a task: shown while that task is not received. */
    Reply taskInfo(StubRequest req) {
        String snsId = account(req);
        if (snsId == null) {
            return notLoggedIn();
        }
        long num = req.paramLong("task_num", -1);
        Map<String, Object> task = taskConfig(num);
        Map<String, Object> user = user(Data.state(STATE), snsId);
        long status = Data.toLong(Data.childMap(user, "tasks").get(String.valueOf(num)), NOT_START);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("must_look", 0);
        reply.put("double_val", task == null ? 1 : Data.toLong(task.get("double_val"), 1));
        reply.put("is_show", task != null && status < RECEIVED ? 1 : 0);
        return Reply.ok(reply);
    }

    // ---- floating coins ------------------------------------------------------------------------

    /**
     * show/showListV1: the coins of the current round in the order of the data file, a coin
     * received already as gold_num -1 (the app numbers the coins by their place in this list);
     * a new round when all are received.
     */
    @SuppressWarnings("unchecked")
    Reply showList(StubRequest req) {
        String snsId = account(req);
        Map<String, Object> state = Data.state(STATE);
        Map<String, Object> floating = snsId == null ? new LinkedHashMap<>() : Data.childMap(user(state, snsId), "float");
        long rounds = Data.toLong(config().get("rounds"), 1);
        long round = Data.toLong(floating.get("round"), 1);
        Map<String, Object> taken = Data.childMap(floating, "taken");
        List<Object> all = Data.list(config(), "float_gold");
        if (taken.size() >= all.size() && round < rounds) {
            round++;
            floating.put("round", round);
            floating.put("taken", new LinkedHashMap<String, Object>());
            taken = Data.childMap(floating, "taken");
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) all.get(i));
            copy.put("index", i);
            copy.put("back_url", "");
            if (taken.containsKey(String.valueOf(i))) {
                copy.put("gold_num", -1);
            }
            list.add(copy);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("gold_rounds", round);
        reply.put("gold_list", taken.size() >= all.size() ? new ArrayList<>() : list);
        reply.put("is_last", round >= rounds ? 1 : 0);
        reply.put("is_show", 1);
        reply.put("next_gold_count", round < rounds ? all.size() : 0);
        if (snsId != null) {
            return save(state, Reply.ok(reply));
        }
        return Reply.ok(reply);
    }

    /**
     * show/receiveGold: gold_index, the place of a coin of the current round (is_double 1: the double of a coin received
     * before, named by receive_detail_id, or a must_look coin not taken yet, received once through its video); or,
     * with task_num 12, the coins of one shake.
     */
    @SuppressWarnings("unchecked")
    Reply receiveGold(StubRequest req) {
        String snsId = account(req);
        if (snsId == null) {
            return notLoggedIn();
        }
        Map<String, Object> state = Data.state(STATE);
        Map<String, Object> user = user(state, snsId);
        long taskNum = req.paramLong("task_num", -1);
        long index = req.paramLong("gold_index", -1);
        boolean isDouble = req.paramLong("is_double", 0) == 1;
        long coins = -1;
        String desc;
        if (taskNum == 12) {
            Map<String, Object> shake = Data.obj(config(), "shake");
            long shakes = Data.toLong(user.get("shakes"), 0);
            if (shakes >= Data.toLong(shake.get("free_count"), 0)) {
                return Reply.rc(RC_REFUSED, "今天的摇一摇次数用完了", null);
            }
            user.put("shakes", shakes + 1);
            coins = Data.toLong(shake.get("gold_num"), 0);
            desc = "摇一摇奖励";
        } else {
            Map<String, Object> floating = Data.childMap(user, "float");
            Map<String, Object> taken = Data.childMap(floating, "taken");
            List<Object> all = Data.list(config(), "float_gold");
            boolean mustLook = false;
            if (index >= 0 && index < all.size()) {
                coins = Data.toLong(((Map<String, Object>) all.get((int) index)).get("gold_num"), 0);
                mustLook = Data.toLong(((Map<String, Object>) all.get((int) index)).get("must_look"), 0) == 1;
            }
            if (coins < 0) {
                return Reply.rc(RC_BAD_PARAM, "金币不存在", null);
            }
            String key = String.valueOf(index);
            if (isDouble && mustLook && !taken.containsKey(key)) {
                // the must-watch coin: GoldManager asks for it after its video with is_double 1
                taken.put(key, "2");
            } else if (isDouble) {
                if (!"1".equals(Data.str(taken.get(key)))) {
                    return Reply.rc(RC_REFUSED, "不能翻倍领取", null);
                }
                taken.put(key, "2");
            } else {
                if (taken.containsKey(key)) {
                    return Reply.rc(RC_REFUSED, "金币已经领取过了", null);
                }
                taken.put(key, "1");
            }
            desc = mustLook ? "看视频领金币" : isDouble ? "浮动金币翻倍" : "浮动金币";
        }
        addGold(user, coins, 3, desc);
        long detailId = Data.toLong(user.get("next_detail_id"), 1);
        user.put("next_detail_id", detailId + 1);
        Map<String, Object> reply = sums(user);
        reply.remove("today_gold");
        reply.put("receive_detail_id", detailId);
        reply.put("gold_num", coins);
        return save(state, Reply.ok(reply));
    }

    // ---- sums, details, shake ------------------------------------------------------------------

    /** gold/sumGold: the account's coins now, today and ever received. */
    Reply sumGold(StubRequest req) {
        String snsId = account(req);
        if (snsId == null) {
            return notLoggedIn();
        }
        Map<String, Object> user = user(Data.state(STATE), snsId);
        Map<String, Object> reply = sums(user);
        reply.put("receive_sum_gold", Data.toLong(user.get("receive_sum_gold"), 0));
        return Reply.ok(reply);
    }

    /** gold/detailList: the account's received coins, newest first. */
    Reply detailList(StubRequest req) {
        String snsId = account(req);
        if (snsId == null) {
            return notLoggedIn();
        }
        Map<String, Object> user = user(Data.state(STATE), snsId);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("detail_list", Data.childList(user, "details"));
        return Reply.ok(reply);
    }

    /** shake/shakeDetail: free shakes left today and the account's coins. */
    Reply shakeDetail(StubRequest req) {
        String snsId = account(req);
        if (snsId == null) {
            return notLoggedIn();
        }
        Map<String, Object> user = user(Data.state(STATE), snsId);
        Map<String, Object> shake = Data.obj(config(), "shake");
        long free = Data.toLong(shake.get("free_count"), 0);
        Map<String, Object> reply = sums(user);
        reply.remove("today_gold");
        reply.put("free_lave_count", Math.max(0, free - Data.toLong(user.get("shakes"), 0)));
        reply.put("total_count_end", free);
        return Reply.ok(reply);
    }
}
