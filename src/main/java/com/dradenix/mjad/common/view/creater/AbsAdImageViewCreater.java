/*
 * Loads an ad's picture into its image view, sizes the view to the picture's aspect ratio, records
 * request timing and failure statistics, and tells the visibility listener whether the ad should
 * show or be hidden. The callback-driven path runs fillData, then loadImageView, which sends GIF
 * URLs to a background GIF task and static images to Picasso. Static images go either through the
 * shared MyTarget, which sizes from the decoded bitmap, or through a resized Picasso request.
 * loadImage offers the same loading as an RxJava Observable that emits the ad once its picture is
 * on screen. Both paths store the loaded URL in the view's tag, or an empty string after a
 * failure, and read it back to skip reloading the same image.
 */
package com.dradenix.mjad.common.view.creater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.view.LoadGifTask;
import com.dradenix.mjad.base.view.gifview.LoadGifDrawable;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.bean.ZipImageBean;
import com.dradenix.mjad.common.view.creater.bean.ZipImageGifDrawable;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public abstract class AbsAdImageViewCreater extends AbsAdStyleViewCreater {
    /**
     * When false, MyTarget only sets the bitmap. It leaves the layout params, the cover overlay
     * and mResizeHeight unchanged, but still reports the ad visible.
     */
    public boolean needResize = true;

    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the target reachable
     * while a load is pending. One instance serves every load of this creater, so each setAdCommon
     * call replaces the state that the next bitmap callback will read.
     */
    protected MyTarget myTarget = new MyTarget();

    protected static final String TAG = "AbsAdImageViewCreater";

    public AbsAdImageViewCreater(Context context) {
        super(context);
    }

    /**
     * Picasso Target for static images whose display size must come from the decoded bitmap.
     * loadImageView uses it for banner-style ads and for images with an unknown width or height.
     * It holds the ad, URL, view and source tag given by setAdCommon, and applies them when
     * Picasso calls back.
     */
    public class MyTarget implements Target {
        private AdCommon adCommon;
        private String imageUrl;
        private ImageView imageView;
        private String sourceTag;
        private boolean limitHeight;

        /**
         * Closes the timing statistic first, on the third-SDK or the common counter depending on
         * adPositionStat. It then shows the bitmap, resizes the view and reports visible. A null
         * bitmap or view takes the failure branch below instead.
         */
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (adCommon != null && adCommon.position != null) {
                if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId,
                            adCommon.position.value, System.currentTimeMillis());
                } else {
                    AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId,
                            adCommon.position.value, System.currentTimeMillis());
                }
            }
            if (bitmap != null && imageView != null) {
                //设置图片内容
                imageView.setImageBitmap(bitmap);
                if (needResize) {
                    int imgWidth = bitmap.getWidth();
                    int imgHeight = bitmap.getHeight();
                    if (MJLogger.isDevelopMode()) {
                        AdUtil.mjAdLog("img", "bitmap imgWidth: " + imgWidth);
                        AdUtil.mjAdLog("img", "bitmap imgHeight: " + imgHeight);
                    }
                    // A banner whose bitmap is square or taller than wide counts as wrongly sized
                    // and is hidden with GONE_WITH_SHOW_ERROR. For example, a 600x600 banner
                    // bitmap is hidden. The early return sits inside the listener check, so with
                    // no listener the code goes on to size the image.
                    if (AdDispatcher.checkStyleBannerImg(adCommon) && imgHeight >= imgWidth) {
                        //保护方案 banner图宽高尺寸设置错误 直接取消发送
                        if (adViewVisiblelistener != null) {
                            adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sourceTag);
                            return;
                        }
                    }
                    // Sizing starts from the creater's view dimensions. One side is kept and the
                    // other is derived from the bitmap's aspect ratio.
                    int resizeHeight = viewHeight;
                    int resizeWidth = viewWidth;
                    int maxHeight;
                    if (limitHeight) {
                        // With limitHeight set, the height follows the view width and is then
                        // capped. For example, with viewWidth 1000 and a 400x300 bitmap,
                        // resizeHeight is 300*1000/400 = 750. If the final cap is 600, the height
                        // becomes 600 and the width 400*600/300 = 800, keeping the ratio.
                        resizeHeight = (int) ((imgHeight * resizeWidth) / (float) imgWidth);
                        maxHeight = AdDispatcher.getMaxHeightWithAdPosition(adCommon.position, resizeWidth);
                        if (MJLogger.isDevelopMode()) {
                            AdUtil.mjAdLog("img", "ads resizeHeight: " + resizeHeight);
                            AdUtil.mjAdLog("img", "ads AdDispatcher maxHeight: " + maxHeight);
                        }
                        // For the two feed-stream positions, the cap from AdDispatcher is used as
                        // is. For every other position it is halved with integer division and then
                        // converted from dp to pixels. For example, 101 becomes 50 dp before
                        // conversion.
                        if (adCommon.position == MojiAdPosition.POS_FEED_STREAM_INFORMATION
                                || adCommon.position == MojiAdPosition.POS_FEED_STREAM_DETAILS) {
                        } else {
                            maxHeight = DeviceTool.dp2px(maxHeight / 2);
                        }
                        if (MJLogger.isDevelopMode()) {
                            AdUtil.mjAdLog("img", "ads AdDispatcher endMaxHeight: " + maxHeight);
                        }
                        if (resizeHeight > maxHeight) {
                            resizeHeight = maxHeight;
                            resizeWidth = (int) ((imgWidth * resizeHeight) / (float) imgHeight);
                        }
                        if (MJLogger.isDevelopMode()) {
                            AdUtil.mjAdLog("img", "ads resize (width,height)=(" + resizeWidth + "," + resizeHeight + ")");
                        }
                    } else {
                        // isReSizeHeight keeps the view height and derives the width; otherwise
                        // the width is kept. For example, with viewWidth 1000 and a 600x300
                        // bitmap, the height becomes 300*1000/600 = 500.
                        if (isReSizeHeight) {
                            resizeWidth = (int) ((imgWidth * resizeHeight) / (float) imgHeight);
                        } else {
                            resizeHeight = (int) ((imgHeight * resizeWidth) / (float) imgWidth);
                        }
                    }
                    //限制宽度为 DeviceTool.getScreenWidth()（屏宽）* 接口下发阈值（adCommon.threshold）/100
                    if (AdDispatcher.checkPosIsMainCardType(adCommon.position)) {
                        // For main-card positions with style 2 or 3, the width is capped at a
                        // share of the screen width: threshold percent, or 45 percent when
                        // threshold is 0. On a 1080-pixel screen with threshold 0 the cap is 486.
                        // A 600x300 size then has scale 2.0 and becomes 486x243.
                        if (adCommon.adStyle==2||adCommon.adStyle==3) {
                            MJLogger.v("admaxwidth","  图片原始宽度-  " + imgWidth + "  高度- " + imgHeight + "      screenWidth-"+ DeviceTool.getScreenWidth());
                            if (resizeWidth > DeviceTool.getScreenWidth()*(adCommon.threshold==0?45/100f:adCommon.threshold/100f)) {
                                MJLogger.v("admaxwidth","  原始宽度-  " + resizeWidth + "  高度- " + resizeHeight + "      screenWidth-"+ DeviceTool.getScreenWidth());
                                float scale = resizeWidth * 1f / resizeHeight * 1f;
                                resizeWidth = (int) (DeviceTool.getScreenWidth() * (adCommon.threshold==0?45/100f:adCommon.threshold/100f));
                                resizeHeight = (int) (resizeWidth *1f / scale);
                                MJLogger.v("admaxwidth","  修改之后的宽度-  " + resizeWidth + "  高度- " + resizeHeight+ "      scale-"+ scale);
                            }
                        }

                    }
                    // Records the final height in the inherited mResizeHeight before the layout is
                    // applied.
                    mResizeHeight = resizeHeight;
                    // The view is resized only when it already has layout params. The parent is
                    // asked to lay out again so the new size takes effect.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = resizeWidth;
                        layoutParams.height = resizeHeight;
                        imageView.setLayoutParams(layoutParams);
                        if (imageView.getParent() != null) {
                            imageView.getParent().requestLayout();
                        }
                    }
                    //banner图片设置深色值蒙层 图片视图只包含ads图片 需要需要根据ads图片视图的大小来设置边长 不能根据 view【mAdImage】 来设置宽高
                    if (adCommon.showCoverAboveOnlyPic && mRlMojiAdPic != null) {
                        MJLogger.v("adpicdark", "  banner图片设置深色值蒙层 从图片中获取大小 ");
                        mRlMojiAdPic.removeAllViews();
                        mRlMojiAdPic.addView(imageView);
                        View view = new View(mContext);
                        view.setBackgroundResource(AdDispatcher.getResourceIdByPos(adCommon.position, adCommon.adStyle));
                        mRlMojiAdPic.addView(view, new RelativeLayout.LayoutParams(resizeWidth, resizeHeight));
                    }
                }
                // The listener learns the ad is visible only after the bitmap has been set and,
                // when resizing, after the layout has changed.
                if (adViewVisiblelistener != null) {
                    adViewVisiblelistener.onAdViewVisible(AbsAdImageViewCreater.this);
                }
                // Storing the URL as the tag lets a later loadImageView call with the same URL
                // skip reloading, unless isNeedUpdateImage is set.
                this.imageView.setTag(this.imageUrl);
            } else {
                // A null bitmap or a null view is handled like a failed load: failure statistics,
                // hide with GONE_WITH_SHOW_ERROR, and the tag cleared.
                if (adCommon != null && adCommon.position != null) {
                    if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId,
                                adCommon.position.value);
                    } else {
                        AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId,
                                adCommon.position.value);
                    }
                }
                if (adViewVisiblelistener != null) {
                    adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sourceTag);
                }
                if (imageView != null) {
                    // The empty tag never equals an image URL, so the next loadImageView call
                    // always reloads.
                    imageView.setTag("");
                }
            }
        }

        /**
         * Unlike onBitmapLoaded, this records both the end of the request and a failure, then
         * hides the ad and clears the tag so a later fill retries.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (adCommon != null && adCommon.position != null) {
                if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId,
                            adCommon.position.value, System.currentTimeMillis());
                    AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId,
                            adCommon.position.value);
                } else {
                    AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId,
                            adCommon.position.value, System.currentTimeMillis());
                    AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId,
                            adCommon.position.value);
                }
            }
            if (adViewVisiblelistener != null) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sourceTag);
            }
            if (imageView != null) {
                imageView.setTag("");
            }
        }

        /**
         * No placeholder is set while Picasso loads.
         */
        @Override
        public void onPrepareLoad(Drawable drawable) {

        }

        /**
         * Does not touch limitHeight, so the value from the last five-argument call stays in
         * effect. It is false until that overload has been called.
         */
        public void setAdCommon(AdCommon adCommon, String imageUrl, ImageView view, String sourceTag) {
            this.imageUrl = imageUrl;
            this.adCommon = adCommon;
            this.imageView = view;
            this.sourceTag = sourceTag;
        }

        public void setAdCommon(AdCommon adCommon, String imageUrl, ImageView view, String sourceTag, boolean limitHeight) {
            this.imageUrl = imageUrl;
            this.adCommon = adCommon;
            this.imageView = view;
            this.sourceTag = sourceTag;
            this.limitHeight = limitHeight;
        }
    }

    /**
     * Chooses how to load adCommon's image into mAdImage and reports the outcome to
     * adViewVisiblelistener. A missing view, ad, image info or URL hides the ad with
     * GONE_WITH_NORMAL. When the tag already holds the URL and no update is forced, the ad is only
     * reported visible. Otherwise the start of the request is timed and the URL picks the GIF or
     * static path.
     */
    protected void loadImageView(final AdCommon adCommon, final String sourceTag) {
        if (mAdImage != null) {
            if (adCommon != null && adCommon.imageInfo != null && !TextUtils.isEmpty(adCommon.imageInfo.imageUrl)) {
                // These are the dimensions sent with the ad, not those of the decoded image. A
                // value of 0 for either sends static images through MyTarget so sizing uses the
                // real bitmap.
                final int imgWidth = adCommon.imageInfo.width;
                final int imgHeight = adCommon.imageInfo.height;
                MJLogger.d("cltest","loadImageView position: " + (adCommon.position != null ? adCommon.position.name() : null));
                MJLogger.d("cltest","imgWidth: " + imgWidth + "    ,imgHeight:" + imgHeight);

                // 异步加载图片
                if (mAdImage.getTag() == null || !(mAdImage.getTag().equals(adCommon.imageInfo.imageUrl))
                        || isNeedUpdateImage) {

                    // The start time is recorded against the third-SDK or the common counter. The
                    // end callbacks must use the same choice so the pair matches.
                    if (adCommon.position != null) {
                        if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                            AdStatistics.getInstance().startRequestCommonThirdImg(adCommon.sessionId,
                                    adCommon.position.value, System.currentTimeMillis());
                        } else {
                            AdStatistics.getInstance().startRequestCommonImg(adCommon.sessionId,
                                    adCommon.position.value, System.currentTimeMillis());
                        }
                    }

                    // The GIF path is chosen by a case-sensitive suffix check on the URL. Any URL
                    // ending in "gif" goes to LoadGifTask and every other URL goes to Picasso.
                    if (adCommon.imageInfo.imageUrl.endsWith("gif")) {
                        LoadGifTask gifDrawableResult = new LoadGifTask(adCommon.imageInfo.imageUrl,
                                adCommon.imageInfo.imageId) {

                            @Override
                            protected void onPostExecute(final GifDrawable result) {
                                // The end of the request is recorded whether or not decoding
                                // succeeded. A null result then also records a failure, hides the
                                // ad and clears the tag.
                                super.onPostExecute(result);
                                if (adCommon != null && adCommon.position != null) {
                                    if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                        AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId,
                                                adCommon.position.value, System.currentTimeMillis());
                                    } else {
                                        AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId,
                                                adCommon.position.value, System.currentTimeMillis());
                                    }
                                }
                                if (result == null) {
                                    if (adCommon != null && adCommon.position != null) {
                                        if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                            AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId,
                                                    adCommon.position.value);
                                        } else {
                                            AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId,
                                                    adCommon.position.value);
                                        }
                                    }

                                    if (adViewVisiblelistener != null) {
                                        adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sourceTag);
                                    }

                                    if (mAdImage != null) {
                                        mAdImage.setTag("");
                                    }
                                } else {
                                    // The listener is told the ad is visible before the view is
                                    // resized and before the drawable is set.
                                    if (adViewVisiblelistener != null) {
                                        adViewVisiblelistener.onAdViewVisible(AbsAdImageViewCreater.this);
                                    }

                                    // The view is resized only when the ad supplies positive
                                    // dimensions; otherwise the GIF shows at the view's current
                                    // size. The derived height is then passed through
                                    // AdDispatcher.getResitHeightByPos for the ad's position.
                                    if (imgWidth > 0 && imgHeight > 0) {
                                        int resizeWidth = viewWidth;
                                        int resizeHeight = viewHeight;
                                        if (isReSizeHeight) {
                                            resizeWidth = (int) ((imgWidth * resizeHeight) / (float) imgHeight);
                                        } else {
                                            resizeHeight = (int) ((imgHeight * resizeWidth) / (float) imgWidth);
                                        }
                                        resizeHeight = AdDispatcher.getResitHeightByPos(adCommon.position, resizeHeight);
                                        mResizeHeight = resizeHeight;
                                        if (mAdImage != null) {
                                            // An exception while resizing or building the cover
                                            // overlay hides the ad with GONE_WITH_SHOW_ERROR.
                                            // Execution still continues below to start and show
                                            // the GIF.
                                            try {
                                                // 改变尺寸
                                                ViewGroup.LayoutParams layoutParams = mAdImage.getLayoutParams();
                                                if (layoutParams != null) {
                                                    layoutParams.width = resizeWidth;
                                                    layoutParams.height = resizeHeight;
                                                    mAdImage.setLayoutParams(layoutParams);
                                                    if (mAdImage.getParent() != null) {
                                                        mAdImage.getParent().requestLayout();
                                                    }
                                                }

                                                //banner图片设置深色值蒙层 图片视图只包含ads图片 需要需要根据ads图片视图的大小来设置边长 不能根据 view【mAdImage】 来设置宽高
                                                if (adCommon.showCoverAboveOnlyPic && mRlMojiAdPic != null) {
                                                    MJLogger.v("adpicdark", "  banner图片设置深色值蒙层  gif");
                                                    mRlMojiAdPic.removeAllViews();
                                                    mRlMojiAdPic.addView(mAdImage);
                                                    View view = new View(mContext);
                                                    view.setBackgroundResource(AdDispatcher.getResourceIdByPos(adCommon.position, adCommon.adStyle));
                                                    mRlMojiAdPic.addView(view, new RelativeLayout.LayoutParams(resizeWidth, resizeHeight));
                                                }
                                            } catch (Exception e) {
                                                if (adViewVisiblelistener != null) {
                                                    adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sourceTag);
                                                }
                                            }
                                        }
                                    }
                                    //gif图片数据加载成功
                                    result.start();
                                    // The listener added here does nothing when a loop completes.
                                    result.addAnimationListener(new AnimationListener() {
                                        @Override
                                        public void onAnimationCompleted(int loopNumber) {
                                        }
                                    });
                                    // The tag takes the URL only after the drawable is set, so a
                                    // later fill with the same URL is skipped.
                                    if (mAdImage != null) {
                                        mAdImage.setImageDrawable(result);
                                        if (adCommon != null && adCommon.imageInfo != null) {
                                            mAdImage.setTag(adCommon.imageInfo.imageUrl);
                                        }
                                    }
                                }
                            }
                        };

                        // Starts the GIF task on the IO thread type, and onPostExecute above
                        // handles the result.
                        gifDrawableResult.execute(ThreadType.IO_THREAD);
                    } else {
                        // Banner-style ads, or ads with a zero width or height, go through
                        // MyTarget so the size comes from the decoded bitmap. The other static
                        // images are resized by Picasso to a size computed here from the ad's
                        // stated dimensions.
                        if (AdDispatcher.checkStyleBannerImg(adCommon)
                                || imgWidth == 0 || imgHeight == 0) {
                            // If the target is missing or mContext is null, the ad is hidden with
                            // GONE_WITH_SHOW_ERROR and the tag is cleared without loading.
                            MyTarget target = myTarget;
                            if (target != null) {
                                if (mContext != null) {
                                    // The four-argument setter keeps any earlier limitHeight on
                                    // the shared target.
                                    myTarget.setAdCommon(adCommon, adCommon.imageInfo.imageUrl, mAdImage, sourceTag);
                                    Picasso.with(mContext).load(adCommon.imageInfo.imageUrl).into(myTarget);
                                } else {
                                    if (adViewVisiblelistener != null) {
                                        adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sourceTag);
                                    }
                                    mAdImage.setTag("");
                                }
                            } else {
                                if (adViewVisiblelistener != null) {
                                    adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sourceTag);
                                }
                                mAdImage.setTag("");
                            }
                        } else {
                            if (mContext != null) {
                                // Same aspect-ratio derivation as in MyTarget, but from the ad's
                                // stated width and height. Neither value can be 0 here, because
                                // that case went through MyTarget. The height is then adjusted per
                                // position by AdDispatcher.
                                int resizeWidth = viewWidth;
                                int resizeHeight = viewHeight;

                                MJLogger.d("cltest","resizeWidth: " + resizeWidth + "    ,resizeHeight:" + resizeHeight);

                                if (isReSizeHeight) {
                                    resizeWidth = (int) ((imgWidth * resizeHeight) / (float) imgHeight);
                                } else {
                                    resizeHeight = (int) ((imgHeight * resizeWidth) / (float) imgWidth);
                                }

                                resizeHeight = AdDispatcher.getResitHeightByPos(adCommon.position, resizeHeight);

                                //限制宽度为 DeviceTool.getScreenWidth()（屏宽）* 接口下发阈值（adCommon.threshold）/100
                                if (AdDispatcher.checkPosIsMainCardType(adCommon.position)) {
                                    // Same main-card width cap as in MyTarget. On a 1080-pixel
                                    // screen with threshold 30, any width above 324 is cut to 324
                                    // and the height is scaled by the same ratio.
                                    if (adCommon.adStyle==2||adCommon.adStyle==3) {
                                        MJLogger.v("admaxwidth","  图片原始宽度-  " + imgWidth + "  高度- " + imgHeight + "      screenWidth-"+ DeviceTool.getScreenWidth());
                                        if (resizeWidth > DeviceTool.getScreenWidth()*(adCommon.threshold==0?45/100f:adCommon.threshold/100f)) {
                                            MJLogger.v("admaxwidth","  原始宽度-  " + resizeWidth + "  高度- " + resizeHeight+ "      screenWidth-"+ DeviceTool.getScreenWidth());
                                            float scale = resizeWidth * 1f / resizeHeight * 1f;
                                            resizeWidth = (int) (DeviceTool.getScreenWidth() * (adCommon.threshold==0?45/100f:adCommon.threshold/100f));
                                            resizeHeight = (int) (resizeWidth *1f / scale);
                                            MJLogger.v("admaxwidth","  修改之后的宽度-  " + resizeWidth + "  高度- " + resizeHeight + "      screenWidth-"+ DeviceTool.getScreenWidth());
                                        }
                                    }

                                }

                                // mResizeHeight is set before the request starts, so the success
                                // callback below adds to this computed height.
                                mResizeHeight = resizeHeight;
                                Callback callback = new Callback() {

                                    @Override
                                    public void onSuccess() {
                                        if (adCommon != null && adCommon.position != null) {
                                            if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                                AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId,
                                                        adCommon.position.value, System.currentTimeMillis());
                                            } else {
                                                AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId,
                                                        adCommon.position.value, System.currentTimeMillis());
                                            }
                                        }
                                        // For a mid-article feed ad of style 9, two 15 dp margins
                                        // are added to the recorded height after success. At a
                                        // density of 3 that is 2*45 = 90 pixels.
                                        if ( adCommon.position==MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE&&adCommon.adStyle==9){
                                            mResizeHeight=mResizeHeight+DeviceTool.dp2px(15.0F)*2;
                                        }
                                        // The visible report comes after Picasso has set the
                                        // image, and the tag then takes the URL so a repeat fill
                                        // with it is skipped.
                                        if (adViewVisiblelistener != null) {
                                            adViewVisiblelistener.onAdViewVisible(AbsAdImageViewCreater.this);
                                        }

                                        if (adCommon != null && adCommon.imageInfo != null) {
                                            mAdImage.setTag(adCommon.imageInfo.imageUrl);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        if (adCommon != null && adCommon.position != null) {
                                            if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                                AdStatistics.getInstance().endRequestCommonThirdImg(adCommon.sessionId,
                                                        adCommon.position.value, System.currentTimeMillis());
                                                AdStatistics.getInstance().requestCommonThirdImgFail(adCommon.sessionId,
                                                        adCommon.position.value);
                                            } else {
                                                AdStatistics.getInstance().endRequestCommonImg(adCommon.sessionId,
                                                        adCommon.position.value, System.currentTimeMillis());
                                                AdStatistics.getInstance().requestCommonImgFail(adCommon.sessionId,
                                                        adCommon.position.value);
                                            }
                                        }

                                        if (adViewVisiblelistener != null) {
                                            // A Picasso error here hides the ad with
                                            // GONE_WITH_SHOW_ERROR, as the Target path does
                                            // for the same kind of failure.
                                            adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, sourceTag);
                                        }
                                        // The cleared tag makes the next fill reload this URL.
                                        mAdImage.setTag("");
                                    }
                                };

                                // Picasso decodes to the computed size and sets the image itself;
                                // callback reports the result.
                                Picasso.with(mContext).load(adCommon.imageInfo.imageUrl)
                                        .resize(resizeWidth, resizeHeight).into(mAdImage, callback);

                            } else {
                                // Without a context, this branch hides the ad with
                                // GONE_WITH_NORMAL, while the MyTarget branch uses
                                // GONE_WITH_SHOW_ERROR for the same case.
                                if (adViewVisiblelistener != null) {
                                    adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, sourceTag);
                                }
                            }
                        }

                    }
                } else {
                    // The same URL is already shown and no update is forced, so nothing is loaded
                    // and the ad is only reported visible again.
                    if (mAdImage.getTag() != null && mAdImage.getTag().equals(adCommon.imageInfo.imageUrl)) {
                        if (adViewVisiblelistener != null) {
                            adViewVisiblelistener.onAdViewVisible(AbsAdImageViewCreater.this);
                        }
                    }
                }
            } else {
                // The ad, its image info or its URL is missing, which is treated as a normal hide
                // rather than a display error.
                if (adViewVisiblelistener != null) {
                    adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, sourceTag);
                }
            }
        } else {
            // With no image view there is nothing to load into, so the ad is hidden normally.
            if (adViewVisiblelistener != null) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, sourceTag);
            }
        }
    }

    /**
     * Empty hook that fillData calls just before loadImageView. Any view size an override sets is
     * therefore in place when loadImageView reads viewWidth and viewHeight.
     */
    protected void onConfigChangedResetSize() {

    }

    @Override
    public void fillData(AdCommon adCommon, String sourceTag) {
        // The ad is converted first, through iconToImage and then parseFeedBannerSDK. The
        // converted object, not the caller's, is passed to the parent and loaded.
        adCommon = AdUtil.parseFeedBannerSDK(AdDispatcher.iconToImage(adCommon));
        super.fillData(adCommon, sourceTag);
        onConfigChangedResetSize();
        loadImageView(adCommon, sourceTag);
    }

    /**
     * Reactive counterpart of loadImageView for one view and one image. It emits the ad once and
     * completes after the picture is shown or already shown, and it signals an error when the URL
     * is empty, the view is null, or loading fails. Unlike loadImageView, it does not resize
     * views, record statistics or notify the visibility listener.
     */
    protected Observable<AdCommon> loadImage(ImageView view, AdImageInfo adImageInfo, AdCommon ad, String sourceTag) {
        final ZipImageBean bean = new ZipImageBean(view, adImageInfo, ad, sourceTag);
        if (TextUtils.isEmpty(bean.adImageInfo.imageUrl) || bean.view == null) {
            // The error is raised inside flatMap, so it reaches the subscriber only on
            // subscription, not when this method is called.
            return Observable.just(bean)
                    .flatMap(new Function<ZipImageBean, ObservableSource<AdCommon>>() {
                        @Override
                        public ObservableSource<AdCommon> apply(@NonNull final ZipImageBean info) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<AdCommon>() {
                                @Override
                                public void subscribe(@NonNull ObservableEmitter<AdCommon> e) throws Exception {
                                    if (!e.isDisposed()) {
                                        e.onError(new Exception("adImageInfo.imageUrl为空"));
                                    }
                                }
                            });
                        }
                    });
        } else {
            // Like loadImageView, this reloads when isNeedUpdateImage is true. When the tag
            // already equals the URL and isNeedUpdateImage is false, the ad is emitted at once
            // without loading.
            if (bean.view.getTag() == null || !(bean.view.getTag().equals(bean.adImageInfo.imageUrl))
                    || isNeedUpdateImage) {
                if (bean.adImageInfo.imageUrl.endsWith("gif")) {
                    // GIF branch: decoding runs in map on the IO scheduler because of
                    // subscribeOn(Schedulers.io()). The inner Observable subscribes on the Android
                    // main thread, so setting the drawable and the tag happens there.
                    return Observable.just(bean)
                            .map(new Function<ZipImageBean, ZipImageGifDrawable>() {

                                @Override
                                public ZipImageGifDrawable apply(ZipImageBean bean) throws Exception {
                                    String gifUrl = bean.adImageInfo.imageUrl;
                                    long imageId = bean.adImageInfo.imageId;
                                    LoadGifDrawable loadGifDrawable = new LoadGifDrawable();
                                    // May return null. The main-thread step below turns null into
                                    // an error and clears the tag.
                                    GifDrawable gifDrawable = loadGifDrawable.getGifDrawable(gifUrl, imageId);
                                    MJLogger.d(TAG, "ZipImageGifDrawable map thread:" + Thread.currentThread());
                                    return new ZipImageGifDrawable(bean, gifDrawable);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Function<ZipImageGifDrawable, ObservableSource<AdCommon>>() {
                                @Override
                                public ObservableSource<AdCommon> apply(@NonNull final ZipImageGifDrawable drawable) throws Exception {
                                    // 使用create进行创建
                                    return Observable.create(new ObservableOnSubscribe<AdCommon>() {
                                        @Override
                                        public void subscribe(@NonNull ObservableEmitter<AdCommon> e) throws Exception {
                                            MJLogger.d(TAG, "ZipImageGifDrawable flatMap thread:" + Thread.currentThread());
                                            GifDrawable result = drawable.gifDrawable;
                                            ZipImageBean bean = drawable.zipImageBean;
                                            ImageView view = bean.view;
                                            String imageUrl = bean.adImageInfo.imageUrl;
                                            if (result == null) {
                                                view.setTag("");
                                                if (!e.isDisposed()) {
                                                    e.onError(new Exception("gifDrawable为null"));
                                                }
                                            } else {
                                                // The animation is started, set on the view and the
                                                // URL stored as the tag before the ad is emitted, so
                                                // subscribers see an image already on screen.
                                                result.start();
                                                view.setImageDrawable(result);
                                                view.setTag(imageUrl);
                                                if (!e.isDisposed()) {
                                                    e.onNext(bean.adCommon);
                                                    e.onComplete();
                                                }
                                            }
                                        }
                                    }).subscribeOn(AndroidSchedulers.mainThread());
                                }
                            });
                } else {
                    // Static images load through createImageObservable. Subscribing on the main
                    // thread matters because Picasso's into(ImageView) must be called on the main
                    // thread.
                    return Observable.just(bean)
                            .flatMap(new Function<ZipImageBean, ObservableSource<AdCommon>>() {
                                @Override
                                public ObservableSource<AdCommon> apply(@NonNull final ZipImageBean info) throws Exception {
                                    return createImageObservable(info);
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread());
                }
            } else {
                // The tag already equals the URL and no update is forced, so the ad is emitted at
                // once with no network or decode work.
                return Observable.just(bean)
                        .flatMap(new Function<ZipImageBean, ObservableSource<AdCommon>>() {
                            @Override
                            public ObservableSource<AdCommon> apply(@NonNull final ZipImageBean info) throws Exception {
                                // 使用create进行创建
                                return Observable.create(new ObservableOnSubscribe<AdCommon>() {
                                    @Override
                                    public void subscribe(@NonNull ObservableEmitter<AdCommon> e) throws Exception {
                                        if (!e.isDisposed()) {
                                            e.onNext(bean.adCommon);
                                            e.onComplete();
                                        }
                                    }
                                });
                            }
                        });
            }
        }
    }


    /**
     * Builds a deferred Observable for a static image. Nothing loads until subscription, and a
     * null mContext turns into an error at that point. The error message lists three conditions,
     * but only mContext is checked here, because loadImage checks the URL and the view earlier.
     */
    private Observable createImageObservable(final ZipImageBean bean) throws Exception {
        final String imageUrl = bean.adImageInfo.imageUrl;
        final ImageView imageView = bean.view;
        Observable observable;
        if (mContext == null) {
            observable = Observable.create(new ObservableOnSubscribe<AdCommon>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<AdCommon> e) throws Exception {
                    e.onError(new Exception("mContext == null || TextUtils.isEmpty(imageUrl) || imageView == null"));
                }
            });
        } else {
            observable = Observable.create(new ObservableOnSubscribe<AdCommon>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<AdCommon> emitter) {
                    loadImageInto(imageUrl, imageView, bean, emitter);
                }
            });
        }
        return observable;
    }

    /**
     * Hands the image to Picasso and turns its callback into emitter events: the tag takes the URL
     * with onNext and onComplete, or an empty tag with onError. Each emit checks isDisposed so a
     * cancelled subscriber gets nothing. An exception thrown while starting the request, such as
     * calling into off the main thread, is caught and turned into the same error.
     */
    private void loadImageInto(final String imageUrl, final ImageView imageView, final ZipImageBean bean, final ObservableEmitter emitter) {
        try {
            Picasso.with(mContext).load(imageUrl).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    imageView.setTag(imageUrl);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(bean.adCommon);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError() {
                    imageView.setTag("");
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("Picasso加载图片失败"));
                    }
                }
            });
        } catch (Exception ex) {
            MJLogger.d(TAG, "Picasso load Exception: " + ex.getMessage());
            ex.printStackTrace();
            imageView.setTag("");
            if (!emitter.isDisposed()) {
                emitter.onError(new Exception("Picasso加载图片失败"));
            }
        }
    }

}
