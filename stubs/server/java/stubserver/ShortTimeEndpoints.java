// Stand-in server (stubs/server): the endpoints of the short-time rain screen's radar map
// (mjweather/shorttimedetail).
//   rdimg.api.weather-app.example/radar/json/radar  (zoom, lat, lon, type): the radar frames around
//       the position, {"real":[{url, time (s), leftTopLat, leftTopLon, rightButtomLat, rightButtomLon}]}
//       oldest first, from stubs/data/radar/radar.json (frame count and step, how much map a frame
//       covers at a zoom); the frame pictures are the next path.
//   rdimg.api.weather-app.example/radar/img/frame.png  (t = frame time in s, n/s/w/e = the bounds,
//       size): a plain radar picture (PNG, transparent where dry) drawn from the rain areas ("echoes")
//       of radar.json, each where it stood at time t (the areas move by a set amount per step).
//   restapi.amap.com/v3/geocode/regeo  (location = "lon,lat"): the reverse geocode of a tapped map
//       place (the app's AmapRestReGeoWorker): the nearest city of stubs/data/area/cities.json when it
//       lies within 300 km, else an empty address (the app then shows the coordinates).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ShortTimeEndpoints implements EndpointGroup {

    private static final String RADAR_HOST = "rdimg.api.weather-app.example";
    private static final String RADAR_FILE = "radar/radar.json";
    private static final double NEAR_KM = 300;

    @Override
    public void register(Routes routes) {
        routes.add(RADAR_HOST, "radar/json/radar", this::radar);
        routes.add(RADAR_HOST, "radar/img/frame.png", this::frame);
        routes.add("restapi.amap.com", "v3/geocode/regeo", this::regeo);
    }

    Reply radar(StubRequest req) {
        double lat = Double.parseDouble(req.param("lat", "0"));
        double lon = Double.parseDouble(req.param("lon", "0"));
        double zoom = Double.parseDouble(req.param("zoom", "10"));
        if (lat == 0 && lon == 0) {
            return Reply.rc(400, "缺少位置", null);
        }
        Map<String, Object> conf = Data.json(RADAR_FILE);
        int frames = (int) Data.toLong(conf.get("frames"), 10);
        long step = Data.toLong(conf.get("stepMinutes"), 6) * 60;
        int size = (int) Data.toLong(conf.get("size"), 256);
        double lonSpan = Math.min(Data.toDouble(conf.get("maxSpanDegrees"), 60),
                360.0 * Data.toDouble(conf.get("viewTiles"), 4) / Math.pow(2, zoom));
        // about square on the map: a degree of latitude is longer than one of longitude
        double latSpan = Math.min(80, lonSpan * Math.cos(Math.toRadians(lat)));
        double north = Math.min(85, lat + latSpan / 2);
        double south = Math.max(-85, lat - latSpan / 2);
        double west = lon - lonSpan / 2;
        double east = lon + lonSpan / 2;
        long latest = System.currentTimeMillis() / 1000 / step * step;
        List<Object> real = new ArrayList<>();
        for (int i = frames - 1; i >= 0; i--) {
            long t = latest - i * step;
            String url = String.format(Locale.ROOT, "https://%s/radar/img/frame.png?t=%d&n=%.4f&s=%.4f&w=%.4f&e=%.4f&size=%d",
                    RADAR_HOST, t, north, south, west, east, size);
            real.add(Json.obj("url", url, "time", t, "leftTopLat", north, "leftTopLon", west,
                    "rightButtomLat", south, "rightButtomLon", east));
        }
        return Reply.ok(Json.obj("real", real));
    }

    Reply frame(StubRequest req) throws Exception {
        Map<String, Object> conf = Data.json(RADAR_FILE);
        long step = Data.toLong(conf.get("stepMinutes"), 6) * 60;
        long latest = System.currentTimeMillis() / 1000 / step * step;
        long t = req.paramLong("t", latest);
        double north = Double.parseDouble(req.param("n", "0"));
        double south = Double.parseDouble(req.param("s", "0"));
        double west = Double.parseDouble(req.param("w", "0"));
        double east = Double.parseDouble(req.param("e", "0"));
        int size = (int) Math.max(16, Math.min(1024, req.paramLong("size", 256)));
        // where each rain area stood at time t (the file gives the latest frame's place)
        double steps = (double) (t - latest) / step;
        List<double[]> echoes = new ArrayList<>();
        for (Object o : Data.list(conf, "echoes")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> e = (Map<String, Object>) o;
            echoes.add(new double[] {Data.toDouble(e.get("lat"), 0) + Data.toDouble(e.get("moveLat"), 0) * steps,
                    Data.toDouble(e.get("lon"), 0) + Data.toDouble(e.get("moveLon"), 0) * steps,
                    Data.toDouble(e.get("radiusKm"), 50), Data.toDouble(e.get("dbz"), 30)});
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            double lat = north - (y + 0.5) / size * (north - south);
            for (int x = 0; x < size; x++) {
                double lon = west + (x + 0.5) / size * (east - west);
                double dbz = 0;
                for (double[] e : echoes) {
                    double d = km(lat, lon, e[0], e[1]);
                    if (d < e[2]) {
                        double f = d / e[2];
                        // stronger in the middle, with a light ripple so that it reads as rain
                        double v = e[3] * (1 - f * f) * (0.85 + 0.15 * Math.sin(lat * 37) * Math.cos(lon * 41));
                        dbz = Math.max(dbz, v);
                    }
                }
                img.setRGB(x, y, colour(dbz));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    @SuppressWarnings("unchecked")
    Reply regeo(StubRequest req) {
        String[] loc = req.param("location", "").split(",");
        if (loc.length != 2) {
            return Reply.json(Json.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000"));
        }
        double lon = Double.parseDouble(loc[0].trim());
        double lat = Double.parseDouble(loc[1].trim());
        Map<String, Object> best = null;
        double bestKm = Double.MAX_VALUE;
        for (Object o : Data.list(Data.json("area/cities.json"), "cities")) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (c.get("lat") == null || c.get("lon") == null) {
                continue;
            }
            double d = km(lat, lon, Data.toDouble(c.get("lat"), 0), Data.toDouble(c.get("lon"), 0));
            if (d < bestKm) {
                bestKm = d;
                best = c;
            }
        }
        Map<String, Object> component = new LinkedHashMap<>();
        String formatted = "";
        if (best != null && bestKm <= NEAR_KM) {
            String name = Data.str(best.get("name"));
            String province = Data.str(best.get("pname"));
            // a city directly under the state is its own province (the API leaves "city" empty then)
            String city = province != null && province.startsWith(name) ? "" : name + "市";
            String district = bestKm < 15 ? "市区" : "";
            component.put("province", province);
            component.put("city", city);
            component.put("citycode", String.valueOf(Data.toLong(best.get("id"), 0)));
            component.put("district", district);
            component.put("adcode", String.valueOf(Data.toLong(best.get("id"), 0)));
            component.put("township", "");
            formatted = province + city + district
                    + (bestKm < 15 ? "" : String.format(Locale.ROOT, "（距%s约%d公里）", name, Math.round(bestKm)));
        }
        Map<String, Object> regeocode = new LinkedHashMap<>();
        regeocode.put("formatted_address", formatted);
        regeocode.put("addressComponent", component);
        return Reply.json(Json.obj("status", "1", "info", "OK", "infocode", "10000", "regeocode", regeocode));
    }

    /** Radar colours by strength; transparent below 12 dBZ. */
    private static int colour(double dbz) {
        if (dbz < 12) {
            return 0;
        }
        int rgb;
        if (dbz < 20) {
            rgb = 0x9CDCFF;
        } else if (dbz < 30) {
            rgb = 0x3CC864;
        } else if (dbz < 40) {
            rgb = 0xF0DC32;
        } else if (dbz < 50) {
            rgb = 0xF08C28;
        } else {
            rgb = 0xE63232;
        }
        return 0xB4000000 | rgb;
    }

    /** Distance in km (flat-earth approximation, fine at these distances). */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dx = (lon1 - lon2) * 111.32 * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double dy = (lat1 - lat2) * 110.57;
        return Math.hypot(dx, dy);
    }
}
