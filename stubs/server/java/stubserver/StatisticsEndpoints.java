// Stand-in server (stubs/server): the statistics uploads. The event log zip (aMoUp on the stat host),
// the xlog upload (fstore/ctl/resource/upload) and the ad statistics posts (the ad host and the ad log
// hosts). What arrives is kept in the upload folder (StubServer.uploadsDir()):
//   events/<uid>/<did>.zip   each event zip as sent;  events/events.log   every event line, in order
//   xlog/<uid>/<file name>   each xlog zip as sent
//   adstat/<host>.log        one line per ad statistics post: the path, then the JSON body
//   ocpx/leave.log           one line per start report (ugocpx.api.weather.example/ocpx/leave/android): its JSON body
// Data: stubs/data/statistics/uploads.json.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class StatisticsEndpoints implements EndpointGroup {

    private static final String[] AD_LOG_HOSTS = {"v1.log.weatherapp.example", "v2.log.weatherapp.example", "log.app.example"};

    @Override
    public void register(Routes routes) {
        routes.add("stat.weather-app.example", "aMoUp", this::eventLog);
        routes.add("fsapi.weather-app.example", "fstore/ctl/resource/upload", this::xlog);
        routes.add("ad.api.weatherapp.example", "*", this::adStat);
        for (String host : AD_LOG_HOSTS) {
            routes.add(host, "*", this::adStat);
        }
        routes.add("ugocpx.api.weather.example", "ocpx/leave/android", this::ocpxLeave);
    }

    /**
     * aMoUp: the zipped event log (form file "statfile", fields uid and did). Each line of the log is
     * appended to events/events.log; the reply tells how many lines came. The app counts any
     * non-empty reply as success, so a zip that is missing, too big or not a zip gets an HTTP error.
     */
    Reply eventLog(StubRequest req) throws IOException {
        StubRequest.Part file = req.parts().get("statfile");
        if (file == null || file.data.length == 0) {
            return Reply.status(400, "statfile missing");
        }
        long max = Data.toLong(Data.json("statistics/uploads.json").get("max_event_zip_bytes"), 10L << 20);
        if (file.data.length > max) {
            return Reply.status(413, "statfile too large");
        }
        String uid = safe(req.param("uid", "unknown"));
        String did = safe(req.param("did", String.valueOf(System.currentTimeMillis())));
        StringBuilder lines = new StringBuilder();
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file.data), StandardCharsets.UTF_8)) {
            ZipEntry entry;
            boolean any = false;
            while ((entry = zip.getNextEntry()) != null) {
                any = true;
                if (entry.isDirectory()) {
                    continue;
                }
                for (String line : new String(zip.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
                    if (!line.trim().isEmpty()) {
                        lines.append(line).append('\n');
                        count++;
                    }
                }
            }
            if (!any) {
                return Reply.status(400, "statfile is not a zip");
            }
        }
        synchronized (StatisticsEndpoints.class) {
            Data.write(Data.upload("events/" + uid + "/" + did + ".zip"), file.data);
            if (lines.length() > 0) {
                Data.append(Data.upload("events/events.log"), lines.substring(0, lines.length() - 1));
            }
        }
        return Reply.text("ok " + count);
    }

    /**
     * fstore/ctl/resource/upload: an xlog zip (form file "file", fields uid, amp, token). The token
     * must be MD5("client" + uid + amp) unless uploads.json turns the check off; the reply carries the
     * stored file's id (code 0) or code 1 with the reason.
     */
    Reply xlog(StubRequest req) throws Exception {
        StubRequest.Part file = req.parts().get("file");
        String uid = req.param("uid", "");
        String amp = req.param("amp", "");
        String token = req.param("token", "");
        if (file == null || file.data.length == 0) {
            return Reply.json(Json.obj("code", 1, "msg", "file missing"));
        }
        boolean check = !Boolean.FALSE.equals(Data.json("statistics/uploads.json").get("xlog_check_token"));
        if (check && !md5("client" + uid + amp).equalsIgnoreCase(token)) {
            return Reply.json(Json.obj("code", 1, "msg", "bad token"));
        }
        String name = file.filename == null || file.filename.isEmpty() ? amp + ".zip" : new File(file.filename).getName();
        File stored = Data.upload("xlog/" + safe(uid) + "/" + safe(name));
        Data.write(stored, file.data);
        String resId = "xlog-" + safe(uid) + "-" + amp + "-" + md5(safe(name) + file.data.length).substring(0, 8).toLowerCase(Locale.ROOT);
        return Reply.json(Json.obj("code", 0, "msg", "", "resId", resId));
    }

    /** Ad statistics: keeps the post (its params) in adstat/<host>.log and answers how many keys came. */
    Reply adStat(StubRequest req) throws IOException {
        Map<String, Object> params = req.params();
        if (params.isEmpty() && req.body.length == 0 && req.query.isEmpty()) {
            return Reply.rc(1006, "no params", null);
        }
        String body = req.json().isEmpty() ? (req.body.length > 0 ? req.text() : Json.write(req.query)) : Json.write(req.json());
        Data.append(Data.upload("adstat/" + safe(req.host) + ".log"), "/" + req.path + " " + body.replace('\n', ' '));
        return Reply.ok(Json.obj("received", params.size()));
    }

    /** ocpx/leave/android: the app's open time (openTime, once a day; it asks again until rc 0); kept in ocpx/leave.log. */
    Reply ocpxLeave(StubRequest req) throws IOException {
        if (req.paramLong("openTime", 0) <= 0) {
            return Reply.rc(1006, "no openTime", null);
        }
        Data.append(Data.upload("ocpx/leave.log"), Json.write(req.json()).replace('\n', ' '));
        return Reply.ok(null);
    }

    private static String safe(String s) {
        String r = s == null ? "" : s.replaceAll("[^A-Za-z0-9._-]", "_");
        return r.isEmpty() || r.startsWith(".") ? "_" + r : r;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
