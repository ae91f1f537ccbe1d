package com.dradenix.storage.helpers;

import java.io.File;

/**
 * Class which contains some common file types.
 */
public enum FileType {
    /**
     * Path relative to a storage root, "DCIM" + separator + "Moji"; with "/" as separator this is
     * DCIM/Moji.
     */
    DCIM(
            new StringBuilder()
                    .append("DCIM")
                    .append(File.separator)
                    .append("Moji")
                    .toString()),;

    /**
     * Directory label.
     */
    String dir;

    /**
     *Class constructor.
     *
     * @param dir dir
     */
    FileType(String dir) {
        this.dir = dir;
    }
}
