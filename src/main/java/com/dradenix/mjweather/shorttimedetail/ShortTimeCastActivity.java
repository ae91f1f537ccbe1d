/*
 * Hosts a screen that stacks an info panel (driven by WeatherViewPresenter) over a
 * RadarMapFragment inside a ShortScrollerView, with a title bar and a draggable gold-entry button.
 * The map fragment pushes marker moves and data loads to both the presenter and this activity.
 * Marker moves rewrite the title-bar address, and data loads unlock scrolling. The share action
 * captures the title bar, info panel and map into one image plus text built from the stored
 * address. Lifecycle callbacks report show, close and visible-duration analytics, and event-bus
 * handlers refresh or hide the gold entry.
 */
package com.dradenix.mjweather.shorttimedetail;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.dradenix.api.APIManager;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.iapi.gold.IGoldFloatEntryAPI;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.imageview.DragFloatButton;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.helper.UIHelper;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;
import com.dradenix.mjweather.shorttimedetail.model.ShortTimePreferences;
import com.dradenix.mjweather.shorttimedetail.view.RadarMapFragment;
import com.dradenix.mjweather.shorttimedetail.view.ShortScrollerView;
import com.dradenix.mjweather.shorttimedetail.weather.WeatherViewPresenter;
import com.dradenix.push.PushType;
import com.dradenix.router.annotation.Router;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.action.GoldBelow24HourClickEvent;
import com.dradenix.tool.log.MJLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短时预报页面
 */
@Router(path = "short/time")
public class ShortTimeCastActivity extends MJActivity implements MapEventSubscriber, ShortScrollerView.OnScrollChangeListener {

	/**
	 * Intent extra key holding a CALLER ordinal; open() writes it and reportCallerSource() reads
	 * it back.
	 */
	public static final String sCaller = "caller";

	private static final String TAG = ShortTimeCastActivity.class.getSimpleName();

	private ShortScrollerView scroller;
	private RadarMapFragment radarMapFragment;
	private WeatherViewPresenter weatherPresenter;
	private MJTitleBar titleBar;
	private Animator fadeOutAnimator;
	private Animator fadeInAnimator;
	/**
	 * Last address shown in the title bar, set by updateRoadAddress; buildShareData puts it at the
	 * start of the share text, so it is null until the map reports a position.
	 */
	private String address;
	private ShareManager shareManager;
	/**
	 * Set in onResume and subtracted in onPause to measure how long the page was visible.
	 */
	protected long mStartTime;
	private DragFloatButton goldFloatButton;
	/**
	 * Looked up in onCreate before initView; may be null, in which case loadGoldEntry does
	 * nothing.
	 */
	IGoldFloatEntryAPI goldEntryApi;

	private void initView() {
		View rainInfoView = findViewById(R.id.fl_info);
		scroller = (ShortScrollerView) findView(R.id.short_scroller);
		scroller.setOnScrollPercentChangeListener(this);
		// Scrolling stays locked until onServiceDataLoad reports that map data has arrived.
		scroller.setScrollingEnabled(false);

		weatherPresenter = new WeatherViewPresenter(rainInfoView);
		// The scroller acts as the presenter's pull-down listener, so the info panel can drive the
		// scroll position.
		weatherPresenter.setOnPullDownListener(scroller);

		initTitleBar();

		radarMapFragment = (RadarMapFragment) getSupportFragmentManager().findFragmentById(R.id.short_time_map_view);
		// Both the presenter and this activity receive map events; this activity handles marker
		// moves and data loads.
		radarMapFragment.addSubscriber(weatherPresenter);
		radarMapFragment.addSubscriber(this);

		fadeOutAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
		fadeInAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);

		// Both animators share the title bar as target, so one fades it out and the other fades it
		// back in.
		fadeOutAnimator.setTarget(titleBar);
		fadeInAnimator.setTarget(titleBar);

		goldFloatButton = (DragFloatButton) findView(R.id.btn_drag_gold);
		goldFloatButton.setDistanceXYNew(false, (int) DeviceTool.getDeminVal(R.dimen.x120));
		goldFloatButton.setImageDrawable(DeviceTool.getDrawableByID(R.drawable.icon_float_gold_entry));
		loadGoldEntry();
	}

	private ShareData buildShareData() {
		ShareData shareData = new ShareData();
		try {
			shareData.actionBarTitle = "短时分享";
			// Three texts are built: tipContent for the general tip, mmsContent for messages with
			// the download link appended, and blogContent for the blog post.
			String tipContent = "";
			String mmsContent;
			String blogContent;
			String tvShortTimeContent = String.valueOf(((TextView) findViewById(R.id.tv_short_time_content)).getText());
			// String.valueOf turns a null CharSequence into the literal "null", so that string is
			// treated like empty and the fallback text omits the forecast line.
			if (!TextUtils.isEmpty(tvShortTimeContent) && !"null".equals(tvShortTimeContent)) {
				tipContent = address + " " + tvShortTimeContent + " " + getString(R.string.moji_tip) + " " + getShortDate();
				mmsContent = tipContent + "  " + "https://shop.example/app/downloadlink";
				blogContent = address + " " + tvShortTimeContent;
			} else {
				tipContent = address + getString(R.string.moji_tip) + " " + getShortDate();
				mmsContent = tipContent + "https://shop.example/app/downloadlink";
				blogContent = address;
			}

			// The timestamp in the name gives every share its own image file in the share
			// directory.
			String shareImagePath = FilePathUtil.getDirShare() + System.currentTimeMillis() + "short_share.jpg";
			View share = findViewById(R.id.fl_info);

			// The back arrow and right-side actions are hidden so they don't appear in the
			// title-bar capture; the finally block restores them even if capturing throws.
			titleBar.hideBackView();
			titleBar.hideRightLayout();

			// Disabling then re-enabling the drawing cache discards any stale bitmap, so the
			// capture reflects the current content.
			share.setDrawingCacheEnabled(false);
			share.setDrawingCacheEnabled(true);
			share.buildDrawingCache();
			Bitmap shareTemplateBitmap = share.getDrawingCache();

			titleBar.setDrawingCacheEnabled(false);
			titleBar.setDrawingCacheEnabled(true);
			titleBar.buildDrawingCache();
			Bitmap titleBarBitmap = titleBar.getDrawingCache();

			View mapView = findViewById(R.id.map_container);
			mapView.setDrawingCacheEnabled(false);
			mapView.setDrawingCacheEnabled(true);
			// With caching enabled, getDrawingCache builds the map bitmap on demand, so no
			// explicit buildDrawingCache call is made here.
			Bitmap mapBitmap = mapView.getDrawingCache();
			// List order sets the vertical order of the composed image: title bar on top, then the
			// info panel, then the map.
			List<ShareUtil.BitmapCompose> list = new ArrayList<>();
			list.add(ShareUtil.BitmapCompose.getInstance(titleBarBitmap));
			list.add(ShareUtil.BitmapCompose.getInstance(shareTemplateBitmap));
			list.add(ShareUtil.BitmapCompose.getInstance(mapBitmap));
			FileTool.writeBitmap(shareImagePath, ShareUtil.composeBitmap(list), 80);

			shareData.share_act_type = ShareFromType.ShortTime.ordinal();

			shareData.qq_imageUrl = shareImagePath;
			shareData.wx_image_url = shareImagePath;
			shareData.wx_timeline_only_pic = 1;
			shareData.wx_friend_only_pic = 1;
			shareData.blog_content = blogContent;
			shareData.blog_pic_url = shareImagePath;
			shareData.blog_is_remote_url = 1;
			shareData.blog_is_url_to_short = 1;
			shareData.mms_content = mmsContent;
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		} finally {
			titleBar.showBackView();
			titleBar.showRightLayout();
		}
		return shareData;
	}

	private String getShortDate() {
		// Produces month/day in two digits each, e.g. 03/07 for the seventh of March.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Callers pass the ordinal, not the name, so reordering or inserting constants changes how
	 * existing values are read back in reportCallerSource.
	 */
	public enum CALLER {
		INDEX, //主页
		PUSH,  //PUSH
		H5,    //H5
		UNKNOWN//未知来源
	}

    private void initTitleBar() {
        titleBar = (MJTitleBar) findViewById(R.id.tb_title);
        titleBar.setSubTitleSize(11);
        titleBar.setSubTitleColor(getResources().getColor(R.color.white_50p));
        titleBar.addAction(new MJTitleBar.ActionIcon(R.drawable.share) {
            @Override
            public void performAction(View view) {
                // A new ShareManager is created per tap and kept in the field so onActivityResult
                // can forward results to it; both callbacks ignore the outcome.
                shareManager = new ShareManager(ShortTimeCastActivity.this, new IShareCallback() {
                    @Override
                    public void onShareCallback(boolean b, String s) {

                    }

                    @Override
                    public void onShareCallbackForH5(boolean b, String s, ShareManager.ShareType shareType) {

                    }
                });
                final ShareData shareData = buildShareData();
                shareManager.doShare(shareData);
            }
        });
        titleBar.setOnClickBackListener(new MJTitleBar.OnClickBack() {
            @Override
            public void onClick(View view) {
                ShortTimeCastActivity.this.finish();
            }
        });
    }

	private void loadGoldEntry() {
		if (goldEntryApi != null) {
			// The API receives the button, the short-forecast task number and this activity; the
			// visibility callback passed last is a no-op.
			goldEntryApi.loadGold(goldFloatButton, TaskType.GOLD_SHORT_TASK_NUM.getTaskNum(), this, 28, 5, show -> {
			});
		}
	}

	private void reportCallerSource() {
		EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_SHORTDETAIL_LITPAGE_SW);
		//短时统计
		if (getIntent().getExtras() != null) {
			CALLER from = CALLER.values()[(getIntent().getIntExtra(sCaller, CALLER.H5.ordinal()))];
			if (from == CALLER.INDEX) { //来自主页
				EventManager.getInstance().notifEvent(EVENT_TAG.SHORT_SHOWER_DETAIL_SHOW, "main");
			} else if (from == CALLER.PUSH) { //来自push
				EventManager.getInstance().notifEvent(EVENT_TAG.SHORT_SHOWER_DETAIL_SHOW, "push");
				String where = getIntent().getStringExtra("where");
				// A push launch whose "where" extra is exactly "push" additionally reports a
				// successful short-forecast push open.
				if (!TextUtils.isEmpty(where) && "push".equals(where)) {
					EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS, PushType.SHORT_FORECAST.getTag());
				}
			} else if (from == CALLER.H5) { //来自H5
				EventManager.getInstance().notifEvent(EVENT_TAG.SHORT_SHOWER_DETAIL_SHOW, "h5");
			} else {
				EventManager.getInstance().notifEvent(EVENT_TAG.SHORT_SHOWER_DETAIL_SHOW, "unknown");
			}
		} else {
			MJLogger.e(TAG, "onCreate: miss source " + getIntent().toString());
		}
	}

	/**
	 * Starts the screen tagged with its source so reportCallerSource can attribute the visit.
	 */
	public static void open(Context context, CALLER from) {
		Intent intent = new Intent(context, ShortTimeCastActivity.class);
		intent.putExtra(sCaller, from.ordinal());
		context.startActivity(intent);
	}

	private void updateRoadAddress(final String road, final String address, final boolean isCurrentLocation, final LatLng latLng) {
		MJLogger.i(TAG, "road " + road + " address:" + address + " isFromLocation:" + isCurrentLocation);
		final String currentAddress;
		// With no road or address, falls back to truncated coordinates, e.g. longitude 116.7 and
		// latitude 39.9 give "E116°,N39°".
		if (TextUtils.isEmpty(road) && TextUtils.isEmpty(address)) {
			currentAddress = "E" + (int) latLng.longitude + "°" + ",N" + (int) latLng.latitude + "°";
		} else if (TextUtils.isEmpty(road) && !TextUtils.isEmpty(address)) {
			currentAddress = address;
		} else {
			// Roads made of an optional single letter followed by digits, such as "G4" or "12
			// Xyz", are replaced by an empty road before formatting. This branch is also taken
			// when a road exists but the address is empty.
			currentAddress = UIHelper.formatAddressInfo(address, road.matches("^[A-Za-z]?[0-9]+.*") ? "" : road);
		}

		if (isCurrentLocation) {
			// For the device's own location the title comes from weather-data formatting, not from
			// the road and address computed above.
			final String formatAddressUseWeatherData = UIHelper.formatLocationAddressUseWeatherData(this);
			UIHelper.setTitleBarWithAddressLocationIcon(titleBar, formatAddressUseWeatherData);
			this.address = formatAddressUseWeatherData;
		} else {
			fadeInAnimator.setTarget(titleBar);
			fadeOutAnimator.setTarget(titleBar);
			// Clearing old listeners keeps repeated marker moves from stacking callbacks that
			// would each restart the fade-in.
			fadeOutAnimator.removeAllListeners();
			fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					fadeInAnimator.start();
					// Text is swapped only after the fade-out ends, so the old address disappears
					// before the new one fades in.
					UIHelper.setTitleBarWithoutAddressLocationIcon(titleBar, currentAddress);
				}
			});
			fadeOutAnimator.start();
			this.address = currentAddress;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginSuccess(BusEventCommon.LoginSuccessEvent event) {
		loadGoldEntry();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void logoutSuccess(BusEventCommon.LogoutSuccessEvent event) {
		loadGoldEntry();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != shareManager) {
			// Forwards results only once a share has been started from the title bar; before that
			// shareManager is null.
			shareManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_time_forecast);
		goldEntryApi = APIManager.getLocal(IGoldFloatEntryAPI.class);
		initView();
		reportCallerSource();
		UIHelper.checkNetOnlineOrNotWithToast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the presenter when the screen is destroyed, then reports the close event.
		weatherPresenter.unbind();
		EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_SHORTDETAIL_LITPAGE_CL);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGoldBelow24HourClickEvent(GoldBelow24HourClickEvent event) {
		MJLogger.e("ShortTimeCastActivity", "收到点击事件");

		if (null != goldFloatButton && event.type == TaskType.GOLD_SHORT_TASK_NUM.getTaskNum()) {
			goldFloatButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMapClickedMarkerPositionChange(LatLng LatLng, String road, String address, boolean isChina, boolean isCurrentLocation, int pointerIndex) {
		updateRoadAddress(road, address, isCurrentLocation, LatLng);
	}

	@Override
	protected void onPause() {
		super.onPause();
		weatherPresenter.onPause();
		// Duration is measured from the latest onResume, so each resume-pause cycle reports its
		// own span.
		final long duration = System.currentTimeMillis() - mStartTime;
		EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_SHORTDETAIL_LITPAGE_DU, "", duration);
	}

	@Override
	protected void onResume() {
		super.onResume();
		weatherPresenter.onResume();
		mStartTime = System.currentTimeMillis();
	}

	@Override
	public void onScrollChanged(float percent) {
		// The down indicator shows only when the scroller is fully at its start (percent exactly
		// 0).
		weatherPresenter.showDownFlag(percent == 0);
		radarMapFragment.notifyScroll(percent);
	}

	@Override
	public void onServiceDataLoad(EventModel eventModel) {
		scroller.setScrollingEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves the scroller's current height under SHORT_HEIGHT whenever the screen stops.
		new ShortTimePreferences(this).set(ShortTimePreferences.KeyConstant.SHORT_HEIGHT, Integer.valueOf(scroller.getHeight()));
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}
}
