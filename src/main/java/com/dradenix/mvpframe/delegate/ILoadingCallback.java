package com.dradenix.mvpframe.delegate;

/**
 * Called once the loading view has really been dismissed (after its minimum showing time).
 */
public interface ILoadingCallback {
    void onDialogDismiss();
}
