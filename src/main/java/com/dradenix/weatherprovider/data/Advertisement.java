/*
 * Serializable wrapper around an Avatar, with an emptiness flag that starts true and that
 * Detail.merge reads.
 */
package com.dradenix.weatherprovider.data;

import java.io.Serializable;

public class Advertisement implements Serializable {
    private static final long serialVersionUID = 1L;
    public Avatar mAvatar = new Avatar();
    private boolean mIsEmpty = true;

    public boolean isEmpty() {
        return mIsEmpty;
    }

}
