// Stand-in server (stubs/server): the allow-list of the in-app browser's JS bridge.
//   h5.weatherapp.example/index/appjs/authbyappid  (param appId): {result{JsMojiBase[], JsMojiLocation[], ...}},
//       the method names the page of that appId may call, per group, from stubs/data/web/js_permissions.json
//       (a group not listed there: an empty list); an appId not listed: rc 403 (the app shows the message).
//   h5.weatherapp.example/<path>  any other path: the page of stubs/data/web/h5/<path> (<path>.html for a path
//       without an extension), e.g. the ads' click pages ad/<adId>.html; no such file: 404.
//   html5.agreements.example/<path>  the agreement pages (privacy, user agreement): stubs/data/web/agreements/<path>.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebEndpoints implements EndpointGroup {

    private static final String[] GROUPS = {"JsMojiBase", "JsMojiLocation", "JsMojiPay", "JsMojiDownloadBase",
            "JsMojiShowPage", "JsMojiShare", "JsMojiBarStyle", "JsGarveNia", "JsMojiTitlebar", "JsMojiSecret",
            "JsMojiClearStorage"};

    @Override
    public void register(Routes routes) {
        routes.add("h5.weatherapp.example", "index/appjs/authbyappid", this::authByAppId);
        routes.add("h5.weatherapp.example", "*", this::page);
        routes.add("html5.agreements.example", "*", this::page);
    }

    Reply page(StubRequest req) {
        String path = Routes.normalize(req.path);
        String folder = req.host.startsWith("html5.agreements.") ? "web/agreements/" : "web/h5/";
        java.io.File file = Data.dataFile(folder + path + (path.matches(".*\\.\\w+$") ? "" : ".html"));
        if (path.isEmpty() || path.contains("..") || !file.isFile()) {
            return Reply.status(404, "not found: " + path);
        }
        try {
            byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
            return Reply.bytes(file.getName().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", data);
        } catch (java.io.IOException e) {
            return Reply.status(500, String.valueOf(e));
        }
    }

    Reply authByAppId(StubRequest req) {
        String appId = req.param("appId", "").trim();
        Map<String, Object> apps = Data.obj(Data.json("web/js_permissions.json"), "apps");
        if (appId.isEmpty() || !(apps.get(appId) instanceof Map)) {
            return Reply.rc(403, "该页面未获授权", null);
        }
        Map<String, Object> app = Data.obj(apps, appId);
        Map<String, Object> result = new LinkedHashMap<>();
        for (String group : GROUPS) {
            List<Object> names = new ArrayList<>();
            for (Object name : Data.list(app, group)) {
                names.add(Data.str(name));
            }
            result.put(group, names);
        }
        return Reply.ok(Json.obj("result", result));
    }
}
