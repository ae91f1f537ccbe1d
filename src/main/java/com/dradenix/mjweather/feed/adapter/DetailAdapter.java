/*
 * Backs a feed detail screen as a RecyclerView list: a web view header row, then a praise and
 * share row, an ad, a comment header, the comments, a footer, similar items and an optional
 * category tag row. Creating the header holder configures the web view and stores it in mWebView,
 * which loadUrl, onBackBtnClick and getWebView then use. When a page finishes, the web view client
 * can run a script that fills ShareJS with share data, and then it notifies the load-finished
 * listener. setNeedJs must be called before the header holder is created for the JavaScript bridge
 * to be added.
 */
package com.dradenix.mjweather.feed.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dradenix.http.fdsapi.entity.FeedComment;
import com.dradenix.http.fdsapi.entity.ShareJS;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.utils.ImageUtils;
import com.dradenix.mjweather.feed.view.FeedDetailWebView;
import com.dradenix.praise.PraiseView;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.webview.WebImageUtil;

import java.util.List;

public class DetailAdapter extends AbsDetailAdapter {

    private final WebImageUtil mImageUtil;
    /**
     * Set only by the WebViewHolder constructor, so it stays null until the header row's holder
     * exists.
     */
    private FeedDetailWebView mWebView;
    /**
     * Stays null unless mNeedJs was true when the web view was configured.
     */
    private ShareJS mShareJs;
    private boolean mNeedJs;

    private onWebViewLoadFinishedListener mLoadFinishedListener;

    public DetailAdapter(FragmentActivity context, List<FeedComment.Comment> commentList, CommonAdView adviews) {
        super(context, commentList, adviews);
        mImageUtil = new WebImageUtil(context);
    }

    @SuppressLint("AddJavascriptInterface")
    private void addShareJsInterface() {
        mShareJs = new ShareJS();
        // The bridge name "jsObj" matches window.jsObj in the script that onPageFinished injects.
        mWebView.addJavascriptInterface(mShareJs, "jsObj");
    }

    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Web database storage lives in a directory in the app's private storage.
        String dataDir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(dataDir);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLightTouchEnabled(true);
        String version = new ProcessPrefer().getString(ProcessPrefer.KeyConstant.VERSION, "");
        // Adds " mojia/" and the stored version to the default user agent; with no stored version
        // the suffix ends in "mojia/".
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " mojia/" + version);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new JsDialogChromeClient());
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Read only here, so calling setNeedJs after the header holder is built has no effect on
        // that web view.
        if (mNeedJs) {
            addShareJsInterface();
        }
        mImageUtil.init(webView);
    }

    @Override
    RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.details_item_webview, viewGroup, false);
        return new WebViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Six fixed rows (header, praise, ad, comment header, footer, similar) plus one row per
        // comment plus the optional tag row; for example, 3 comments with the tag shown gives 3 +
        // 6 + 1 = 10.
        return mCommentList.size() + 6 + (isShowFeedCategoryTag ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Both positions are reassigned on every call from the current comment count;
        // adSimilarPosition always matches the similar row.
        adPosition = 2;
        adSimilarPosition = mCommentList.size() + 5;
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_PRAISE;
        } else if (position == adPosition) {
            return TYPE_AD;
        } else if (position == 3) {
            return TYPE_COMMENT_HEADER;
        } else if (position == mCommentList.size() + 4) {
            return TYPE_FOOTER;
        } else if (position == mCommentList.size() + 5) {
            return TYPE_SIMILAR;
        } else if (position == mCommentList.size() + 6) {
            return TYPE_GO_FEED_CATEGORY_TAG;
        }
        return TYPE_COMMENT;
    }

    @Override
    protected RecyclerView.ViewHolder getPraiseViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.details_item_praise, viewGroup, false);
        return new PraiseViewHolder(view);
    }

    @Override
    protected void bindPraiseHolder(RecyclerView.ViewHolder holder) {
        PraiseViewHolder praiseViewHolder = (PraiseViewHolder) holder;
        praiseViewHolder.praiseView.setPraiseNum(mPraiseNum);
        praiseViewHolder.praiseView.setPraised(mIsPraised);
        // INVISIBLE rather than GONE keeps the logo's space in the layout when there is no logo.
        if (!TextUtils.isEmpty(mLogo)) {
            praiseViewHolder.logoView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(mContext, mLogo, praiseViewHolder.logoView);
        } else {
            praiseViewHolder.logoView.setVisibility(View.INVISIBLE);
        }
        // Both share buttons follow the WeiXin-installed flag.
        praiseViewHolder.weixinView.setEnabled(mIsInstallWeiXin);
        praiseViewHolder.weixinCircleView.setEnabled(mIsInstallWeiXin);
    }

    // Web links load in place; any other scheme is handed to an external app
    private void handleUrl(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves the intent to be resolved only by
                // activities that match the URI as browsable.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // An external activity starts only if one resolves; after it starts, the hosting
                // activity finishes when the context is an Activity. Any exception is logged and
                // the URL is dropped.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            } catch (Exception e) {
                MJLogger.d("DetailAdapter", "shouldOverrideUrl: ");
            }

        }
    }

    public FeedDetailWebView getWebView() {
        return mWebView;
    }

    protected class PraiseViewHolder extends RecyclerView.ViewHolder {

        private final PraiseView praiseView;
        private final View weixinView;
        private final View weixinCircleView;
        private final ImageView logoView;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
            praiseView = (PraiseView) itemView.findViewById(R.id.view_praise);
            weixinCircleView = itemView.findViewById(R.id.tv_weixin_circle);
            weixinView = itemView.findViewById(R.id.tv_weixin);
            // One shared listener handles all three views, so it has to tell them apart by the
            // clicked view.
            praiseView.setOnClickListener(mOnUserHandlerClickListener);
            weixinCircleView.setOnClickListener(mOnUserHandlerClickListener);
            weixinView.setOnClickListener(mOnUserHandlerClickListener);
        }
    }

    private class JsDialogChromeClient extends WebChromeClient {
        public JsDialogChromeClient() {
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("带选择的对话框");
                    builder.setMessage(message);
                    builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
                    builder.setNeutralButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
                    // Non-cancelable, so the JsResult is settled only through one of the two
                    // buttons.
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                    return true;
                }
            }
            result.cancel();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Forwards load progress (0 to 100) to the listener from the base class, if one is
            // set.
            if (mOnWebViewProgressChangedListener != null) {
                mOnWebViewProgressChangedListener.onWebViewProgressChanged(newProgress);
            }
        }
    }

    // Retries until the web view holder has been created
    public void loadUrl(final String url, final View view) {
        // While the header holder is not yet created, the call re-posts itself on the view's queue
        // every 300 ms and keeps retrying until mWebView is set.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url, view);
                }
            }, 300);
        }
    }

    public boolean onBackBtnClick() {
        // Goes back within the page history first; false lets the caller handle the back press
        // itself.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void onStop() {
        if (mImageUtil != null) {
            mImageUtil.dismiss();
        }
    }


    /**
     * Building this holder has side effects: it points mWebView at this holder's web view and
     * configures it, so the newest holder replaces any earlier one.
     */
    class WebViewHolder extends RecyclerView.ViewHolder {
        private FeedDetailWebView webView;

        public WebViewHolder(View itemView) {
            super(itemView);
            webView = (FeedDetailWebView) itemView.findViewById(R.id.webview);
            mWebView = webView;
            configureWebView(webView);
        }
    }

    public void setNeedJs(boolean needJs) {
        mNeedJs = needJs;
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view instanceof FeedDetailWebView) {
                FeedDetailWebView baseWebView = (FeedDetailWebView) view;
                // The flag is set again on every finished page load, including in-page
                // navigations.
                baseWebView.htmlHasLoaded = true;
            }
            // Only pages whose URL contains appshare=1 get the script, which reads the app_title,
            // app_desc and app_link elements and the src of app_img_url and app_big_img_url, and
            // passes them to the "jsObj" bridge.
            if (url.contains("appshare=1")) {
                view.loadUrl("javascript:window.jsObj.setShareContent(document.getElementById('app_title').innerHTML,document.getElementById('app_desc').innerHTML,document.getElementById('app_link').innerHTML,document.getElementById('app_img_url').src,document.getElementById('app_big_img_url').src)");
            }
            // mShareJs is passed as it stands and may be null when the bridge was never added.
            if (mLoadFinishedListener != null) {
                mLoadFinishedListener.onFinished(mShareJs);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the web view never navigates by itself; handleUrl loads http
            // and https URLs explicitly.
            handleUrl(view, url);
            return true;
        }
    }

    /**
     * Receives the ShareJS bridge object after each page finishes loading.
     */
    public interface onWebViewLoadFinishedListener {
        void onFinished(ShareJS shareJS);
    }

    public void setWebViewLoadFinishedListener(onWebViewLoadFinishedListener listener) {
        mLoadFinishedListener = listener;
    }

}
