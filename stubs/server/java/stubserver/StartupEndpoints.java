// Stand-in server (stubs/server): the endpoints the app's start-up calls. Device registration
// (json/regAndroid, json/regAndroidInfo), the dynamic config (json/upgrade), the gold coin switches
// (config/configList) and the settings' personal ad switch (json/saveShowAd, kept by device uid and sns id
// in <uploads>/state/show_ad.json). Data: stubs/data/startup/*.json.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StartupEndpoints implements EndpointGroup {

    /** Ids a device sends at registration, in the order they identify it. */
    private static final String[] DEVICE_KEYS = {"androidID", "imeis", "serialNum", "mac"};

    @Override
    public void register(Routes routes) {
        routes.add("json/regAndroid", this::registerDevice);
        routes.add("json/regAndroidInfo", this::registerDeviceInfo);
        routes.add("json/upgrade", this::upgrade);
        routes.add("config/configList", this::goldSwitches);
        routes.add("json/saveShowAd", this::saveShowAd);
    }

    /** json/saveShowAd: keeps the personal ad switch (isShowAd 1 on, 0 off) of the device and, signed in, of the account. */
    Reply saveShowAd(StubRequest req) throws Exception {
        String value = req.param("isShowAd", "");
        if (!"0".equals(value) && !"1".equals(value)) {
            return Reply.rc(1006, "isShowAd 取值无效: " + value, null);
        }
        synchronized (StartupEndpoints.class) {
            Map<String, Object> switches = Data.state("show_ad");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("isShowAd", Long.parseLong(value));
            entry.put("saved_at", System.currentTimeMillis());
            switches.put("uid:" + req.commonValue("uid", ""), entry);
            String snsId = req.commonValue("snsid", "");
            if (!snsId.isEmpty()) {
                switches.put("snsid:" + snsId, entry);
            }
            Data.saveState("show_ad", switches);
        }
        return Reply.ok(null);
    }

    /** json/regAndroid: gives the device its udid (a new one, status 1, or the one it had, status 0). */
    Reply registerDevice(StubRequest req) throws Exception {
        Map<String, Object> data = Data.json("startup/register.json");
        String key = deviceKey(req);
        synchronized (StartupEndpoints.class) {
            Map<String, Object> devices = Data.state("devices");
            Map<String, Object> device = Data.obj(devices, key);
            int status = 0;
            long now = System.currentTimeMillis();
            if (device.isEmpty()) {
                status = 1;
                long number = Data.toLong(data.get("udid_start"), 800000001L) + devices.size();
                String prefix = Data.str(data.getOrDefault("udid_prefix", ""));
                device.put("udid", prefix + number);
                device.put("udidRegTime", now);
                if (Boolean.TRUE.equals(data.get("issue_uaid"))) {
                    device.put("uaid", Data.str(data.getOrDefault("uaid_prefix", "UA")) + sha1(key).substring(0, 16));
                    device.put("uaidRegTime", now);
                }
                device.put("model", req.param("model", ""));
                devices.put(key, device);
                Data.saveState("devices", devices);
            }
            String pid = req.commonValue("pid", "");
            if (pid.isEmpty()) {
                pid = Data.str(data.getOrDefault("default_pid", "5000"));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("udid", device.get("udid"));
            reply.put("udidRegTime", device.get("udidRegTime"));
            reply.put("pid", pid);
            if (device.containsKey("uaid")) {
                reply.put("uaid", device.get("uaid"));
                reply.put("uaidRegTime", device.get("uaidRegTime"));
            }
            reply.put("status", status);
            return Reply.ok(reply);
        }
    }

    private static String deviceKey(StubRequest req) throws Exception {
        for (String k : DEVICE_KEYS) {
            Object v = req.params().get(k);
            String s = v instanceof List ? (((List<?>) v).isEmpty() ? "" : Data.str(((List<?>) v).get(0))) : Data.str(v);
            if (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s) && !"[]".equals(s)) {
                return k + ":" + s;
            }
        }
        String identifier = req.commonValue("identifier", "");
        if (!identifier.isEmpty()) {
            return "identifier:" + identifier;
        }
        return "params:" + sha1(Json.write(req.params()));
    }

    /** json/regAndroidInfo: stores the device's extra ids; refuses a body without smid. */
    Reply registerDeviceInfo(StubRequest req) throws Exception {
        String smid = req.param("smid", "");
        if (smid.isEmpty()) {
            return Reply.rc(1006, "smid missing", null);
        }
        synchronized (StartupEndpoints.class) {
            Map<String, Object> infos = Data.state("device_info");
            Map<String, Object> info = new LinkedHashMap<>(req.params());
            info.put("uid", req.commonValue("uid", ""));
            info.put("received", System.currentTimeMillis());
            infos.put(smid, info);
            Data.saveState("device_info", infos);
        }
        return Reply.ok(null);
    }

    /** json/upgrade: the parts of the dynamic config that the request asks for. */
    Reply upgrade(StubRequest req) {
        Map<String, Object> data = Data.json("startup/upgrade.json");
        Map<String, Object> reply = new LinkedHashMap<>();
        if (req.paramLong("is_upgrade", 0) == 1) {
            Map<String, Object> upgrade = Data.obj(data, "upgrade");
            Object asked = req.params().get("upgrade_param");
            long current = asked instanceof Map ? Data.toLong(((Map<?, ?>) asked).get("version_code"), 0) : 0;
            if (Data.toLong(upgrade.get("version_code"), 0) > current) {
                reply.put("upgrade_result", upgrade);
            }
        }
        if (req.paramLong("is_dot_config", 0) == 1 && data.get("dot_config") != null) {
            reply.put("dot_config_result", data.get("dot_config"));
        }
        if (req.paramLong("is_basic_config", 0) == 1 && data.get("basic_config") != null) {
            reply.put("basic_config", data.get("basic_config"));
        }
        if (req.paramLong("is_need_background", 0) == 1 && data.get("background") != null) {
            reply.put("background_result", data.get("background"));
        }
        Map<String, Object> xlog = Data.obj(data, "xlog_upload_by_uid");
        String uid = req.commonValue("uid", "");
        reply.put("upload_log", Data.toLong(xlog.get(uid), 0));
        return Reply.ok(reply);
    }

    /** config/configList: the gold switches, the default overridden for the user and the account. */
    Reply goldSwitches(StubRequest req) {
        Map<String, Object> data = Data.json("startup/gold_switches.json");
        Map<String, Object> reply = new LinkedHashMap<>(Data.obj(data, "default"));
        reply.putAll(Data.obj(Data.obj(data, "by_uid"), req.commonValue("uid", "")));
        reply.putAll(Data.obj(Data.obj(data, "by_snsid"), req.commonValue("snsid", "")));
        return Reply.ok(reply);
    }

    static String sha1(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
