/*
 * Extracts an id-keyed byte payload from an APK file. get opens the file read-only and has
 * LayoutInitializer check for an archive comment. LayoutInitializer then locates a block and reads
 * it into a map from integer id to ByteBuffer. Finally, get copies the buffer for the requested id
 * into a new array. A missing file, an IOException, or an absent id each give null.
 */
package com.dradenix.channel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {

    private PayloadReader() {
    }

    private static Map<Integer, ByteBuffer> readSignatureBlocks(File apkFile) {
        RandomAccessFile apk;
        try {
            apk = new RandomAccessFile(apkFile, "r");
            FileChannel fc = null;
            try {
                fc = apk.getChannel();
                // An archive comment raises IllegalArgumentException, which is not caught in this
                // method and reaches the caller of get.
                if (LayoutInitializer.hasArchiveComment(fc)) {
                    throw new IllegalArgumentException("zip data already has an archive comment");
                }

                Pair2<ByteBuffer, ?> blockAndOffset = LayoutInitializer.findBlockAndOffset(fc);
                return LayoutInitializer.readIdValues(blockAndOffset.getFirst());
            } catch (IOException e) {
            } finally {
                // Channel and file are closed in separate try blocks, so a failure closing the
                // channel still lets the file close; close errors are ignored.
                try {
                    if (fc != null) {
                        fc.close();
                    }
                } catch (IOException e) {
                }
                try {
                    apk.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        // Reached only after an IOException was swallowed in the inner try.
        return null;
    }

    /**
     * ByteBuffer转换为byte[]
     *
     * @return byte[]
     */
    private static byte[] toByteArray(ByteBuffer buffer) {
        // Reads the backing array directly, so the buffer must be array-backed. Copying from
        // arrayOffset+position to arrayOffset+limit takes only the remaining bytes. For example,
        // offset 4, position 8 and limit 20 copy array indices 12 to 23, and the buffer's position
        // is left unchanged.
        byte[] result = buffer.array();
        int offset = buffer.arrayOffset();
        return Arrays.copyOfRange(result, offset + buffer.position(), offset
                                                                      + buffer.limit());
    }

    public static byte[] get(File apkFile, int id) {
        final Map<Integer, ByteBuffer> blocks = readSignatureBlocks(apkFile);
        if (blocks == null) {
            return null;
        }
        ByteBuffer contentByteBuffer = blocks.get(id);
        if (contentByteBuffer == null) {
            return null;
        }
        return toByteArray(contentByteBuffer);
    }
}
