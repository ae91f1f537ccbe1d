package com.dradenix.base;

/**
 * Presenter without an MVP view: it reports to its callback, which may be null.
 */
public class MJPresenter<C extends MJPresenter.ICallback> {
    protected C mCallback;

    public MJPresenter(C callback) {
        this.mCallback = callback;
    }

    /**
     * Marker for the callbacks a presenter reports to.
     */
    public interface ICallback {
    }
}
