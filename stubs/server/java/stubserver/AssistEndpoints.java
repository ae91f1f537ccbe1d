// Stand-in server (stubs/server): the assistant shop (avatars and voices), on host cdn.weather.example.
//   assist/shop                      the shop's lists: stubs/data/assist/shop.json as it stands
//                                    ({"bannerList": [...], "moList": [...], "starList": [...]}, AvatarInfo field names)
//   assist/avatar/<id>_<prefix>.zip  an avatar package, made on request: avatar_<prefix>.csv (the split table the
//                                    app reads: name,x,y,source index,source x,width,height) and <prefix>_0.png (the
//                                    source picture: one cell per entry side by side, colours from the prefix)
//   assist/voice/<id>.zip            a voice package: the clips the weather voice plays, each a short silent MP3
//   any other path ending .mp3       a silent MP3 of about one second (voice trials)
//   any other path ending .png       a plain picture whose colour follows the name (faces, cards, banners)
// Everything is computed here; the only data file is shop.json, which a user may edit.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AssistEndpoints implements EndpointGroup {
    static final String HOST = "cdn.weather.example";
    private static final Pattern AVATAR_ZIP = Pattern.compile("assist/avatar/(\\d+)_(\\w+)\\.zip");
    private static final Pattern VOICE_ZIP = Pattern.compile("assist/voice/(\\d+)\\.zip");
    private static final Pattern PNG = Pattern.compile("([\\w-]+)\\.png$");
    /** The pieces of an avatar package besides the default figure (the weather page's layers). */
    private static final String[] PIECES = {"body", "head", "hand"};

    @Override
    public void register(Routes routes) {
        routes.add(HOST, "assist/shop", req -> Reply.json(Data.json("assist/shop.json")));
        routes.add(HOST, "*", this::file);
    }

    private Reply file(StubRequest req) throws IOException {
        String path = Routes.normalize(req.path);
        Matcher m = AVATAR_ZIP.matcher(path);
        if (m.matches()) {
            return Reply.bytes("application/zip", avatarZip(Integer.parseInt(m.group(1)), m.group(2)));
        }
        m = VOICE_ZIP.matcher(path);
        if (m.matches()) {
            return Reply.bytes("application/zip", voiceZip());
        }
        if (path.endsWith(".mp3")) {
            return Reply.bytes("audio/mpeg", silentMp3(38));
        }
        m = PNG.matcher(path);
        if (m.find()) {
            return Reply.bytes("image/png", png(picture(m.group(1), 320, 320)));
        }
        return Reply.status(404, "no such file");
    }

    /** avatar_<prefix>.csv + <prefix>_0.png; the default figure is named after the id, as the app looks for it. */
    static byte[] avatarZip(int id, String prefix) throws IOException {
        int w = 120;
        int h = 160;
        List<String> names = new ArrayList<>();
        names.add("avatarDefault_" + id + ".png");
        for (String p : PIECES) {
            names.add(prefix + "_" + p + ".png");
        }
        StringBuilder csv = new StringBuilder();
        BufferedImage source = new BufferedImage(w * names.size(), h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = source.createGraphics();
        float hue = (prefix.hashCode() & 0xffff) / 65536f;
        for (int i = 0; i < names.size(); i++) {
            csv.append(names.get(i)).append(',').append(143).append(',').append(167).append(",0,")
                    .append(i * w).append(',').append(w).append(',').append(h).append('\n');
            g.setColor(new Color(Color.HSBtoRGB(hue, 0.5f, 0.95f - 0.15f * i)));
            g.fillRoundRect(i * w + 10, 10, w - 20, h - 20, 40, 40);
            // a white band per piece tells the pieces apart (no text: the server needs no fonts)
            g.setColor(Color.WHITE);
            g.fillRect(i * w + 30, h / 2 - 5 - 8 * i, w - 60, 10);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("avatar_" + prefix + ".csv"));
            zip.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(prefix + "_0.png"));
            zip.write(png(source));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The time clips (0..59, hour, minute, periods), plain and with the f_/m_ prefixes of the voices. */
    static byte[] voiceZip() throws IOException {
        List<String> clips = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            clips.add(i + "_zh_1.mp3");
        }
        for (String s : new String[]{"hour", "hour2", "hour00", "minute", "morning", "forenoon", "noon", "afternoon",
                "evening", "night", "midnight", "dawn"}) {
            clips.add(s + "_zh_1.mp3");
        }
        byte[] clip = silentMp3(8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String prefix : new String[]{"", "f_", "m_"}) {
                for (String c : clips) {
                    zip.putNextEntry(new ZipEntry(prefix + c));
                    zip.write(clip);
                    zip.closeEntry();
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * Silence as MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono): a 4-byte header and 413 zero bytes
     * each, zero side information meaning no audio data; 38 frames last about one second.
     */
    static byte[] silentMp3(int frames) {
        int size = 417;
        byte[] data = new byte[size * frames];
        for (int i = 0; i < frames; i++) {
            data[i * size] = (byte) 0xFF;
            data[i * size + 1] = (byte) 0xFB;
            data[i * size + 2] = (byte) 0x90;
            data[i * size + 3] = (byte) 0xC4;
        }
        return data;
    }

    static BufferedImage picture(String name, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xffff) / 65536f;
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB(hue, 0.35f, 0.97f)));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(Color.HSBtoRGB(hue, 0.7f, 0.75f)));
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        return img;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
