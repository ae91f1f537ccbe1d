package com.dradenix.pulltorefresh;

/**
 * Pull-to-refresh callbacks of PullToFreshContainer.
 */
public class PullRefresher {

    private PullRefresher() {
    }

    public interface OnContainerRefreshListener {
        /**
         * The user pulled far enough and let go: load, then call onComplete() on the container.
         */
        void onContainerRefresh();

        /**
         * The refresh header has been hidden again.
         */
        void onRefreshComplete();
    }
}
