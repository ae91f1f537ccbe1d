// Stand-in server (stubs/server): the avatar's speech-bubble windows.
//   sshow.api.weather.example/json/showcase/getAll  (params cityId, dressHelperId): the WindowResp the
//       app keeps in window.db: {showcaseMap{shortForecast, dressHelper, morningEvening, extremeWeather,
//       comfortLevel: [WindowDetail]}, shadeMap{the same names: int}, configs{switchInterval}, updateTime}.
//       Lists come from stubs/data/avatar/showcase.json, the city's own lists first, then "default" for
//       the kinds the city does not set; dressHelper keeps the entries whose id is the dressHelperId
//       asked for or 0. updateTime is the data file's last change, so editing it makes the app refresh.
// The voice clips and the avatar's face and trial clip (cdn.weather.example) are served by AssistEndpoints.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AvatarEndpoints implements EndpointGroup {

    private static final String SHOW = "sshow.api.weather.example";
    private static final String FILE = "avatar/showcase.json";
    private static final String[] KINDS = {"shortForecast", "dressHelper", "morningEvening", "extremeWeather", "comfortLevel"};

    @Override
    public void register(Routes routes) {
        routes.add(SHOW, "json/showcase/getAll", this::showcase);
    }

    Reply showcase(StubRequest req) {
        Map<String, Object> data = Data.json(FILE);
        Map<String, Object> cities = Data.obj(data, "cities");
        String cityId = req.param("cityId", "");
        long dressId = Data.toLong(req.param("dressHelperId", "0"), 0);
        Map<String, Object> city = Data.obj(cities, cityId);
        Map<String, Object> fallback = Data.obj(cities, "default");
        Map<String, Object> showcase = new LinkedHashMap<>();
        for (String kind : KINDS) {
            List<Object> list = city.containsKey(kind) ? Data.list(city, kind) : Data.list(fallback, kind);
            if ("dressHelper".equals(kind)) {
                List<Object> kept = new ArrayList<>();
                for (Object o : list) {
                    if (o instanceof Map) {
                        long id = Data.toLong(((Map<?, ?>) o).get("id"), 0);
                        if (id == 0 || id == dressId) {
                            kept.add(o);
                        }
                    }
                }
                list = kept;
            }
            showcase.put(kind, list);
        }
        Map<String, Object> shade = new LinkedHashMap<>();
        Map<String, Object> shadeData = Data.obj(data, "shade");
        for (String kind : KINDS) {
            shade.put(kind, Data.toLong(shadeData.get(kind), 0));
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("showcaseMap", showcase);
        fields.put("shadeMap", shade);
        fields.put("configs", Json.obj("switchInterval", Data.toLong(data.get("switchInterval"), 5000)));
        fields.put("updateTime", Data.dataFile(FILE).lastModified());
        return Reply.ok(fields);
    }
}
