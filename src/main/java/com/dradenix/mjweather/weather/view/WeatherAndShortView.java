/*
 * Builds and drives the top card of the weather screen: current temperature and condition text,
 * humidity, wind and pressure, an air-quality row, an alert row, a short-term precipitation area,
 * the avatar with its speech window, several ad slots and the two-day forecast. The constructors
 * inflate the base layout and bind the always-present views. onBindViewData then stores the city
 * and Detail and runs refreshAll, which fills each section from getData() and inflates the
 * optional areas from ViewStubs the first time data needs them. The short-term area switches
 * between a curve layout and a banner entry through the isRaining and wasRaining flags, animated
 * by updateShortVisibility. Event-bus subscribers, ad visibility callbacks and getShareBitmaps all
 * reuse the same cached view fields, so those fields must be bound before any of them run.
 */
package com.dradenix.mjweather.weather.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.AlertInfo;
import com.dradenix.base.AqiValueProvider;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.Bus;
import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.mjad.avatar.control.AvatarAdComCardCallBack;
import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.MainActivity;
import com.dradenix.mjweather.MainFragment;
import com.dradenix.mjweather.MainTabType;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TabWeatherFragment;
import com.dradenix.mjweather.shorttime.entity.ShortCurveDataPoint;
import com.dradenix.mjweather.shorttime.view.ShortTimeCurveView;
import com.dradenix.mjweather.shorttime.view.ShortTimeRainDropDrawView;
import com.dradenix.mjweather.shorttimedetail.ShortTimeCastActivity;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.voice.VoiceAnimationEvent;
import com.dradenix.mjweather.voice.VoicePlayer;
import com.dradenix.mjweather.weather.AvatarSuitChangeEvent;
import com.dradenix.mjweather.weather.avatar.AvatarView;
import com.dradenix.mjweather.weather.avatar.BaseAvatar;
import com.dradenix.mjweather.weather.event.ChangeCurCityEvent;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.router.MJRouter;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.action.ShowGoldCoinAfterWeatherEvent;
import com.dradenix.tool.drawable.MJStateDrawable;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.preferences.units.UNIT_PRESSURE;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.weatherprovider.data.AlertList;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the click listener for every child wired to it, routing by view id in onClick, and as
 * the avatar ad card callback. The owner must call onCreate and onDestroy to register and
 * unregister the event-bus subscribers below.
 */
public class WeatherAndShortView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, AvatarAdComCardCallBack {
    /**
     * Arrow animation inside the banner entry; assigned only after the short-area stub is
     * inflated.
     */
    private LottieAnimationView shortArrowIcon;
    private CommonAdView frontTopAdView, voiceAboveAdView, voiceUnderAdView, discountAdView;
    private Typeface numberTypeface;
    private AvatarView avatarView;
    private int cityId;
    private AreaInfo currentArea;
    private TextView weatherDescView;
    private MJStateDrawable voiceDrawable;
    private ImageView voiceView;
    private ListView listView;
    /**
     * Root passed to initViews, which is this view itself. It is the drawing-cache source for
     * sharing and the parent used to rebind the single-line condition views when the flipper is
     * switched off.
     */
    private View contentView;
    private RelativeLayout windowLayout;
    /**
     * True until recordAdShow runs. While true, recordAdPosition counts a visible ad as shown even
     * when it lies outside the on-screen bounds.
     */
    private boolean firstAdShow = true;
    private ShortTimeRainDropDrawView rainDropView;
    private int weatherDescTextSize;
    /**
     * Set by refreshShortState: true only when short-term data exists and the language is CN.
     */
    private boolean shortEnabled = false;
    private boolean isSnow = false;
    /**
     * isRaining is the form chosen by the latest refreshShortState (curve or banner); wasRaining
     * is the form last applied by updateShortVisibility. Comparing them decides whether to animate
     * the switch or to set visibility directly.
     */
    private boolean isRaining = false;
    private boolean wasRaining = false;
    /**
     * Not changed after construction in this class. If it were false, the touch listener set in
     * bindListeners would consume every touch on this view.
     */
    private boolean touchEnabled = true;
    private ImageView aqiImageView, humidityIconView, pressureIconView, windDirView;
    private TextView aqiValueView, aqiDescView, humidityView, windLevelView, pressureView;
    private LinearProgress aqiProgress, warnProgress;
    private RelativeLayout aqiLayout, shortTimeLayout, conditionLayout;
    private LinearLayout shortEntryLayout, conditionInfoLayout, rightIconsLayout;
    private AlphaViewFlipper conditionFlipper;
    private TextView weatherInfoView, shortTextView, shortBannerView, warnTextView;
    private ImageView helpView;
    private ShortTimeCurveView shortTimeCurveView;
    private LinearLayout warnLayout;
    private Paint textPaint;
    /**
     * Pixel widths used by isTextOverflow: leftTextWidth is the space taken before the condition
     * text, and rightReserveWidth is the space kept free on the right.
     */
    private int rightReserveWidth;
    private int leftTextWidth;
    /**
     * Cached forecast detail. onBindViewData replaces it, and getData fills it lazily from
     * WeatherProvider while it is null.
     */
    private Detail detail;
    private View twoDaysBgView;
    /**
     * True while the condition row is shown through the flipper instead of the single-line layout.
     */
    private boolean flipping;
    private TwoDaysForecastView twoDaysForecastView;
    private int temperatureTextSize;
    private int scaledTemperatureSize;
    private int screenWidth;
    private int scaledWeatherDescSize;
    private MainFragment mainFragment;
    private TabWeatherFragment tabWeatherFragment;
    /**
     * Optional areas are inflated from these stubs only when data first needs them. The matching
     * layout fields stay null until then, so every user checks them for null.
     */
    private ViewStub shortCurveStub, conditionFlipperStub, aqiAreaStub, warnAreaStub, shortAreaStub;
    /**
     * Makes onBindViewData request ad data only once per view instance; updateAdInfo sets it.
     */
    private boolean adInfoUpdated;
    private boolean fromLocation;
    /**
     * Zero means the value has not been read yet; initDimens fills all three on demand.
     */
    private float titleBarHeight = 0;
    private float statusBarHeight = 0;
    private float tabHeight = 0;
    /**
     * Guards the short-detail entry show event so it fires only once, until setScrollChange clears
     * the flag.
     */
    private boolean shortEventSent = false;
    /**
     * Last condition strings built by refreshCondition; isTextOverflow measures them together.
     */
    private String humidityText = null;
    private String windText = null;
    private String pressureText = null;
    /**
     * Created by whichever method needs it first, because no constructor creates it.
     */
    private ProcessPrefer processPrefer;


    /**
     * Reads the bar heights on first use. If any of them is still zero, for example a status
     * height that is not yet known, all three are read again on the next call.
     */
    private void initDimens() {
        if (titleBarHeight == 0 || statusBarHeight == 0 || tabHeight == 0) {
            titleBarHeight = getResources().getDimension(R.dimen.main_title_bar_height);
            statusBarHeight = DeviceTool.getStatusHeight();
            tabHeight = getResources().getDimension(R.dimen.main_fragment_tab_height);
        }
    }

    /**
     * Rebinds the wind, humidity and pressure fields to the copies found under parent, so later
     * setText calls reach whichever copy is on screen: the flipper's views or the single-line
     * layout's views. Returns without change when parent is null.
     */
    private void initConditionViews(View parent) {
        if (parent == null) {
            return;
        }
        this.windDirView = (ImageView) parent.findViewById(R.id.main_condition_wind_dir);
        this.windLevelView = (TextView) parent.findViewById(R.id.main_condition_wind_level);
        this.humidityView = (TextView) parent.findViewById(R.id.main_condition_humidity);
        this.humidityIconView = (ImageView) parent.findViewById(R.id.main_condition_humidity_img);
        this.pressureView = (TextView) parent.findViewById(R.id.main_condition_pressure);
        this.pressureIconView = (ImageView) parent.findViewById(R.id.main_condition_pressure_img);
        // Gives the rebound copies their default icons; setWindDir later replaces the wind icon.
        this.windDirView.setBackgroundDrawable(new MJStateDrawable(R.drawable.main_wind_direction, 0));
        this.humidityIconView.setBackgroundDrawable(new MJStateDrawable(R.drawable.main_humidity, 0));
        this.pressureIconView.setBackgroundDrawable(new MJStateDrawable(R.drawable.main_pressure, 0));
    }

    /**
     * Binds the curve area after its stub has inflated. shortTimeLayout must already be set, which
     * inflateShortCurve does before calling this method.
     */
    private void initShortViews(View parent) {
        this.shortTimeCurveView = (ShortTimeCurveView) parent.findViewById(R.id.short_time_view);
        this.rainDropView = (ShortTimeRainDropDrawView) parent.findViewById(R.id.rain_drop_view);
        this.shortTextView = (TextView) parent.findViewById(R.id.main_short_text);
        this.shortTimeLayout.setOnClickListener(this);
        this.shortTimeCurveView.setOnClickListener(this);
        // Dims the curve to 70% while it is pressed and restores full opacity on release or
        // cancel. Returning false leaves the event unconsumed, so the click listener still fires.
        this.shortTimeCurveView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        WeatherAndShortView.this.shortTimeCurveView.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        WeatherAndShortView.this.shortTimeCurveView.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Binds the banner entry after its stub has inflated. It requires shortEntryLayout to be
     * already assigned, which inflateShortEntry does.
     */
    private void initShortBannerViews(View parent) {
        this.shortBannerView = (TextView) parent.findViewById(R.id.main_short_text_banner);
        shortArrowIcon = (LottieAnimationView) parent.findViewById(R.id.main_short_text_icon);
        shortArrowIcon.setImageAssetsFolder("weather_short_arrow/images");
        shortArrowIcon.setAnimation("weather_short_arrow/weather_short_arrow.json");
        // Plays the arrow animation once over its full progress range, from 0 to 1, with no
        // repeat.
        shortArrowIcon.setRepeatCount(0);
        shortArrowIcon.setRepeatMode(ValueAnimator.RESTART);
        shortArrowIcon.setMinProgress(0.0f);
        shortArrowIcon.setMaxProgress(1.0f);

        this.shortEntryLayout.setOnClickListener(this);
    }

    /**
     * Binds the always-present views of the base layout and sizes the avatar speech window. The
     * condition fields bound here are the single-line copies; refreshCondition may rebind them to
     * the flipper later.
     */
    private void initViews(View parent) {
        this.shortCurveStub = (ViewStub) parent.findViewById(R.id.short_curve_stub);
        this.aqiAreaStub = (ViewStub) parent.findViewById(R.id.aqi_area_stub);
        this.warnAreaStub = (ViewStub) parent.findViewById(R.id.warn_area_stub);
        this.shortAreaStub = (ViewStub) parent.findViewById(R.id.short_area_stub);
        this.conditionFlipperStub = (ViewStub) parent.findViewById(R.id.condition_other_flipper_stub);
        this.conditionInfoLayout = (LinearLayout) parent.findViewById(R.id.layout_main_condition_ll);
        this.rightIconsLayout = (LinearLayout) parent.findViewById(R.id.ll_right_icons);
        this.conditionLayout = (RelativeLayout) parent.findViewById(R.id.main_condition);
        this.windDirView = (ImageView) parent.findViewById(R.id.main_condition_wind_dir);
        this.windLevelView = (TextView) parent.findViewById(R.id.main_condition_wind_level);
        this.humidityView = (TextView) parent.findViewById(R.id.main_condition_humidity);
        this.humidityIconView = (ImageView) parent.findViewById(R.id.main_condition_humidity_img);
        this.pressureView = (TextView) parent.findViewById(R.id.main_condition_pressure);
        this.pressureIconView = (ImageView) parent.findViewById(R.id.main_condition_pressure_img);
        this.helpView = (ImageView) parent.findViewById(R.id.main_condition_help);
        this.weatherDescView = (TextView) parent.findViewById(R.id.tv_weather_des);
        this.weatherInfoView = (TextView) parent.findViewById(R.id.weather_info);
        if (numberTypeface != null) {
            weatherInfoView.setTypeface(numberTypeface);
        }
        this.voiceView = (ImageView) parent.findViewById(R.id.iv_voice);
        this.frontTopAdView = (CommonAdView) parent.findViewById(R.id.ad_front_top);
        this.voiceAboveAdView = (CommonAdView) parent.findViewById(R.id.ad_voice_broadcast_above);
        this.voiceUnderAdView = (CommonAdView) parent.findViewById(R.id.ad_voice_broadcast_under);
        this.discountAdView = (CommonAdView) parent.findViewById(R.id.ca_discount);
        this.avatarView = (AvatarView) parent.findViewById(R.id.avatar_view);
        this.windowLayout = (RelativeLayout) parent.findViewById(R.id.window);
        // The speech window starts hidden; AvatarWindowManager later receives this layout to fill
        // and show.
        this.windowLayout.setVisibility(GONE);
        this.twoDaysForecastView = (TwoDaysForecastView) parent.findViewById(R.id.main_two_days_forecast);
        this.twoDaysBgView = WeatherAndShortView.this.findViewById(R.id.main_view_twodays_bg);
        this.twoDaysForecastView.setSecondBG(twoDaysBgView);
        contentView = parent;

        // Mini devices get a 20 dp right margin, which both narrows the window and shifts the
        // avatar area.
        int avatarRightMargin = 0;
        if (DeviceTool.isMiniDevice()) {
            avatarRightMargin = DeviceTool.dp2px(20);
        }
        final ViewGroup.LayoutParams windowParams = this.windowLayout.getLayoutParams();
        // The window spans the screen width minus half of the two avatar width constants. For
        // example, on a 1080 px screen with constants summing to 400, it is 1080 - 200 = 880 px,
        // before the mini-device margin is subtracted.
        int windowWidth = DeviceTool.getScreenWidth() - (int) ((BaseAvatar.AVATAR_WIDTH + BaseAvatar.AVATAR_PIX_WIDTH) * 0.5);
        // Height is 80% of the avatar height, truncated to an int.
        windowParams.height = (int) (BaseAvatar.AVATAR_HEIGHT * 0.8);
        windowParams.width = windowWidth - avatarRightMargin;
        windowLayout.setLayoutParams(windowParams);
        // shortTimeLayout is still null here unless it was already inflated; inflateShortCurve
        // passes the real layout to the avatar once the stub is inflated.
        this.avatarView.setShortTimeLayout(this.shortTimeLayout);
        RelativeLayout rlAvatarArea = (RelativeLayout) parent.findViewById(R.id.rl_avatar_area);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rlAvatarArea.getLayoutParams();
        marginParams.setMargins(0, 0, avatarRightMargin, 0);
        rlAvatarArea.setLayoutParams(marginParams);
    }

    /**
     * Binds the alert row after inflateWarn has inflated it and assigned warnLayout.
     */
    private void initWarnViews(View parent) {
        this.warnProgress = (LinearProgress) parent.findViewById(R.id.main_condition_warn_lp);
        this.warnTextView = (TextView) parent.findViewById(R.id.main_condition_warn_text);
        this.warnLayout.setOnClickListener(this);
    }

    /**
     * Decides whether humidity, wind and pressure fit on one line by measuring their concatenation
     * with textPaint at 16 dp. Example: with leftTextWidth 273, rightReserveWidth 285 and
     * screenWidth 1080, the limit is 795, so the texts overflow once they measure more than 522
     * px. It uses the strings that refreshCondition has just stored.
     */
    private boolean isTextOverflow() {
        String humidityText = this.humidityText + windText + pressureText;
        float length = textPaint.measureText(humidityText);
        int right = screenWidth - rightReserveWidth;
        return length + leftTextWidth > right;
    }

    /**
     * Reports the short-detail click twice. The first event records whether the card belongs to
     * the located city ("1") or not ("2"). The second records the banner type; the no-rain entry
     * id takes precedence over the rain or snow flag set by refreshShortState.
     */
    private void reportShortDetailClick(int id) {
        if (fromLocation) {
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_SHORTDETAIL_ENTRY_CK, "1");
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_SHORTDETAIL_ENTRY_CK, "2");
        }
        if (id == R.id.short_time_entry_norain) {
            EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_BANNER_CLICK, "norain");
        } else if (!isSnow) {
            EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_BANNER_CLICK, "rain");
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_BANNER_CLICK, "snow");
        }
    }

    /**
     * Maps an ad position to its view and records whether that ad counts as shown. Positions
     * without a case leave the view null, and nothing is recorded for them.
     */
    private void recordAdPosition(AdPosition pos) {
        initDimens();
        View adContentView = null;
        switch (pos) {
            case POS_WEATHER_FRONT_PAGE_TOP:
                adContentView = frontTopAdView;
                break;
            case POS_VOICE_BROADCAST_ABOVE:
                adContentView = voiceAboveAdView;
                break;
            case POS_VOICE_BROADCAST_UNDER:
                adContentView = voiceUnderAdView;
                break;
            case POS_DRESS_ASSISTANT:
                adContentView = avatarView;
                break;
            case POS_DISCOUNT_ENTRY:
                adContentView = discountAdView;
                break;
            default:
                break;
        }
        if (adContentView == null) {
            return;
        }
        // An ad counts only when its view is VISIBLE; otherwise it is recorded as neither shown
        // nor live.
        boolean isLiving = adContentView.getVisibility() == View.VISIBLE;
        //顶部状态栏的高度
        float topBarHeight = titleBarHeight + statusBarHeight;
        // getViewLocation returns the view height in slot 0 and its screen y in slot 1, so
        // objectTop is the bottom edge. Example: height 150 at y 100 gives 250, which passes a top
        // bar of 216 px, and y 100 is above the screen height minus the tab height.
        int[] location = getViewLocation(adContentView);
        float objectTop = location[0] + location[1];
        float boundTopMinY = topBarHeight;
        float boundTopMaxY = DeviceTool.getScreenHeight() - tabHeight;
        // firstAdShow lets a visible ad count before recordAdShow has run, even when it is outside
        // these bounds.
        boolean isShow = (isLiving && ((objectTop > boundTopMinY && location[1] < boundTopMaxY) || firstAdShow));
        if (isShow) {
            recordAdShowOnView(true, adContentView, isLiving);
        } else {
            recordAdShowOnView(false, adContentView, false);
        }
    }

    /**
     * Shows the air-quality row only when the value is above zero; otherwise it hides the row if
     * the row was ever inflated. The level drives both the progress color and the icon through
     * AqiValueProvider.
     */
    private void refreshAqi() {
        if (this.getData().mAqi != null && this.getData().mAqi.mValue > 0) {
            // Inflates on the first positive value; later calls reuse the same row.
            inflateAqi();
            if (this.getData().mAqi != null) {
                if (aqiLayout != null && aqiProgress != null && aqiDescView != null &&
                        aqiValueView != null) {
                    this.aqiLayout.setVisibility(View.VISIBLE);
                    final int level = getData().mAqi.mLevel;
                    this.aqiProgress.setNewState(getResources().getColor(AqiValueProvider.getIndexColor(level)), level);
                    this.aqiValueView.setText(String.valueOf(getData().mAqi.mValue));
                    String aqiDesc = getData().mAqi.mDescription;
                    // 窄屏去掉"污染"二字
                    if (DeviceTool.getScreenWidth() < 720 && aqiDesc.contains("污染")) {
                        aqiDesc = aqiDesc.replace("污染", "");
                    }
                    // One specific description is replaced by a shorter text, whatever the screen
                    // width.
                    if (aqiDesc.equals("非常不良")) {
                        aqiDesc = "很差";
                    }
                    this.aqiDescView.setText(aqiDesc);
                    if (aqiImageView != null) {
                        this.aqiImageView.setImageResource(AqiValueProvider.getSimpleIcon(level));
                    }
                }
            }

        } else if (aqiLayout != null) {
            aqiLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Formats the current temperature in the unit chosen in settings into the degree template;
     * skipped when the layout lacks the view.
     */
    private void refreshTemperature() {
        if (weatherInfoView != null) {
            this.weatherInfoView.setText(String.format(this.getString2(R.string.temperature_drgree), UNIT_TEMP.getValueStringByCurrentUnitTemp
                    (getData().mCondition.mTemperature, false)));
        }
    }

    /**
     * Rebuilds the condition strings, then switches the display between the single-line layout and
     * the flipper depending on overflow, rebinding the field references each time before any text
     * is set. It posts ShowGoldCoinAfterWeatherEvent on every call, after the texts are written.
     */
    private void refreshCondition() {
        humidityText = getData().mCondition.mHumidity + "%";
        windText = UNIT_SPEED.getWindDescription(String.valueOf(getData().mCondition.mWindLevel), getData().mCondition.mWindSpeeds);
        pressureText =
                UNIT_PRESSURE.getValueStringByCurrentUnitPressure(getData().mCondition.mPressure, true);
        boolean isOverflow = isTextOverflow();
        // pressureView serves as the guard, since it is null only when the current parent lacked
        // the condition views.
        if (pressureView != null) {
            // Only two transitions change the layout: not flipping while overflowing starts the
            // flipper, and flipping while the text fits stops it. The other two combinations keep
            // the current mode.
            if (!flipping && isOverflow) {
                if (conditionFlipper == null) {
                    // The stub inflates once; a later overflow only makes the existing flipper
                    // visible again.
                    this.conditionFlipper = (AlphaViewFlipper) conditionFlipperStub.inflate();
                    Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_weather_alpha_in);
                    Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_weather_alpha_out);
                    this.conditionFlipper.setInAnimation(inAnimation);
                    this.conditionFlipper.setOutAnimation(outAnimation);
                } else {
                    conditionFlipper.setVisibility(VISIBLE);
                }
                conditionInfoLayout.setVisibility(GONE);
                // Must run before the setText calls below so that the text lands in the flipper's
                // views.
                this.initConditionViews(conditionFlipper);
                this.conditionFlipper.startFlipping();
                this.flipping = true;
            } else if (flipping && !isOverflow) {
                this.conditionFlipper.stopFlipping();
                this.conditionFlipper.setVisibility(GONE);
                this.conditionInfoLayout.setVisibility(VISIBLE);
                // Points the fields back at the single-line copies found under contentView.
                initConditionViews(contentView);
                this.flipping = false;
            }
        }
        if (this.humidityView != null && !TextUtils.isEmpty(humidityText)) {
            this.humidityView.setText(humidityText);
        }
        if (this.windLevelView != null && !TextUtils.isEmpty(windText)) {
            this.windLevelView.setText(windText);
        }
        if (this.pressureView != null && !TextUtils.isEmpty(pressureText)) {
            this.pressureView.setText(pressureText);
        }
        // Uses the wind direction text to choose the icon and its rotation.
        this.setWindDir(getData().mCondition.mWindDir);
        Bus.getInstance().post(new ShowGoldCoinAfterWeatherEvent());
    }


    /**
     * Low-end devices skip building curve points and only update the banner text. Other devices
     * build the points in ShortCurveLoadTask and apply them in its onPostExecute.
     */
    private void refreshShortCurve() {
        if (shortTimeCurveView == null) {
            return;
        }
        if (!DeviceTool.isLowEndDevice()) {
            // The task reads getData() again when it runs, so it uses whatever detail is cached at
            // that moment.
            new ShortCurveLoadTask().execute(ThreadType.CPU_THREAD, new Void[0]);
        } else {
            ShortDataResp.RadarData rd = getData().mShortData;
            if (rd != null) {
                updateShortCurve(null, rd.banner);
            }
        }
    }

    /**
     * Chooses the banner text. It uses the data's own text for this area, or the default message
     * when that text is empty, the data is two hours old or more (7200000 ms), the located city's
     * update status is false, or the device is offline.
     */
    private void refreshShortBanner() {
        if (shortBannerView == null) {
            return;
        }
        boolean isFresh = System.currentTimeMillis() - getData().mShortData.timestamp < 7200000L;
        /*如果是主定位城市，需要判断定位状态*/
        if (fromLocation) {
            // Only the located city also depends on the stored short-data update status.
            isFresh = isFresh && processPrefer.getShortDataUpdateStatus();
        }
        ShortDataResp.RadarData rd = getData().mShortData;
        if (rd == null) {
            return;
        }
        CharSequence shorBannerText = rd.getShorBannerText(currentArea != null && currentArea.isLocation);
        //如果当前banner数据为空或者过期或者网络未连接状态下，文案使用默认
        if (TextUtils.isEmpty(shorBannerText) || !isFresh || !DeviceTool.isConnected()) {
            shorBannerText = DeviceTool.getStringById(R.string.short_banner_default_msg);
            MJLogger.i("WeatherAndShortView", "mShortTextView show default " + isFresh + " network is " + DeviceTool.isConnected());
        }
        shortBannerView.setText(shorBannerText);
    }

    /**
     * Ends in the curve state: it hides the banner entry and shows shortTimeLayout. Low-end
     * devices show the layout but keep the curve and the raindrops gone.
     */
    private void showShortEntry() {
        if (shortEntryLayout != null) {
            shortEntryLayout.clearAnimation();
            shortEntryLayout.setVisibility(GONE);
        }
        if (shortTimeLayout == null) {
            return;
        }
        this.shortTimeLayout.setVisibility(VISIBLE);
        if (!DeviceTool.isLowEndDevice()) {
            shortTimeCurveView.setVisibility(VISIBLE);
            rainDropView.setVisibility(VISIBLE);
            // The raindrop animation uses the snow flag set by refreshShortState.
            rainDropView.startAnimation(isSnow);
        } else {
            shortTimeCurveView.setVisibility(GONE);
            rainDropView.setVisibility(GONE);
        }
    }

    private void placeholder() {
    }

    /**
     * Shows the alert row when the list holds at least one alert, picks the alert to display with
     * setWarnView, and reports a show event on each refresh. With no alerts it hides a row that
     * was inflated earlier.
     */
    private void refreshWarn() {
        if (getData().mAlertList.mAlert.size() > 0) {
            inflateWarn();
            if (warnLayout == null) {
                return;
            }
            this.warnLayout.setVisibility(View.VISIBLE);
            // Selection works on a new list holding the current alerts.
            List<AlertList.Alert> alerts = new ArrayList<>(getData().mAlertList.mAlert);
            setWarnView(alerts);
            EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_DISASTER_SHOW);
        } else if (warnLayout != null) {
            this.warnLayout.setVisibility(View.GONE);
        }
        placeholder();
    }

    /**
     * Looks up the weather tab fragment through the activity, caching it, before registering a
     * layout listener on the help icon. Returns early when that fragment cannot be found.
     */
    private void observeHelpViewLayout() {
        MJActivity act = (MJActivity) getContext();
        if (act == null) {
            return;
        }
        TabWeatherFragment tabWeatherFragment = findTabWeatherFragment(act);
        if (tabWeatherFragment == null) {
            return;
        }
        // the listener only removes itself after the first layout pass
        helpView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                helpView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }


    /**
     * Switches from the curve to the banner entry. The curve layout collapses over 1200 ms while
     * the entry fades in after a 1500 ms delay. When the collapse ends, the curve is set GONE and
     * the temperature size is recomputed. Low-end devices apply the end state at once.
     */
    private void animateShortToCurve() {
        if (!DeviceTool.isLowEndDevice()) {
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0F, 1F);
            fadeInAnimation.setDuration(1200L);
            fadeInAnimation.setStartOffset(1500L);
            fadeInAnimation.setFillAfter(true);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    if (shortEntryLayout != null) {
                        shortEntryLayout.clearAnimation();
                        shortEntryLayout.setVisibility(VISIBLE);
                    }
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationStart(Animation animation) {

                }
            });
            // Type 1 is Animation.RELATIVE_TO_SELF, so the layout shrinks vertically from full
            // height to zero toward its bottom-right corner.
            ScaleAnimation scaleOutAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0F, 1, 1.0F, 1, 1.0F);
            scaleOutAnimation.setDuration(1200L);
            scaleOutAnimation.setFillAfter(true);
            scaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    if (shortTimeLayout != null) {
                        shortTimeLayout.clearAnimation();
                        shortTimeLayout.setVisibility(GONE);
                    }
                    if (shortEntryLayout != null) {
                        shortEntryLayout.setVisibility(View.VISIBLE);
                    }
                    adjustTemperatureTextSize();
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationStart(Animation animation) {

                }
            });
            if (shortTimeLayout != null) {
                // The raindrop animation stops at the start of the collapse, not at its end.
                rainDropView.stopAnimation();
                shortEntryLayout.startAnimation(fadeInAnimation);
                shortTimeLayout.startAnimation(scaleOutAnimation);
            }

        } else {
            if (shortEntryLayout != null) {
                shortEntryLayout.clearAnimation();
                shortEntryLayout.setVisibility(VISIBLE);
            }
            if (shortTimeLayout != null) {
                shortTimeLayout.clearAnimation();
                shortTimeLayout.setVisibility(GONE);
            }
            adjustTemperatureTextSize();
        }
    }

    /**
     * Switches from the banner entry to the curve. The entry fades out over 1200 ms and then
     * showShortEntry shows the curve; the curve layout grows from zero height after a 1500 ms
     * offset, and the raindrops restart when it finishes. The temperature size is recomputed
     * first, because isRaining already holds the new state.
     */
    private void animateCurveToEntry() {
        adjustTemperatureTextSize();
        if (!DeviceTool.isLowEndDevice()) {
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
            fadeOutAnimation.setDuration(1200L);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    showShortEntry();
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationStart(Animation animation) {

                }
            });
            // Uses the same bottom-right pivot as the collapse, growing from zero height back to
            // full height.
            ScaleAnimation scaleInAnimation = new ScaleAnimation(1.0F, 1.0F, 0F, 1.0F, 1, 1.0F, 1, 1.0F);
            scaleInAnimation.setDuration(1200L);
            scaleInAnimation.setFillAfter(true);
            scaleInAnimation.setStartOffset(1500L);
            scaleInAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    if (rainDropView != null) {
                        rainDropView.startAnimation(isSnow);
                    }
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationStart(Animation animation) {

                }
            });
            if (shortEntryLayout != null) {
                shortEntryLayout.startAnimation(fadeOutAnimation);
            }
            if (shortTimeLayout != null) {
                shortTimeLayout.startAnimation(scaleInAnimation);
            }

        } else {
            showShortEntry();
        }
    }


    /**
     * Swaps the voice icon's background for the broadcasting frame animation and starts it. Any
     * failure, such as the background not being an AnimationDrawable, is logged instead of thrown.
     */
    private void startVoiceAnimation() {
        try {
            if (voiceView == null) {
                return;
            }
            voiceView.setBackgroundResource(R.drawable.broadcasting_anim);
            Drawable drawable = voiceView.getBackground();
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }

    }

    /**
     * @param up true 滑回第一项顶部, false 上滑到两日预报
     */
    private void scrollList(boolean up) {
        // While the avatar window is playing, a tap only stops it, and no scrolling happens.
        if (AvatarWindowManager.getInstance().isPlay()) {
            AvatarWindowManager.getInstance().stop();
        } else {
            // Finds and caches the nearest ListView ancestor by walking up the parents.
            if (this.listView == null) {
                ViewGroup vp = WeatherAndShortView.this;
                while (vp.getParent() != null) {
                    if (vp.getParent() instanceof ListView) {
                        this.listView = (ListView) vp.getParent();
                        MJLogger.d(TAG, "onClick: find ListView");
                        break;
                    }
                    vp = (ViewGroup) vp.getParent();
                }
            }
            // Scrolls only while the first list item is the first visible position.
            if (listView != null && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null) {
                if (up) {
                    // Scrolling by the child's top, which is zero or negative, brings it back to
                    // the list top. The duration is the distance in dp with a 200 ms floor: top
                    // -900 at density 3 gives 300 ms, and top -300 gives 200 ms.
                    listView.smoothScrollBy(listView.getChildAt(0).getTop(), Math.max(200, (int) (Math.abs(listView.getChildAt(0).getTop()) / DeviceTool.getDensity())));
                    return;
                }
                // Scrolls up by the first item's bottom minus the two-day forecast height; for
                // example, a bottom of 1800 with a 400 px forecast scrolls by 1400 px.
                int scrollTo = listView.getChildAt(0).getBottom() - twoDaysForecastView.getHeight();
                listView.smoothScrollBy(scrollTo, Math.max(200, (int) (Math.abs(scrollTo) / DeviceTool.getDensity())));
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("property1", "1");
                    EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_SLIDE_TO_UP, "1", jsonObject);
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                }
            }
        }
    }

    /**
     * Stops the frame animation if one is attached and restores the static voice drawable built in
     * initDrawables.
     */
    private void stopVoiceAnimation() {
        try {
            if (voiceView == null) {
                return;
            }
            Drawable drawable = voiceView.getBackground();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceView.getBackground();
                animationDrawable.stop();
            }
            voiceView.setBackgroundDrawable(voiceDrawable);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
    }

    /**
     * Applies the curve points or the banner text to the curve layout, and reports a rain or snow
     * show event when something was applied. dp is null on low-end devices, where only the text
     * with a rain icon is shown.
     */
    private void updateShortCurve(Vector<ShortCurveDataPoint> dp, String bannerText) {

        if (shortTimeLayout == null) {
            return;
        }
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shortTimeLayout
                .getLayoutParams();

        // Widens the layout so it reaches the pressure view's right edge minus the left content
        // margin; it only grows and never shrinks. It reads pressureView, so refreshCondition must
        // have bound that view first.
        int right = pressureView.getRight();
        int width = (int) (right - DeviceTool.getDeminVal(R.dimen.main_content_left_margin));
        if (width > params.width) {
            params.width = width;
            shortTimeLayout.setLayoutParams(params);
            shortTextView.setMaxWidth(width);
        }

        boolean dataValid = true;
        // On regular devices, a null or empty point list counts as no data, and no show event is
        // sent.
        if (!DeviceTool.isLowEndDevice()) {
            if (shortTimeCurveView != null && dp != null && !dp.isEmpty()) {
                shortTimeCurveView.setDataPoints(dp);
                shortTextView.setText(bannerText + " >");
                shortTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                final RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) shortTextView.getLayoutParams();
                l.bottomMargin = 0;
                shortTextView.setLayoutParams(l);
                dataValid = true;
            } else {
                dataValid = false;
            }
        } else {
            // On low-end devices, the text alone decides validity; an empty banner sends no event.
            if (!TextUtils.isEmpty(bannerText)) {
                Drawable rainDrawable = getResources().getDrawable(R.drawable.short_time_entry_rain_selector);
                rainDrawable.setBounds(0, 0, DeviceTool.dp2px(14), DeviceTool.dp2px(14));
                shortTextView.setText(bannerText + " >");
                shortTextView.setCompoundDrawables(rainDrawable, null, null, null);
                shortTextView.setCompoundDrawablePadding(DeviceTool.dp2px(2));
                shortTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceTool.dp2px(16));
                final RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) shortTextView.getLayoutParams();
                l.bottomMargin = DeviceTool.dp2px(10);
                shortTextView.setLayoutParams(l);
                dataValid = true;
            } else {
                dataValid = false;
            }
        }
        if (dataValid) {
            if (!isSnow) {
                EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_BANNER_SHOW, "rain");
            } else {
                EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_BANNER_SHOW, "snow");
            }
        }
    }

    /**
     * Decides whether short-term data is shown and in which form, then updates visibility and the
     * condition description. The curve form needs rain == 1, data under two hours old and a true
     * update status; otherwise the banner entry is used.
     */
    private void refreshShortState() {
        isSnow = false;
        boolean isCN = SettingCenter.getInstance().getCurrentLanguage() == ELanguage.CN;
        // The short-term UI is disabled when there is no data, mHasShort is not 1, or the language
        // is not CN.
        boolean noShort = (getData() == null || getData().mHasShort != 1) || !isCN;
        if (noShort || getData().mShortData == null) {
            shortEnabled = false;
        } else {
            shortEnabled = true;

            if (processPrefer == null) {
                processPrefer = new ProcessPrefer();
            }

            if (getData().mShortData.rain == 1 && ((System.currentTimeMillis() - getData().mShortData.timestamp) < 7200000L) && processPrefer.getShortDataUpdateStatus()) {
                inflateShortCurve();
                isRaining = true;
                // Types 2 and 3 set the snow flag, which the raindrop animation and the reported
                // event labels use.
                if (getData().mShortData.type == 2 || getData().mShortData.type == 3) {
                    isSnow = true;
                }
                refreshShortCurve();
            } else {
                inflateShortEntry();
                isRaining = false;
                refreshShortBanner();
                EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_BANNER_SHOW, "norain");
            }
            MJLogger.e("dxx", shortEventSent + "");
            // The show event is sent only for the card of the current area, and only once until
            // setScrollChange resets the flag.
            if (currentArea != null && currentArea.cityId == cityId && !shortEventSent) {
                shortEventSent = true;
                if (fromLocation) {
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_SHORTDETAIL_ENTRY_SW, "1");
                } else {
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_SHORTDETAIL_ENTRY_SW, "2");
                }
            }
        }

        // While the view is hidden, onVisibilityChanged applies the state later instead.
        if (getVisibility() == VISIBLE) {
            updateShortVisibility();
        }
        if (this.weatherDescView != null) {
            if (getData() != null && getData().mCondition != null) {
                this.weatherDescView.setText(getData().mCondition.mCondition);
            } else if (getData() != null && getData().mShortData != null &&
                    getData().mShortData.iconConvention != null) {
                this.weatherDescView.setText(getData().mShortData.iconConvention.conditionDay);
            }
            // Descriptions longer than four characters use the 90% size. Shorter ones restore the
            // normal size, which is set only when it differs from the current size.
            if (weatherDescView.getText().length() > 4) {
                weatherDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledWeatherDescSize);
            } else {
                if (weatherDescView.getTextSize() != weatherDescTextSize) {
                    weatherDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, weatherDescTextSize);
                }
            }
        }

    }

    /**
     * Applies the flags. A change from banner to curve animates with animateCurveToEntry, a change
     * from curve to banner animates with animateShortToCurve, and an unchanged form sets
     * visibility directly. wasRaining is then updated so the same change does not animate twice.
     * When short-term data is disabled, both areas are hidden and wasRaining keeps its old value.
     */
    private void updateShortVisibility() {
        if (shortEnabled) {
            if (isRaining) {
                if (!wasRaining) {
                    animateCurveToEntry();
                } else {
                    adjustTemperatureTextSize();
                    showShortEntry();
                }
            } else {
                if (wasRaining) {
                    animateShortToCurve();
                } else {
                    adjustTemperatureTextSize();
                    if (shortTimeLayout != null) {
                        shortTimeLayout.setVisibility(GONE);
                    }
                    if (shortEntryLayout != null) {
                        shortEntryLayout.setVisibility(VISIBLE);
                    }
                }
                if (rainDropView != null) {
                    rainDropView.stopAnimation();
                }
            }
            wasRaining = isRaining;
        } else {
            adjustTemperatureTextSize();
            if (shortEntryLayout != null) {
                shortEntryLayout.setVisibility(GONE);
            }
            if (shortTimeLayout != null) {
                shortTimeLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Runs the section refreshes in this order, with refreshShortState last because
     * updateShortCurve reads the condition views that refreshCondition binds. Does nothing when
     * there is no data.
     */
    private void refreshAll() {
        if (this.getData() != null) {
            this.refreshTemperature();
            this.refreshCondition();
            this.refreshAqi();
            this.refreshWarn();
            this.refreshShortState();
        }
    }

    /**
     * Returns the cached detail, falling back to the provider's weather for cityId. A provider
     * miss leaves the field null, so the next call tries again.
     */
    private Detail getData() {
        if (detail == null) {
            Weather weather = WeatherProvider.getInstance().getWeather(cityId);
            if (weather != null) {
                Detail detail = weather.mDetail;
                if (detail != null) {
                    this.detail = detail;
                }
            }
        }
        return detail;
    }

    /**
     * Sets the default icons on the single-line condition views and keeps the voice drawable so
     * that stopVoiceAnimation can restore it.
     */
    private void initDrawables() {
        this.helpView.setBackgroundResource(R.drawable.main_condition_help);
        this.windDirView.setBackgroundResource(R.drawable.main_wind_direction);
        this.humidityIconView.setImageResource(R.drawable.main_humidity);
        this.pressureIconView.setBackgroundResource(R.drawable.main_pressure);

        this.voiceDrawable = new MJStateDrawable(R.drawable.main_voice_1);
        this.voiceView.setBackgroundDrawable(voiceDrawable);
    }

    /**
     * The whole view is its own click target, and onClick turns a tap on it into a scroll toward
     * the two-day forecast.
     */
    private void bindListeners() {
        this.conditionLayout.setOnClickListener(this);

        this.avatarView.setAvatarAdComCardCallBack(this);
        this.avatarView.getmAvatarIV().setOnLongClickListener(this);
        this.voiceView.setOnClickListener(this);
        this.windowLayout.setOnClickListener(this);
        // Returning !touchEnabled from the touch listener consumes touches only when touchEnabled
        // is false.
        this.setOnClickListener(this);
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return !touchEnabled;
            }
        });
    }

    /**
     * The guard keeps the stub from inflating twice; a ViewStub cannot inflate again once it has
     * replaced itself in its parent.
     */
    private void inflateAqi() {
        if (aqiLayout != null) {
            return;
        }
        aqiLayout = (RelativeLayout) aqiAreaStub.inflate();
        initAqiViews(aqiLayout);
    }

    /**
     * Inflates the banner entry once and binds its views and click listener.
     */
    private void inflateShortEntry() {
        if (shortEntryLayout != null) {
            return;
        }
        shortEntryLayout = (LinearLayout) shortAreaStub.inflate();
        initShortBannerViews(shortEntryLayout);
        placeholder();
    }

    /**
     * Inflates the curve area once, binds it, and hands the new layout to the avatar.
     */
    private void inflateShortCurve() {
        if (shortTimeLayout != null) {
            return;
        }
        shortTimeLayout = (RelativeLayout) this.shortCurveStub.inflate();
        initShortViews(shortTimeLayout);
        if (this.avatarView != null) {
            this.avatarView.setShortTimeLayout(shortTimeLayout);
        }
    }

    /**
     * Inflates the alert row once and binds its views and click listener.
     */
    private void inflateWarn() {
        if (warnLayout != null) {
            return;
        }
        warnLayout = (LinearLayout) warnAreaStub.inflate();
        initWarnViews(warnLayout);
    }

    /**
     * Becoming visible reapplies the short-term state; becoming hidden does nothing.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            updateShortVisibility();
        }
    }

    public WeatherAndShortView(Context context) {
        super(context);
        init(context);
    }

    public WeatherAndShortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherAndShortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout into this view with attachToRoot true, so the returned view is this view
     * itself. If inflation fails, every field stays null and nothing else is set up. The font
     * keeps the default when the asset cannot be loaded.
     */
    private void init(Context context) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        View inflateView = null;
        try {
            inflateView = inflater.inflate(R.layout.layout_weather_and_short, this, true);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        if (inflateView == null) {
            return;
        }
        try {
            numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mjnumber.otf");
        } catch (RuntimeException e) {
            MJLogger.e(TAG, e);
        }

        this.temperatureTextSize = (int) getResources().getDimension(R.dimen.main_temperature_text_size);
        // Scaled sizes are 90% and truncated; for a 100 px size, this gives 90 px.
        this.scaledTemperatureSize = (int) (temperatureTextSize * 0.9);
        this.weatherDescTextSize = (int) getResources().getDimension(R.dimen.main_weather_desc_text_size);
        this.scaledWeatherDescSize = (int) (weatherDescTextSize * 0.9);

        leftTextWidth = DeviceTool.dp2px(91);
        //距离右边的安全距离
        rightReserveWidth = DeviceTool.dp2px(95);
        screenWidth = DeviceTool.getScreenWidth();
        textPaint = new Paint();
        textPaint.setTextSize(DeviceTool.dp2px(16));
        // The order matters: bindListeners and initDrawables use views that initViews binds.
        this.initViews(this);
        this.bindListeners();
        this.initDrawables();
    }

    private static final String TAG = "WeatherAndShortView";

    /**
     * Binds the air-quality views after inflateAqi has assigned aqiLayout. On devices that are not
     * low-end, the value text is set to 16 dp when DeviceTool's version check returns 8 or more.
     */
    private void initAqiViews(View parent) {
        this.aqiProgress = (LinearProgress) parent.findViewById(R.id.main_condition_aqi_lp);
        this.aqiValueView = (TextView) parent.findViewById(R.id.main_condition_aqi_val_text);
        if (!DeviceTool.isLowEndDevice()) {
            if (DeviceTool.getMIUIVersion() >= 8) {
                this.aqiValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
        this.aqiDescView = (TextView) parent.findViewById(R.id.main_condition_aqi_text);
        this.aqiImageView = (ImageView) parent.findViewById(R.id.main_condition_aqi_img);
        this.aqiLayout.setOnClickListener(this);
    }

    /**
     * Returning false leaves the long press unconsumed, so normal handling continues.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }


    /**
     * Redraws the avatar for this card's city when the suit changes, provided data exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarSuitChangeEvent(AvatarSuitChangeEvent event) {
        if (getData() != null) {
            avatarView.showAvatar(cityId);
        }
    }

    /**
     * Only the card whose city matches the stored current area refreshes the avatar window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCurCityEvent(ChangeCurCityEvent event) {
        if (getData() == null) {
            return;
        }
        if (processPrefer == null) {
            processPrefer = new ProcessPrefer();
        }
        if (processPrefer.getCurrentAreaId() == cityId) {
            AvatarWindowManager.getInstance().updateWindowData(getContext(), cityId, windowLayout);
        }
    }

    /**
     * Frees the drawing cache that getShareBitmaps builds.
     */
    public void destroyShareBitmap() {
        if (contentView == null) {
            return;
        }
        contentView.destroyDrawingCache();
    }

    /**
     * Starts or stops the voice icon animation according to the event's start flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventVoiceAnimation(final VoiceAnimationEvent event) {
        if (event == null) {
            return;
        }
        MJLogger.d(TAG, "eventVoiceAnimation: ");
        if (event.start) {
            startVoiceAnimation();
        } else {
            stopVoiceAnimation();
        }
    }

    /**
     * Returns two heights: slot 0 is the condition area, and slot 1 is the content height minus
     * the two-day forecast.
     */
    public int[] getScrollRange() {
        final int[] range = new int[2];
        range[0] = conditionLayout.getHeight();
        range[1] = contentView.getHeight() - twoDaysForecastView.getHeight();
        return range;
    }


    /**
     * Builds the images to share: the content drawn without ads, the voice icon and the banner
     * entry, plus the avatar bitmap placed separately. Views are made INVISIBLE rather than GONE,
     * so positions in the capture stay unchanged. The finally block restores visibility and alpha
     * even if the capture fails.
     */
    public List<ShareUtil.BitmapCompose> getShareBitmaps() {
        if (contentView == null) {
            return null;
        }
        //记录所有视图的可见性
        final int voiceAboveAdVisibility = voiceAboveAdView.getVisibility();
        final int voiceUnderAdVisibility = voiceUnderAdView.getVisibility();
        final int discountAdVisibility = discountAdView.getVisibility();
        final int shortAreaVisibility = shortEntryLayout != null ? shortEntryLayout.getVisibility() : GONE;
        final int voiceVisibility = voiceView.getVisibility();
        final int frontAdVisibility = frontTopAdView.getVisibility();

        final float originRoleAlpha = avatarView.getAlpha();
        final float originWindowAlpha = windowLayout.getAlpha();
        List<ShareUtil.BitmapCompose> compose = new ArrayList<>(2);
        try {

            if (voiceAboveAdVisibility == VISIBLE) {
                voiceAboveAdView.setVisibility(INVISIBLE);
            }
            if (voiceUnderAdVisibility == VISIBLE) {
                voiceUnderAdView.setVisibility(INVISIBLE);
            }
            if (discountAdVisibility == VISIBLE) {
                discountAdView.setVisibility(INVISIBLE);
            }
            if (shortEntryLayout != null && shortAreaVisibility == VISIBLE) {
                shortEntryLayout.setVisibility(INVISIBLE);
            }
            if (voiceVisibility == VISIBLE) {
                voiceView.setVisibility(INVISIBLE);
            }
            if (frontAdVisibility == VISIBLE) {
                frontTopAdView.setVisibility(INVISIBLE);
            }
            // The curve layout is hidden for the capture only when the card is not in the curve
            // state.
            if (shortTimeLayout != null && !isRaining) {
                shortTimeLayout.setVisibility(GONE);
            }
            if (conditionFlipper != null) {
                conditionFlipper.prepareShare();
            }
            avatarView.setAlpha(1F);
            // In the capture, the speech window is fully transparent and the avatar fully opaque.
            windowLayout.setAlpha(0f);
            twoDaysForecastView.prepareShare();
            final AvatarView.AvatarBitmap bitmapBean = avatarView.prepareShare();
            contentView.buildDrawingCache(false);
            final int[] location = new int[2];
            contentView.getLocationOnScreen(location);
            // The content bitmap is offset upward by half the status bar height.
            compose.add(ShareUtil.BitmapCompose.getInstance(contentView.getDrawingCache(), 0, -(DeviceTool.getStatusBarHeight() / 2)));
            if (bitmapBean != null) {
                // The avatar rectangle is in screen coordinates. Subtracting the content's screen
                // y moves it into the bitmap's space; for example, a top of 900 with the content
                // at y 240 becomes 660.
                final Rect rect = new Rect(bitmapBean.mRect);
                rect.top -= location[1];
                rect.bottom -= location[1];
                compose.add(ShareUtil.BitmapCompose.getInstance(bitmapBean.mBitmap, rect));
            }
        } finally {
            if (voiceAboveAdVisibility == VISIBLE) {
                voiceAboveAdView.setVisibility(voiceAboveAdVisibility);
            }
            if (voiceUnderAdVisibility == VISIBLE) {
                voiceUnderAdView.setVisibility(voiceUnderAdVisibility);
            }
            if (discountAdVisibility == VISIBLE) {
                discountAdView.setVisibility(discountAdVisibility);
            }
            if (shortEntryLayout != null && shortAreaVisibility == VISIBLE) {
                shortEntryLayout.setVisibility(shortAreaVisibility);
            }
            if (voiceVisibility == VISIBLE) {
                voiceView.setVisibility(voiceVisibility);
            }
            if (frontAdVisibility == VISIBLE) {
                frontTopAdView.setVisibility(frontAdVisibility);
            }
            voiceView.setVisibility(voiceVisibility);
            avatarView.setAlpha(originRoleAlpha);
            windowLayout.setAlpha(originWindowAlpha);
            avatarView.shareEnd();
            twoDaysForecastView.shareEnd();
            if (conditionFlipper != null) {
                conditionFlipper.shareEnd();
            }
        }
        return compose;
    }

    /**
     * Binds this card to a city. It stores the city, current area, location flag and detail, and
     * makes the view visible, which may trigger onVisibilityChanged, before refreshing all
     * sections. Ad data is requested once, and only when this city is the stored current area. The
     * two-day forecast is bound even when there is no data.
     */
    public void onBindViewData(final int cityId, boolean fromLocation, final Detail detail) {
        this.cityId = cityId;
        this.currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
        this.fromLocation = fromLocation;
        this.detail = detail;
        this.setVisibility(View.VISIBLE);
        this.refreshAll();
        if (getData() != null) {
            AvatarWindowManager.getInstance().updateWindowData(getContext(), this
                    .cityId, windowLayout);
            if (this.avatarView != null) {
                this.avatarView.showAvatar(this.cityId);
            }
            if (processPrefer == null) {
                processPrefer = new ProcessPrefer();
            }
            if (!adInfoUpdated && this.cityId == processPrefer.getCurrentAreaId()) {
                updateAdInfo(false);
            }
        }
        if (twoDaysForecastView != null) {
            this.twoDaysForecastView.bindViewData(cityId, detail);
        }
        observeHelpViewLayout();
    }

    /**
     * Dispatches clicks by view id. The avatar image and the view itself are checked after the
     * switch, because their ids fall to the default case. A main_condition click that fails
     * DeviceTool.canClick returns before those checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_condition_aqi:
                if (getData() != null) {

                    NavigationManager.gotoAqiActivity(getContext(), cityId, getData().mAqi);
                    EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_AQI);
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_AQI_AQIENTRY_CK, "1");
                }
                break;
            case R.id.main_condition_warn:
                NavigationManager.gotoAlertActivity(getContext());
                EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_DISASTER);
                break;
            case R.id.iv_voice:
                // The finish listener clears the playing flag once the voice ends.
                PlayerUtil.doPlayVoice(getContext(), new VoicePlayer.OnVoiceFinishedListener() {
                    @Override
                    public void onVoiceFinished() {
                        PlayerUtil.setPlaying(false);
                    }
                });
                EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_VOICE_PLAY);
                break;
            case R.id.main_condition:
                if (!DeviceTool.canClick()) {
                    return;
                }
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_LIVEDETAIL_ENTRY_CK);
                MJRouter.getInstance().build("condition/conditionDetail").start();
                break;
            // All short-term entry points share one handler: report the click, then open the
            // short-term detail screen.
            case R.id.short_time_entry_norain:
            case R.id.main_short_text:
            case R.id.short_time_view:
            case R.id.main_condition_short:
            case R.id.rl_short_time_curve:
                reportShortDetailClick(v.getId());
                ShortTimeCastActivity.open(getContext(), ShortTimeCastActivity.CALLER.INDEX);
                break;
            default:
                break;
        }
        // Tapping the avatar image records a replacement click and plays the next window item.
        if (avatarView != null && v == avatarView.getmAvatarIV()) {
            AvatarView.recordReplaceAvatar(EVENT_TAG.NEW_AD_WEATHER_AVATAR_REPLACE_CLICK, true);
            AvatarWindowManager.getInstance().playNext();
        }
        if (v == WeatherAndShortView.this) {
            scrollList(false);
        }
    }

    //统计广告，是否展示给用户.
    private void recordAdShowOnView(boolean isShow, View contentView, boolean isLiving) {
        // Ad views record through CommonAdView.recordShow and the avatar through its own method;
        // other view types are ignored.
        if (contentView instanceof CommonAdView) {
            CommonAdView commonAdView = (CommonAdView) contentView;
            commonAdView.recordShow(isShow, isLiving, false, true);
        } else if (contentView instanceof AvatarView) {
            final AvatarView vAvatar = (AvatarView) contentView;
            vAvatar.recordAdShow(isShow, isLiving);
        }
    }

    /**
     * Registers this view with the bus for its subscriber methods; the owner must call onDestroy
     * to unregister it.
     */
    public void onCreate() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            Bus.getInstance().register(this);
        }
    }

    public void onDestroy() {
        super.onDetachedFromWindow();
        Bus.getInstance().unRegister(this);
    }

    /**
     * Replaces slot 0 of the screen location with the view height. A visible ad view whose height
     * is still zero falls back to its stored height field.
     */
    private int[] getViewLocation(View view) {
        final int[] location = {0, 0};
        if (view != null) {
            view.getLocationOnScreen(location);
            location[0] = view.getHeight();
            if (location[0] == 0 && view.getVisibility() == VISIBLE &&
                    view instanceof CommonAdView) {
                location[0] = ((CommonAdView) view).height;
            }

        }
        return location;
    }


    /* 广告位回调函数实现*/
    @Override
    public void onSuccess(AvatarCard avatarCard, String avatarUrl, boolean isReplaceAvatar) {
        // Passes the loaded card and avatar URL to the speech window for this city.
        AvatarWindowManager.getInstance().setWindowAdInfo(getContext(), cityId, windowLayout, avatarCard, avatarUrl, isReplaceAvatar);
    }

    @Override
    public void onFailed(ERROR_CODE errorCode, String avatarUrl) {

    }


    /**
     * Fades the avatar, the speech window and the right icons together, while the two-day
     * background gets the inverse value; for example, 0.3 gives 0.7. Does nothing before these
     * views are bound.
     */
    @Override
    public void setAlpha(float alpha) {
        if (avatarView == null || windowLayout == null || rightIconsLayout == null) {
            return;
        }
        avatarView.setAlpha(alpha);
        windowLayout.setAlpha(alpha);
        rightIconsLayout.setAlpha(alpha);
        twoDaysForecastView.setBGAlpha(1 - alpha);
    }

    /**
     * Clears firstAdShow before recording, so each position now counts only by its real bounds.
     */
    public void recordAdShow() {
        firstAdShow = false;
        recordAdPosition(AdPosition.POS_WEATHER_FRONT_PAGE_TOP);
        recordAdPosition(AdPosition.POS_SHARE_ENTRANCE);
        recordAdPosition(AdPosition.POS_DISCOUNT_ENTRY);
        recordAdPosition(AdPosition.POS_VOICE_BROADCAST_ABOVE);
        recordAdPosition(AdPosition.POS_VOICE_BROADCAST_UNDER);
        recordAdPosition(AdPosition.POS_DRESS_ASSISTANT);
    }

    /**
     * Allows the short-detail show event to fire again on the next refreshShortState.
     */
    public void setScrollChange() {
        shortEventSent = false;
    }

    /**
     * Builds curve points from the radar percent list. The task is executed with
     * ThreadType.CPU_THREAD, and it hands the points and the banner text to updateShortCurve.
     */
    private class ShortCurveLoadTask extends MJAsyncTask<Void, Void, Vector<ShortCurveDataPoint>> {
        private String banner;

        public ShortCurveLoadTask() {
            super(ThreadPriority.HIGH);
        }

        @Override
        protected Vector<ShortCurveDataPoint> doInBackground(Void... params) {
            ShortDataResp.RadarData rd = getData().mShortData;
            if (rd == null || rd.percent == null) {
                return null;
            }
            // The banner is stored here so that onPostExecute can pass it along with the points.
            banner = rd.banner;
            Vector<ShortCurveDataPoint> shortTimeData = new Vector<>(rd.percent.size());
            // Each point's x is its list index, so a null entry leaves a gap: entries 0, null and
            // 2 give points at 0 and 2.
            for (int i = 0; i < rd.percent.size(); i++) {
                ShortDataResp.Percent per = rd.percent.get(i);
                if (per == null) {
                    continue;
                }
                ShortCurveDataPoint data = new ShortCurveDataPoint(i, per.percent);
                data.RainLevel = per.percent;
                data.ExtraContent = per.desc;
                data.XAxisContent = String.valueOf(per.icon);
                data.time = per.timestamp;
                shortTimeData.add(data);
            }
            return shortTimeData;
        }

        @Override
        protected void onPostExecute(Vector<ShortCurveDataPoint> result) {
            super.onPostExecute(result);
            updateShortCurve(result, banner);
        }
    }

    /**
     * 风向角度
     */
    public int windRotationDegree(String wind) {
        // Maps the eight localized direction names to 45-degree steps from 0 to 315; empty or
        // unknown text gives 0.
        int degree = 0;
        if (!TextUtils.isEmpty(wind)) {
            if (wind.equals(getString2(R.string.trend_wind_1))) {
                degree = 0;
            } else if (wind.equals(getString2(R.string.trend_wind_2))) {
                degree = 45;
            } else if (wind.equals(getString2(R.string.trend_wind_3))) {
                degree = 90;
            } else if (wind.equals(getString2(R.string.trend_wind_4))) {
                degree = 135;
            } else if (wind.equals(getString2(R.string.trend_wind_5))) {
                degree = 180;
            } else if (wind.equals(getString2(R.string.trend_wind_6))) {
                degree = 225;
            } else if (wind.equals(getString2(R.string.trend_wind_7))) {
                degree = 270;
            } else if (wind.equals(getString2(R.string.trend_wind_8))) {
                degree = 315;
            } else {
                degree = 0;
            }
        }
        return degree;
    }

    /**
     * 风向
     *
     * @param wind_dir
     */
    private void setWindDir(String wind_dir) {

        // Breeze and no-fixed-direction show a no-direction icon, and rotating shows its own icon.
        // Any other text shows the arrow, rotated by windRotationDegree.
        if (windDirView == null) {
            return;
        }

        if (getString2(R.string.trend_wind_breeze).equals(wind_dir)
                || getString2(R.string.trend_wind_nofixd).equals(wind_dir)) {
            windDirView.setBackgroundResource(R.drawable.main_wind_no);
        } else if (getString2(R.string.trend_wind_rotate).equals(wind_dir)) {
            windDirView.setBackgroundResource(R.drawable.main_wind_rotate);
        } else {
            windDirView.setBackgroundResource(R.drawable.main_wind_direction);

            windDirView.setRotation(windRotationDegree(wind_dir));

        }
    }

    /**
     * Requests ad data for each slot with a listener that records visibility again whenever the ad
     * appears or disappears, then refreshes the avatar and its window ads. The above-voice slot is
     * skipped on low-end devices, and the avatar is redrawn only when isReplaceAvatar is true.
     */
    public void updateAdInfo(boolean isReplaceAvatar) {
        adInfoUpdated = true;
        if (frontTopAdView != null) {
            frontTopAdView.updateAdData(cityId, new AbsCommonViewVisibleListenerImpl(frontTopAdView) {
                @Override
                public void onAdCommonViewGone(MojiAdGoneType mojiAdGoneType) {
                    recordAdPosition(AdPosition.POS_WEATHER_FRONT_PAGE_TOP);
                }

                @Override
                public void onAdCommonViewVisible() {
                    recordAdPosition(AdPosition.POS_WEATHER_FRONT_PAGE_TOP);
                }
            }, AdPosition.POS_WEATHER_FRONT_PAGE_TOP);
        }
        if (discountAdView != null) {
            discountAdView.updateAdData(cityId, new AbsCommonViewVisibleListenerImpl(discountAdView) {
                @Override
                public void onAdCommonViewGone(MojiAdGoneType mojiAdGoneType) {
                    recordAdPosition(AdPosition.POS_DISCOUNT_ENTRY);
                }

                @Override
                public void onAdCommonViewVisible() {
                    recordAdPosition(AdPosition.POS_DISCOUNT_ENTRY);
                }
            }, AdPosition.POS_DISCOUNT_ENTRY);
        }
        if (voiceAboveAdView != null && !DeviceTool.isLowEndDevice()) {
            voiceAboveAdView.updateAdData(cityId, new AbsCommonViewVisibleListenerImpl(voiceAboveAdView) {
                @Override
                public void onAdCommonViewGone(MojiAdGoneType mojiAdGoneType) {
                    recordAdPosition(AdPosition.POS_VOICE_BROADCAST_ABOVE);
                }

                @Override
                public void onAdCommonViewVisible() {
                    recordAdPosition(AdPosition.POS_VOICE_BROADCAST_ABOVE);
                }
            }, AdPosition.POS_VOICE_BROADCAST_ABOVE);
        }
        if (voiceUnderAdView != null) {
            voiceUnderAdView.updateAdData(cityId, new AbsCommonViewVisibleListenerImpl(voiceUnderAdView) {
                @Override
                public void onAdCommonViewGone(MojiAdGoneType mojiAdGoneType) {
                    recordAdPosition(AdPosition.POS_VOICE_BROADCAST_UNDER);
                }

                @Override
                public void onAdCommonViewVisible() {
                    recordAdPosition(AdPosition.POS_VOICE_BROADCAST_UNDER);
                }
            }, AdPosition.POS_VOICE_BROADCAST_UNDER);
        }

        if (avatarView != null && getData() != null && isReplaceAvatar) {
            avatarView.showAvatar(cityId);
        }
        if (getData() != null) {
            AvatarWindowManager.getInstance().updateWindowAdInfo(getContext(), cityId, windowLayout);
            AvatarWindowManager.getInstance().updateReplaceAvatar(getContext(), cityId, windowLayout);
        }
    }

    public void setWindowAlpha(float alpha) {
        if (windowLayout == null) {
            return;
        }
        windowLayout.setAlpha(alpha);
    }


    /**
     * The temperature uses the 90% size only while the front-top ad is visible and the curve state
     * is active. Otherwise it returns to the normal size, which is set only when it differs from
     * the current one.
     */
    private void adjustTemperatureTextSize() {
        if (this.weatherInfoView == null) {
            return;
        }
        if (frontTopAdView != null && frontTopAdView.getVisibility() == VISIBLE && shortEnabled && isRaining) {
            weatherInfoView
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTemperatureSize);
        } else {
            if (weatherInfoView.getTextSize() != temperatureTextSize) {
                weatherInfoView
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, temperatureTextSize);
            }
        }
    }

    /**
     * Parses the alert icon string to an int, using 0 when it is not numeric, and lets AlertInfo
     * turn icon and name into the color and level shown.
     */
    private void setWarnInfo(AlertList.Alert alert) {
        if (warnTextView == null || warnProgress == null) {
            return;
        }
        int icon = 0;

        try {
            icon = Integer.parseInt(alert.mIcon);
        } catch (NumberFormatException e) {
            icon = 0;
        }


        final AlertInfo alertInfo = new AlertInfo(icon, alert.mName);
        this.warnProgress.setNewState(getResources().getColor(alertInfo.mAlertColor), alertInfo.mAlertLevel);
        this.warnTextView.setText(alert.mIconDesc);
    }

    /**
     * 取发布时间最新的预警，发布时间相同时取等级较高的
     */
    private void setWarnView(List<AlertList.Alert> alerts) {
        // Shows a single alert directly; otherwise it scans for the newest publish time. Example:
        // times 10, 20 and 20 with levels 1, 2 and 3 pick the third alert, since it ties on time
        // and has the higher level. refreshWarn calls this only with at least one alert.
        AlertList.Alert finalAlert;
        if (alerts.size() == 1) {
            setWarnInfo(alerts.get(0));
        } else {
            finalAlert = alerts.get(0);
            for (int i = 1; i < alerts.size(); i++) {
                AlertList.Alert next = alerts.get(i);
                if (finalAlert.mPublishTime < next.mPublishTime) {
                    finalAlert = next;
                } else if (finalAlert.mPublishTime == next.mPublishTime) {
                    int curIcoln = 0;
                    int nextIcon = 0;
                    try {
                        curIcoln = Integer.parseInt(finalAlert.mIcon);
                    } catch (NumberFormatException e) {
                        curIcoln = 0;

                    }
                    try {
                        nextIcon = Integer.parseInt(next.mIcon);
                    } catch (NumberFormatException e) {
                        nextIcon = 0;
                    }
                    final AlertInfo cur = new AlertInfo(curIcoln, finalAlert.mName);
                    final AlertInfo n = new AlertInfo(nextIcon, next.mName);
                    if (cur.mAlertLevel < n.mAlertLevel) {
                        finalAlert = next;
                    }
                }
            }
            setWarnInfo(finalAlert);
        }
    }

    private String getString2(int id) {
        return this.getResources().getString(id);
    }

    /**
     * Caches the main fragment found by its tag; the activity is cast to MainActivity.
     */
    private MainFragment findMainFragment(Activity activity) {
        if (mainFragment == null) {
            MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity != null)
                mainFragment = (MainFragment) mainActivity.getSupportFragmentManager().
                        findFragmentByTag("main_fragment");
        }
        return mainFragment;
    }

    /**
     * 缓存fragment
     *
     * @return
     */
    private TabWeatherFragment findTabWeatherFragment(Activity activity) {
        // Caches the weather tab fragment. SDK 17 and above read the main fragment's child
        // manager; older versions read the main fragment's own manager.
        if (tabWeatherFragment == null) {
            final Fragment mainFragment = findMainFragment(activity);
            if (mainFragment != null) {
                if (android.os.Build.VERSION.SDK_INT >= 17) {
                    tabWeatherFragment = (TabWeatherFragment) mainFragment.
                            getChildFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
                } else {
                    tabWeatherFragment = (TabWeatherFragment) mainFragment.
                            getFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
                }
            }
        }
        return tabWeatherFragment;
    }

}
