/*
 * Loads the image of a single-image feed ad into mAdImage and tells adViewVisiblelistener whether
 * the ad ends up visible or gone. loadImageView first refreshes the label and title views. It then
 * picks the image, taking the first entry of imageInfos over imageInfo, and follows one of four
 * routes: keep an image already shown for the same URL, decode a GIF with LoadGifTask, load a
 * resized bitmap with Picasso, or pass the URL to myTarget when the server sent no size.
 * mAdImage's tag holds the URL of the image on screen and is set to an empty string on failure.
 * Image request start, end and failure go to AdStatistics only for the third-SDK and self priority
 * stats.
 */
package com.dradenix.mjad.common.view.creater.feed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.view.LoadGifTask;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;
import com.squareup.picasso.Picasso;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 单图feed流
 */
public abstract class AdStyleFeedOneCreater extends AbsAdImageViewCreater {

	/**
	 * Logo and tag view, refreshed with the ad on each load and skipped when null.
	 */
	protected AdTagView mLabel;

	public AdStyleFeedOneCreater(Context context) {
		super(context);
	}

	/**
	 * A missing image, an empty URL, or a sized image with no context is reported as
	 * GONE_WITH_NORMAL, while load failures are reported as GONE_WITH_SHOW_ERROR; when the view's
	 * activity is not alive, no listener call is made at all.
	 */
	@Override
	protected void loadImageView(final AdCommon adCommon, final String adId) {

		AdImageInfo adImageInfo = null;

		if (adCommon != null && adCommon.imageInfo != null) {
			adImageInfo = adCommon.imageInfo;
		}

		if (mLabel != null) {
			mLabel.setAdCommon(adCommon).checkLogoAndTag();
		}
		if (mAdTextWithTagView != null && adCommon != null && !TextUtils.isEmpty(adCommon.title)) {
			mAdTextWithTagView.checkContentAndTag(adCommon.title, adCommon);
		}
		// A non-empty imageInfos list takes precedence, so its first entry replaces the single
		// imageInfo picked above.
		if (adCommon != null && adCommon.imageInfos != null && !adCommon.imageInfos.isEmpty()) {
			adImageInfo = adCommon.imageInfos.get(0);

		}
		// Final copy so the GIF task and the Picasso callbacks, which run later, can capture the
		// chosen image.
		final AdImageInfo image = adImageInfo;

		if (mAdImage != null && image != null) {

			if (TextUtils.isEmpty(image.imageUrl)) {
				if (adViewVisiblelistener != null) {
					adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adId);
				}
				return;
			}

			// A start time is recorded only for these two priority stats, and the end or fail
			// calls in the load branches use the same split.
			if (adCommon != null && adCommon.position != null) {
				if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
					AdStatistics.getInstance().startRequestCommonThirdImg(adCommon.sessionId,
							adCommon.position.value, System.currentTimeMillis
									());
				} else if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
					AdStatistics.getInstance().startRequestCommonImg(adCommon.sessionId,
							adCommon.position.value, System.currentTimeMillis
									());
				}

			}


			final int imgWidth = image.width;
			final int imgHeight = image.height;
			if (MJLogger.isDevelopMode()){
				AdUtil.mjAdLog("img", "sever imgWidth: " + imgWidth);
				AdUtil.mjAdLog("img", "sever imgHeight: " + imgHeight);
			}

			if (AdUtil.activityIsAlive(mAdImage)) {
				// The tag holds the URL currently shown, so the same URL with no update requested
				// skips reloading and only reports the ad visible.
				if (mAdImage.getTag() != null && mAdImage.getTag().equals(image.imageUrl) && !isNeedUpdateImage) {
					if (mAdImage.getTag() != null && mAdImage.getTag().equals(image.imageUrl)) {
						if (adViewVisiblelistener != null) {
							adViewVisiblelistener.onAdViewVisible(this);
						}
					}
				} else if (image.imageUrl.endsWith("gif")) {
					new LoadGifTask(image.imageUrl, image.imageId) {
						@Override
						protected void onPostExecute(GifDrawable gifDrawable) {
							super.onPostExecute(gifDrawable);
							boolean isSuccess = false;
							// A null drawable counts as a failure, and clearing the tag keeps a
							// later call from treating this URL as already shown.
							if (gifDrawable == null) {
								if (adViewVisiblelistener != null) {
									adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adId);
								}
								if (mAdImage != null) {
									mAdImage.setTag("");
								}
							} else {
								// Scales one side to keep the server aspect ratio, e.g. a 600x300
								// image with a fixed view width of 1080 gives height 300*1080/600
								// = 540; with isReSizeHeight the height is kept and the width is
								// derived instead, and if either server size is not positive the
								// layout is left unchanged.
								if (imgWidth > 0 && imgHeight > 0) {
									int viewWidth = AdStyleFeedOneCreater.this.viewWidth;
									int viewHeight = AdStyleFeedOneCreater.this.viewHeight;
									if (AdStyleFeedOneCreater.this.isReSizeHeight) {
										// 固定高度 重新计算宽度
										viewWidth = (int) ((float) (imgWidth * viewHeight) / (float) (imgHeight));
									} else {
										// 固定宽度 重新计算高度
										viewHeight = (int) ((float) (imgHeight * viewWidth) / (float) (imgWidth));
									}
									mResizeHeight = viewHeight;

									if (mAdImage != null) {
										// The cast requires mAdImage to sit in a RelativeLayout,
										// or a ClassCastException is thrown.
										RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdImage.getLayoutParams();
										if (layoutParams != null) {
											layoutParams.width = viewWidth;
											layoutParams.height = viewHeight;
											mAdImage.setLayoutParams(layoutParams);
											//如果绑定了父类 requestLayout（）通知父类刷新
											if (mAdImage.getParent() != null) {
												mAdImage.getParent().requestLayout();
											}
										}
									}
								}
								if (adViewVisiblelistener != null) {
									adViewVisiblelistener.onAdViewVisible(AdStyleFeedOneCreater.this);
								}
								// The tag is written only after the drawable is set, so it always
								// names an image that was actually shown.
								gifDrawable.start();
								if (mAdImage != null) {
									mAdImage.setImageDrawable(gifDrawable);
									mAdImage.setTag(image.imageUrl);
								}
								isSuccess = true;
							}



							// Reports the end time on success or a failure otherwise, matching the
							// start recorded before the task ran.
							if (adCommon != null && adCommon.position != null) {
								if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
									if (isSuccess) {
										AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId,
												adCommon.position.value, System.currentTimeMillis
														());
									} else {
										AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId,
												adCommon.position.value);
									}
								} else if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
									if (isSuccess) {
										AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId,
												adCommon.position.value, System.currentTimeMillis
														());

									} else {
										AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId,
												adCommon.position.value);
									}
								}

							}

						}
					}.execute(ThreadType.IO_THREAD);

				} else {
					// Known server dimensions lead to a resized Picasso load; otherwise the full
					// image goes through myTarget.
					if (imgWidth != 0 && imgHeight != 0) {
						if (mContext != null) {
							mResizeHeight = this.viewHeight;
							int viewWidth = this.viewWidth;
							// 固定宽度 重新计算高度
							int viewHeight = (int) ((float) (imgHeight * viewWidth) / (float) (imgWidth));
							int maxHeight = AdDispatcher.getMaxHeightWithAdPosition(adCommon.position, viewWidth);

							if (MJLogger.isDevelopMode()){
								AdUtil.mjAdLog("img", "resizeHeight: " + viewHeight);
								AdUtil.mjAdLog("img", "AdDispatcher maxHeight: " + maxHeight);
							}
							// The two feed-stream positions use the maximum as returned; other
							// positions halve it and convert it from dp to pixels, e.g. 300
							// becomes dp2px(150).
							if (adCommon.position == MojiAdPosition.POS_FEED_STREAM_INFORMATION
									|| adCommon.position == MojiAdPosition.POS_FEED_STREAM_DETAILS) {
								if (MJLogger.isDevelopMode()){
									AdUtil.mjAdLog("img", "ads AdDispatcher endMaxHeight: " + maxHeight);
								}
							} else {
								int halfMaxHeight = maxHeight / 2;
								maxHeight = DeviceTool.dp2px(halfMaxHeight);
								if (MJLogger.isDevelopMode()){
									AdUtil.mjAdLog("img", "ads AdDispatcher endMaxHeight: " + maxHeight);
								}
							}
							/** 重新调整一下resize方案尺寸resize(width, height) */
							if (viewHeight > maxHeight) {
								viewHeight = maxHeight;
								//重新计算width
								viewWidth = (int) ((float) (imgWidth * viewHeight) / (float) imgHeight);
							}
							if (MJLogger.isDevelopMode()){
								AdUtil.mjAdLog("img", "resize (width,height)=(" + viewWidth + "," + viewHeight + ")");
							}


							/** 按调整后的尺寸加载图片 */
							Picasso.with(mContext).load(image.imageUrl).resize(viewWidth, viewHeight).into(mAdImage,

									new com.squareup.picasso.Callback() {
										@Override
										public void onSuccess() {
											// Tagging with the URL lets a later call with the same
											// URL skip the reload.
											mAdImage.setTag(image.imageUrl);

											if (adViewVisiblelistener != null) {
												adViewVisiblelistener.onAdViewVisible(AdStyleFeedOneCreater.this);
											}

											if (adCommon != null && adCommon.position != null) {
												if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
													AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId,
															adCommon.position.value, System.currentTimeMillis
																	());
												} else if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
													AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId,
															adCommon.position.value, System.currentTimeMillis
																	());
												}

											}
										}

										@Override
										public void onError() {
											if (adViewVisiblelistener != null) {
												adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adId);
											}
											// Clearing the tag forces a reload on the next call.
											mAdImage.setTag("");
											if (adCommon != null && adCommon.position != null) {
												if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
													AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId,
															adCommon.position.value);
												} else if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
													AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId,
															adCommon.position.value);
												}
											}

										}
									}

							);
						} else {
							if (adViewVisiblelistener != null) {
								adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adId);
							}
						}
					} else {
						// myTarget receives the ad, URL, view and adId before Picasso loads into
						// it, and no listener call is made here.
						if (myTarget != null && mContext != null) {
							myTarget.setAdCommon(adCommon, image.imageUrl, mAdImage, adId, true);
							Picasso.with(mContext).load(image.imageUrl).into(myTarget);
						} else {
							if (adViewVisiblelistener != null) {
								adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adId);
							}
							mAdImage.setTag("");
						}
					}
				}
			}
		} else {
			if (adViewVisiblelistener != null) {
				adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adId);
			}
		}
	}

}
