// Stand-in server (stubs/server): the endpoints of the cities, answered from the city list
// stubs/data/area/cities.json (the same cities and ids as the bundled database res/raw/mojicity.db).
//   ssch.api.weather.example/json/weather/city/search  (param search_word): {city_list[{id, newId, name,
//       pname, counname, localName, localPname, localCounname, city_lable[{name, color}]}]}, the cities
//       whose name, pinyin, initials, English name or province match the word, best match first
//       (same name, name starts with it, name holds it, pinyin/initials/English start with it, province);
//       an empty word or no match: an empty list (the app then searches its own database).
//   ssch.api.weather.example/json/weather/city/hot_list: {hot_city_list[{hot_city_source,
//       hot_city_data_list[{city_id, city_name}]}]} from the file's "hot" groups.
//   ssch.api.weather.example/json/weather/city/search_bg: the search page's background picture (none:
//       an empty path, the app keeps its own).
//   lbs.weatherapp.example/location/json/query  (latitude/longitude, or cdma_latitude/cdma_longitude):
//       {result{city_id, city_name}} of the city nearest to the position; without a position
//       (a cell only) rc 404, and the app keeps the position it had.
// Names follow the common "language": HK/TW the traditional names, EN the English ones (then the
// local* fields carry the Chinese names), otherwise the simplified ones.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AreaEndpoints implements EndpointGroup {

    private static final String SSCH = "ssch.api.weather.example";
    private static final String LBS = "lbs.weatherapp.example";
    private static final String FILE = "area/cities.json";

    @Override
    public void register(Routes routes) {
        routes.add(SSCH, "json/weather/city/search", this::search);
        routes.add(SSCH, "json/weather/city/hot_list", this::hotList);
        routes.add(SSCH, "json/weather/city/search_bg", this::searchBg);
        routes.add(LBS, "location/json/query", this::locate);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> cities() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Data.list(Data.json(FILE), "cities")) {
            if (o instanceof Map) {
                out.add((Map<String, Object>) o);
            }
        }
        return out;
    }

    /** "" simplified, "_tw" traditional, "_en" English: the suffix of the name fields for a language. */
    static String suffix(StubRequest req) {
        String lang = req.commonValue("language", "CN").toUpperCase(Locale.ROOT);
        if (lang.contains("TW") || lang.contains("HK")) {
            return "_tw";
        }
        if (lang.startsWith("EN")) {
            return "_en";
        }
        return "";
    }

    /** A JSON value as text, "" when absent. */
    static String s(Object v) {
        String t = Data.str(v);
        return t == null ? "" : t;
    }

    static String field(Map<String, Object> city, String key, String suffix) {
        Object v = city.get(key + suffix);
        return s(v == null ? city.get(key) : v);
    }

    /**
     * How well a city matches the word: 0 no match; higher is better. The word is compared
     * without case and spaces.
     */
    static int score(Map<String, Object> city, String word) {
        String w = word.toLowerCase(Locale.ROOT).replace(" ", "");
        String[] names = {s(city.get("name")), s(city.get("name_tw"))};
        for (String n : names) {
            if (n.equals(w)) {
                return 6;
            }
        }
        for (String n : names) {
            if (!n.isEmpty() && n.startsWith(w)) {
                return 5;
            }
        }
        for (String n : names) {
            if (!n.isEmpty() && n.contains(w)) {
                return 4;
            }
        }
        String en = s(city.get("name_en")).toLowerCase(Locale.ROOT).replace(" ", "").replace("'", "");
        if (s(city.get("pinyin")).equals(w) || en.equals(w.replace("'", ""))) {
            return 4;
        }
        if (s(city.get("pinyin")).startsWith(w) || s(city.get("pym")).startsWith(w)
                || en.startsWith(w.replace("'", ""))) {
            return 3;
        }
        String[] provinces = {s(city.get("pname")), s(city.get("pname_tw")),
                s(city.get("pname_en")).toLowerCase(Locale.ROOT)};
        for (String p : provinces) {
            if (!p.isEmpty() && (p.startsWith(w) || p.equals(w + "省") || p.equals(w + "市"))) {
                return 1;
            }
        }
        return 0;
    }

    Map<String, Object> resultOf(Map<String, Object> city, String sfx) {
        Map<String, Object> r = new LinkedHashMap<>();
        long id = Data.toLong(city.get("id"), 0);
        r.put("id", id);
        r.put("newId", Data.toLong(city.get("newId"), id));
        r.put("name", field(city, "name", sfx));
        r.put("pname", field(city, "pname", sfx));
        r.put("counname", field(city, "counname", sfx));
        if ("_en".equals(sfx)) {
            r.put("localName", s(city.get("name")));
            r.put("localPname", s(city.get("pname")));
            r.put("localCounname", s(city.get("counname")));
        } else {
            r.put("localName", "");
            r.put("localPname", "");
            r.put("localCounname", "");
        }
        Object labels = city.get("city_lable");
        r.put("city_lable", labels instanceof List ? labels : new ArrayList<>());
        return r;
    }

    Reply search(StubRequest req) {
        String word = req.param("search_word", "").trim();
        List<Object> list = new ArrayList<>();
        if (!word.isEmpty()) {
            String sfx = suffix(req);
            List<Map<String, Object>> all = cities();
            List<Map<String, Object>> hits = new ArrayList<>();
            List<Integer> scores = new ArrayList<>();
            for (Map<String, Object> c : all) {
                int s = score(c, word);
                if (s > 0) {
                    // Insertion keeps the file's order among cities of the same score.
                    int at = 0;
                    while (at < scores.size() && scores.get(at) >= s) {
                        at++;
                    }
                    hits.add(at, c);
                    scores.add(at, s);
                }
            }
            long limit = Data.toLong(Data.json(FILE).get("search_limit"), 20);
            for (Map<String, Object> c : hits) {
                if (list.size() >= limit) {
                    break;
                }
                list.add(resultOf(c, sfx));
            }
        }
        return Reply.ok(Json.obj("city_list", list));
    }

    @SuppressWarnings("unchecked")
    Reply hotList(StubRequest req) {
        String sfx = suffix(req);
        Map<Long, Map<String, Object>> byId = new LinkedHashMap<>();
        for (Map<String, Object> c : cities()) {
            byId.put(Data.toLong(c.get("id"), 0), c);
        }
        List<Object> groups = new ArrayList<>();
        for (Object o : Data.list(Data.json(FILE), "hot")) {
            if (!(o instanceof Map)) {
                continue;
            }
            Map<String, Object> g = (Map<String, Object>) o;
            List<Object> items = new ArrayList<>();
            for (Object idObj : Data.list(g, "ids")) {
                Map<String, Object> c = byId.get(Data.toLong(idObj, 0));
                if (c != null) {
                    items.add(Json.obj("city_id", Data.toLong(c.get("id"), 0), "city_name", field(c, "name", sfx)));
                }
            }
            groups.add(Json.obj("hot_city_source", Data.toLong(g.get("hot_city_source"), 0),
                    "hot_city_data_list", items));
        }
        return Reply.ok(Json.obj("hot_city_list", groups));
    }

    Reply searchBg(StubRequest req) {
        Map<String, Object> bg = Data.obj(Data.json(FILE), "search_bg");
        return Reply.ok(Json.obj("path", s(bg.get("path")), "color", s(bg.get("color")),
                "content", s(bg.get("content")), "nick", s(bg.get("nick")),
                "sns_id", s(bg.get("sns_id"))));
    }

    /** The city nearest to (lat, lon), or null when there is no city. */
    static Map<String, Object> nearest(double lat, double lon) {
        Map<String, Object> best = null;
        double bestD = Double.MAX_VALUE;
        for (Map<String, Object> c : cities()) {
            Object la = c.get("lat");
            Object lo = c.get("lon");
            if (la == null || lo == null) {
                continue;
            }
            double dLat = Double.parseDouble(s(la)) - lat;
            double dLon = (Double.parseDouble(s(lo)) - lon) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    Reply locate(StubRequest req) {
        String lat = req.param("latitude", req.param("cdma_latitude", null));
        String lon = req.param("longitude", req.param("cdma_longitude", null));
        double la;
        double lo;
        try {
            la = Double.parseDouble(lat);
            lo = Double.parseDouble(lon);
        } catch (RuntimeException e) {
            return Reply.rc(404, "无法根据基站定位", null);
        }
        Map<String, Object> c = nearest(la, lo);
        if (c == null) {
            return Reply.rc(404, "附近没有城市", null);
        }
        return Reply.ok(Json.obj("result", Json.obj("city_id", Data.toLong(c.get("id"), 0),
                "city_name", field(c, "name", suffix(req)))));
    }
}
