/*
 * Locates the ZIP end of central directory record by scanning the file tail, then uses its central
 * directory offset to find and check the signing block just before it, and splits a block into its
 * ID-value entries. findBlockAndOffset and readIdValues are meant to be chained: the first returns
 * a little-endian buffer, which the second requires. Every file read goes through read, which
 * moves the channel's position, so callers cannot rely on that position afterwards. Missing-block
 * and bad-size conditions are thrown as IOException with a SignatureNotFoundException cause.
 */
package com.dradenix.channel;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block (APK Signature Scheme v2) of an APK: the block sits right before the
 * ZIP central directory and holds ID-value pairs, one of which carries the channel.
 * <pre>
 * block:  uint64 size | pairs (uint64 length, uint32 id, value) ... | uint64 size | "APK Sig Block 42"
 * </pre>
 * All numbers are little-endian.
 */
final class LayoutInitializer {
    /**
     * Size of the record with an empty comment, and so also the smallest file that can hold one.
     */
    private static final int ZIP_EOCD_REC_MIN_SIZE = 22;
    private static final int ZIP_EOCD_REC_SIG = 0x06054b50;
    /**
     * Byte offsets, inside the record, of its 4-byte central directory offset and its 2-byte
     * comment length.
     */
    private static final int ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET = 16;
    private static final int ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET = 20;
    private static final int UINT16_MAX_VALUE = 0xffff;

    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    /**
     * Leading size (8) plus trailing size (8) plus the 16-byte magic; no valid central directory
     * can start before this.
     */
    private static final int APK_SIG_BLOCK_MIN_SIZE = 32;

    private LayoutInitializer() {
    }

    /**
     * Whether the ZIP end of central directory record is followed by a comment.
     */
    static boolean hasArchiveComment(FileChannel fileChannel) throws IOException {
        long eocdOffset = findEocdOffset(fileChannel);
        // Counts bytes from the record's start to the end of file; e.g. a record at 978 in a
        // 1000-byte file gives 22, so no comment, while 30 means 8 bytes follow the fixed part.
        return fileChannel.size() - eocdOffset > ZIP_EOCD_REC_MIN_SIZE;
    }

    /**
     * The whole APK Signing Block and its offset in the file.
     *
     * @throws IOException also when the APK has no signing block (cause: SignatureNotFoundException)
     */
    static Pair2<ByteBuffer, Long> findBlockAndOffset(FileChannel fileChannel) throws IOException {
        long eocdOffset = findEocdOffset(fileChannel);
        ByteBuffer eocd = read(fileChannel, eocdOffset + ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET, 4);
        // The field is an unsigned 32-bit value; masking keeps offsets of 2 GiB and above
        // positive.
        long centralDirOffset = eocd.getInt(0) & 0xffffffffL;
        if (centralDirOffset < APK_SIG_BLOCK_MIN_SIZE) {
            throw notFound("APK too small for APK Signing Block. ZIP Central Directory offset: " + centralDirOffset);
        }
        // The 24 bytes before the central directory: the footer size, then the two 8-byte magic
        // halves compared below.
        ByteBuffer footer = read(fileChannel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw notFound("No APK Signing Block before ZIP Central Directory");
        }
        long blockSizeInFooter = footer.getLong(0);
        // The footer size counts everything after the leading size field, so it must at least
        // cover the 24-byte footer, and adding 8 must still fit in an int.
        if (blockSizeInFooter < footer.capacity() || blockSizeInFooter > Integer.MAX_VALUE - 8) {
            throw notFound("APK Signing Block size out of range: " + blockSizeInFooter);
        }
        // Example: footer size 4088 gives 4096 bytes in total, starting 4096 bytes before the
        // central directory.
        int totalSize = (int) (blockSizeInFooter + 8);
        long blockOffset = centralDirOffset - totalSize;
        if (blockOffset < 0) {
            throw notFound("APK Signing Block offset out of range: " + blockOffset);
        }
        ByteBuffer block = read(fileChannel, blockOffset, totalSize);
        long blockSizeInHeader = block.getLong(0);
        // Both size copies must agree before the block is returned.
        if (blockSizeInHeader != blockSizeInFooter) {
            throw notFound("APK Signing Block sizes in header and footer do not match: "
                    + blockSizeInHeader + " vs " + blockSizeInFooter);
        }
        return Pair2.of(block, blockOffset);
    }

    /**
     * The ID-value pairs of a signing block, in file order; each value is a view of the block.
     */
    static Map<Integer, ByteBuffer> readIdValues(ByteBuffer apkSigningBlock) throws IOException {
        // The getLong and getInt calls below decode little-endian fields; buffers from
        // findBlockAndOffset already use this order.
        if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
        // pairs lie between the leading size and the trailing size + magic
        ByteBuffer pairs = sliceFromTo(apkSigningBlock, 8, apkSigningBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        int entryCount = 0;
        // Each entry is an 8-byte length counting the 4-byte id plus the value; e.g. length 12
        // means the id and an 8-byte value.
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw notFound("Insufficient data to read size of APK Signing Block entry #" + entryCount);
            }
            long length = pairs.getLong();
            // Below 4 there is no room for the id; above Integer.MAX_VALUE the int cast would
            // wrap.
            if (length < 4 || length > Integer.MAX_VALUE) {
                throw notFound("APK Signing Block entry #" + entryCount + " size out of range: " + length);
            }
            int len = (int) length;
            // Taken before the id is read, so the jump below lands right after the value.
            int nextEntryPos = pairs.position() + len;
            if (len > pairs.remaining()) {
                throw notFound("APK Signing Block entry #" + entryCount + " size out of range: " + len
                        + ", available: " + pairs.remaining());
            }
            int id = pairs.getInt();
            // A repeated id replaces the earlier value but keeps the key's first place in
            // iteration order.
            idValues.put(id, getByteBuffer(pairs, len - 4));
            pairs.position(nextEntryPos);
        }
        return idValues;
    }

    /**
     * Returns the record's absolute offset. The scan starts at comment length 0, the last possible
     * position, and moves toward the file start; a candidate counts only if its comment-length
     * field equals its real distance from the end, so signature bytes inside a comment are passed
     * over. Example: a 100-byte file gives maxCommentSize 78, tailSize 100 and a first candidate
     * at 78.
     */
    private static long findEocdOffset(FileChannel fileChannel) throws IOException {
        long fileSize = fileChannel.size();
        if (fileSize < ZIP_EOCD_REC_MIN_SIZE) {
            throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
        }
        // the comment is at most 65535 bytes, so the record starts within the last 65557 bytes
        long maxCommentSize = Math.min(fileSize - ZIP_EOCD_REC_MIN_SIZE, UINT16_MAX_VALUE);
        int tailSize = (int) (maxCommentSize + ZIP_EOCD_REC_MIN_SIZE);
        long tailOffset = fileSize - tailSize;
        ByteBuffer tail = read(fileChannel, tailOffset, tailSize);
        for (int commentLength = 0; commentLength <= maxCommentSize; commentLength++) {
            int recordPos = tailSize - ZIP_EOCD_REC_MIN_SIZE - commentLength;
            if (tail.getInt(recordPos) == ZIP_EOCD_REC_SIG
                    && (tail.getShort(recordPos + ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET) & 0xffff) == commentLength) {
                return tailOffset + recordPos;
            }
        }
        throw new IOException("ZIP End of Central Directory (EOCD) record not found");
    }

    /**
     * Reads exactly size bytes from offset, looping since one channel read may return fewer; the
     * buffer comes back flipped (position 0, limit size) and little-endian.
     */
    private static ByteBuffer read(FileChannel fileChannel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        fileChannel.position(offset);
        while (buffer.hasRemaining()) {
            if (fileChannel.read(buffer) < 0) {
                throw new IOException("Unexpected end of file at " + fileChannel.position());
            }
        }
        buffer.flip();
        return buffer;
    }

    /**
     * View of bytes start to end that shares content with source and keeps its byte order; the
     * source's position and limit are restored afterwards.
     */
    private static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("slice " + start + ".." + end + " out of " + source.capacity());
        }
        int originalLimit = source.limit();
        int originalPosition = source.position();
        try {
            // Moving position to 0 first keeps position within the limit through each following
            // call.
            source.position(0);
            source.limit(end);
            source.position(start);
            ByteBuffer result = source.slice();
            result.order(source.order());
            return result;
        } finally {
            source.position(0);
            source.limit(originalLimit);
            source.position(originalPosition);
        }
    }

    /**
     * View of the next size bytes from the source's position, which is advanced past them; the
     * original limit is put back even if slicing throws.
     */
    private static ByteBuffer getByteBuffer(ByteBuffer source, int size) throws IOException {
        if (size < 0) {
            throw new IllegalArgumentException("size: " + size);
        }
        int originalLimit = source.limit();
        int position = source.position();
        int limit = position + size;
        // limit < position catches int overflow of position + size.
        if (limit < position || limit > originalLimit) {
            throw new IOException(new BufferUnderflowException());
        }
        source.limit(limit);
        try {
            ByteBuffer result = source.slice();
            result.order(source.order());
            source.position(limit);
            return result;
        } finally {
            source.limit(originalLimit);
        }
    }

    /**
     * Callers catching only IOException still work, while the cause lets them tell a missing or
     * malformed block from other I/O errors.
     */
    private static IOException notFound(String message) {
        return new IOException(message, new SignatureNotFoundException(message));
    }
}
