// Stand-in server (stubs/server): the endpoints of the weather data. Every city has one data file
// stubs/data/weather/<city id>.json (a Weather2Request entry with "id"); the located city (an entry
// with "type":1 and a position) gets the city whose file lies nearest to the position sent.
//   weather.api.example/data/detail   (Weather2Request, param "city" = the city list): the protobuf
//       GarveNia.Weather of the first city, built from the file's "weather" object (field names of
//       the schema in GarveNia.java); a city without a file gets a Weather without detail, which the
//       app counts as a server error (BaseUpdater: errCode 15). A file with "retry": n answers
//       retry=1 to the first n requests of that city (the app waits and asks again). The alert
//       section's forceUpdate is the server's: 1 only when it lists no alerts (lifted).
//   ssfc.api.weather-app.example/sfc/json/nowcast  (city, lat, lon): {"radarData": file's "nowcast"} of
//       the city (without city: of the city nearest to lat/lon); no file or no "nowcast": rc 404.
//       Entries of "percent" without "timestamp" get the radar time plus 10 minutes per entry.
//   h5.weatherapp.example/weather/index (code, cityId, cond, aqi): the life index page of the city;
//   cdn.weather.example/weather/index/<code>.png: a plain icon per index code.
//   ssfc.api.weather-app.example/json/token  (city, lon, lat, token, address): kept by city in
//       <uploads>/state/sfc_tokens.json; rc 1006 without a token.
// The protobuf classes are the app's (com.dradenix.weather.bean.protobuf.GarveNia), found on the
// class path at the first request; the server compiles without them.
package stubserver;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WeatherEndpoints implements EndpointGroup {

    private static final String PB = "com.dradenix.weather.bean.protobuf.GarveNia$";
    private static final String DIR = "weather";

    /** Requests seen per city, for the "retry" setting of a data file. */
    private final Map<Long, Integer> seen = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.add("weather.api.example", "data/detail", this::detail);
        routes.add("ssfc.api.weather-app.example", "sfc/json/nowcast", this::nowcast);
        routes.add("ssfc.api.weather-app.example", "json/token", this::token);
        routes.add("h5.weatherapp.example", "weather/index", this::indexPage);
        for (int code = 0; code <= ICONS; code++) {
            routes.add("cdn.weather.example", "weather/index/" + code + ".png", this::indexIcon);
        }
    }

    /** Index codes with an icon (cdn.weather.example/weather/index/<code>.png). */
    private static final int ICONS = 30;

    /** The life index page (BrowserActivity): the index of the city the url names, with its values. */
    @SuppressWarnings("unchecked")
    Reply indexPage(StubRequest req) {
        long code = req.paramLong("code", 0);
        long cityId = req.paramLong("cityId", 0);
        Map<String, Object> data = cityId > 0 ? cityData(cityId) : null;
        Map<String, Object> detail = data == null ? null : firstDetail(Data.obj(data, "weather"));
        String title = "生活指数";
        String body = "暂无该城市的指数数据";
        if (detail != null) {
            for (Object o : Data.list(Data.obj(detail, "index"), "index")) {
                Map<String, Object> idx = (Map<String, Object>) o;
                if (Data.toLong(idx.get("code"), -1) == code) {
                    title = Data.str(idx.get("title")) + "指数";
                    body = Data.str(detail.get("cityName")) + "：" + Data.str(idx.get("description")) + "，"
                            + Data.str(idx.get("recommend"));
                }
            }
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p><p>当前温度 " + req.param("cond", "-") + "℃，空气质量指数 "
                + req.param("aqi", "-") + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A plain square icon per index code (its colour from the code). */
    Reply indexIcon(StubRequest req) throws Exception {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
        int code = Integer.parseInt(name);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48,
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        int rgb = java.awt.Color.HSBtoRGB((code * 0.13f) % 1f, 0.55f, 0.9f);
        for (int y = 4; y < 44; y++) {
            for (int x = 4; x < 44; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    Reply detail(StubRequest req) throws Exception {
        List<Object> cities = cityList(req);
        Object weather = newBuilder("Weather");
        if (!cities.isEmpty() && cities.get(0) instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> entry = (Map<String, Object>) cities.get(0);
            long cityId = pickCity(entry);
            Map<String, Object> data = cityId > 0 ? cityData(cityId) : null;
            if (data != null) {
                Map<String, Object> w = new LinkedHashMap<>(Data.obj(data, "weather"));
                if (!w.containsKey("updatetime")) {
                    w.put("updatetime", System.currentTimeMillis());
                }
                int retries = (int) Data.toLong(data.get("retry"), 0);
                int n = seen.merge(cityId, 1, Integer::sum);
                if (n <= retries) {
                    Map<String, Object> retry = new LinkedHashMap<>();
                    retry.put("retry", 1);
                    List<Object> detail = new ArrayList<>();
                    detail.add(retry);
                    w = new LinkedHashMap<>();
                    w.put("detail", detail);
                } else {
                    seen.remove(cityId);
                    stampDetail(w, cityId);
                }
                fill(weather, w);
            }
        }
        Object message = weather.getClass().getMethod("build").invoke(weather);
        byte[] bytes = (byte[]) message.getClass().getMethod("toByteArray").invoke(message);
        return Reply.bytes("application/octet-stream", bytes);
    }

    @SuppressWarnings("unchecked")
    Reply nowcast(StubRequest req) {
        long cityId = req.paramLong("city", 0);
        Map<String, Object> data = cityId > 0 ? cityData(cityId) : null;
        if (data == null && req.param("city", null) == null) {
            double lat = Double.parseDouble(req.param("lat", "0"));
            double lon = Double.parseDouble(req.param("lon", "0"));
            long near = nearestCity(lat, lon);
            data = near > 0 ? cityData(near) : null;
        }
        if (data == null || !(data.get("nowcast") instanceof Map)) {
            return Reply.rc(404, "该位置暂无短时预报", null);
        }
        Map<String, Object> radar = new LinkedHashMap<>(Data.obj(data, "nowcast"));
        if (!radar.containsKey("timestamp")) {
            radar.put("timestamp", System.currentTimeMillis());
        }
        // each minute-curve entry has its time (the curve's labels run from the first to the last):
        // entries without one follow the radar time in steps of 10 minutes
        long start = ((Number) radar.get("timestamp")).longValue();
        List<Object> percents = new ArrayList<>();
        int i = 0;
        for (Object o : Data.list(radar, "percent")) {
            if (o instanceof Map && !((Map<?, ?>) o).containsKey("timestamp")) {
                Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) o);
                entry.put("timestamp", start + i * 10 * 60 * 1000L);
                o = entry;
            }
            percents.add(o);
            i++;
        }
        if (radar.get("percent") instanceof List) {
            radar.put("percent", percents);
        }
        return Reply.ok(Json.obj("radarData", radar));
    }

    Reply token(StubRequest req) throws Exception {
        String token = req.param("token", "");
        if (token.isEmpty()) {
            return Reply.rc(1006, "缺少推送标识", null);
        }
        synchronized (WeatherEndpoints.class) {
            Map<String, Object> tokens = Data.state("sfc_tokens");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("token", token);
            entry.put("lat", req.param("lat", ""));
            entry.put("lon", req.param("lon", ""));
            entry.put("address", req.param("address", ""));
            entry.put("time", System.currentTimeMillis());
            tokens.put(req.param("city", "0"), entry);
            Data.saveState("sfc_tokens", tokens);
        }
        return Reply.ok(null);
    }

    /** The "city" param: a JSON array, or its text. */
    private static List<Object> cityList(StubRequest req) {
        Object v = req.params().get("city");
        if (v instanceof String) {
            v = Json.parse((String) v);
        }
        if (v instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) v;
            return list;
        }
        return new ArrayList<>();
    }

    /** The city id of a request entry: its id, or for the located city the nearest city's. */
    private static long pickCity(Map<String, Object> entry) {
        if (Data.toLong(entry.get("type"), 0) != 1) {
            return Data.toLong(entry.get("id"), 0);
        }
        double lat = Data.toDouble(entry.get("lat"), Data.toDouble(entry.get("cdmaLat"), 0));
        double lon = Data.toDouble(entry.get("lon"), Data.toDouble(entry.get("cdmaLon"), 0));
        return nearestCity(lat, lon);
    }

    /** The city whose data file lies nearest to the position; 0 when no file has a position. */
    private static long nearestCity(double lat, double lon) {
        File[] files = Data.dataFile(DIR).listFiles((d, n) -> n.matches("\\d+\\.json"));
        long best = 0;
        double bestDist = Double.MAX_VALUE;
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            long id = Long.parseLong(f.getName().replace(".json", ""));
            Map<String, Object> detail = firstDetail(Data.obj(cityData(id), "weather"));
            if (detail == null || detail.get("lat") == null || detail.get("lon") == null) {
                continue;
            }
            double dLat = Data.toDouble(detail.get("lat"), 0) - lat;
            double dLon = Data.toDouble(detail.get("lon"), 0) - lon;
            double dist = dLat * dLat + dLon * dLon;
            if (dist < bestDist) {
                bestDist = dist;
                best = id;
            }
        }
        return best;
    }

    private static Map<String, Object> cityData(long cityId) {
        File f = Data.dataFile(DIR + "/" + cityId + ".json");
        return f.isFile() ? Data.json(DIR + "/" + cityId + ".json") : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> firstDetail(Map<String, Object> weather) {
        List<Object> details = Data.list(weather, "detail");
        return details.isEmpty() || !(details.get(0) instanceof Map) ? null : (Map<String, Object>) details.get(0);
    }

    /** The detail answers for the city asked (its id) at the time of the request. */
    @SuppressWarnings("unchecked")
    private static void stampDetail(Map<String, Object> weather, long cityId) {
        List<Object> details = new ArrayList<>(Data.list(weather, "detail"));
        if (details.isEmpty()) {
            details.add(new LinkedHashMap<String, Object>());
        }
        Map<String, Object> detail = new LinkedHashMap<>((Map<String, Object>) details.get(0));
        detail.put("cityId", cityId);
        if (!detail.containsKey("timeStamp")) {
            detail.put("timeStamp", System.currentTimeMillis());
        }
        int tz = (int) Data.toLong(detail.get("timeZone"), 8);
        long today = startOfDay(System.currentTimeMillis(), tz);
        if (detail.get("condition") instanceof Map) {
            Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) detail.get("condition"));
            clockTimes(c, today, "sunRise", "sunSet");
            if (!c.containsKey("updatetime")) {
                c.put("updatetime", System.currentTimeMillis());
            }
            detail.put("condition", c);
        }
        // forceUpdate 1 makes the app drop the alerts it has (AlertList.merge): sent only for an alert
        // section that lists none (the city's alerts lifted), never beside alerts
        if (detail.get("alert") instanceof Map) {
            Map<String, Object> alert = new LinkedHashMap<>((Map<String, Object>) detail.get("alert"));
            alert.put("forceUpdate", Data.list(alert, "alert").isEmpty() ? 1 : 0);
            detail.put("alert", alert);
        }
        // forecast days without a date run from yesterday on; hours without a time from this hour on
        Map<String, Object> days = new LinkedHashMap<>(Data.obj(detail, "forecastDay"));
        List<Object> dayList = new ArrayList<>();
        for (Object o : Data.list(days, "day")) {
            Map<String, Object> d = new LinkedHashMap<>((Map<String, Object>) o);
            long date = today + (dayList.size() - 1) * DAY;
            if (!d.containsKey("predictDate")) {
                d.put("predictDate", date);
            }
            clockTimes(d, startOfDay(Data.toLong(d.get("predictDate"), date), tz), "sunRise", "sunSet");
            dayList.add(d);
        }
        if (!dayList.isEmpty()) {
            days.put("day", dayList);
            days.putIfAbsent("updatetime", System.currentTimeMillis());
            detail.put("forecastDay", days);
        }
        Map<String, Object> hours = new LinkedHashMap<>(Data.obj(detail, "forecastHour"));
        List<Object> hourList = new ArrayList<>();
        long hour = System.currentTimeMillis() / HOUR * HOUR;
        for (Object o : Data.list(hours, "hour")) {
            Map<String, Object> h = new LinkedHashMap<>((Map<String, Object>) o);
            h.putIfAbsent("predictTime", hour + hourList.size() * HOUR);
            hourList.add(h);
        }
        if (!hourList.isEmpty()) {
            hours.put("hour", hourList);
            hours.putIfAbsent("updatetime", System.currentTimeMillis());
            detail.put("forecastHour", hours);
        }
        details.set(0, detail);
        weather.put("detail", details);
    }

    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    /** Midnight of the day of time, in the city's time zone (whole hours from GMT). */
    private static long startOfDay(long time, int tzHours) {
        long offset = tzHours * HOUR;
        return Math.floorDiv(time + offset, DAY) * DAY - offset;
    }

    /** Fields given as "HH:mm" become that time of the day starting at dayStart. */
    private static void clockTimes(Map<String, Object> m, long dayStart, String... keys) {
        for (String key : keys) {
            Object v = m.get(key);
            if (v instanceof String && ((String) v).matches("\\d{1,2}:\\d{2}")) {
                String[] hm = ((String) v).split(":");
                m.put(key, dayStart + Long.parseLong(hm[0]) * HOUR + Long.parseLong(hm[1]) * 60_000L);
            }
        }
    }

    private static Object newBuilder(String message) throws Exception {
        Class<?> c = Class.forName(PB + message, true, WeatherEndpoints.class.getClassLoader());
        return c.getMethod("newBuilder").invoke(null);
    }

    /**
     * Sets the fields of a GarveNia builder from a JSON object whose keys are the schema's field
     * names: scalars through setX, lists through addX, objects as the nested message.
     */
    private static void fill(Object builder, Map<String, Object> json) throws Exception {
        for (Map.Entry<String, Object> e : json.entrySet()) {
            String name = e.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + e.getKey().substring(1);
            Object value = e.getValue();
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    invoke(builder, "add" + name, item);
                }
            } else if (value != null) {
                invoke(builder, "set" + name, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void invoke(Object builder, String method, Object value) throws Exception {
        for (Method m : builder.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != 1) {
                continue;
            }
            Class<?> t = m.getParameterTypes()[0];
            Object arg;
            if (t == int.class) {
                arg = (int) Data.toLong(value, 0);
            } else if (t == long.class) {
                arg = Data.toLong(value, 0);
            } else if (t == double.class) {
                arg = Data.toDouble(value, 0);
            } else if (t == float.class) {
                arg = (float) Data.toDouble(value, 0);
            } else if (t == boolean.class) {
                arg = Boolean.TRUE.equals(value) || "1".equals(Data.str(value));
            } else if (t == String.class) {
                arg = Data.str(value);
            } else if (value instanceof Map && t.getName().startsWith(PB) && !t.getName().endsWith("$Builder")) {
                Object child = t.getMethod("newBuilder").invoke(null);
                fill(child, (Map<String, Object>) value);
                arg = child.getClass().getMethod("build").invoke(child);
            } else {
                continue;
            }
            m.invoke(builder, arg);
            return;
        }
        // a key the schema does not know is left out
    }
}
