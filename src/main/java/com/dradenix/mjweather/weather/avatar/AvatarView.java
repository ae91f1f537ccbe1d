/*
 * Shows the weather avatar figure in a custom ViewGroup and overlays interactive prop layers from
 * an ad response. The figure can be a plain one, a network one, one dressed by a clothes ad, or a
 * replacement ad figure. showAvatar loads the city's weather, then either requests the combined
 * clothes and props ad or redraws at once. The ad callback stores an AvatarAdControl and calls
 * refreshAvatarView, which builds or loads the bitmap on an IO thread, cached by MD5 together with
 * its layout rect. That thread posts the results to a main-looper handler, which sets the image,
 * sends show statistics, places the assist layers and then calls loadAdData. Touches are split
 * between a hot area from the assist data and the fixed avatarRect press region. prepareShare and
 * shareEnd bracket a share.
 */
package com.dradenix.mjweather.weather.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.avatar.AvatarAdControl;
import com.dradenix.mjad.avatar.AvatarClothesAdControl;
import com.dradenix.mjad.avatar.AvatarPropsAdControl;
import com.dradenix.mjad.avatar.control.AvatarAdComCardCallBack;
import com.dradenix.mjad.avatar.control.AvatarAdCombinedCallBack;
import com.dradenix.mjad.avatar.data.AvatarAdInfo;
import com.dradenix.mjad.avatar.data.AvatarClothInfo;
import com.dradenix.mjad.avatar.data.AvatarProperty;
import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.mjad.common.data.AdSuitClothesReqMsg;
import com.dradenix.mjad.common.db.AdSuitAvatrDBManager;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.RT_EVENT_TYPE;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lays out each child at the AdRect stored in its tag and always measures itself at the fixed
 * BaseAvatar size, so the tags set in the handler and in refreshAvatarView decide where every
 * layer sits.
 */
public class AvatarView extends ViewGroup implements View.OnTouchListener {

    /**
     * Shows the main avatar bitmap; this view is its touch listener, so onTouch receives the
     * events that onInterceptTouchEvent lets through to children.
     */
    private ImageView avatarImageView;

    /**
     * Set through setShortTimeLayout; while it is visible, dispatchTouchEvent drops any touch
     * whose raw screen point falls inside its on-screen bounds.
     */
    private RelativeLayout shortTimeLayout;

    /**
     * Time of the last ACTION_DOWN inside avatarRect; a release sooner than the long-press timeout
     * after it counts as a tap.
     */
    private long pressTime;
    /**
     * Press state of avatarRect; set on ACTION_DOWN or by AvatarPressPutEvent, and cleared on
     * release, on leaving the rect, or by AvatarPressClearEvent.
     */
    private boolean pressed;
    /**
     * Overlay that shows the pressed drawable; it is added only in refreshAvatarView and tagged
     * there with avatarRect, so onLayout places it over the press region.
     */
    private ImageView pressImageView;

    /**
     * True while a finger went down inside the assist hot area, so that a later move outside that
     * area can reset the hot image and still consume the event.
     */
    private boolean hotPressed;
    /**
     * Used only to compare the city passed to requestAd with the current area id.
     */
    private ProcessPrefer processPrefer;
    private AvatarViewHandler avatarHandler;
    /**
     * Selected avatar id from DefaultPrefer, read again in showAvatar; it is part of every cache
     * file name and is compared with the network avatar id in hasNetworkAvatar.
     */
    private int avatarId;
    /**
     * Weather of the shown city; refreshAvatarView does nothing while it is null, and
     * hasNetworkAvatar dereferences it without a check.
     */
    private Weather weather;
    /**
     * City last passed to showAvatar; ad ids are stored per city under this value and the ad
     * request is sent with it.
     */
    private int cityId;

    /**
     * Null until an ad reply succeeds with ad info; each success replaces it, and every
     * hasClothesAd or hasPropsAd check reads it.
     */
    private AvatarAdControl adControl;
    private MojiAdPreference adPreference;
    /**
     * Avatar whose bitmap refreshAvatarView last started to build; touch handling reads its assist
     * hot area, and click recording checks whether it is a MojiAdAvatar.
     */
    private BaseAvatar currentAvatar;

    /**
     * Receives the card part of each ad reply, plus failures, after the avatar itself has been
     * refreshed.
     */
    private AvatarAdComCardCallBack adCardCallBack;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rectManager = new AvatarRectManager(context);
        // Fixed press region built from base coordinates 143,167 to 366,556 times AVATAR_SCALE;
        // with a scale of 1.5 it would span x 214 to 549 and y 250 to 834, after int truncation.
        avatarRect = new AdRect((int) (BaseAvatar.AVATAR_SCALE * 143), (int) (BaseAvatar.AVATAR_SCALE * 167),
                (int) (BaseAvatar.AVATAR_SCALE * 366), (int) (BaseAvatar.AVATAR_SCALE * 556));
        // Runs after context, rectManager and avatarRect are set, because init builds views and a
        // handler that use the context.
        init();
    }

    /**
     * Keeps the layout rect of each cached bitmap keyed by its MD5; a cache file is used only when
     * its rect is found here too.
     */
    private AvatarRectManager rectManager;
    private AdRect avatarRect;

    /**
     * Filled in onMeasure from getWidth and getHeight, which are 0 before the first layout, so
     * they fall back to the fixed avatar size.
     */
    private int height = 0;
    private int width = 0;

    /**
     * Key of the last avatar that was drawn, props URL included; refreshAvatarView skips a redraw
     * when the new key matches, and setDefaultAvatar empties it so the next refresh always
     * redraws.
     */
    private String lastAvatarMd5;
    private static final String avatarCacheDir = FilePathUtil.getDirUgcImgCache();
    private final Context context;
    /**
     * True until the first showAvatar or ad task runs; while it is true, showAvatar draws without
     * an ad and leaves the request to loadAdData.
     */
    private boolean firstLoad = true;
    /**
     * Together with propsAdShown, limits recordShow to once per stretch in which both the ad and
     * the avatar are shown; both are reset as soon as either is hidden.
     */
    private boolean clothesAdShown;
    private boolean propsAdShown;
    private MojiAdRequest adRequest;
    /**
     * Set when a request task runs; until the first reply arrives, it blocks another request
     * within 5000 ms of it.
     */
    private long lastRequestTime;
    /**
     * Set as soon as a request task runs, which turns loadAdData into a one-time trigger.
     */
    private boolean adLoaded;
    /**
     * Last adShow flag given to recordAdShow; the ad success callback reuses it when it records
     * the show.
     */
    private boolean adShown = true;
    /**
     * Makes the 211 total-show statistic go out once per stretch in which adShow stays true.
     */
    private boolean statisticsSent;
    /**
     * Assist layer views added by the handler; prepareShare makes them invisible and shareEnd
     * makes them visible again.
     */
    private List<View> shareHiddenViews;
    /**
     * Avatar type from the AVATAR_TYPE preference; only the official type requests ads and can
     * wear a clothes ad.
     */
    private int avatarDataType;
    /**
     * Set by the first reply, success or failure; from then on the 5-second repeat guard in
     * requestAd no longer applies.
     */
    private boolean adRequestDone = false;

    /**
     * Builds the cache file name from avatarId and the key; for example, avatarId 3 and key "ab"
     * give the cache dir plus "avatar_7_a3_ab.png".
     */
    private String getAvatarFilePath(String md5) {
        return avatarCacheDir + "avatar_7_a" + avatarId + "_" + md5 + ".png";
    }

    /**
     * True only when the weather's ad avatar has the selected id, has at least one layer, and its
     * first layer code starts with "http".
     */
    private boolean hasNetworkAvatar() {
        return avatarId == weather.mDetail.mAdvertisement.mAvatar.mAvatarId
                && !weather.mDetail.mAdvertisement.mAvatar.mLayer.isEmpty()
                && weather.mDetail.mAdvertisement.mAvatar.mLayer.get(0).mCode.startsWith("http");
    }

    /**
     * Every level is null-checked before the image URL is read, and an empty URL counts as no
     * props ad.
     */
    private boolean hasPropsAd() {
        return adControl != null && adControl.avatarPropsAdControl != null &&
                adControl.avatarPropsAdControl.getAdInfo() != null &&
                adControl.avatarPropsAdControl.getAdInfo().imageInfo != null &&
                !TextUtils.isEmpty(adControl.avatarPropsAdControl.getAdInfo().imageInfo.imageUrl);
    }

    /**
     * Same chain as hasPropsAd, applied to the clothes part of the ad.
     */
    private boolean hasClothesAd() {
        return adControl != null && adControl.avatarClothesAdControl != null &&
                adControl.avatarClothesAdControl.getAdInfo() != null &&
                adControl.avatarClothesAdControl.getAdInfo().imageInfo != null &&
                !TextUtils.isEmpty(adControl.avatarClothesAdControl.getAdInfo().imageInfo.imageUrl);
    }

    private void init() {
        adPreference = new MojiAdPreference();
        processPrefer = new ProcessPrefer();
        // Registers here as well as in onAttachedToWindow; the isRegistered check keeps the two
        // paths from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shareHiddenViews = new ArrayList<>(1);
        adRequest = new MojiAdRequest(context);
        avatarId = new DefaultPrefer().getAvatarId();
        avatarImageView = new ImageView(context);
        avatarImageView.setOnTouchListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        avatarImageView.setLayoutParams(params);
        avatarImageView.setAdjustViewBounds(true);
        // Only the main image is added here; refreshAvatarView later clears all children and adds
        // both the main image and the press overlay.
        addView(avatarImageView);
        pressImageView = new ImageView(context);
        LayoutParams pressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pressImageView.setLayoutParams(pressParams);
        pressImageView.setAdjustViewBounds(true);
        // The handler runs on the main looper, so the worker thread in refreshAvatarView hands
        // views and bitmaps to it through messages.
        avatarHandler = new AvatarViewHandler(this);
    }

    /**
     * Checks the guards, builds the request message from stored preferences on a background
     * thread, then sends it from onPostExecute; the callbacks update adControl and redraw.
     */
    private void requestAd(final int cityId) {
        // Before any reply, a second call within 5000 ms of lastRequestTime returns early; for
        // example, calls at 0 ms and 3000 ms send one request. The very first call passes because
        // lastRequestTime starts at 0.
        if (!adRequestDone) {
            if (System.currentTimeMillis() - lastRequestTime <= 5000) {
                MJLogger.v("zdxcom3", "   上一次网络请求还未结束，不重复请求广告 ");
                return;
            }
        }
        // Only the city that is the current area may request the combined ad.
        if (cityId != processPrefer.getCurrentAreaId()) {
            MJLogger.v("zdxcom3", "    当前cityid 与默认不一致，不请求广告  ");
            return;
        }
        new MJAsyncTask<Void, Void, AdSuitClothesReqMsg>(ThreadPriority.NORMAL) {
            @Override
            protected AdSuitClothesReqMsg doInBackground(Void... params) {
                final AdSuitClothesReqMsg suitClothesReqMsg = new AdSuitClothesReqMsg();
                // Marked before the request goes out, so loadAdData, which the handler calls after
                // each draw, will not start a second request.
                adLoaded = true;
                firstLoad = false;
                if (adRequest != null) {
                    lastRequestTime = System.currentTimeMillis();
                    suitClothesReqMsg.mShowAdIds = adPreference.getSuitClothesIDs();
                    Map<String, Long> idWithCity = adPreference.getSuitClothesIdWithCity();
                    // mShowId is the ad id last stored for this city, or 0 when none has been
                    // stored.
                    if (idWithCity != null && idWithCity.containsKey("" + AvatarView.this.cityId)) {
                        suitClothesReqMsg.mShowId = idWithCity.get("" + AvatarView.this.cityId);
                    } else {
                        suitClothesReqMsg.mShowId = 0;
                    }
                    // The stored show index is sent unchanged, unless an earlier success happened
                    // on another day, in which case it restarts at 0; with no success yet (prev 0)
                    // it is kept.
                    suitClothesReqMsg.mShowAdIndex = adPreference.getShowAdIndex();
                    long prev = adPreference.getLastSuitClothSuccessTime();
                    if (prev > 0) {
                        if (!isToday(prev)) {
                            suitClothesReqMsg.mShowAdIndex = 0;
                        }
                    }
                    // When the first-start flag is set, the stored count is written back, the flag
                    // is cleared and one more is sent; a stored count of 4 sends 5 while 4 stays
                    // stored.
                    suitClothesReqMsg.mIsRollPoling = adPreference.getIsFirstStart();
                    int showTimes = adPreference.getCombinedAvatarCount();
                    if (suitClothesReqMsg.mIsRollPoling) {
                        //从轮播中启动
                        adPreference.setCombinedAvatarCount(showTimes);
                        adPreference.setIsFirstStart(false);
                        showTimes++;
                    }
                    suitClothesReqMsg.mShowTimes = showTimes;


                } else {
                    // With no request object, any ad is dropped and the plain avatar is drawn.
                    adControl = null;
                    refreshAvatarView();
                }
                return suitClothesReqMsg;
            }

            @Override
            protected void onPostExecute(AdSuitClothesReqMsg suitClothesReqMsg) {
                super.onPostExecute(suitClothesReqMsg);
                // The reply is tied to this view's current cityId, which the success callback also
                // uses as the key when it stores the ad id.
                adRequest.getCombinedAvatarAd(suitClothesReqMsg, new AvatarAdCombinedCallBack() {
                    @Override
                    public void onSuccess(AvatarAdInfo avatarAdInfo, String adToken) {
                        // Set on both success and failure, which lifts the 5-second repeat guard.
                        adRequestDone = true;
                        AvatarAdControl control = null;
                        // A reply without ad info leaves control null, so the refresh below falls
                        // back to a figure without an ad.
                        if (avatarAdInfo != null) {
                            control = new AvatarAdControl();
                            control.avatarClothesAdControl = new AvatarClothesAdControl(context);
                            control.avatarClothesAdControl.setAdInfo(avatarAdInfo.avatarClothes);
                            control.avatarPropsAdControl = new AvatarPropsAdControl(context);
                            control.avatarPropsAdControl.setAdInfo(avatarAdInfo.avatarProperty);
                            control.mAdId = avatarAdInfo.id;
                            // Records the ad shown for this city, which the next request sends as
                            // mShowId.
                            Map<String, Long> idWithCity = adPreference.getSuitClothesIdWithCity();
                            if (idWithCity == null) {
                                idWithCity = new HashMap<>();
                            }
                            idWithCity.put("" + AvatarView.this.cityId, control.mAdId);
                            adPreference.setSuitClothesIdWithCity(idWithCity);

                            List<Long> suitClothesIDs = adPreference.getSuitClothesIDs();
                            if (suitClothesIDs == null) {
                                suitClothesIDs = new ArrayList<>();
                            }
                            // This keeps the id history from growing past 8. With 8 entries, the
                            // oldest one at index 0 is dropped before the new id is appended, so the
                            // size stays at 8.
                            if (suitClothesIDs.size() >= 8) {
                                suitClothesIDs.remove(0);
                            }
                            suitClothesIDs.add(control.mAdId);
                            adPreference.setSuitClothesIDs(suitClothesIDs);
                            // The success time lets the next request decide whether the show index
                            // restarts for a new day.
                            adPreference.setLastSuitClothSuccessTime(System.currentTimeMillis());
                        }
                        adControl = control;
                        // Redraws first and records the show afterwards, so the has*Ad checks in
                        // recordAdShow see the new adControl.
                        refreshAvatarView();
                        recordAdShow(adShown, getVisibility() == VISIBLE);
                        if (adCardCallBack != null) {
                            // Computed after adControl is replaced, so the flag reflects this
                            // reply.
                            boolean isClothesShown = hasClothesAd();
                            if (avatarAdInfo != null && avatarAdInfo.avatarCard != null) {
                                adCardCallBack.onSuccess(avatarAdInfo.avatarCard, adToken, isClothesShown);
                            } else {
                                adCardCallBack.onSuccess(null, adToken, isClothesShown);
                            }
                        }
                    }

                    @Override
                    public void onFailed(ERROR_CODE error_code, String netToken) {
                        // On failure adControl keeps its earlier value, and the redraw uses it.
                        adRequestDone = true;
                        refreshAvatarView();
                        if (adCardCallBack != null) {
                            adCardCallBack.onFailed(error_code, netToken);
                        }
                    }
                }, AvatarView.this.cityId);
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }

    /**
     * Called by the handler after every main bitmap; it requests only once (until adLoaded is set)
     * and only for the official avatar type.
     */
    private void loadAdData() {
        MJLogger.d("AvatarView", "sea--AvatarView--onlyLoadAdData cityid:" + cityId + "--isFirst:" +
                firstLoad + "--isLoadAd:" + adLoaded);
        if (adLoaded) {
            return;
        }
        if (new DefaultPrefer().getInt(DefaultPrefer.KeyConstant.AVATAR_TYPE, AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC
                .id) == AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.id) {
            requestAd(cityId);
        }
    }

    /**
     * Each ad records one show while adShow and avatarShow are both true; any false resets the
     * flags. For example, the sequence (true,true), (true,false), (true,true) records twice.
     */
    public void recordAdShow(boolean adShow, boolean avatarShow) {
        this.adShown = adShow;
        if (adShow && avatarShow) {
            if (adControl != null) {
                if (!clothesAdShown && adControl.avatarClothesAdControl != null && hasClothesAd()) {
                    clothesAdShown = true;
                    adControl.avatarClothesAdControl.recordShow();
                }
                if (!propsAdShown && adControl.avatarPropsAdControl != null && hasPropsAd()) {
                    propsAdShown = true;
                    adControl.avatarPropsAdControl.recordShow();
                }
            }
        } else {
            clothesAdShown = false;
            propsAdShown = false;
        }
        // Driven by adShow alone, whether or not the avatar itself is visible.
        updateAdStatistics(adShow);
    }

    private void updateAdStatistics(boolean adShow) {
        if (adShow) {
            if (!statisticsSent) {
                statisticsSent = true;
                //总展示数统计
                AdStatistics.getInstance().sendCommonStatistics(211);
            }
        } else {
            statisticsSent = false;
        }
    }

    /**
     * On the calling thread it picks the avatar and compares keys, then rebuilds the children; an
     * IO thread loads or draws the bitmap and posts what 0 for the main bitmap and what 1 for the
     * assist layers.
     */
    private void refreshAvatarView() {
        synchronized (AvatarView.this) {
            if (weather != null) {
                // Made visible whenever weather exists, even if the redraw is skipped later.
                setVisibility(VISIBLE);
                final BaseAvatar avatar = getAvatar();
                String props = "";
                if (hasPropsAd()) {
                    props = adControl.avatarPropsAdControl.getAdInfo().imageInfo.imageUrl;
                }
                // The key includes the props URL, so a change in props forces a redraw even when
                // the figure stays the same.
                final String md5 = avatar.getAvatarMD5(props);
                // A replacement ad avatar that belongs to another city stops the refresh.
                if (mReplaceAvatar != null && mReplaceAvatar.mAreaInfo != null && mReplaceAvatar.mAreaInfo.cityId != cityId) {
                    return;
                }

                // Holds the props URL, not a digest; it rebuilds the same key that is compared
                // below when the draw finishes.
                final String originalMd5 = props;
                synchronized (AvatarView.this) {
                    if (!TextUtils.isEmpty(lastAvatarMd5) && lastAvatarMd5.equals(md5)) {
                        MJLogger.d("AvatarView", "setAvatarData: avatar not change, return");
                        return;
                    }
                }
                currentAvatar = avatar;
                // Old assist layers are removed here; message 1 adds the new ones.
                removeAllViews();
                addView(avatarImageView);
                addView(pressImageView);
                MJPools.executeWithMJThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        Message message = avatarHandler.obtainMessage(0);
                        // The cache key leaves the props out, so figures that differ only in props
                        // share one base bitmap file.
                        String tempMd5 = avatar.getAvatarMD5("");

                        Bitmap bitmap = null;
                        File destFile = new File(getAvatarFilePath(tempMd5));
                        AdRect rect = rectManager.getRect(tempMd5);
                        boolean hasCatch = false;
                        // A cache hit needs both the file and its saved rect; Picasso's blocking
                        // get is used because this runs on a worker thread.
                        if (destFile.exists() && rect != null) {
                            try {
                                bitmap = Picasso.with(context).load(destFile).get();
                            } catch (IOException e) {
                                MJLogger.e("AvatarView", e);
                            }
                            if (bitmap != null && !bitmap.isRecycled()) {
                                hasCatch = true;
                                MJLogger.d("AvatarView", "run: catch avatar");
                                message.obj = bitmap;
                                avatar.setAvatarRectInCatch(avatarRect);
                            }
                        }
                        // On a miss the avatar is drawn, written as a quality-100 PNG, and its
                        // rect is stored under the same key for the next run.
                        if (!hasCatch) {
                            MJLogger.d("AvatarView", "run: draw avatar");
                            bitmap = avatar.getAvatarBitmap();
                            FileTool.writeBitmap(getAvatarFilePath(tempMd5), bitmap, 100);
                            message.obj = bitmap;
                            rect = avatar.getAvatarRect();
                            rectManager.saveRect(tempMd5, rect);
                        }
                        // The layout rect comes from the cache or from the fresh drawing.
                        if (rect != null) {
                            avatar.setAvatarLayoutRect(rect);
                        }

                        // Tagging the overlay with avatarRect is what makes onLayout place it over
                        // the press region.
                        pressImageView.setTag(avatarRect);
                        avatarHandler.sendMessage(message);

                        //draw assistData
                        if (hasPropsAd()) {
                            AvatarProperty avatarProperty = adControl.avatarPropsAdControl.getAdInfo();
                            avatar.addAssistLayers(avatarProperty);
                            Message assitMsg = avatarHandler.obtainMessage(1);
                            assitMsg.obj = avatar.getAssistData();
                            avatarHandler.sendMessage(assitMsg);
                        }

                        // The key is stored only when a bitmap was produced, so a failed draw does
                        // not block a retry.
                        if (message != null && message.obj != null) {
                            synchronized (AvatarView.this) {
                                lastAvatarMd5 = avatar.getAvatarMD5(originalMd5);
                            }
                        }

                    }
                }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);

            }
        }
    }

    public ImageView getmAvatarIV() {
        return avatarImageView;
    }

    //判断时间戳是否是今天
    public boolean isToday(long pre) {
        Date date = new Date(pre);
        //Calendar 的月是从0-11，所以要+1
        //得到存储的时间戳里的  年，月，日
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        //当前时间的 年月日
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date());
        int todayYear = todayCal.get(Calendar.YEAR);
        int todayMonth = todayCal.get(Calendar.MONTH) + 1;
        int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);
        return (year == todayYear && month == todayMonth && day == todayDay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering again on attach lets a view that was detached and then reattached receive
        // press events again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MJLogger.d("AvatarView", "onDetachedFromWindow: ");
        // Unregisters on every detach; onAttachedToWindow registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean pressed;
        if (avatarRect.contains(x, y)) {
            pressed = true;
        } else if (currentAvatar != null && currentAvatar.getAssistData() != null) {
            AssistDataEntity entity = currentAvatar.getAssistData();
            pressed = entity.mHotArea.contains(x, y);
        } else {
            pressed = super.onInterceptTouchEvent(ev);
        }
        return !pressed;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            AdRect rect = (AdRect) child.getTag();
            if (rect != null) {
                child.layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(BaseAvatar.AVATAR_WIDTH, BaseAvatar.AVATAR_HEIGHT);
        width = getWidth();
        height = getHeight();
        if (width == 0) {
            width = BaseAvatar.AVATAR_WIDTH;
        }
        if (height == 0) {
            height = BaseAvatar.AVATAR_HEIGHT;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView hotImageView;
        AssistDataEntity entity;
        View imageView;
        if (currentAvatar != null && currentAvatar.getAssistData() != null) {
            entity = currentAvatar.getAssistData();
            AdRect hotArea = entity.mHotArea;
            hotImageView = entity.mHotImageView;
            // Inside the hot area, down shows the pressed drawable on the hot image, while up and
            // cancel clear it; up also passes the layer image to resetHotView.
            if (hotArea != null && hotArea.contains((int) event.getX(), (int) event.getY())) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hotPressed = true;
                        if (hotImageView != null) {
                            try {
                                hotImageView.setImageResource(R.drawable.avatar_click_pressed);
                            } catch (Error e) {
                                MJLogger.e("AvatarView", e);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        hotPressed = false;
                        if (hotImageView != null) {
                            try {
                                hotImageView.setImageResource(R.drawable.clear);
                            } catch (Error e) {
                                MJLogger.e("AvatarView", e);
                            }
                        }
                        imageView = entity.mImageView;
                        if (imageView != null) {
                            resetHotView((ImageView) imageView);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        hotPressed = false;
                        if (hotImageView != null) {
                            try {
                                hotImageView.setImageResource(R.drawable.clear);
                            } catch (Error e) {
                                MJLogger.e("AvatarView", e);
                            }
                        }
                        break;
                }
                return true;
            } else if (hotPressed) {
                //超出热区，需要回退状态
                hotPressed = false;
                if (hotImageView != null) {
                    try {
                        hotImageView.setImageResource(R.drawable.clear);
                    } catch (Error e) {
                        MJLogger.e("AvatarView", e);
                    }
                }
                return true;
            }
        }

        // A press inside avatarRect is a tap only if it is released before the long-press timeout;
        // for example, with a 500 ms timeout, a release at 300 ms plays the next avatar while one
        // at 700 ms does not.
        if (avatarRect != null) {
            if (avatarRect.contains((int) event.getX(), (int) event.getY())) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        pressTime = System.currentTimeMillis();
                        try {
                            pressImageView.setImageResource(R.drawable.avatar_click_pressed);
                        } catch (Error e) {
                            MJLogger.e("AvatarView", e);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (System.currentTimeMillis() - pressTime < ViewConfiguration.getLongPressTimeout()) {
                            try {
                                pressImageView.setImageResource(R.drawable.clear);
                            } catch (Error e) {
                                MJLogger.e("AvatarView", e);
                            }
                            if (pressed) {
                                recordReplaceAvatar(EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_CLICK, true);
                                AvatarWindowManager.getInstance().playNext();
                                // A clothes ad click is recorded only when the shown figure is the
                                // ad-clothed MojiAdAvatar.
                                if (currentAvatar != null && currentAvatar instanceof MojiAdAvatar && adControl != null && adControl.avatarClothesAdControl != null) {
                                    adControl.avatarClothesAdControl.recordClick();
                                }
                            }
                            pressed = false;
                        }
                        // Posted for every release, so setPressedClear also clears the overlay
                        // after a long press.
                        EventBus.getDefault().post(new AvatarPressClearEvent());
                        break;
                }
            } else if (pressed){
                pressed = false;
                try {
                    pressImageView.setImageResource(R.drawable.clear);
                } catch (Error e) {
                    MJLogger.e("AvatarView", e);
                }
                EventBus.getDefault().post(new AvatarPressClearEvent());
            }

        }

        return false;
    }

    private void resetHotView(ImageView imageView) {
    }

    /**
     * Returns null unless a bitmap is built, and also on any exception; since && binds tighter
     * than ||, a clothes ad alone is enough whatever the avatar switch says.
     */
    public AvatarBitmap prepareShare() {
        try {
            // Assist layers are hidden before the check, so they stay hidden even when null is
            // returned until shareEnd runs.
            if (shareHiddenViews != null && !shareHiddenViews.isEmpty()) {
                for (View view : shareHiddenViews) {
                    view.setVisibility(INVISIBLE);
                }
            }
            DefaultPrefer defaultPrefer = new DefaultPrefer();
            boolean avatarOpen = defaultPrefer.getAvatarSwitch();
            if (avatarOpen && hasNetworkAvatar() || hasClothesAd()) {
                //透明,目的是不遮挡底图
                setAlpha(0.0f);
                // The caller restores the alpha after sharing; shareEnd restores only the
                // hidden assist views. The rect is in screen coordinates, from
                // getLocationOnScreen.
                int[] locations = new int[2];
                getLocationOnScreen(locations);
                // For example, a view at screen point (100,200) that is 300 by 400 gives a rect
                // from 100,200 to 400,600.
                Bitmap bitmap = getShareBitmap();
                Rect rect = new Rect();
                rect.left = locations[0];
                rect.bottom = locations[1] + getHeight();
                rect.top = locations[1];
                rect.right = rect.left + getWidth();
                return new AvatarBitmap(bitmap, rect);
            }
        } catch (Exception exp) {
            MJLogger.e("AvatarView", exp);
        }
        return null;
    }

    /**
     * Always redraws a fresh AdAvatar or NormalAvatar, never the ad-clothed figure, writes it over
     * its cache file, and stores its rect under the same key.
     */
    private Bitmap getShareBitmap() {
        BaseAvatar shareAvatar;
        if (hasNetworkAvatar()) {
            shareAvatar = new AdAvatar(context, weather);
        } else {
            shareAvatar = new NormalAvatar(context, weather);
        }
        // Kept in a field, so the share figure stays referenced after the call.
        this.shareAvatar = shareAvatar;
        String md5 = shareAvatar.getAvatarMD5("");
        File destFile = new File(getAvatarFilePath(md5));
        AdRect rect = rectManager.getRect(md5);
        if (destFile.exists() && rect != null) {
            BitmapFactory.decodeFile(getAvatarFilePath(md5));
        }
        MJLogger.d("AvatarView", "run: draw avatar");
        Bitmap bitmap = shareAvatar.getAvatarBitmap();
        FileTool.writeBitmap(getAvatarFilePath(md5), bitmap, 100);
        rect = shareAvatar.getAvatarRect();
        rectManager.saveRect(md5, rect);
        if (rect != null) {
            shareAvatar.setAvatarLayoutRect(rect);
        }
        return bitmap;
    }

    private BaseAvatar shareAvatar;

    /**
     * 替换了默认形象的广告形象
     */
    public static AvatarClothInfo mReplaceAvatar;

    /**
     * For the official type it returns MojiAdAvatar when a clothes ad exists and NormalAvatar
     * otherwise; for other types it picks between replacement, network and plain figures. Every
     * non-replacement branch clears mReplaceAvatar.
     */
    private BaseAvatar getAvatar() {
        if (avatarDataType == AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.id) {
            if (hasClothesAd()) {
                mReplaceAvatar = null;
                return new MojiAdAvatar(context, weather, adControl.avatarClothesAdControl.getAdInfo());
            } else {
                mReplaceAvatar = null;
                return new NormalAvatar(context, weather);
            }
        } else {
            // A value of -1 means no forced avatar.
            int forceAvatarId = AvatarImageUtil.getUsingForceAvatarId();
            if(forceAvatarId != -1) {
                AdSuitAvatrDBManager adSuitAvatrDBManager = new AdSuitAvatrDBManager(AppDelegate.getAppContext());
                AvatarSuitAdInfo  iesult=adSuitAvatrDBManager.getAdAvatarSuitInfo();
                // The replacement is used only when the forced id matches the suit info stored in
                // the database; AvatarImageUtil's info is preferred over the stored suit's avatar.
                if(iesult != null && iesult.avatarInfo != null &&  forceAvatarId == iesult.avatarInfo.id){
                    mReplaceAvatar = AvatarImageUtil.getReplaceAvatarInfo();
                    if(mReplaceAvatar ==null){
                        mReplaceAvatar = iesult.avatar;
                    }
                    return new AdReplaceAvatar(context, weather, mReplaceAvatar);
                }
                if(hasNetworkAvatar()){
                    mReplaceAvatar = null;
                    return new AdAvatar(context, weather);
                }else{
                    mReplaceAvatar = null;
                    return new NormalAvatar(context, weather);
                }
            }
            mReplaceAvatar = null;
            return hasNetworkAvatar() ? new AdAvatar(context, weather) : new NormalAvatar(context, weather);
        }
    }

    /**
     * Runs on the main looper and holds the view through a weak reference, so pending messages do
     * not keep the view alive.
     */
    private static final class AvatarViewHandler extends Handler {

        WeakReference<AvatarView> viewRef = null;

        AvatarViewHandler(AvatarView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            }
            AvatarView view = viewRef.get();
            switch (msg.what) {
                // Sends the show events, then scales the bitmap to fit the avatar box while
                // keeping its aspect ratio. For example, a 400x600 bitmap in a 200x200 box gives
                // scale 0.333 and rect 0,0,133,200; a null bitmap falls back to the default
                // picture.
                case 0:
                    if (view == null) {
                        return;
                    }
                    //小人展示量（形象的id）
                    EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_SHOW, view.avatarId + "", new EventParams().
                            setRTParams(10, view.avatarId, RT_EVENT_TYPE.SHOW, 1));
                    recordReplaceAvatar(EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_SHOW, false);
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap == null) {
                        view.setDefaultAvatar(new DefaultPrefer().getAvatarName());
                    } else {
                        final int bitmapWidth = bitmap.getWidth();
                        final int bitmapHeight = bitmap.getHeight();
                        float scaleHeight = 1.0f * BaseAvatar.AVATAR_HEIGHT / bitmapHeight;
                        float scaleWidth = 1.0f * BaseAvatar.AVATAR_WIDTH / bitmapWidth;
                        final float scale = Math.min(scaleHeight, scaleWidth);
                        final AdRect contentRect = new AdRect(0, 0, (int) (bitmapWidth * scale), (int) (bitmapHeight * scale));
                        view.avatarImageView.setTag(contentRect);
                        view.avatarImageView.setImageBitmap(bitmap);
                        if (view.hasClothesAd()) {
                            //小人展示量（ast）
                            AdStatistics.getInstance().showCommonAd(view.adControl.avatarClothesAdControl.getAdInfo().sessionId, 211);
                        }
                    }
                    view.avatarImageView.invalidate();
                    // Every main bitmap ends by calling loadAdData, which only requests the first
                    // time.
                    view.loadAdData();
                    break;
                // Moves each assist view from any old parent into this view; a layer whose
                // mImgRect.up is 0 goes at index 0, beneath the avatar, and others go on top. Each
                // is then listed for share hiding.
                case 1:
                    AssistDataEntity entity = (AssistDataEntity) msg.obj;
                    if (entity != null) {
                        ImageView imageView = entity.mImageView;
                        if (imageView != null) {
                            if (imageView.getParent() != null) {
                                ((ViewGroup) entity.mImageView.getParent()).removeView(entity.mImageView);
                                if (view.shareHiddenViews != null && view.shareHiddenViews.contains(entity.mImageView)) {
                                    view.shareHiddenViews.remove(entity.mImageView);
                                }
                            }
                            if (entity.mImgRect != null && entity.mImgRect.up == 0) {
                                view.addView(entity.mImageView, 0);
                            } else {
                                view.addView(entity.mImageView);
                            }
                            if (view.shareHiddenViews != null && !view.shareHiddenViews.contains(entity.mImageView)) {
                                view.shareHiddenViews.add(entity.mImageView);
                            }

                            //互动道具曝光量（ast）
                            if (view.hasPropsAd()) {
                                AdStatistics.getInstance().showCommonAd(view.adControl.avatarPropsAdControl.getAdInfo().sessionId, 208);
                            }
                        }
                        // The hot image is added last, so it sits above the assist layer.
                        if (entity.mHotImageView != null) {
                            if (entity.mHotImageView.getParent() != null) {
                                ((ViewGroup) entity.mHotImageView.getParent()).removeView(entity.mHotImageView);
                            }
                            view.addView(entity.mHotImageView);
                        }
                        view.requestLayout();
                    }
                    break;

            }
        }
    }

    public void setAvatarAdComCardCallBack(AvatarAdComCardCallBack adCardCallBack) {
        this.adCardCallBack = adCardCallBack;
    }


    /**
     * Decodes only the bounds first; if the width is positive, it scales to fit the avatar box and
     * loads the file resized. For example, resource "3" reads AVATAR_FILE_PATH +
     * "avatar3/3_default_7.png".
     */
    public void setDefaultAvatar(String resource) {
        String filePath = AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + resource + File.separator + resource + "_default_7.png";

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (!options.mCancel && options.outWidth > 0) {
            float heightScale = 1.0f * BaseAvatar.AVATAR_HEIGHT / options.outHeight;
            float widthScale = 1.0f * BaseAvatar.AVATAR_WIDTH / options.outWidth;
            float scale = Math.min(heightScale, widthScale);
            AdRect rect = new AdRect(0, 0, (int) (options.outWidth * scale), (int) (options.outHeight * scale));
            avatarImageView.setTag(rect);
            Picasso.with(context).load(new File(filePath)).resize((int) (options.outWidth * scale), (int) (options.outHeight * scale)).into(avatarImageView);
            // Emptying the key makes the next refresh redraw even if the avatar is unchanged.
            lastAvatarMd5 = "";
        }
        // Assist data is cleared whether or not the default picture loaded.
        if (currentAvatar != null) {
            currentAvatar.clearAssisData();
        }
    }

    /**
     * Undoes the hiding done in prepareShare; it does not restore the alpha set there.
     */
    public void shareEnd() {
        if (shareHiddenViews != null && !shareHiddenViews.isEmpty()) {
            for (View view : shareHiddenViews) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * With the switch off the view is hidden, and with no weather for the city nothing changes. An
     * official avatar after the first load requests the ad, which redraws on reply; otherwise the
     * ad is dropped and a redraw runs, and its handler message then calls loadAdData.
     */
    public void showAvatar(final int cityId) {
        this.cityId = cityId;
        boolean isOpen = new DefaultPrefer().getAvatarSwitch();
        MJLogger.d("AvatarView", "showAvatar: " + isOpen);
        if (!isOpen) {
            setVisibility(GONE);
        } else {
            avatarId = new DefaultPrefer().getAvatarId();
            DefaultPrefer defaultPrefer = new DefaultPrefer();
            weather = WeatherProvider.getInstance().getWeather(cityId);
            avatarDataType = defaultPrefer.getInt(DefaultPrefer.KeyConstant.AVATAR_TYPE, AVATAR_DATA_TYPE
                    .AVATAR_TYPE_OFFIC.id);

            if (weather != null) {
                MJLogger.d("AvatarView", "sea--AvatarView--cityid:" + cityId + "--isFirst:" + firstLoad + "--isLoadAd:" + adLoaded);
                if (avatarDataType == AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.id && !firstLoad) {
                    //只有是官方形象的才加载广告
                    requestAd(cityId);
                } else {
                    firstLoad = false;
                    adControl = null;
                    refreshAvatarView();
                }
            }
        }
    }

    /**
     * Runs on the main thread; it marks the overlay pressed when the press comes from somewhere
     * else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPressedPress(AvatarPressPutEvent event) {
        if (pressImageView != null) {
            pressed = true;
            pressImageView.setImageResource(R.drawable.avatar_click_pressed);
        }
    }

    /**
     * Also receives the clear event that onTouch posts, so every registered view drops its press
     * state together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPressedClear(AvatarPressClearEvent event) {
        if (pressImageView != null) {
            pressImageView.setImageResource(R.drawable.clear);
            pressed = false;
        }
    }

    /**
     * Does nothing without a replacement avatar; a click sends only its id, while a show also
     * sends the monitor URL and show parameters.
     */
    public static void recordReplaceAvatar(EVENT_TAG eventTag, boolean isClick) {
        if (mReplaceAvatar != null) {
            if (isClick) {
                EventManager.getInstance().notifEvent(eventTag, "" + mReplaceAvatar.mId);
            } else {
                EventManager.getInstance().notifEvent(eventTag, "" + mReplaceAvatar.mId, new
                        EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mReplaceAvatar.showUrl).setNewAdParams
                        (mReplaceAvatar.showParams));
            }
        }
    }

    /**
     * Posted when a press on avatarRect ends; its handler clears the overlay and the pressed flag.
     */
    public static class AvatarPressClearEvent {
    }

    public static class AvatarPressPutEvent {

    }

    /**
     * Pairs the share bitmap with its rect in screen coordinates.
     */
    public static class AvatarBitmap {
        public Bitmap mBitmap;

        public Rect mRect;

        AvatarBitmap(Bitmap bitmap, Rect rect) {
            this.mBitmap = bitmap;
            this.mRect = rect;
        }

        @Override
        public String toString() {
            return "AvatarBitmap{" +
                    "mBitmap w =" + mBitmap.getWidth() + "mBitmap h =" + mBitmap.getHeight() + ", mRect=" + mRect +
                    '}';
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        if (shortTimeLayout != null && shortTimeLayout.getVisibility() == VISIBLE) {
            int[] locations = new int[2];
            shortTimeLayout.getLocationOnScreen(locations);
            Rect rect = new Rect(locations[0], locations[1], locations[0] + shortTimeLayout.getWidth(), locations[1]
                    + shortTimeLayout.getHeight());
            //过滤上方布局区域点击事件
            if (rect.contains(rawX, rawY)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Until this is set, dispatchTouchEvent filters nothing.
     */
    public void setShortTimeLayout(RelativeLayout shortTimeLayout) {
        this.shortTimeLayout = shortTimeLayout;
    }

}
