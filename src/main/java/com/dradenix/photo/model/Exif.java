package com.dradenix.photo.model;

/**
 * Reads the orientation tag of the EXIF block of a JPEG.
 */
public class Exif {

    private static final int TAG_ORIENTATION = 0x0112;

    /**
     * @return the clockwise rotation in degrees (0, 90, 180 or 270) that turns the picture upright;
     * 0 when the data has no EXIF orientation
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null || jpeg.length < 4) {
            return 0;
        }
        int offset = 0;
        int length = 0;
        // JPEG: SOI, then segments of marker (0xFF xx) and big-endian length; EXIF is APP1 (0xE1)
        if ((jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            return 0;
        }
        offset = 2;
        while (offset + 3 < jpeg.length && (jpeg[offset] & 0xFF) == 0xFF) {
            int marker = jpeg[offset + 1] & 0xFF;
            // padding
            if (marker == 0xFF) {
                offset++;
                continue;
            }
            offset += 2;
            // start of image data or start of scan: no EXIF before it
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            if (marker == 0xD9 || marker == 0xDA) {
                return 0;
            }
            length = pack(jpeg, offset, 2, false);
            if (length < 2 || offset + length > jpeg.length) {
                return 0;
            }
            // "Exif\0\0"
            if (marker == 0xE1 && length >= 8 && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                return readOrientation(jpeg, offset, length);
            }
            offset += length;
        }
        return 0;
    }

    private static int readOrientation(byte[] jpeg, int offset, int length) {
        if (length <= 8) {
            return 0;
        }
        // TIFF header: byte order, 42, offset of IFD0
        int tag = pack(jpeg, offset, 4, false);
        boolean littleEndian;
        if (tag == 0x49492A00) {
            littleEndian = true;
        } else if (tag == 0x4D4D002A) {
            littleEndian = false;
        } else {
            return 0;
        }
        int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
        if (count < 10 || count > length) {
            return 0;
        }
        offset += count;
        length -= count;
        count = pack(jpeg, offset - 2, 2, littleEndian);
        while (count-- > 0 && length >= 12) {
            tag = pack(jpeg, offset, 2, littleEndian);
            if (tag == TAG_ORIENTATION) {
                int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                switch (orientation) {
                    case 3:
                        return 180;
                    case 6:
                        return 90;
                    case 8:
                        return 270;
                    default:
                        return 0;
                }
            }
            offset += 12;
            length -= 12;
        }
        return 0;
    }

    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }
        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
