/*
 * Drives an article detail screen as a RecyclerView with five fixed rows: a web view header, a
 * share row, an ad, a similar-content row and a footer. Creating the header's WebViewHolder stores
 * its FeedDetailWebView in the adapter and configures it through setupWebView, so loadUrl keeps
 * retrying until that holder exists. setNeedJs must be called before the header is created, since
 * needJs is read only during setup. When a page finishes, ArticleWebViewClient runs a script that
 * passes the page title to shareJS, then hands shareJS to the load-finished listener.
 */
package com.dradenix.mjweather.feed.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.dradenix.http.fdsapi.entity.FeedComment;
import com.dradenix.http.fdsapi.entity.ShareJS;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.view.FeedDetailWebView;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.webview.WebImageUtil;

import java.util.List;

public class ArticleAdapter extends AbsDetailAdapter {
	private final WebImageUtil imageUtil;
	private ShareJS shareJS;
	/**
	 * Stays null until RecyclerView creates the header row; loadUrl and getWebView depend on it
	 * being set by WebViewHolder.
	 */
	private FeedDetailWebView webView;
	private onWebViewLoadFinishedListener webViewLoadFinishedListener;
	/**
	 * Read only once, in setupWebView; if false, shareJS is never created and the load-finished
	 * listener receives null.
	 */
	private boolean needJs;

	public ArticleAdapter(FragmentActivity activity, List<FeedComment.Comment> commentList, CommonAdView adView) {
		super(activity, commentList, adView);
		imageUtil = new WebImageUtil(activity);
	}

	@SuppressLint("AddJavascriptInterface")
	private void addShareJsInterface() {
		shareJS = new ShareJS();
		// Exposes shareJS to page scripts as window.jsObj, the name the onPageFinished script
		// calls.
		webView.addJavascriptInterface(shareJS, "jsObj");
	}

	private void setupWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// getDir creates the private "database" directory if it is missing; its path becomes the
		// WebView database location.
		String dirPath = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(dirPath);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLightTouchEnabled(true);
		// The user agent gets " mojia/" plus the stored version appended; with nothing stored, the
		// suffix ends at the slash.
		final String version = new ProcessPrefer().getString(ProcessPrefer.KeyConstant.VERSION, "");
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " mojia/" + version);
		webSettings.setDomStorageEnabled(true);//让js能使用localstorage
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new ArticleWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// 添加js接口
		if (needJs) {
			addShareJsInterface();
		}
		imageUtil.init(webView);
	}

	@Override
	protected void bindPraiseHolder(RecyclerView.ViewHolder holder) {
		PraiseViewHolder praiseHolder = (PraiseViewHolder) holder;
		// When mIsInstallWeiXin is false, both share views are disabled and ignore taps.
		praiseHolder.weixinView.setEnabled(mIsInstallWeiXin);
		praiseHolder.weixinCircleView.setEnabled(mIsInstallWeiXin);
	}

	@Override
	protected RecyclerView.ViewHolder getPraiseViewHolder(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.details_item_praise, parent, false);
		return new PraiseViewHolder(view);
	}

	public FeedDetailWebView getWebView() {
		return webView;
	}

	@Override
	public int getItemCount() {
		// The row count is fixed at five and does not depend on the comment list; position 4 and
		// any higher position fall through to the footer type.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_HEADER;
		} else if (position == 1) {
			return TYPE_PRAISE;
		} else if (position == 2) {
			return TYPE_AD;
		} else if (position == 3) {
			return TYPE_SIMILAR;
		} else {
			return TYPE_FOOTER;
		}
	}

	@Override
	RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.details_item_webview, parent, false);
		return new WebViewHolder(view);
	}

	/**
	 * Polls every 300 ms on the given view until the header holder has set webView, with no retry
	 * limit. For example, if the holder appears 700 ms in, the attempts at 0, 300 and 600 ms fail
	 * and the one at 900 ms loads.
	 */
	public void loadUrl(final String url, final View view) {
		if (webView != null) {
			webView.loadUrl(url);
		} else {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadUrl(url, view);
				}
			}, 300);
		}
	}

	public void onStop() {
		if (imageUtil != null) {
			imageUtil.dismiss();
		}
	}

	public void setNeedJs(boolean needJs) {
		this.needJs = needJs;
	}

	public void setWebViewLoadFinishedListener(onWebViewLoadFinishedListener webViewLoadFinishedListener) {
		this.webViewLoadFinishedListener = webViewLoadFinishedListener;
	}

	public interface onWebViewLoadFinishedListener {
		void onFinished(ShareJS shareJS);
	}

	protected class PraiseViewHolder extends RecyclerView.ViewHolder {
		private View weixinCircleView;
		private View weixinView;

		public PraiseViewHolder(View view) {
			super(view);
			// The praise layout is hidden, leaving the two share views; both route their taps to
			// the shared mOnUserHandlerClickListener.
			view.findViewById(R.id.rl_praise_layout).setVisibility(View.GONE);
			weixinCircleView = view.findViewById(R.id.tv_weixin_circle);
			weixinView = view.findViewById(R.id.tv_weixin);

			weixinCircleView.setOnClickListener(mOnUserHandlerClickListener);
			weixinView.setOnClickListener(mOnUserHandlerClickListener);
		}
	}

	class WebViewHolder extends RecyclerView.ViewHolder {
		private FeedDetailWebView webView;

		public WebViewHolder(View view) {
			super(view);
			webView = view.findViewById(R.id.webview);
			// Publishing the WebView to the outer field is what lets loadUrl and getWebView
			// proceed; setup must follow so the clients and the optional JS interface are
			// installed.
			ArticleAdapter.this.webView = webView;
			setupWebView(webView);
		}
	}

	/**
	 * 设置WebViewClient：
	 * 1：拦截url，进行跳转
	 * <p>
	 * 2：监听页面加载完成，通过js把网页标题设置为分享内容
	 */
	private class ArticleWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			if (view instanceof FeedDetailWebView) {
				((FeedDetailWebView) view).htmlHasLoaded = true;
			}
			// Calls jsObj.setShareContent with the first title element's HTML as the second
			// argument and null for the other four.
			view.loadUrl("javascript:window.jsObj.setShareContent(" + "null," + "document.getElementsByTagName('title')[0].innerHTML" + "," + "null," + "null," + "null)");
			if (webViewLoadFinishedListener != null) {
				webViewLoadFinishedListener.onFinished(shareJS);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			handleUrl(view, url);
			// Returning true stops the WebView from navigating on its own, so handleUrl makes
			// every navigation decision.
			return true;
		}

		/**
		 * 处理新闻或活动的url</br>
		 * http或https开头的url在当前WebView中加载</br>
		 * 其余的跳转外部应用
		 *
		 * @param view
		 * @param url
		 */
		private void handleUrl(WebView view, String url) {
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			} else {
				// Other schemes become a browsable VIEW intent; clearing the component and
				// selector leaves the URI alone to choose the target, and NEW_TASK permits
				// starting from a non-Activity context.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// An intent is started only if some activity resolves it, and the hosting Activity
				// is then finished; unresolvable schemes are dropped without feedback.
				if (intent.resolveActivity(mContext.getPackageManager()) != null) {
					mContext.startActivity(intent);
					if (mContext instanceof Activity) {
						((Activity) mContext).finish();
					}
				}
			}
		}
	}

	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView reports progress from 0 to 100; it is forwarded only while a listener is
			// set.
			if (mOnWebViewProgressChangedListener != null) {
				mOnWebViewProgressChangedListener.onWebViewProgressChanged(newProgress);
			}
		}
	}
}
