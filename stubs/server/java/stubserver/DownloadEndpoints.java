// Stand-in server (stubs/server): the packages the app downloads at start (com.dradenix.dynamic,
// DynamicLoadConfig: each URL carries the md5 of the real package, and the unpacked file must match a
// pinned Adler-32 before the app installs it).
//   download.example/download/<name>   the file stubs/data/download/<name>: citydb_v0.6.zip, the city
//       database update (one entry mojicity13_big.db), made by data-scripts/make_mojicity.py from the same
//       cities as the bundled database; HTTP 404 for a name without a file.
//   files.example/<yyyy>/<mm>/<dd>/libijk<part>_v<version>_<arch>.zip   the video player's native
//       libraries (ffmpeg, sdl, player), which are not served: a stand-in package with a text entry in
//       their place, made on request. Its md5 is not the one the URL names, so the app drops it as it
//       drops any package that is not the real one, and the ad video card keeps its picture form.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DownloadEndpoints implements EndpointGroup {

    private static final Pattern FILE = Pattern.compile("download/([\\w.-]+)");
    private static final Pattern LIBRARY = Pattern.compile("\\d{4}/\\d{2}/\\d{2}/(libijk\\w+?)_v[\\d.]+_\\w+\\.zip");

    @Override
    public void register(Routes routes) {
        routes.add("download.example", "*", this::file);
        routes.add("files.example", "*", this::library);
    }

    private Reply file(StubRequest req) throws IOException {
        Matcher m = FILE.matcher(Routes.normalize(req.path));
        File f = m.matches() ? Data.dataFile("download/" + m.group(1)) : null;
        if (f == null || !f.isFile()) {
            return Reply.status(404, "no such package");
        }
        return Reply.bytes("application/zip", Files.readAllBytes(f.toPath()));
    }

    private Reply library(StubRequest req) throws IOException {
        String path = Routes.normalize(req.path);
        Matcher m = LIBRARY.matcher(path);
        if (!m.matches()) {
            return Reply.status(404, "no such package");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(m.group(1) + ".txt"));
            zip.write(("Stand-in for " + path.substring(path.lastIndexOf('/') + 1) + ": the native library "
                    + m.group(1) + ".so is not served here.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Reply.bytes("application/zip", out.toByteArray());
    }
}
