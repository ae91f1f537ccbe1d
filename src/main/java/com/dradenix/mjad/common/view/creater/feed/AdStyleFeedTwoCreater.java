/*
 * Loads the ad image for a two-image feed ad into mAdImage, then reports the result to
 * adViewVisiblelistener and to AdStatistics timing. The first entry of imageInfos is used when
 * present, otherwise imageInfo. There are three loading paths: skip the reload when the view's tag
 * already holds the URL, decode a GIF on the IO thread, or use Picasso. Picasso loads straight
 * into the view when width and height are known, or into myTarget when either is zero. The view
 * tag holds the URL that is on screen, and it is reset to "" on failure so the next call tries
 * again.
 */
package com.dradenix.mjad.common.view.creater.feed;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.view.LoadGifTask;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import pl.droidsonroids.gif.GifDrawable;

public abstract class AdStyleFeedTwoCreater extends AbsAdImageViewCreater {

    /**
     * Optional label; when it is set, it gets the ad and checks its logo and tag on every load,
     * before the image work starts.
     */
    protected AdTagView mLabel;
    /**
     * When true, defaultImageId is passed to Picasso as the placeholder while loading. The GIF
     * path ignores it.
     */
    protected boolean isShowDefaultImage;
    protected int defaultImageId;

    public AdStyleFeedTwoCreater(Context context) {
        super(context);
    }

    @Override
    protected void loadImageView(final AdCommon adCommon, final String adPosition) {

        AdImageInfo imageInfo = null;
        if (adCommon != null && adCommon.imageInfo != null) {
            imageInfo = adCommon.imageInfo;
        }
        if (mLabel != null)
            mLabel.setAdCommon(adCommon).checkLogoAndTag();
        if (mAdTextWithTagView != null) {
            if (adCommon != null && !TextUtils.isEmpty(adCommon.title)) {
                MJLogger.v("zdxtaglogo", " 设置文案 loadimage  " + "feedtwo    " + "3333333 --- ");//Feed两图，表述不为空才加载文案
                mAdTextWithTagView.checkContentAndTag(adCommon.title, adCommon);
            }
        }
        // A non-empty imageInfos list overrides imageInfo. If both are set, imageInfos.get(0) is
        // the one shown.
        if (adCommon != null && adCommon.imageInfos != null && !adCommon.imageInfos.isEmpty()) {
            imageInfo = adCommon.imageInfos.get(0);
        }
        // A final copy is needed so the anonymous GIF task and the Picasso callback can capture
        // it.
        final AdImageInfo finalImageInfo = imageInfo;
        if ((mAdImage != null && finalImageInfo != null)) {
            if (!TextUtils.isEmpty(finalImageInfo.imageUrl)) {
                if (adCommon != null && adCommon.position != null) {
                    // Timing only starts for third-SDK or self priority. Every end or fail call
                    // below branches the same way, so each start has a matching report, and other
                    // priorities record nothing.
                    if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        AdStatistics.getInstance().startRequestCommonThirdImg(adCommon.sessionId, adCommon.position.value, System.currentTimeMillis());
                    } else if (adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                        AdStatistics.getInstance().startRequestCommonImg(adCommon.sessionId, adCommon.position.value, System.currentTimeMillis());
                    }
                }
                int imgWidth = finalImageInfo.width;
                int imgHeight = finalImageInfo.height;

                MJLogger.v("zdxtaglogo", " imgWidth-- " + imgWidth + "      imgHeight-- " + imgHeight);
                // A tag equal to the URL means this image is already displayed. Unless
                // isNeedUpdateImage forces a reload, the view is only reported visible again.
                if (mAdImage.getTag() != null && mAdImage.getTag().equals(finalImageInfo.imageUrl) && !isNeedUpdateImage) {
                    if (mAdImage.getTag() != null && mAdImage.getTag().equals(finalImageInfo.imageUrl)) {
                        if (adViewVisiblelistener != null) {
                            adViewVisiblelistener.onAdViewVisible(this);
                        }
                    }
                } else if (finalImageInfo.imageUrl.endsWith("gif")) {
                    LoadGifTask task = new LoadGifTask(finalImageInfo.imageUrl, finalImageInfo.imageId) {
                        @Override
                        protected void onPostExecute(GifDrawable gifDrawable) {
                            super.onPostExecute(gifDrawable);
                            // success decides whether the end statistic or the fail statistic is
                            // recorded below.
                            boolean success = false;
                            if (gifDrawable == null) {
                                if (adViewVisiblelistener != null) {
                                    adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adPosition);
                                }
                                if (mAdImage != null) {
                                    // The tag is cleared so a later call will not match the URL
                                    // and will retry the load.
                                    mAdImage.setTag("");
                                }
                            } else {
                                if (adViewVisiblelistener != null) {
                                    adViewVisiblelistener.onAdViewVisible(AdStyleFeedTwoCreater.this);
                                }
                                success = true;
                                // The animation is started before the drawable is attached, and
                                // the tag is set only after a successful decode.
                                gifDrawable.start();
                                if (mAdImage != null) {
                                    mAdImage.setImageDrawable(gifDrawable);
                                    mAdImage.setTag(finalImageInfo.imageUrl);
                                }
                            }
                            if (adCommon != null && adCommon.position != null) {
                                if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                    if (success) {
                                        AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId, adCommon.position.value, System.currentTimeMillis());
                                    } else {
                                        AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId, adCommon.position.value);
                                    }
                                } else if (adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                                    if (success) {
                                        AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId, adCommon.position.value, System.currentTimeMillis());
                                    } else {
                                        AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId, adCommon.position.value);
                                    }
                                }
                            }
                        }
                    };
                    task.execute(ThreadType.IO_THREAD);
                } else {
                    // With known dimensions, Picasso loads straight into mAdImage. The callback
                    // reports the result, and this path does not change the tag.
                    if (imgWidth != 0 && imgHeight != 0) {
                        if (mContext != null) {
                            Callback picassoCb = new Callback() {
                                @Override
                                public void onSuccess() {
                                    if (adViewVisiblelistener != null) {
                                        adViewVisiblelistener.onAdViewVisible(AdStyleFeedTwoCreater.this);
                                    }
                                    if (adCommon != null && adCommon.position != null) {
                                        if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                            AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId, adCommon.position.value, System.currentTimeMillis());
                                        } else if (adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                                            AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId, adCommon.position.value, System.currentTimeMillis());
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (adViewVisiblelistener != null) {
                                        adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adPosition);
                                    }
                                    if (adCommon != null && adCommon.position != null) {
                                        if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                            AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId, adCommon.position.value);
                                        } else if (adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                                            AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId, adCommon.position.value);
                                        }
                                    }
                                }
                            };
                            // If the activity is no longer alive, no load starts and neither
                            // callback fires.
                            if (AdUtil.activityIsAlive(mContext)) {
                                if (isShowDefaultImage) {
                                    Picasso.with(mContext).load(finalImageInfo.imageUrl).placeholder(defaultImageId).into(mAdImage, picassoCb);
                                } else {
                                    Picasso.with(mContext).load(finalImageInfo.imageUrl).into(mAdImage, picassoCb);
                                }
                            }
                        } else if (adViewVisiblelistener != null) {
                            // A missing context is treated as a normal hide, not as a display
                            // error.
                            adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adPosition);
                        }
                    } else {
                        // When width or height is zero, loading goes through myTarget. A Picasso
                        // Target receives the bitmap instead of a view, so it is first given the
                        // ad, URL, image view and position.
                        if (myTarget != null && mContext != null) {
                            myTarget.setAdCommon(adCommon, finalImageInfo.imageUrl, mAdImage, adPosition);
                            if (isShowDefaultImage) {
                                Picasso.with(mContext).load(finalImageInfo.imageUrl).placeholder(defaultImageId).into(myTarget);
                            } else {
                                Picasso.with(mContext).load(finalImageInfo.imageUrl).into(myTarget);
                            }
                        } else {
                            // With no target or context, the load cannot start, so this is
                            // reported as a show error, logged as a failed request, and the tag is
                            // cleared.
                            if (adViewVisiblelistener != null) {
                                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adPosition);
                            }
                            if (adCommon != null && adCommon.position != null) {
                                if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                    AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId, adCommon.position.value);
                                } else if (adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                                    AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId, adCommon.position.value);
                                }
                            }
                            mAdImage.setTag("");
                        }
                    }
                }

            } else if (adViewVisiblelistener != null) {
                // An empty image URL hides the ad normally.
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adPosition);
            }
        } else if (adViewVisiblelistener != null) {
            // A missing image view or image info also hides the ad normally.
            adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, adPosition);
        }
    }
}
