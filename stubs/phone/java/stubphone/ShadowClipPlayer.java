// Stand-in for the phone's media decoder behind android.media.MediaPlayer (a Robolectric shadow registered
// in src/test/resources/robolectric.properties): Robolectric's player plays a source only when told its
// length ("Don't know what to do with dataSource"). Here a clip handed over as a file (descriptor or path)
// is measured from its MPEG audio frames (MP3: the sum of the frames' sample counts over their sample
// rates, ID3 tags skipped), and the player gets that length, so it prepares, plays to the clip's end and
// tells its completion listener, on the run's clock (logged under the tag StubMedia: -Drun.log=true).
// A source that holds no MPEG audio frame is left to Robolectric as before. Nothing is sounded.
package stubphone;

import android.media.MediaPlayer;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@Implements(MediaPlayer.class)
public class ShadowClipPlayer extends ShadowMediaPlayer {

    private static final String TAG = "StubMedia";

    // bit rates (kbit/s) by [MPEG-1?0:1][layer 1..3 -> 0..2][index]
    private static final int[][][] BITRATES = {
            {{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
                    {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
                    {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}},
            {{0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}}};
    private static final int[] RATES = {44100, 48000, 32000};

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        // the app's descriptor is read where it points, without moving it or closing it
        FileChannel channel = new FileInputStream(fd).getChannel();
        long end = Math.min(channel.size(), length < 0 || offset + length < 0 ? Long.MAX_VALUE : offset + length);
        tell(DataSource.toDataSource(fd, offset, length), channel, offset, end);
        super.setDataSource(fd, offset, length);
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        File file = new File(path.startsWith("file://") ? path.substring(7) : path);
        if (file.isFile()) {
            try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
                tell(DataSource.toDataSource(path), f.getChannel(), 0, f.length());
            }
        }
        super.setDataSource(path);
    }

    private static void tell(DataSource source, FileChannel clip, long from, long to) throws IOException {
        long ms = clipLength(clip, from, to);
        if (ms >= 0) {
            Log.i(TAG, "clip of " + ms + " ms");
            addMediaInfo(source, new MediaInfo((int) Math.max(1, ms), 0));
        }
    }

    @Override
    public void doStart() {
        super.doStart();
        Log.i(TAG, "playing from " + getCurrentPositionRaw() + " of " + getDurationRaw() + " ms");
    }

    @Override
    public void invokeCompletionListener() {
        Log.i(TAG, "played to its end (" + getDurationRaw() + " ms)");
        super.invokeCompletionListener();
    }

    /** The clip's length in ms from its run of MPEG audio frames, or -1 when it holds none. */
    static long clipLength(FileChannel clip, long from, long to) throws IOException {
        byte[] b = read(clip, from, (int) Math.min(to - from, 64L << 20));
        int pos = 0;
        if (b.length >= 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            pos = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        // the run starts at the first header that another header (or the end) follows
        while (pos < b.length && !startsRun(b, pos)) {
            pos++;
        }
        double seconds = 0;
        int size;
        while ((size = frameSize(b, pos)) > 0) {
            boolean mpeg1 = ((b[pos + 1] >> 3) & 3) == 3;
            int layer = 4 - ((b[pos + 1] >> 1) & 3);
            int samples = layer == 1 ? 384 : layer == 3 && !mpeg1 ? 576 : 1152;
            seconds += (double) samples / rate(b, pos);
            pos += size;
        }
        return seconds == 0 ? -1 : Math.round(seconds * 1000);
    }

    private static boolean startsRun(byte[] b, int pos) {
        int size = frameSize(b, pos);
        return size > 0 && (pos + size == b.length || frameSize(b, pos + size) > 0);
    }

    /** The length of the MPEG audio frame whose header is at pos, or 0 when there is none. */
    private static int frameSize(byte[] b, int pos) {
        if (pos < 0 || pos + 4 > b.length) return 0;
        int version = (b[pos + 1] >> 3) & 3;      // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
        int layer = 4 - ((b[pos + 1] >> 1) & 3);  // 1..3
        int bitrateIndex = (b[pos + 2] >> 4) & 15;
        int rateIndex = (b[pos + 2] >> 2) & 3;
        if ((b[pos] & 0xff) != 0xff || (b[pos + 1] & 0xe0) != 0xe0 || version == 1 || layer == 4
                || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        int bitrate = BITRATES[mpeg1 ? 0 : 1][layer - 1][bitrateIndex] * 1000;
        int padding = (b[pos + 2] >> 1) & 1;
        int rate = rate(b, pos);
        int size = layer == 1 ? (12 * bitrate / rate + padding) * 4
                : (layer == 3 && !mpeg1 ? 72 : 144) * bitrate / rate + padding;
        return pos + size <= b.length ? size : 0;
    }

    private static int rate(byte[] b, int pos) {
        int version = (b[pos + 1] >> 3) & 3;
        return RATES[(b[pos + 2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
    }

    private static byte[] read(FileChannel clip, long pos, int n) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(Math.max(n, 0));
        while (b.hasRemaining()) {
            if (clip.read(b, pos + b.position()) < 0) break;
        }
        byte[] out = new byte[b.position()];
        b.flip();
        b.get(out);
        return out;
    }
}
