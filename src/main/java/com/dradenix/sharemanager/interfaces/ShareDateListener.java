/*
 * Single callback reporting whether share data became ready.
 */
package com.dradenix.sharemanager.interfaces;

public interface ShareDateListener {
    void onShareDataReady(boolean isSuccess);
}
