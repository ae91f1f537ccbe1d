/*
 * Holds a share outcome as two public flags; the constructor takes success before cancel.
 */
package com.dradenix.sharemanager.event;

public class SinaShareEvent {
    public boolean isCancel;
    public boolean isSuccess;

    public SinaShareEvent(boolean isSuccess, boolean isCancel) {
        this.isCancel = isCancel;
        this.isSuccess = isSuccess;
    }

}
