/*
 * Loads an ad icon into an ImageView and tells a visibility listener whether the ad is shown or
 * gone. fillData passes the ad data to setGifIconView, which does one of four things: shows a
 * default resource when there is no icon URL, skips reloading when the view's tag already holds
 * the URL, sends URLs ending in "gif" to LoadGifTask on an IO thread, and sends all others to
 * Picasso through setImg. Both load paths size the view from the icon's width and height, capped
 * by the limits from setIconWH. They also record request start, end and failure statistics.
 * Subclasses can take over display through interceptGif and interceptImg.
 */
package com.dradenix.mjad.common.view.creater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.LoadGifTask;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import pl.droidsonroids.gif.GifDrawable;

public abstract class AbsAdIconViewCreater extends AbsAdStyleViewCreater {
	/**
	 * When true, forces a reload even if gifView's tag already equals the current icon URL.
	 */
	public boolean isNeedUpdateIcon;
	protected ImageView gifView;
	/**
	 * Resource shown when there is no icon or URL; it is used only when positive, so -1 or 0 means
	 * none.
	 */
	protected int defaultDrawable = -1;
	/**
	 * Pixel caps set by setIconWH; they apply only when both are above zero.
	 */
	private int iconMaxWidth;
	private int iconMaxHeight;
	/**
	 * When true, the icon's width and height are used as pixels instead of being halved and
	 * converted from dp.
	 */
	protected boolean usePX = false;

	public AbsAdIconViewCreater(Context context) {
		super(context);
	}

	public ImageView getGifView() {
		return gifView;
	}

	public void setGifIconView(final AdCommon adCommon, final String adPositionKey) {
		if (gifView != null) {
			if (adCommon == null || adCommon.iconInfo == null) {
				// With a positive default resource the view shows it and counts as visible;
				// otherwise the listener gets GONE_WITH_NORMAL.
				if (defaultDrawable != -1 && defaultDrawable > 0) {
					gifView.setImageResource(defaultDrawable);
					if (adViewVisiblelistener != null) {
						adViewVisiblelistener.onAdViewVisible(this);
					}
				} else {
					if (adViewVisiblelistener != null) {
						adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adPositionKey);
					}
				}
				return;
			}
			if (TextUtils.isEmpty(adCommon.iconInfo.iconUrl)) {
				if (defaultDrawable != -1 && defaultDrawable > 0) {
					gifView.setImageResource(defaultDrawable);
					if (adViewVisiblelistener != null) {
						adViewVisiblelistener.onAdViewVisible(this);
					}
				} else {
					if (adViewVisiblelistener != null) {
						adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adPositionKey);
					}
				}
			} else {
				// The tag is set to the URL only after a successful Picasso load, so a repeat call
				// with that URL skips loading and reports the view's current visibility. The GIF
				// path never sets the tag.
				if (null != gifView.getTag() && gifView.getTag().equals(adCommon.iconInfo.iconUrl)
					&& !isNeedUpdateIcon) {
					if (adViewVisiblelistener != null) {
						if (gifView.getVisibility() != View.VISIBLE) {
							adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adPositionKey);
						} else {
							adViewVisiblelistener.onAdViewVisible(null);
						}
					}
					return;
				}

				// Start time is keyed by sessionId and position value; third-party-SDK priority
				// uses the third-image counters. The matching end call happens in the load
				// callbacks.
				if (adCommon.position != null) {
					if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
						AdStatistics.getInstance().startRequestCommonThirdImg(adCommon.sessionId,
							adCommon.position.value,
							System.currentTimeMillis());
					} else {
						AdStatistics.getInstance().startRequestCommonImg(adCommon.sessionId, adCommon.position.value,
							System.currentTimeMillis());
					}

				}
				// The loader is chosen by suffix alone, and endsWith is case-sensitive, so "a.gif"
				// goes to LoadGifTask while "a.GIF" goes to Picasso.
				if (adCommon.iconInfo.iconUrl.endsWith("gif")) {
					if (gifView != null) {
						new LoadGifTask(adCommon.iconInfo.iconUrl, adCommon.iconInfo.iconId) {
							@Override protected void onPostExecute(GifDrawable drawable) {
								super.onPostExecute(drawable);
								// End time is recorded before the result is checked, so failed
								// decodes also get a duration.
								if (adCommon.position != null) {
									if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
										AdStatistics.getInstance()
											.endRequestCommonThirdImg(adCommon.sessionId, adCommon.position.value,
												System.currentTimeMillis());
									} else {
										AdStatistics.getInstance()
											.endRequestCommonImg(adCommon.sessionId, adCommon.position.value,
												System.currentTimeMillis());
									}
								}
								if (drawable == null) {
									if (adCommon.position != null) {
										if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
											AdStatistics.getInstance()
												.requestCommonThirdImgFail(adCommon.sessionId, adCommon.position.value);
										} else {
											AdStatistics.getInstance()
												.requestCommonImgFail(adCommon.sessionId, adCommon.position.value);
										}

									}
									if (adViewVisiblelistener != null) {
										adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adPositionKey);
									}
								} else {
									// A subclass returning true takes over completely: no
									// visibility callback, no sizing and no animation start happen
									// here.
									if (interceptGif(drawable, adCommon)) {
										return;
									}
									if (adViewVisiblelistener != null) {
										adViewVisiblelistener.onAdViewVisible(AbsAdIconViewCreater.this);
									}
									if (adCommon.iconInfo != null) {
										if (adCommon.iconInfo.width > 0 && adCommon.iconInfo.height > 0) {
											// Example: iconInfo 200x100 gives dp2px(100.0F) by
											// dp2px(50.0F). With usePX it gives 200x100. With caps
											// of 120x80 each side is then reduced to the smaller
											// of the two values.
											int widthPx = DeviceTool.dp2px(adCommon.iconInfo.width / 2.0F);
											int heightPx = DeviceTool.dp2px(adCommon.iconInfo.height / 2.0F);
											if (usePX) {
												widthPx = adCommon.iconInfo.width;
												heightPx = adCommon.iconInfo.height;
											}
											if (iconMaxWidth > 0 && iconMaxHeight > 0) {
												widthPx = Math.min(widthPx, iconMaxWidth);
												heightPx = Math.min(heightPx, iconMaxHeight);
											}
											ViewGroup.LayoutParams params = gifView.getLayoutParams();
											params.height = heightPx;
											params.width = widthPx;
											gifView.setLayoutParams(params);
										}

									}
									// Runs after the sizing above. When caps are set it overrides
									// that sizing with the full caps. Otherwise, if the view has
									// been laid out, it copies the view's current size into its
									// layout params.
									if (iconMaxWidth > 0 && iconMaxHeight > 0) {
										ViewGroup.LayoutParams params = gifView.getLayoutParams();
										params.height = iconMaxHeight;
										params.width = iconMaxWidth;
										gifView.setLayoutParams(params);

									} else if (gifView.getWidth() > 0 && gifView.getHeight() > 0) {
										ViewGroup.LayoutParams params = gifView.getLayoutParams();
										params.height = gifView.getHeight();
										params.width = gifView.getWidth();
										gifView.setLayoutParams(params);
									}

									// The animation is started before the drawable is assigned, so
									// the view gets an already running GIF.
									drawable.start();
									gifView.setImageDrawable(drawable);
								}
							}
						}.execute(ThreadType.IO_THREAD);
					} else {
						if (adViewVisiblelistener != null) {
							adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adPositionKey);
						}
					}
				} else {
					// Picasso loads need a live context; a missing or finished activity reports
					// gone without loading.
					if (mContext == null || !AdUtil.activityIsAlive(mContext)) {
						if (adViewVisiblelistener != null) {
							adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adPositionKey);
						}
						return;
					}
					RequestCreator creator;
					// Only the share entrance gets a placeholder, which matters again in onError.
					if(adCommon.position== MojiAdPosition.POS_SHARE_ENTRANCE){
						creator = Picasso.with(mContext).load(adCommon.iconInfo.iconUrl).placeholder(R.drawable.under_share_site);
					}else{
						creator = Picasso.with(mContext).load(adCommon.iconInfo.iconUrl);
					}
					// A true result means the subclass handles the request, so neither setImg nor
					// any listener callback runs from here.
					if (interceptImg(adCommon, adPositionKey, creator)) {
						return;
					}
					setImg(adCommon, adPositionKey, creator);
				}
			}
		} else {
			if (adViewVisiblelistener != null) {
				adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adPositionKey);
			}
		}
	}

	/**
	 * Default hook that never intercepts; subclasses override it to display the decoded GIF
	 * themselves.
	 */
	public boolean interceptGif(GifDrawable drawable, AdCommon adCommon) {
		return false;
	}

	public boolean interceptImg(AdCommon adCommon, String adPositionKey, RequestCreator creator) {
		return false;
	}


	/**
	 * The superclass fill runs first, then the icon load starts.
	 */
	@Override public void fillData(AdCommon adCommon, String adPositionKey) {
		super.fillData(adCommon, adPositionKey);
		setGifIconView(adCommon, adPositionKey);
	}

	/**
	 * 设置最大宽高(PX)
	 */
	public void setIconWH(int width, int height) {
		// Passing 0 for either value disables the caps in both load paths.
		iconMaxWidth = width;
		iconMaxHeight = height;
	}

	/**
	 * Sizing matches the GIF path. Without both icon dimensions, the image is resized to the caps
	 * only if they are set; otherwise Picasso keeps its own size. For example, an icon of 300x0
	 * takes the caps branch.
	 */
	protected void setImg(final AdCommon adCommon, final String adPositionKey, RequestCreator creator) {
		if (adCommon.iconInfo.width > 0 && adCommon.iconInfo.height > 0) {
			int widthPx = DeviceTool.dp2px(adCommon.iconInfo.width / 2.0F);
			int heightPx = DeviceTool.dp2px(adCommon.iconInfo.height / 2.0F);
			if (usePX) {
				widthPx = adCommon.iconInfo.width;
				heightPx = adCommon.iconInfo.height;
			}
			if (iconMaxWidth > 0 && iconMaxHeight > 0) {
				widthPx = Math.min(widthPx, iconMaxWidth);
				heightPx = Math.min(heightPx, iconMaxHeight);
			}
			creator.resize(widthPx, heightPx);
		} else {
			if (iconMaxWidth > 0 && iconMaxHeight > 0) {
				creator.resize(iconMaxWidth, iconMaxHeight);
			}
		}
		// Picasso calls back once, with either success or error, after it targets gifView.
		creator.into(gifView, new Callback() {
			@Override
			public void onSuccess() {
				if (adCommon != null) {
					if (adCommon.position != null) {
						if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
							AdStatistics.getInstance()
								.endRequestCommonThirdImg(adCommon.sessionId, adCommon.position.value,
									System.currentTimeMillis());
						} else {
							AdStatistics.getInstance()
								.endRequestCommonImg(adCommon.sessionId, adCommon.position.value,
									System.currentTimeMillis());
						}
					}
					if (adCommon.iconInfo != null) {
						// Storing the URL here lets later calls with the same URL return early in
						// setGifIconView.
						gifView.setTag(adCommon.iconInfo.iconUrl);
					}
				}
				if (adViewVisiblelistener != null) {
					adViewVisiblelistener.onAdViewVisible(AbsAdIconViewCreater.this);
				}
			}

			@Override
			public void onError() {
				// For the share entrance the placeholder stays on screen, so an error is recorded
				// as an end and reported as visible, with no failure stat and the tag left
				// unchanged.
				if (adCommon != null && adCommon.position != null && adCommon.position == MojiAdPosition.POS_SHARE_ENTRANCE
					&& adViewVisiblelistener != null) {
					if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
						AdStatistics.getInstance()
							.endRequestCommonThirdImg(adCommon.sessionId, adCommon.position.value,
								System.currentTimeMillis());
					} else {
						AdStatistics.getInstance()
							.endRequestCommonImg(adCommon.sessionId, adCommon.position.value,
								System.currentTimeMillis());
					}
					adViewVisiblelistener.onAdViewVisible(AbsAdIconViewCreater.this);
					return;
				}
				// Clearing the tag makes the next call with this URL retry instead of returning
				// early.
				gifView.setTag("");
				if (adCommon != null && adCommon.position != null) {
					if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
						AdStatistics.getInstance()
							.endRequestCommonThirdImg(adCommon.sessionId, adCommon.position.value,
								System.currentTimeMillis());
						AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId, adCommon.position.value);
					} else {
						AdStatistics.getInstance()
							.endRequestCommonImg(adCommon.sessionId, adCommon.position.value,
								System.currentTimeMillis());
						AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId, adCommon.position.value);
					}
				}
				if (adViewVisiblelistener != null) {
					// GONE_WITH_NET_ERROR here is separate from the GONE_WITH_SHOW_ERROR sent when
					// a GIF decode returns null.
					adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NET_ERROR, adPositionKey);
				}

			}
		});
	}
}
