// Stand-in server (stubs/server): the air quality page (part B, AQI screen).
//   v1.weather.weather-app.example/aqi/json/getAqiPage (cityId[, latitude, longitude]): the page of
//       the city from stubs/data/aqi/<cityId>.json (no file: the file whose city lies nearest to the
//       position sent; none: rc 404). Levels and colour levels are worked out from the values (AQI
//       limits 50/100/150/200/300); times are put in here, in the cities' time zone (UTC+8):
//       public_time this hour, trend_forecast one value a day from yesterday on (noon),
//       trend_hour every hour from yesterday 00:00 for as many days (the file's "trend_hour" values,
//       else drawn from the day values). With a position (a located city) a second result carries
//       the city average (the file's "average"), which the page shows beside the nearby value.
package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AqiEndpoints implements EndpointGroup {

    private static final String DIR = "aqi";
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private static final int TZ = 8;

    @Override
    public void register(Routes routes) {
        routes.add("v1.weather.weather-app.example", "aqi/json/getAqiPage", this::aqiPage);
    }

    @SuppressWarnings("unchecked")
    Reply aqiPage(StubRequest req) {
        long cityId = req.paramLong("cityId", 0);
        double lat = toDouble(req.param("latitude", null));
        double lon = toDouble(req.param("longitude", null));
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lon);
        Map<String, Object> data = cityId > 0 ? Data.json(DIR + "/" + cityId + ".json") : new LinkedHashMap<>();
        if (data.isEmpty() && located) {
            data = nearest(lat, lon);
        }
        if (data.isEmpty() || !(data.get("city_aqi") instanceof Map)) {
            return Reply.rc(404, "该城市暂无空气质量数据", null);
        }
        long now = System.currentTimeMillis();
        long today = startOfDay(now);

        Map<String, Object> cityAqi = new LinkedHashMap<>((Map<String, Object>) data.get("city_aqi"));
        int value = (int) Data.toLong(cityAqi.get("value"), 0);
        putLevel(cityAqi, value);
        cityAqi.put("public_time", now / HOUR * HOUR);
        cityAqi.put("isLocation", located);

        List<Object> points = new ArrayList<>();
        for (Object o : Data.list(data, "point_list")) {
            Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) o);
            putLevel(p, (int) Data.toLong(p.get("value"), 0));
            points.add(p);
        }

        List<Object> days = Data.list(data, "trend_forecast");
        List<Object> forecast = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            Map<String, Object> d = new LinkedHashMap<>();
            int v = (int) Data.toLong(days.get(i), 0);
            d.put("value", v);
            putLevel(d, v);
            d.put("time", today + (i - 1) * DAY + 12 * HOUR);
            forecast.add(d);
        }

        List<Object> given = Data.list(data, "trend_hour");
        int hours = days.size() * 24;
        List<Object> trendHour = new ArrayList<>();
        for (int h = 0; h < hours; h++) {
            int v;
            if (h < given.size()) {
                v = (int) Data.toLong(given.get(h), 0);
            } else {
                // The day's value, lower at night and higher in the afternoon.
                int day = (int) Data.toLong(days.get(h / 24), 0);
                v = (int) Math.max(1, Math.round(day * (1 + 0.25 * Math.sin((h % 24 - 9) * Math.PI / 12))));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("value", v);
            putLevel(item, v);
            item.put("time", today - DAY + h * HOUR);
            trendHour.add(item);
        }

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("city_aqi", cityAqi);
        result.put("point_list", points);
        result.put("trend_hour", trendHour);
        result.put("trend_forecast", forecast);
        List<Object> results = new ArrayList<>();
        results.add(result);
        if (located && data.get("average") != null) {
            Map<String, Object> average = new LinkedHashMap<>();
            int avg = (int) Data.toLong(data.get("average"), 0);
            average.put("name", cityAqi.get("name"));
            average.put("value", avg);
            putLevel(average, avg);
            average.put("public_time", cityAqi.get("public_time"));
            average.put("aqi", cityAqi.get("aqi"));
            Map<String, Object> second = new LinkedHashMap<>();
            second.put("city_aqi", average);
            results.add(second);
        }
        return Reply.ok(Json.obj("result", results));
    }

    /** The colour level (1 to 6) and level text of an AQI value. */
    static void putLevel(Map<String, Object> m, int value) {
        int level;
        String text;
        if (value <= 50) {
            level = 1;
            text = "优";
        } else if (value <= 100) {
            level = 2;
            text = "良";
        } else if (value <= 150) {
            level = 3;
            text = "轻度污染";
        } else if (value <= 200) {
            level = 4;
            text = "中度污染";
        } else if (value <= 300) {
            level = 5;
            text = "重度污染";
        } else {
            level = 6;
            text = "严重污染";
        }
        m.put("colour_level", level);
        m.put("level", text);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> nearest(double lat, double lon) {
        File[] files = Data.dataFile(DIR).listFiles((d, n) -> n.endsWith(".json"));
        Map<String, Object> best = new LinkedHashMap<>();
        double bestDist = Double.MAX_VALUE;
        if (files == null) {
            return best;
        }
        for (File f : files) {
            Map<String, Object> data = Data.json(DIR + "/" + f.getName());
            Map<String, Object> city = Data.obj(data, "city_aqi");
            double cLat = toDouble(Data.str(city.get("latitude")));
            double cLon = toDouble(Data.str(city.get("longitude")));
            if (Double.isNaN(cLat) || Double.isNaN(cLon)) {
                continue;
            }
            double dist = (cLat - lat) * (cLat - lat) + (cLon - lon) * (cLon - lon);
            if (dist < bestDist) {
                bestDist = dist;
                best = data;
            }
        }
        return best;
    }

    private static long startOfDay(long time) {
        long offset = TZ * HOUR;
        return (time + offset) / DAY * DAY - offset;
    }

    private static double toDouble(String s) {
        if (s == null || s.isEmpty()) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
