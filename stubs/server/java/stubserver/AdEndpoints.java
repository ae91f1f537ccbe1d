// Stand-in server (stubs/server): the app's own ad server (AdSocketManager, host adlaunch.example,
// port 8080; -Dstubserver.adPort changes it). It is a raw TCP link, not HTTP:
//   request frame:  one byte 0x00, an AdCommonInterface.AdRequest, five 0x80 bytes (no length field);
//   reply frame:    five bytes (byte 0 unused, bytes 1..4 the body length big-endian), an AdResponse.
// Each AdRequest gets an AdResponse with the same sessionId and one AdUtilDetail per position it names:
// the ads that stubs/data/ad/ads.json sets for that position ("positions": {"<id or POS_ name>": [ad, ...]},
// each ad an AdUtilDetail by the schema's field names: posStat, priority, adUtilDescription {...}),
// and for every other position an AdUtilDetail with posStat AD_UNAVAILABLE (no ad). A splash request gets
// the file's "splash" object as its AdSplashDetail, a tab request its "tab" object (ADTabDetail) and its
// "blocking" list (AdBlockingDetail); without them, none (stubs/data/ad/README.md has examples).
// The protobuf classes are the app's (com.dradenix.launchserver.AdCommonInterface), found on the
// class path at run time, so the server still compiles on its own.
// The ads' pictures are served on adlaunch.example/img/<name>.png (HTTP and HTTPS).
// Each request is logged as "TCP adlaunch/<position ids> -> <ads>" in the request log of the uploads folder.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdEndpoints implements EndpointGroup {
    private static final String PB = "com.dradenix.launchserver.AdCommonInterface$";
    private static final int TERMINATOR = 5;

    @Override
    public void register(Routes routes) {
        // the ads' pictures: adlaunch.example/img/<name>.png, a plain banner whose colour follows the name
        routes.add("adlaunch.example", "*", AdEndpoints::picture);
        int port = Integer.getInteger("stubserver.adPort", 8080);
        try {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(StubServer.address(), port));
            StubServer.addListener(server);
            Thread t = new Thread(() -> accept(server), "stubserver-ad");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            // the port is served already (another stand-in server) or not free
            System.err.println("stubserver: ad server not started on port " + port + ": " + e);
        }
    }

    private static final java.util.regex.Pattern PICTURE = java.util.regex.Pattern.compile("img/([\\w-]+)\\.png");

    static Reply picture(StubRequest req) throws IOException {
        java.util.regex.Matcher m = PICTURE.matcher(req.path);
        if (!m.find()) {
            return Reply.status(404, "no such picture");
        }
        return Reply.bytes("image/png", pictureBytes(m.group(1)));
    }

    /**
     * The app checks a downloaded splash or material file against the md5 in its link (the file name or
     * an md5 parameter): a link to one of these pictures without one gets "?md5=" and the md5 of the picture.
     */
    static String withMd5(String url) throws IOException {
        java.util.regex.Matcher m = PICTURE.matcher(url);
        if (!url.contains("adlaunch.example/") || !m.find() || url.contains("md5=")) {
            return url;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(pictureBytes(m.group(1)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return url + (url.contains("?") ? "&" : "?") + "md5=" + hex;
        } catch (java.security.NoSuchAlgorithmException e) {
            return url;
        }
    }

    /** A plain banner whose colour follows the name (a splash_* picture is upright, as a full-screen splash). */
    static byte[] pictureBytes(String name) throws IOException {
        int w = name.startsWith("splash") ? 540 : 640;
        int h = name.startsWith("splash") ? 960 : 200;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int back = java.awt.Color.HSBtoRGB(hue, 0.45f, 0.95f);
        int band = java.awt.Color.HSBtoRGB(hue, 0.7f, 0.7f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, y > h / 3 && y < 2 * h / 3 && x > w / 8 && x < 7 * w / 8 ? band : back);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "stubserver-ad-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One link: the app keeps it open and sends one framed request after another. */
    private static void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] request;
            while ((request = readFrame(in)) != null) {
                byte[] reply = answer(request);
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(frame);
                d.writeByte(0);
                d.writeInt(reply.length);
                d.write(reply);
                out.write(frame.toByteArray());
                out.flush();
            }
        } catch (Exception e) {
            // the app closed the link
        }
    }

    /** Reads 0x00, the message and five 0x80 bytes; returns the message, or null at the end of the stream. */
    static byte[] readFrame(InputStream in) throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int run = 0;
        int b;
        while ((b = in.read()) >= 0) {
            buf.write(b);
            run = b == 0x80 ? run + 1 : 0;
            if (run == TERMINATOR) {
                byte[] all = buf.toByteArray();
                byte[] msg = new byte[all.length - TERMINATOR];
                System.arraycopy(all, 0, msg, 0, msg.length);
                return msg;
            }
        }
        return null;
    }

    /** The AdResponse bytes for one AdRequest. */
    @SuppressWarnings("unchecked")
    static byte[] answer(byte[] request) throws Exception {
        Class<?> reqClass = pb("AdRequest");
        Object req = reqClass.getMethod("parseFrom", byte[].class).invoke(null, (Object) request);
        String sessionId = (String) reqClass.getMethod("getSessionId").invoke(req);
        List<?> positions = (List<?>) reqClass.getMethod("getPositionList").invoke(req);
        String type = String.valueOf(reqClass.getMethod("getType").invoke(req));
        Map<String, Object> data = Data.json("ad/ads.json");
        Map<String, Object> ads = Data.obj(data, "positions");

        Object resp = pb("AdResponse").getMethod("newBuilder").invoke(null);
        invoke(resp, "setSessionId", sessionId);
        StringBuilder log = new StringBuilder();
        int served = 0;
        // the splash request (type SPLASH) gets the "splash" object as its AdSplashDetail, the tab request
        // (type TAB_TYPE) the "tab" object as its ADTabDetail and the "blocking" list as AdBlockingDetails
        if ("SPLASH".equals(type) && data.get("splash") instanceof Map) {
            invoke(resp, "setAdSplashDetail", data.get("splash"));
            log.append("splash");
            served++;
        }
        if ("TAB_TYPE".equals(type)) {
            if (data.get("tab") instanceof Map) {
                invoke(resp, "setAdTabDetail", data.get("tab"));
                log.append(log.length() == 0 ? "" : ",").append("tab");
                served++;
            }
            if (data.get("blocking") instanceof List) {
                for (Object item : (List<?>) data.get("blocking")) {
                    invoke(resp, "addAdBlockingDetail", item);
                    served++;
                }
                log.append(log.length() == 0 ? "" : ",").append("blocking");
            }
        }
        // the avatar's ads, from the "avatar" object: "suitClothes" (an AdSuitClothesDetail) answers
        // POS_AVATAR_SUIT_CLOTHES, "assistReplace" (an AdAssistReplaceDetail) POS_ASSIST_REPLACE and
        // POS_AVATAR_STAR_RESOURCE, "cards" (AdAvatarCardDetails, each with its positionId) the
        // dress-assistant card positions they name
        Map<String, Object> avatar = Data.obj(data, "avatar");
        for (Object position : positions) {
            String name = ((Enum<?>) position).name();
            if ("POS_AVATAR_SUIT_CLOTHES".equals(name) && avatar.get("suitClothes") instanceof Map) {
                invoke(resp, "setAdSuitClothesDetail", avatar.get("suitClothes"));
                log.append(log.length() == 0 ? "" : ",").append("suitClothes");
                served++;
            } else if (("POS_ASSIST_REPLACE".equals(name) || "POS_AVATAR_STAR_RESOURCE".equals(name))
                    && avatar.get("assistReplace") instanceof Map) {
                invoke(resp, "setAdAssistReplaceDetail", avatar.get("assistReplace"));
                log.append(log.length() == 0 ? "" : ",").append("assistReplace");
                served++;
            } else if (name.startsWith("POS_DRESS_ASSISTANT_CARD_")) {
                for (Object card : Data.list(avatar, "cards")) {
                    if (card instanceof Map && name.equals(Data.str(((Map<?, ?>) card).get("positionId")))) {
                        invoke(resp, "addAdAvatarCardDetail", card);
                        log.append(log.length() == 0 ? "" : ",").append("card");
                        served++;
                    }
                }
            }
        }
        for (Object position : positions) {
            int id = (Integer) position.getClass().getMethod("getNumber").invoke(position);
            String name = ((Enum<?>) position).name();
            Object entry = ads.containsKey(String.valueOf(id)) ? ads.get(String.valueOf(id)) : ads.get(name);
            List<Object> list = new ArrayList<>();
            if (entry instanceof List) {
                list.addAll((List<Object>) entry);
            } else if (entry instanceof Map) {
                list.add(entry);
            }
            log.append(log.length() == 0 ? "" : ",").append(id);
            if (list.isEmpty()) {
                Object detail = pb("AdUtilDetail").getMethod("newBuilder").invoke(null);
                invoke(detail, "setPosStat", "AD_UNAVAILABLE");
                invoke(detail, "setPositionId", name);
                invoke(resp, "addAdUtilDetail", build(detail));
                continue;
            }
            for (Object ad : list) {
                if (!(ad instanceof Map)) {
                    continue;
                }
                Object detail = pb("AdUtilDetail").getMethod("newBuilder").invoke(null);
                invoke(detail, "setPosStat", "AD_SELF_PRIORITY");
                fill(detail, (Map<String, Object>) ad);
                invoke(detail, "setPositionId", name);
                invoke(resp, "addAdUtilDetail", build(detail));
                served++;
            }
        }
        StubServer.logRequest("TCP adlaunch.example/" + log + " -> " + served + " ads");
        Object message = build(resp);
        return (byte[]) message.getClass().getMethod("toByteArray").invoke(message);
    }

    private static Class<?> pb(String message) throws ClassNotFoundException {
        return Class.forName(PB + message, true, AdEndpoints.class.getClassLoader());
    }

    private static Object build(Object builder) throws Exception {
        return builder.getClass().getMethod("build").invoke(builder);
    }

    /** Sets the fields of a builder from a JSON object keyed by the schema's field names. */
    private static void fill(Object builder, Map<String, Object> json) throws Exception {
        for (Map.Entry<String, Object> e : json.entrySet()) {
            String name = e.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + e.getKey().substring(1);
            Object value = e.getValue();
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    invoke(builder, "add" + name, item);
                }
            } else if ("imageUrl".equals(e.getKey()) && value instanceof String) {
                invoke(builder, "set" + name, withMd5((String) value));
            } else if (value != null) {
                invoke(builder, "set" + name, value);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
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
            } else if (t == double.class || t == float.class) {
                double v = Double.parseDouble(Data.str(value));
                arg = t == float.class ? (Object) (float) v : (Object) v;
            } else if (t == boolean.class) {
                arg = Boolean.TRUE.equals(value) || "1".equals(Data.str(value));
            } else if (t == String.class) {
                arg = Data.str(value);
            } else if (t.isEnum()) {
                try {
                    arg = value instanceof Number
                            ? t.getMethod("valueOf", int.class).invoke(null, ((Number) value).intValue())
                            : Enum.valueOf((Class) t, Data.str(value));
                } catch (IllegalArgumentException e) {
                    // a name the schema does not know is left out
                    arg = null;
                }
                if (arg == null) {
                    continue;
                }
            } else if (t.isInstance(value)) {
                arg = value;
            } else if (value instanceof Map && t.getName().startsWith(PB) && !t.getName().endsWith("$Builder")) {
                Object child = t.getMethod("newBuilder").invoke(null);
                fill(child, (Map<String, Object>) value);
                arg = build(child);
            } else {
                continue;
            }
            m.invoke(builder, arg);
            return;
        }
        // a key the schema does not know is left out
    }
}
