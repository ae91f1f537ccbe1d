/*
 * Holds the three status layout modes NORMAL, CENTER and TOP, plus a source-only marker annotation
 * for mode parameters.
 */
package com.dradenix.multiplestatuslayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Layout {

    public final static int NORMAL = 0;
    public final static int CENTER = 1;
    public final static int TOP = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
