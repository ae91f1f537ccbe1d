package com.dradenix.mjweather.feed;

import androidx.fragment.app.Fragment;

import com.dradenix.dialog.LoadingViewDelegate;

/**
 * Base for the feed channel fragments: a loading tip shown over the page for a while, and the
 * reset before a retry.
 */
public abstract class FeedBaseFragment extends Fragment {
    private LoadingViewDelegate loadingDelegate;

    /**
     * Shows the tip for at most showTime ms. Does nothing while the fragment is detached.
     */
    protected void showLoadingTip(String tip, long showTime) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDelegate == null) {
            loadingDelegate = new LoadingViewDelegate(getActivity());
        }
        loadingDelegate.showLoading(tip, showTime);
    }

    /**
     * Called before a retry: hides the tip left from the previous try.
     */
    protected void prepareRetry() {
        if (loadingDelegate != null) {
            loadingDelegate.hideLoading();
        }
    }

    @Override
    public void onDestroyView() {
        prepareRetry();
        super.onDestroyView();
    }
}
