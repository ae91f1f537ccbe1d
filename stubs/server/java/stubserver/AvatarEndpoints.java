// Stand-in server (stubs/server): the avatar's speech-bubble windows and the files of the voice broadcast.
//   sshow.api.weather.example/json/showcase/getAll  (params cityId, dressHelperId): the WindowResp the
//       app keeps in window.db: {showcaseMap{shortForecast, dressHelper, morningEvening, extremeWeather,
//       comfortLevel: [WindowDetail]}, shadeMap{the same names: int}, configs{switchInterval}, updateTime}.
//       Lists come from stubs/data/avatar/showcase.json, the city's own lists first, then "default" for
//       the kinds the city does not set; dressHelper keeps the entries whose id is the dressHelperId
//       asked for or 0. updateTime is the data file's last change, so editing it makes the app refresh.
//   cdn.weather.example/<path>.mp3 (voice clips under voice/ named by the weather's voice sequence, the
//       avatar's trial clip): an MPEG-1 layer III clip of silent frames, one frame per two characters of
//       the name (at least 3), so clips of a sequence differ in length; names listed under
//       voice.missing in the data file answer 404.
//   cdn.weather.example/<path>.png (the avatar's face): a plain round-faced picture whose colour follows
//       the name.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AvatarEndpoints implements EndpointGroup {

    private static final String SHOW = "sshow.api.weather.example";
    private static final String CDN = "cdn.weather.example";
    private static final String FILE = "avatar/showcase.json";
    private static final String[] KINDS = {"shortForecast", "dressHelper", "morningEvening", "extremeWeather", "comfortLevel"};
    /** 128 kbit/s, 44.1 kHz, MPEG-1 layer III, no CRC, no padding: 417 bytes a frame. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x64};
    private static final int FRAME_LENGTH = 417;

    @Override
    public void register(Routes routes) {
        routes.add(SHOW, "json/showcase/getAll", this::showcase);
        // every other path of the CDN host (the weather index icons keep their own exact paths)
        routes.add(CDN, "*", this::cdnFile);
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
        fields.put("configs", Json.obj("switchInterval", Data.toLong(data.get("switchInterval"), 5)));
        fields.put("updateTime", Data.dataFile(FILE).lastModified());
        return Reply.ok(fields);
    }

    Reply cdnFile(StubRequest req) throws IOException {
        String path = Routes.normalize(req.path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".mp3")) {
            for (Object missing : Data.list(Data.obj(Data.json(FILE), "voice"), "missing")) {
                if (name.equals(Data.str(missing))) {
                    return Reply.status(404, "no such clip");
                }
            }
            return Reply.bytes("audio/mpeg", silence(Math.max(3, name.length() / 2)));
        }
        if (name.endsWith(".png")) {
            return Reply.bytes("image/png", face(name));
        }
        return Reply.status(404, "no such file");
    }

    static byte[] silence(int frames) {
        byte[] out = new byte[frames * FRAME_LENGTH];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(FRAME_HEADER, 0, out, i * FRAME_LENGTH, FRAME_HEADER.length);
        }
        return out;
    }

    static byte[] face(String name) throws IOException {
        int size = 160;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int skin = java.awt.Color.HSBtoRGB(hue, 0.35f, 0.95f);
        int eye = 0xff333333;
        int c = size / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = x - c;
                int dy = y - c;
                boolean inFace = dx * dx + dy * dy < (c - 4) * (c - 4);
                boolean inEye = (Math.abs(dx + 28) < 8 || Math.abs(dx - 28) < 8) && Math.abs(dy + 15) < 8;
                img.setRGB(x, y, !inFace ? 0 : inEye ? eye : skin);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
