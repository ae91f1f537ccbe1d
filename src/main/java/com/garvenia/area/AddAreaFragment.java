/*
 * Runs the add-city screen: a header with a downloadable background picture, a list whose one row
 * is a grid of hot cities, and a search box that switches to a result list filled by a network
 * city search with a local database fallback. Picks arrive on the shared message handler, whose
 * MSG_HANDLE_WITH_BUNDLE case passes a Bundle to handleCityBundle, which saves the area, posts an
 * AddCityEvent and finishes the activity, or returns the choice to the caller. Auto-locate checks
 * location permission, runs a weather update for the auto-locate id and reports back through
 * LocationUpdateListener onto the same handler. There, a 35 second timeout, a cancellable progress
 * dialog and several flags choose between success, cancel and error dialogs. Scrolling the city
 * list moves and collapses the header, and search mode scrolls it to its small height.
 */
package com.garvenia.area;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.db.LocalCityDBHelper;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.areamanagement.entity.CityItemRecord;
import com.dradenix.base.MJFragment;
import com.dradenix.bus.Bus;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.http.ugc.SearchCityBgRequest;
import com.dradenix.http.ugc.SearchCityNewRequest;
import com.dradenix.http.ugc.bean.CitySearchBgData;
import com.dradenix.http.ugc.bean.CitySearchResultData;
import com.dradenix.http.ugc.bean.SearchCityResp;
import com.dradenix.location.MJLocationListener;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.pulltorefresh.FullBannerPullToFreshContainer;
import com.dradenix.pulltorefresh.PullRefresher;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.RequestBuilder;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.ImageTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.AfterPermissionGranted;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJThreadManager;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.wrapper.MJRunnable;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.Result;
import com.dradenix.weatherprovider.update.WeatherUpdateListener;
import com.dradenix.weatherprovider.update.WeatherUpdater;
import com.dradenix.webview.BrowserActivity;
import com.garvenia.area.event.AddCityEvent;
import com.garvenia.area.view.EditTextCancelable;
import com.garvenia.area.view.SizeChangedListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the search box as its TextWatcher, and handles clicks on the close button, the search
 * button and the cancel text through onClick.
 */
public class AddAreaFragment extends MJFragment implements TextWatcher, OnClickListener{
    private static final String logTag = AddAreaFragment.class.getSimpleName();
	//返回时的背景缓存路径
	private final static String cacheBgPath = FilePathUtil.getInnerRootDir() + "city_search_bg.png";

	//需要顶部背景高度的比例超出原尺寸
	public static final float HEADER_VIEW_PERCENT_IN_REFRESH= 0.80f;

	//背景图url前缀
	public static final String ORIGINAL_PICTURE_URL = "http://cdn.weather-app.example/images/simgs/";

	/**
	 * Static, so it is shared by every instance. It holds the current lowercase, filtered search
	 * text, and network and local results are shown only while their key still equals it.
	 */
	public static String mSearchKeys = "";
	
	//自动定位弹出Dialog
	private Dialog locatingDialog;
	
	//城市id
	private int cityId;
	//大图的sns id
	private String snsId;
	//城市名字
	private String cityName;
	//请求来源
	private int requestFrom;
	/**
	 * Set once a located city has been shown as found in handleLocateResult; it stops duplicate
	 * results and suppresses the no-city toast.
	 */
	private AtomicBoolean locationDone;
	/**
	 * Set by saveLocationInfo; while false, cancelLocating deletes the placeholder auto-locate
	 * area that doLocationAutoAdding created.
	 */
	private AtomicBoolean locationAdded;
	//定位流程是否已结束
	private boolean locateDone = true;
	/**
	 * Latest city list height from the size listener, read by adjustListPadding.
	 */
	private int listViewHeight;
	/**
	 * Estimated list scroll offset in pixels, refreshed on every scroll callback and used by the
	 * two header scroll methods.
	 */
	private int scrollY;
	//顶部布局
	private RelativeLayout headerPictureLayout,headerTopLayout;
	//顶部需要对齐的ImageView
	private ImageView closeButton, headerIcon,headerPicture;
	//顶部需要最小化隐藏的文案
	private TextView headerContentText,cancelSearchText,searchStartText,pointTitleText;
	//基本Layout
	private View searchCityLayout,emptyView;
	//顶部需要动画的布局
	private RelativeLayout ownerHeader,searchButtonLayout;
	//Holing List
	private ListView resultListView;
	//Holing List
	private SizeChangedListView cityListView;
	//热门城市Header
	private View cityListHeaderView,resultHeaderView;
	//Header热门城市
	private CustomGridView defaultCityGrid;
	//大图下拉刷新
	private FullBannerPullToFreshContainer pullRefreshContainer;
	//输入框
	private EditTextCancelable searchEditText;
	//空View
	private ImageView emptyImage;
	//Header holingView地图
	private ImageView resultHeaderIcon,headerTopIcon;
	private InputMethodManager imm;

	//动画插值器
	private AccelerateDecelerateInterpolator scrollInterpolator;

	//dp2px
	private float headerPictureHeight;
	/**
	 * Pixel dimensions from initDimens. headerTranslateLimit is negative: it is the furthest the
	 * header may move up.
	 */
	private int headerHeightBottom;
	private float pictureBottomMargin;
	private int headerTranslateLimit;
	private int bannerMarginTop;
	/**
	 * True while the city list is idle, false while touching or flinging.
	 */
	private boolean listAtRest;

	/**
	 * True outside search mode. While true, onScroll keeps moving the header.
	 */
	private boolean headerAutoCollapse = true;
	private boolean headerScrolledTop;
	/**
	 * When false, onScroll stops moving the header; cancelSearch sets it back to true.
	 */
	private boolean headerFixed = true;

	/**
	 * Kept as the same list object and changed with clear and addAll, then resultAdapter, which
	 * was built with this list, is notified.
	 */
	private List<CitySearchResultData> searchResults = new ArrayList<CitySearchResultData>();

	/**
	 * Areas already saved, loaded once in loadExistedAreas. Its size enforces the nine-city limit
	 * and decides whether closing is allowed.
	 */
	public  List<AreaInfo> existedAreaList = new ArrayList<AreaInfo>();

	private  LocalCityDBHelper localCityDBHelper;
	private SearchCityNewRequest searchRequest;
	/**
	 * Ids of existedAreaList, plus the auto-locate id once a located city has been shown.
	 */
	private ArrayList<Integer> existedCityIds;
	/**
	 * Scratch rectangles reused by translateHeaderViews on every scroll frame, so each call writes
	 * over both.
	 */
	private final RectF headerRect = new RectF();
	private final RectF pictureRect = new RectF();
	private AreaManagePrefer areaPrefer;
	private HotCityAdapter hotCityAdapter;
	private CityListResultAdapter resultAdapter;
	private CityGridAdapter cityGridAdapter;
	/**
	 * Every async result, timeout and UI step passes through this handler on the main thread; the
	 * adapters are given it as well.
	 */
	private Handler messageHandler = new FragmentMessageHandler(this);
	/**
	 * Hot cities copied from CityManager in onCreate and shown by the grid inside the one list
	 * row.
	 */
	private List<CityItemRecord> hotCities = new ArrayList<>();

	//定位完成
    private static final int LOCATE_DONE_MESSAGE = 110;
    //定位超时
    private static final int LOCATE_TIMEOUT_MESSSAGE = 111;
    //定位自动取消
	private static final int LOCATION_CANCLE_MESSAGE = 119;
	//显示搜索列表内容
	private static final int SHOW_SEARCH_RESULT = 210;
	//清除搜索列表内容
	private static final int HIDE_SEARCH_RESULT = 211;
	//请求城市信息
	private static final int REQUEST_CITY_INFO = 3;
	//收到城市信息
	private static final int MSG_REVICE_CITY_INFO = 88;

	/**
	 * Carries a Bundle with city_name and city_id for handleCityBundle. Codes 0, 1, 2, 112 and 113
	 * are also used without constants.
	 */
	private static final int MSG_HANDLE_WITH_BUNDLE = 1002;
	//city id of auto-locate city
	public static final int AUTO_LOACTE_CITY_ID = -99;
	/* 是否不展示关闭按钮 */
	private boolean isFirstRun = false;
	private boolean hasRequestedPermission;
	/**
	 * Permission group for the request with code 128; both must be granted for hasPermissions to
	 * pass.
	 */
	public static final String[] LOCATION_GROUP = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION };
	//菊花状态码
	private int stateCode = 0;
	/**
	 * Set when the user asked for the locate city, so a failed or cancelled locate shows the error
	 * toast instead of the plain cancel toast.
	 */
	private boolean autoAddPending = false;
	/**
	 * Outcome flags set by LocationUpdateListener.onFailure and cleared by startLocating;
	 * onLocatingDialogDismissed picks its dialog from them.
	 */
	private boolean noLocationPermission = false;
	private boolean locationClosed = false;
	private boolean locationFailed;
	//上报城市搜索输入
	private static final int CITY_SEARCH_INPUT = 1122;
	/**
	 * Created lazily by startLocating or updateWeather, then reused.
	 */
	private WeatherUpdater weatherUpdater;
	private MJDialog dialog;
	/**
	 * Set by cancelLocating; the handler drops a late LOCATE_DONE_MESSAGE while it is true.
	 */
	private boolean locateCancelled;
	private Context appContext;
	/**
	 * Searches the network for key with 1 second timeouts and arms a 1.5 second fallback message.
	 * Each callback removes the fallback, and failures switch to searchLocal while nothing is
	 * shown. If the fallback fires first, the handler cancels the request and searches locally.
	 * The list is cleared first, so results of an older key are not shown under a new one.
	 */
	private void searchCity(final String key) {
		searchResults.clear();
		if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}
		try {
			searchRequest =  new SearchCityNewRequest(key);
			RequestBuilder requestBuilder = new RequestBuilder.Builder().connectTimeout(1000).readTimeout(1000).build();
			searchRequest.setRequestBuilder(requestBuilder);
			// When REQUEST_CITY_INFO fires and the list is still empty, the handler cancels this
			// request and runs searchLocal with the current key.
			messageHandler.sendEmptyMessageDelayed(REQUEST_CITY_INFO,1500);
			searchRequest.execute(new MJCallbackBase<SearchCityResp>() {
				@Override
				protected void onResponseCheckFail(IResult result) {
					messageHandler.removeMessages(REQUEST_CITY_INFO);
					// Only fall back to the local database when nothing is already shown.
					if(searchResults==null||searchResults.isEmpty()){
						searchLocal(key);
					}
				}
				@Override
				protected void onSuccess(SearchCityResp data) {
					messageHandler.removeMessages(REQUEST_CITY_INFO);
					// The fragment may be detached when the response arrives; then nothing is
					// touched.
					if(getActivity()==null){
						return;
					}
					if (data != null && data.city_list != null && !data.city_list.isEmpty()) {
						// A response for an older key is dropped. For example, typing "be" and
						// then "ber" discards the "be" response if it arrives late.
						if (key.equals(mSearchKeys)) {
							messageHandler.sendEmptyMessage(SHOW_SEARCH_RESULT);

							if (searchResults == null) {
								searchResults = new ArrayList<>();
							}
							// Drops results with an empty name, and merges a result whose id is
							// already listed into the existing entry instead of adding it twice.
							// With a listed id 5 and a response holding ids 5 and 7, entry 5 is
							// updated in place and only 7 is appended.
							Iterator<CitySearchResultData> it = data.city_list.iterator();
							while (it.hasNext()){
								CitySearchResultData c = it.next();
								if (TextUtils.isEmpty(c.name))
									it.remove();
								else {
									for (CitySearchResultData cs : searchResults){
										if (c.id == cs.id){
											cs.counname = c.counname;
											cs.name = c.name;
											cs.newId = c.newId;
											cs.pname = c.pname;
											it.remove();
											break;
										}
									}
								}
							}
							searchResults.addAll(data.city_list);
							if (resultAdapter != null) {
								resultAdapter.notifyDataSetChanged();
							}
							// The handler then only notifies resultAdapter again.
							messageHandler.sendEmptyMessage(MSG_REVICE_CITY_INFO);
						}
					} else {
						// An empty or null list from the server is treated like a failure and
						// searched locally.
						searchLocal(key);
					}
				}

				@Override
				protected void onFailed(MJException e) {
					messageHandler.removeMessages(REQUEST_CITY_INFO);
					if(searchResults==null||searchResults.isEmpty()){
						searchLocal(key);
					}
				}
			});
		} catch (Exception e) {
            // A failure while building or starting the request is only logged, so the list stays
            // empty.
            MJLogger.e(logTag, e);
		}
	}
	
	/**
	 * Returns true when both location permissions are held; otherwise it starts the permission
	 * request and returns false. The granted path then continues in onAddArea.
	 */
	private boolean checkLocationPermission() {
		if (!EasyPermissions.hasPermissions(getActivity(), LOCATION_GROUP)) {
			requestLocationPermission();
			return false;
		}
		return true;
	}

	//inner usage class
	private class LocationInfo2 {
		public String cityName;
		public String streetName;
		/**
		 * Valid only when both the city name and the street name are non-empty; handleLocateResult
		 * and saveLocationInfo reject any other location.
		 */
		public boolean isValid() {
			return !(TextUtils.isEmpty(cityName) || TextUtils.isEmpty(streetName));
		}
	}

	private void requestLocationPermission() {
		try {
			EasyPermissions.requestPermissions(this, getResources()
							.getString(R.string.location_permission_title),
					getResources().getString(R.string.location_permission_content),
					128, false, LOCATION_GROUP);

			EventManager.getInstance().notifEvent(EVENT_TAG.NO_SHOWS);
		} catch (Throwable tr) {
            MJLogger.e(logTag, tr);
		}
	}

	private Dialog locateSuccessDialog;

	/**
	 * Builds an AreaInfo for id and saves it as the current area. Names from the cached weather
	 * take priority: with a brief name "Haidian" cached, that name and its street are stored
	 * instead of the passed name. Without weather, the passed name is used and the real id stays
	 * -1.
	 */
	private void saveAreaInfo(int id, String name) {
		AreaInfo bean = new AreaInfo();
		bean.cityId = id;
		bean.timestamp = String.valueOf(System.currentTimeMillis());
		// The auto-locate id marks the area as the location entry and puts it at index 0.
		bean.isLocation = id == AUTO_LOACTE_CITY_ID;
		if (bean.isLocation)
			bean.city_index = 0;

		// Stays -1 when no weather with details is cached for id; otherwise it is the id found in
		// the weather detail.
		int realId = -1;
		Weather weather = WeatherProvider.getInstance().getWeather(id);
		if(weather!=null&&weather.mDetail!=null){
			realId = (int)weather.mDetail.mCityId;
			if (!TextUtils.isEmpty(weather.mDetail.cityBriefName)){
				bean.cityName = weather.mDetail.cityBriefName;
				bean.streetName = weather.mDetail.mStreetName;
			}else {
				bean.cityName = name;
			}
		}else {
			bean.cityName = name;
		}
		saveAreaAndPrefs(bean, realId);
	}

    /**
     * Saves the chosen city, then posts AddCityEvent so other screens can react, and records that
     * the auto-location header animation should be hidden.
     */
    protected void postAddAreaEvent(int id, String name) {
        // Adding the auto-locate area clears the deleted and moved flags for it.
        if (id == AUTO_LOACTE_CITY_ID) {
            areaPrefer.setHasDeletedLocation(false);
            areaPrefer.setHasMovedLocation(false);
        }
        saveAreaInfo(id, name);
	    Bus.getInstance().post(new AddCityEvent(0,id,name));

		markHeaderHidden();
    }

    /**
     * Saves the chosen city, then finishes with result code 100 and position 0. AddAreaActivity is
     * finished through its own finish(false); any other host uses this fragment's finish.
     */
    private void finishWithResult() {
        postAddAreaEvent(cityId, cityName);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        intent.putExtras(bundle);
        getActivity().setResult(100, intent);
        if (getActivity() instanceof AddAreaActivity) {
            ((AddAreaActivity) getActivity()).finish(false);
		} else {
			finish();
		}
    }

	/**
	 * Read on every scroll of the city list to drive the header. It returns 0 while the list has
	 * no children yet.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public int getScrollY() {
		final View c = cityListView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = cityListView.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = cityListHeaderView.getHeight();
		}

		// Scroll offset estimate. It assumes every row is as tall as the first visible child, and
		// adds the list header once it has scrolled off. Example: position 0 with top -40 gives
		// 40. Position 2 with top -30, row 100 and header 200 gives 30+100+200 = 330.
		int rowsAbove = firstVisiblePosition >= 1 ? firstVisiblePosition - 1 : 0;
		return -top + rowsAbove * c.getHeight() + headerHeight;
	}

	/**
	 * Both branches store the key and search, an empty key clearing the results. The work is
	 * skipped when onTextChanged has just removed special characters from this edit.
	 */
	@SuppressWarnings("NullableProblems")
	@Override
	public void afterTextChanged(Editable editable) {
		String keys = editable.toString().toLowerCase();
		// Resets the flag that onTextChanged set to ignore its own setText call.
		ignoreTextChange = false;
		if (inputFiltered) {
			return;
		}
		if (TextUtils.isEmpty(keys)) {
			mSearchKeys = "";
			setGridAdapter(keys);
		} else {
			mSearchKeys = keys;
			setGridAdapter(keys);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	private long lastClickTime;

	/**
	 * Debounces clicks: it allows one click per 500 ms. With a last click at 10,000 ms, a click at
	 * 10,300 is refused and one at 10,600 is accepted and becomes the new mark. Math.abs also
	 * accepts a click after the clock moves back.
	 */
	public boolean canClick() {
		if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
			lastClickTime = System.currentTimeMillis();
			return true;
		}
		return false;

	}

	/**
	 * Safe to call before any success dialog exists; it does nothing then.
	 */
	public void dismissLocationDialog() {
		if (locateSuccessDialog != null) {
			 locateSuccessDialog.dismiss();
		}
	}

	/**
	 * Hides the keyboard before finishing. It then picks the exit animation: a fade for
	 * AddAreaFirstRunActivity, a slide to the bottom for other hosts.
	 */
	public void finish() {
		Activity activity = getActivity();
		if (imm == null && activity != null)
			imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive() && searchEditText != null) {
			//隐藏软键盘
			imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
		}
		if(activity!=null) {
			activity.finish();
			if (activity instanceof AddAreaFirstRunActivity) {
				activity.overridePendingTransition(0, R.anim.alpha_out);
			} else {
				activity.overridePendingTransition(R.anim.anim_empty_instead, R.anim.close_activity_bottom_out);
			}
		}
	}

	/**
	 * Replaces the results in place with local database matches for name and notifies
	 * resultAdapter; it returns that same list.
	 */
	public List<CitySearchResultData> getCityList(String name) {
        if (searchResults != null) {
			searchResults.clear();
			searchResults.addAll(localCityDBHelper.findSomeLocalCityByKey(name));
			if (resultAdapter != null)
				resultAdapter.notifyDataSetChanged();
        }
        return searchResults;
    }

    public boolean isNotNull(String key) {
        return !isNull(key);
    }

	/**
	 * Treats the literal text "null" as empty, as well as null and "".
	 */
	public boolean isNull(String key) {
        return TextUtils.isEmpty(key) || "null".equals(key);
    }

	/**
	 * Replaces any open dialog with one that opens the system location settings. When no activity
	 * resolves that intent, it shows a failure toast instead.
	 */
	public void locationClosedDialog() {
		if(getActivity()==null){
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	    dialog = new MJDialogDefaultControl.Builder(getActivity())
                .title(R.string.location_closed)
                .content(R.string.location_closed_notice)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.open_location_setting)
		        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
			        @Override
			        public void onClick(MJDialog dialog1, ETypeAction which) {
				        dialog1.dismiss();
				        Intent action = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
				        ComponentName componentName =
	                    action.resolveActivity(getActivity().getPackageManager());
				        if (componentName != null) {
			                action.setComponent(componentName);
			                startActivity(action);
		                } else {
					        Toast.makeText(getActivity(), R.string.open_location_setting_failed,
							        Toast.LENGTH_LONG).show();
		                }
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
	    dialog.show();
	}

	/**
	 * Replaces any open dialog with one explaining the missing location permission. Cancel logs
	 * event "1"; the positive button opens BrowserActivity with a help page and logs event "2".
	 */
	public void noLocationPermDialog() {
		if(getActivity()==null){
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	    dialog = new MJDialogDefaultControl.Builder(getActivity())
                .title(R.string.no_location_permission)
                .content(R.string.no_location_permission_notice)
                .negativeText(R.string.cancel)
		        .onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
			        @Override
			        public void onClick(MJDialog dialog1, ETypeAction which) {
				        dialog1.dismiss();
				        EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_OPEN_CLICK, "1");
			        }
		        })
                .positiveText(R.string.open_location_permission)
		        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
			        @Override
			        public void onClick(MJDialog dialog1, ETypeAction which) {
				        dialog1.dismiss();
				        Intent intent = new Intent(getActivity(), BrowserActivity.class);
				        intent.putExtra("title", getActivity().getResources()
						        .getString(R.string.how_open_location_permission));
				        intent.putExtra("target_url", "http://cdn2.weather-app.example/webpush/h5/app/position/position04.html");
				        getActivity().startActivity(intent);
					    EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_OPEN_CLICK, "2");
                    }
		        })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
	    dialog.show();
	}

	/**
	 * Reports the trimmed search text as property1, with eventMode as the event value. The handler
	 * calls it for CITY_SEARCH_INPUT with arg1 as the mode.
	 */
	public void notifyCitySearchInput(int eventMode) {
		try {
			JSONObject citySearchInputProperty = new JSONObject();
				citySearchInputProperty.put("property1", searchEditText.getText().toString().trim());
			EventManager.getInstance().notifEvent(EVENT_TAG.CITY_SEARCH_INPUT, String
					.valueOf(eventMode), citySearchInputProperty);
		} catch (JSONException e) {
            MJLogger.e(logTag, e);
		}
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        logDebug("onAttach =======");
	}

	/**
	 * Every click goes through the 500 ms debounce in canClick first.
	 */
	@Override
	public void onClick(View v) {
		if (!canClick()) {
			return;
		}
		int id = v.getId();
		// Enters search mode and toggles the soft keyboard so the user can type at once.
		if (id == R.id.rl_city_search_btn) {
			startSearchMode();
			if(imm!=null){
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if (id == R.id.tv_search_cancel) {
			cancelSearch();
		} else if (id == R.id.iv_city_search_close) {
			onCloseClick();
		}
	}

	/**
	 * Creates the locate flags here so they exist before any view or callback uses them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        logDebug("onCreate =======");
        locationDone = new AtomicBoolean(false);
		locationAdded = new AtomicBoolean(false);
		areaPrefer = AreaManagePrefer.getInstance();
		CityManager manager = CityManager.instance();
		hotCities.addAll(manager.getCitys());
	}

	/**
	 * The order of steps matters. Dimensions are needed by the listeners, existing areas must be
	 * loaded before the adapters receive existedAreaList, and the views must exist before the
	 * adapters and listeners attach. The background request goes last because its callback writes
	 * to headerContentText.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		appContext = AppDelegate.getAppContext();
        logDebug("创建城市添加页面");
	    // Marks the screen as freshly created so the next onStart runs the first-run auto-locate
	    // check.
	    stateCode = 1;
		View view = inflater.inflate(R.layout.add_city_pic_layout, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
           isFirstRun = bundle.getBoolean("is_first_run");
           requestFrom = bundle.getInt("request_from",-1);
        }
		localCityDBHelper = new LocalCityDBHelper(appContext);
		initDimens();
		loadExistedAreas();
		findViews(view);
		initAdapters();
		setListeners();
		requestSearchBackground();
		return view;
	}

	/**
	 * Removes every pending message and cancels the search request so no callback reaches the
	 * closed database or destroyed views.
	 */
	@Override
	public void onDestroy() {
		stateCode = 0;
		localCityDBHelper.close();
		messageHandler.removeMessages(0);
		messageHandler.removeCallbacksAndMessages(null);
		if (searchRequest != null)
			searchRequest.cancelRequest();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Setting stateCode to 1 makes the next onStart repeat the auto-locate check, for example
	 * after the user returns from the settings screen.
	 */
	@Override
	public void onPause() {
        logDebug("onPause ====");
		stateCode=1;
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
		}
		super.onPause();
	}

	/**
	 * For request 128, when the app-ops check applies and returns 4, it makes one trial location.
	 * A success with error code 0 is treated as granted and starts the auto-add. Any other result
	 * ends the locate flow the same way a dismissed dialog does.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		if (128 == requestCode) {
			//系统权限管理返回拒绝时，通过一次定位确认定位是否可用
			if (EasyPermissions.needCheckAppOps() &&
					4 == EasyPermissions.getAppOpsCode(getActivity(),EasyPermissions.getAppOpsPermission(Manifest.permission.ACCESS_FINE_LOCATION))) {
				new MJLocationManager().startLocation(getActivity(), MJLocationSource.AMAP_LOCATION, new MJLocationListener() {
					@Override
					public void onLocateError(MJLocation tencentLocation) {
						locateDone = false;
						onLocatingDialogDismissed();
					}

					@Override
					public void onLocateSuccess(MJLocation tencentLocation) {
						if (tencentLocation != null && tencentLocation.getErrorCode() == 0) {
							onPermissionsGranted(128, Arrays.asList(LOCATION_GROUP));
							onAddArea();
						} else {
							locateDone = false;
							onLocatingDialogDismissed();
						}

					}
				});

		   } else {
			   locateDone = false;
				onLocatingDialogDismissed();
			}
		}
	}

	/**
	 * pressing home key and then start again, trigger onStart().
	 */
	@Override
	public void onStart() {
		super.onStart();
        logDebug("onStart =======");
		// Runs only once per creation or pause, and only on a first run with no saved areas,
		// starting auto-locate when permission is already held.
		if (stateCode == 1) {
			stateCode = 0;
            logDebug("mstateCode = " + stateCode);
			if (!hasExistedArea() && isFirstRun) {
				if (hasRequestedPermission) {
				    logDebug("onResume() hasRequestLocationPermission");
                    if (!EasyPermissions.hasPermissions(getActivity(), LOCATION_GROUP)) {
					    logDebug("has cancel location permission");
					    Toast.makeText(getActivity(), "您已取消定位权限", Toast.LENGTH_SHORT).show();
				    } else {
                        logDebug("onResume() doLocationAutoAdding 111111111111");
                        doLocationAutoAdding();
				    }
				} else {
				    logDebug("onResume() !!!!!!!!!!hasRequestLocationPermission");
                    if (EasyPermissions.hasPermissions(getActivity(), LOCATION_GROUP)) {
					    logDebug("onResume() doLocationAutoAdding 22222222222");
                        doLocationAutoAdding();
				    }
				}
			}
		}
	}

	/**
	 * The timeout is removed before the dialog is dismissed, so no timeout toast follows a screen
	 * that is no longer visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		messageHandler.removeMessages(LOCATE_TIMEOUT_MESSSAGE);
		dismissLocatingDialog();
	}

	private boolean ignoreTextChange = false;
	private boolean inputFiltered = false;

	/**
	 * Removes special characters as they are typed. The replacing setText fires this watcher
	 * again, so ignoreTextChange makes that nested call return at once. inputFiltered then tells
	 * afterTextChanged to skip the search for this edit.
	 */
	@SuppressWarnings("NullableProblems")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (ignoreTextChange) {
			return;
		}
		String keys = searchEditText.getText().toString();
		String newKeys = filterSpecialChars(keys);
		inputFiltered = !(keys.length() == newKeys.length());
		if (!keys.equals(newKeys)) {
			ignoreTextChange = true;
			searchEditText.setText(newKeys);
		}

		// Keeps the cursor at the end, which setText would otherwise reset.
		searchEditText.setSelection(searchEditText.length());
	}

	/**
	 * Searches the local database only for the current key. It returns at once for an empty key or
	 * for a key that the user has already replaced.
	 */
	private void searchLocal(String key) {
		if (TextUtils.isEmpty(mSearchKeys)) {
			return;
		}
		if (!mSearchKeys.equals(key)) {
			return;
		}
		getCityList(key);
		// emptyImage is hidden as soon as resultAdapter has rows; updateSearchEmptyView then sets
		// the final state.
		if (resultAdapter.getCount() != 0) {
			emptyImage.setVisibility(View.GONE);
		}
		updateSearchEmptyView();
	}

	/**
	 * Despite its name, this drives the search. An empty key clears the results and shows the
	 * start hint; otherwise it searches the network, or the local database when offline.
	 */
	public void setGridAdapter(String key) {
		pointTitleText.setVisibility(View.GONE);
		if (TextUtils.isEmpty(key)) {
			if (searchResults != null && !searchResults.isEmpty()) {
				searchResults.clear();
				resultAdapter.notifyDataSetInvalidated();
			}
			emptyImage.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.view_icon_empty_no_city);
			searchStartText.setText(getActivity().getResources().getString(R.string.city_search_start_text));
		} else {
			// Offline input is still searched locally, and a centred toast reports the missing
			// network.
			if (!DeviceTool.isConnected()) {
				searchLocal(key);
                Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.no_net), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				searchCity(key);
			}
		}

	}

	/**
	 * True until the first hot-city row is inflated; that row alone is remembered and padded.
	 * startSearchMode and cancelSearch set it back.
	 */
	private boolean firstLayoutFlag = true;


	/**
	 * 增加回到搜索状态后第一个item的paddingBottom
	 */
	void adjustListPadding(View view){
		int padBottom = (int) DeviceTool.getDeminVal(R.dimen.city_search_padding_bottom);
		view.setPadding(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),padBottom);
		//listview的高度 - 按钮带动画的百分比（0~1） * 顶部高度 > 0 的话,需要减小localCity的pandding值
		int listHeight = getListHeight(cityListView);
		int height = listHeight -  listViewHeight+ headerTranslateLimit;//(距离底部 百分比 * 顶部高度)
		// A listHeight of 0 means measuring failed or nothing is laid out, so only the base
		// padding is kept.
		if(height<0 && listHeight!=0) {
			view.setPadding(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),padBottom-height);
		}else{
			view.setPadding(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),padBottom);
		}
		MJLogger.d(logTag,"setListViewPadding "+view.getPaddingBottom());
	}

	/**
	 * Measures every adapter position at unbounded size and adds the dividers. Two rows of 300 and
	 * 500 with divider 2 give 802. Since the header is added before setAdapter, the list's adapter
	 * includes it. It returns 0 for a missing list or adapter, or on any error.
	 */
	private int getListHeight(ListView listView) {
		int totalHeiht = 0;
		if(listView == null){
			return totalHeiht;
		}
		ListAdapter adapter = listView.getAdapter();
		if(adapter == null){
			return totalHeiht;
		}
		try {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Calls getView without a convertView, so HotCityAdapter inflates a fresh row and
				// again assigns defaultCityGrid and cityGridAdapter.
				View item = adapter.getView(i, null, listView);
				item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeiht += item.getMeasuredHeight();
				MJLogger.d("HEIGHT"+i,String.valueOf(totalHeiht));
			}
			return totalHeiht + (listView.getDividerHeight() * (adapter.getCount() - 1));
		} catch (Exception e) {
            MJLogger.e(logTag, e);
            return 0;
		}
	}

	/**
	 * Supplies the city list's single row, which holds the hot-city grid. The row is disabled so
	 * the list itself takes no clicks.
	 */
	private class HotCityAdapter extends BaseAdapter {
		private View itemView;
		Context context;

		public HotCityAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Only the row inflated while firstLayoutFlag is set is kept as itemView and padded;
			// the size listener pads that same row again later.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.add_city_list_item, parent, false);
				if (firstLayoutFlag) {
					firstLayoutFlag=false;
					itemView = convertView;
					adjustListPadding(convertView);
				}
				defaultCityGrid = (CustomGridView) convertView.findViewById(R.id.GridDefaultCity);

			}
			//在convertView中设置Adapter
			cityGridAdapter = new CityGridAdapter(getActivity(), messageHandler, hotCities, existedAreaList, "hot", requestFrom);
			defaultCityGrid.setAdapter(cityGridAdapter);
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (cityGridAdapter != null) {
				cityGridAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Stores 1 so the auto-location header animation is not shown again.
	 */
	private void markHeaderHidden() {
		areaPrefer.saveIsHideAutoLocationAnimation(1);
	}

	/**
	 * Limits value to the range from min to max: clamp(1.4f, 0f, 1f) is 1, and clamp(-0.2f, 0f,
	 * 1f) is 0.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

	/**
	 * Character class of ASCII and full-width punctuation. Letters, digits, spaces, '-' and '_'
	 * are not in it.
	 */
	private String specialCharsRegex = "[\\\\`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～]";


	/**
	 * Strips every character of specialCharsRegex: "new york!?" becomes "new york". If matching
	 * throws, the input comes back unchanged.
	 */
	private String filterSpecialChars(String key) {
		String newKey = key;
		try {
			Pattern pattern = Pattern.compile(specialCharsRegex);
			Matcher matcher = pattern.matcher(key);
			newKey = matcher.replaceAll("");
		} catch (Exception e) {
            MJLogger.e(logTag, e.getMessage());
		}
		return newKey;
	}

	private void logDebug(String message) {
        MJLogger.d("LocationTest", message);
	}
	
	/**
	 * Writes the located city and street into the auto-locate area and sets locationAdded, which
	 * stops cancelLocating from deleting that area. Invalid locations are ignored.
	 */
	private void saveLocationInfo(LocationInfo2 location) {
		if (location == null || !location.isValid()) {
			return;
		}
		// update selected city name
		AreaInfo bean = new AreaInfo();
		bean.cityId = AUTO_LOACTE_CITY_ID;
		bean.cityName = location.cityName;
		bean.streetName = location.streetName;
		bean.timestamp = "" + System.currentTimeMillis();
		bean.isLocation = true;
		MJAreaManager.updateAreaInfo(getActivity(), bean);
		locationAdded.set(true);
	}

	/**
	 * Refreshes weather for cityId; for the auto-locate id this also runs the location lookup
	 * whose result reaches locationUpdateListener.
	 */
	private void updateWeather(int cityId, WeatherUpdateListener locationUpdateListener) {
		if (weatherUpdater == null)
			weatherUpdater = new WeatherUpdater();
		weatherUpdater.updateWeather(cityId, locationUpdateListener);
	}

	/**
	 * Static, so it uses only the cache path. It passes the cached background file to
	 * ImageTool.fetch when the file exists.
	 */
	public static void initHeadBg() {
		File file = new File(cacheBgPath);
		if (file.exists()) {
			ImageTool.fetch(file);
		}
	}

	/**
	 * With requestFrom 17 the choice is returned to the caller unsaved; every other source saves
	 * it and finishes.
	 */
	private void addLocationOrFinish() {
        if (requestFrom == 17) {
            setResultAndFinish();
        } else {
            finishWithResult();
        }
    }

    /**
     * Returns city_id and city_name with RESULT_OK and finishes without saving an area.
     */
    private void setResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("city_id", cityId);
        intent.putExtra("city_name", cityName);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

	/**
	 * Handles a picked city. With nine saved areas it refuses unless the request comes from source
	 * 17. The auto-locate pick needs runtime permission on API 23 and later; below that it locates
	 * at once, except for source 17, which returns directly. Any other city is saved or returned
	 * at once.
	 */
	private void handleCityBundle(Bundle message) {
        if (existedAreaList.size() == 9 && requestFrom != 17) {
            Toast.makeText(getActivity(), DeviceTool.getStringById(R.string.add_city_over_9), Toast.LENGTH_SHORT).show();
            return;
        }

        if (message != null) {
            cityName = (String) message.get("city_name");
            // Unboxing requires city_id to be an Integer in the Bundle; a missing key would throw
            // here.
            cityId = (Integer) message.get("city_id");
            if (cityId == AUTO_LOACTE_CITY_ID) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkLocationPermission()) {
                        addLocationOrFinish();
                    }
                } else {
                    if (requestFrom == 17) {
                        setResultAndFinish();
                    } else {
						// Marks this as a user-requested locate, so a failure later shows the
						// no-city toast instead of the plain cancel toast.
						autoAddPending = true;
                        doLocationAutoAdding();
                    }
                }
            } else {
                addLocationOrFinish();
            }
        }
    }

    private boolean hasExistedArea() {
        return existedAreaList.size() > 0;
    }

    /**
     * Ends a locate run. Invalid data or a detached fragment cancels it with a toast, unless a
     * result was already shown. A valid first result shows a 200 dp square success dialog with the
     * city name, saves the location and posts message 0 to finish one second later.
     */
    private void handleLocateResult(LocationInfo2 cBean) {
        dismissLocatingDialog();

		if (cBean == null || !cBean.isValid() || getActivity() == null) {
			if (!locationDone.get()){
                cancelLocating();
                if (null != appContext) {
                    Toast.makeText(appContext, R.string.dialog_no_cityinfo, Toast.LENGTH_SHORT).show();
                }
			}
			return;
		} 
		
		// locationDone makes the success path run only once, even if two results arrive.
		if (locationDone.get()) {
			return;
		}
		locationDone.set(true);
		// add local city
		existedCityIds.add(AUTO_LOACTE_CITY_ID);
		View view = View.inflate(getActivity(), R.layout.pop_firstrun_succeed_location, null);
		locateSuccessDialog = new Dialog(getActivity(), R.style.myDialogTheme);
		locateSuccessDialog.setContentView(view);
        locateSuccessDialog.setCanceledOnTouchOutside(false);
        int dialogformwh = (int) (DeviceTool.getDensity() * 200);
        locateSuccessDialog.getWindow().getAttributes().height = dialogformwh;
        locateSuccessDialog.getWindow().getAttributes().width = dialogformwh;
		TextView name = (TextView) view.findViewById(R.id.tv_locating_city_name_success);
		name.setText(cBean.cityName);
		name.setVisibility(View.VISIBLE);
		// save as local and selected
		Message msg = new Message();
        msg.what = 0;
        msg.obj = cBean.cityName;
        // The dialog is shown only while the activity is alive, but the finish message is still
        // sent.
        if (getActivity() != null && !getActivity().isFinishing()) {
            locateSuccessDialog.show();
        }
        messageHandler.sendMessageDelayed(msg, 1000);
		if (cityGridAdapter != null) {
			cityGridAdapter.notifyDataSetChanged();
		}
		EventManager.getInstance().notifEvent(EVENT_TAG.CITY_ADD, "5");
		saveLocationInfo(cBean);
	}

	/**
	 * Posts LOCATE_TIMEOUT_MESSSAGE after time ms; cancelLocating and onStop remove it.
	 */
	private void sendLocateTimeout(long time) {
		messageHandler.sendEmptyMessageDelayed(LOCATE_TIMEOUT_MESSSAGE, time);
	}

	/**
	 * Wires the pull container, the size listener and the scroll listener. They must be set after
	 * findViews, and after initDimens for the header numbers.
	 */
	private void setListeners() {
		closeButton.setOnClickListener(this);
		pullRefreshContainer.setOnRefreshListener(new PullRefresher.OnContainerRefreshListener() {
			@Override
			public void onContainerRefresh() {
				// Completes at once: the pull gesture is used only to stretch the header picture,
				// with no refresh.
				pullRefreshContainer.onComplete();
			}

			@Override
			public void onRefreshComplete() {
			}
		});

		pullRefreshContainer.setOnScrollListener(new FullBannerPullToFreshContainer.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// Grows the picture with the pull distance. With pictureBottomMargin -60, a pull
				// of 40 gives a bottom margin of -20 and a pull of 100 gives 0, because the margin
				// never goes above 0; the height grows by the full pull.
				if (headerPicture != null) {
					RelativeLayout.LayoutParams PictureIcon = (RelativeLayout.LayoutParams) headerPicture.getLayoutParams();
					PictureIcon.bottomMargin = Math.min((int) (pictureBottomMargin + scrollY), 0);
					PictureIcon.height = (int) (headerPictureHeight + scrollY);
					headerPicture.setLayoutParams(PictureIcon);
					if (headerPicture.getParent() != null)
						headerPicture.getParent().requestLayout();
				}
			}
		});
		
		
		// Records the new list height and repads the remembered first row, since the needed
		// padding depends on that height.
		cityListView.setOnSizeChangedListener(new SizeChangedListView.OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				listViewHeight = h;
				//避免为添加头部等高度，仅为当前布局高度（包括Header）
				if(hotCityAdapter !=null&& hotCityAdapter.itemView !=null) {
					adjustListPadding(hotCityAdapter.itemView);
				}
			}
		});

		cityListView.setOnSizeChangedListener(new SizeChangedListView.OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				listViewHeight = h;
                //避免为添加头部等高度，仅为当前布局高度（包括Header）
				if(hotCityAdapter !=null&& hotCityAdapter.itemView !=null) {
					adjustListPadding(hotCityAdapter.itemView);
				}
			}
		});

		// Drives the header from the list offset while headerFixed is true.
		cityListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				scrollY = getScrollY();
				//悬浮列表
				if (headerFixed) {
					// Moves the header up with the list, but no further than headerTranslateLimit.
					// With a limit of -300, scrollY 120 gives -120 and scrollY 500 gives -300.
					ownerHeader.setTranslationY(Math.max(-scrollY, headerTranslateLimit));
					MJLogger.d(logTag, ownerHeader.getTranslationY() + "ggggggg" + headerTranslateLimit + "hhhhhh" + view.getScrollX());
					// Collapse progress from 0 to 1: a translation of -120 with a limit of -300
					// gives 0.4.
					float factor = clamp(ownerHeader.getTranslationY() / headerTranslateLimit, 0f, 1f);
					translateHeaderViews(searchCityLayout, headerIcon,scrollInterpolator.getInterpolation(factor));
					// The text fades out during the first fifth of the collapse: factor 0 gives
					// alpha 1, 0.1 gives 0.5, and 0.2 or more gives 0.
					headerContentText.setAlpha(clamp((1 - factor) * 5 - 4, 0f, 1f));
					// In search mode, once the header is fully collapsed, or scrolled to the top
					// while the list is idle, it stops following the list until cancelSearch
					// resets headerFixed.
					if (!headerAutoCollapse && (factor == 1 || (headerScrolledTop && listAtRest))) {
						headerFixed = false;
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						listAtRest = false;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						listAtRest = true;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						listAtRest = false;
						break;
					default:
						break;
				}
			}
		});
		
		
	}

	private void hideKeyboard() {
		if (imm != null && searchEditText != null) {
			imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * On KitKat and later the status bar height is added to both header heights, so it cancels out
	 * of the limit; earlier, it is added to the banner margin instead. With heights 200 and 56,
	 * status bar 24 and bottom 20, headerTranslateLimit is -224 + 80 + 20 = -124.
	 */
	private void initDimens() {
		pictureBottomMargin = DeviceTool.getDeminVal(R.dimen.city_search_pic_margin_bottom);
		headerPictureHeight = DeviceTool.getDeminVal(R.dimen.city_search_pic_height_top_big);
		scrollInterpolator = new AccelerateDecelerateInterpolator();
		int headerHeight = getResources().getDimensionPixelSize(R.dimen.owner_header_height);
		int smallHeaderHeight = getResources().getDimensionPixelSize(R.dimen.owner_small_header_height);
		bannerMarginTop = (int) DeviceTool.getDeminVal(R.dimen.city_full_banner_margintop);
		int statusBarHeight = DeviceTool.getStatusHeight();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			headerHeight += statusBarHeight;
			smallHeaderHeight += statusBarHeight;
		} else {
			bannerMarginTop += statusBarHeight;
		}
		headerHeightBottom = getResources().getDimensionPixelSize(R.dimen.owner_header_height_bottom);
		headerTranslateLimit = -headerHeight + smallHeaderHeight + headerHeightBottom;
	}

	/**
	 * Looks up the views and inflates the two list headers, which initAdapters attaches. It also
	 * fetches the keyboard service and wires the search box.
	 */
	private void findViews(final View root) {
		headerPictureLayout = (RelativeLayout)root.findViewById(R.id.rl_header_picture);
		closeButton = (ImageView) root.findViewById(R.id.iv_city_search_close);
		headerContentText = (TextView) root.findViewById(R.id.tv_city_search_pic_content);
		headerIcon = (ImageView) root.findViewById(R.id.iv_owner_message_right);
		searchCityLayout = root.findViewById(R.id.ll_search_city);
		ownerHeader = (RelativeLayout) root.findViewById(R.id.fl_owner_header);
		resultListView = (ListView) root.findViewById(R.id.lv_add_city_list_result);
		cityListView = (SizeChangedListView)root.findViewById(R.id.lv_add_city_list);
		emptyImage = (ImageView)root.findViewById(R.id.iv_search_start_bg);
		searchStartText = (TextView) root.findViewById(R.id.tv_search_start);
		pointTitleText = (TextView) root.findViewById(R.id.tv_point_title);

		cityListHeaderView = getActivity().getLayoutInflater().inflate(R.layout.city_search_view_header,
				cityListView, false);
		resultHeaderView = getActivity().getLayoutInflater().inflate(R.layout.city_search_result_view_header,
				resultListView, false);
		headerTopIcon = (ImageView) cityListHeaderView.findViewById(R.id.iv_imageView_top);
		resultHeaderIcon = (ImageView) resultHeaderView.findViewById(R.id.iv_imageView_top);
		headerPicture = (ImageView) root.findViewById(R.id.iv_header_picture);
		headerTopLayout = (RelativeLayout) root.findViewById(R.id.rl_header_top);
		pullRefreshContainer = (FullBannerPullToFreshContainer) root.findViewById(R.id.add_city_pulltofresh);
		cancelSearchText = (TextView)root.findViewById(R.id.tv_search_cancel);
		cancelSearchText.setOnClickListener(this);
		searchButtonLayout = (RelativeLayout) root.findViewById(R.id.rl_city_search_btn);
		searchButtonLayout.setOnClickListener(this);
		searchEditText = (EditTextCancelable) root.findViewById(R.id.EditText01);
		// Focusing the search box enters search mode, just as the search button does.
		searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					startSearchMode();
				}
			}
		});

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		searchEditText.addTextChangedListener(this);
		// Clearing the text runs the watchers with empty text, which clears the results and shows
		// the start hint.
		searchEditText.setDrawableRightListener(new EditTextCancelable.DrawableRightListener() {
			@Override
			public void onDrawableRightClick(View view) {
				searchEditText.setText("");
			}

		});
		
		emptyView = (View)root.findViewById(R.id.empty_view);
		// Posted so it runs once the root is attached, because adjustHeaderLayout reads the root
		// window insets.
		root.post(new Runnable() {
			
			@Override
			public void run() {
				adjustHeaderLayout(root);
			}
		});
	}

	/**
	 * Adds the status bar height to the close button margin, the header icons, the top bar and the
	 * header picture, so the header extends under a translucent status bar. Below KitKat nothing
	 * changes. On API 23 and later the height comes from the window insets.
	 */
	private void adjustHeaderLayout(View root) {
		int statusBarHeight = 0;
		//适配全面屏
		RelativeLayout.LayoutParams headerLayoutParams;
		RelativeLayout.LayoutParams headerTopParams;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				statusBarHeight = DeviceTool.getMaxStatusHeight(root.getRootWindowInsets());
			} else {
				statusBarHeight = DeviceTool.getStatusBarHeight();
			}
			float color_alpha_rect_top = DeviceTool.getDeminVal(R.dimen.city_search_height_top_big) + statusBarHeight;
			headerPictureHeight = DeviceTool.getDeminVal(R.dimen.city_search_pic_height_top_big) + statusBarHeight;

			//返回按钮获取titlebar的parent-----》headerlayout的高度
			headerLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
			headerLayoutParams.setMargins(headerLayoutParams.leftMargin,statusBarHeight,headerLayoutParams.rightMargin,headerLayoutParams.bottomMargin);
			if(closeButton.getParent()!=null)
				closeButton.getParent().requestLayout();

		    LinearLayout.LayoutParams headerT1 = (LinearLayout.LayoutParams) headerTopIcon.getLayoutParams();
		    headerT1.height = (int)color_alpha_rect_top;
		    // The list header icon height is reused at the end as the height of the header picture
		    // layout, so the two stay aligned.
		    int topIconHeight = headerT1.height;
			if(headerTopIcon.getParent()!=null)
				headerTopIcon.getParent().requestLayout();

			headerT1 = (LinearLayout.LayoutParams) resultHeaderIcon.getLayoutParams();
			headerT1.height = (int)DeviceTool.getDeminVal(R.dimen.city_search_result_height_top)+statusBarHeight;
			if(resultHeaderIcon.getParent()!=null)
				resultHeaderIcon.getParent().requestLayout();

			headerTopParams = (RelativeLayout.LayoutParams) headerTopLayout.getLayoutParams();//msearchcity->titlebar
			headerTopParams.height = (int)DeviceTool.getDeminVal(R.dimen.city_search_height_top)+statusBarHeight;
			headerTopParams.setMargins(headerTopParams.leftMargin,
					(int)DeviceTool.getDeminVal(R.dimen.city_search_margin_top)+statusBarHeight,
					headerTopParams.rightMargin,
					headerTopParams.bottomMargin);
			if(headerTopLayout.getParent()!=null)
				headerTopLayout.getParent().requestLayout();
			RelativeLayout.LayoutParams headerPictureParams = (RelativeLayout.LayoutParams) headerPicture.getLayoutParams();
			headerPictureParams.height = (int)headerPictureHeight;
			if(headerPicture.getParent()!=null)
				headerPicture.getParent().requestLayout();
			
			RelativeLayout.LayoutParams headerDialogIpictureParams = (RelativeLayout.LayoutParams) headerPictureLayout.getLayoutParams();
			headerDialogIpictureParams.height = topIconHeight;
			if(headerPictureLayout.getParent()!=null)
				headerPictureLayout.getParent().requestLayout();
		}
	}

    /**
     * Sets the header text, attaches the list headers and builds the adapters. The saved header
     * content and name only decide visibility here, because the add label is always set last.
     */
    private void initAdapters() {
        if (isNotNull(areaPrefer.getCitySearchHeaderContent())) {
            headerContentText.setVisibility(View.VISIBLE);
            headerContentText.setText(areaPrefer.getCitySearchHeaderContent());
        } else {
            headerContentText.setVisibility(View.INVISIBLE);
        }

        if (!isNotNull(areaPrefer.getCitySearchHeaderName())) {
            headerContentText.setVisibility(View.INVISIBLE);
        }
		headerContentText.setText(R.string.area_add_label);

		File cacheBgFile = new File(cacheBgPath);
        cacheBgFile.exists();
		// Headers are added before setAdapter so each list wraps its adapter with them.
		resultListView.addHeaderView(resultHeaderView);
		cityListView.addHeaderView(cityListHeaderView);
		// The last flag is true for request source 17, whose picks are returned without saving.
		resultAdapter = new CityListResultAdapter(appContext, searchResults,
				existedAreaList, messageHandler, (requestFrom == 17));
		resultListView.setAdapter(resultAdapter);
		hotCityAdapter = new HotCityAdapter(getActivity());
		cityListView.setAdapter(hotCityAdapter);
		// Hides the keyboard as soon as the user drags or flings the results.
		resultListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						hideKeyboard();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						hideKeyboard();
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});


        // The pull header is 80% of the banner margin: a margin of 250 px gives 200 px.
        pullRefreshContainer.setHeadViewHeight(Math.abs((int)(DeviceTool.getDeminVal(R.dimen.city_full_banner_margintop) * HEADER_VIEW_PERCENT_IN_REFRESH)));
		pullRefreshContainer.setRefreshViewTop((int)Math.abs(DeviceTool.getDeminVal(R.dimen.city_full_banner_margintop)));
		pullRefreshContainer.setShowHeaderText(false);

        // On a first run the close button is hidden, since the user must add a city.
        if (isFirstRun) {
            closeButton.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Moves headerView toward anchorView by factor, using parent-relative bounds. Horizontally it
	 * travels half the sum difference, which is the full centre distance at factor 1; vertically
	 * 0.4 of the sum difference, corrected by the header's own translation. A header spanning
	 * 0–400 and an anchor spanning 600–680 at factor 0.5 give a horizontal shift of 220.
	 */
	private void translateHeaderViews(View headerView, View anchorView, float factor) {
		getViewRect(headerRect, headerView);
		getViewRect(pictureRect, anchorView);

		// A view not yet laid out has zero size; moving it then would use meaningless bounds.
		if (headerRect.width() == 0 || headerRect.height() == 0) {
			return;
		}

		float horizPadding = (pictureRect.left + pictureRect.right - headerRect.left - headerRect.right) * factor / 2;
		float vertPadding = (pictureRect.top + pictureRect.bottom - headerRect.top - headerRect.bottom) * factor * 0.4f;

		headerView.setTranslationX(horizPadding);
		headerView.setTranslationY((vertPadding - ownerHeader.getTranslationY()) * 2 / 3);
	}

	/**
	 * Copies the view's bounds relative to its parent into rect, without allocating, and returns
	 * rect.
	 */
	private RectF getViewRect(RectF rect, View view) {
		rect.left = view.getLeft();
		rect.top = view.getTop();
		rect.right = view.getRight();
		rect.bottom = view.getBottom();
		return rect;
	}

	/**
	 * Loads saved areas and fills existedCityIds from them. In onCreateView the adapters do not
	 * exist yet, so the notify calls have no effect there.
	 */
	private void loadExistedAreas() {
		List<AreaInfo> areaList = MJAreaManager.getAllAreas(appContext);
		if (areaList != null) {
			existedAreaList.addAll(areaList);
		}
		if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}
		if (hotCityAdapter != null) {
			hotCityAdapter.notifyDataSetChanged();
		}
		existedCityIds = new ArrayList<Integer>();
		for (AreaInfo info : existedAreaList) {
			existedCityIds.add(info.cityId);
		}
	}

	/**
	 * Shows the no-result image, text and tip when there are no results, and hides them otherwise.
	 * It does nothing once the fragment is no longer added.
	 */
	private void updateSearchEmptyView() {
		if (!isAdded()) {
			return;
		}
		if (searchResults == null || searchResults.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.view_icon_empty_no_city);
			searchStartText.setText(getResources().getString(R.string.city_search_no_result_text));
			pointTitleText.setVisibility(View.VISIBLE);
		} else {
			emptyImage.setVisibility(View.GONE);
			pointTitleText.setVisibility(View.GONE);
		}
	}

	/**
	 * Scrolls back by the current offset so the header expands, and brings back the search button.
	 */
	private void scrollHeaderToBottom() {
		cityListView.smoothScrollBy(-scrollY,400);
		searchButtonLayout.setVisibility(View.VISIBLE);
		cancelSearchText.setVisibility(View.GONE);
	}

	/**
	 * Scrolls until the offset equals the collapse distance. With a limit of -124 and scrollY 30
	 * it scrolls 94 more, then swaps the city list for the result list.
	 */
	private void scrollHeaderToTop() {
		cityListView.smoothScrollBy(-headerTranslateLimit-scrollY,400);
		emptyView.setVisibility(View.VISIBLE);
		cityListView.setVisibility(View.GONE);
		resultListView.setVisibility(View.VISIBLE);
		if(resultAdapter!=null){
			resultAdapter.notifyDataSetChanged();
		}
		MJLogger.d("AddAreaFragment", "headerScrollToTop: ");
		searchButtonLayout.setVisibility(View.GONE);
		cancelSearchText.setVisibility(View.VISIBLE);
		// Sets the header position directly, since the city list is hidden and its scroll listener
		// may not fire again.
		ownerHeader.setTranslationY(Math.max(-scrollY, headerTranslateLimit));
		headerScrolledTop = true;
	}

	/**
	 * Turns every message code into a fragment call on the main thread.
	 */
	private static class FragmentMessageHandler extends Handler {

		private final WeakReference<AddAreaFragment> fragmentRef;
		private AddAreaFragment fragment;

		public FragmentMessageHandler(AddAreaFragment addCityPicFragment) {
			this.fragmentRef = new WeakReference<>(addCityPicFragment);
			this.fragment = fragmentRef.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragment != null) {
				switch (msg.what) {
					// Posted by handleLocateResult; its city name decides between finishing and
					// cancelling.
					case 0:
						fragment.onLocateDone((String) msg.obj);
						break;

					// Ignored after a cancel. locateDone is set first, so the dismiss listener
					// does not treat the dialog's closing as a cancel.
					case LOCATE_DONE_MESSAGE: {
						if (!fragmentRef.get().locateCancelled) {
							fragmentRef.get().locateDone = true;
							fragment.handleLocateResult((LocationInfo2) msg.obj);
						}
						break;
					}

					// Result text for the current key has merged in.
					case MSG_REVICE_CITY_INFO:
						fragment.notifyAdapters();
						break;

					case SHOW_SEARCH_RESULT:
						fragment.updateSearchEmptyView();
						break;

					case HIDE_SEARCH_RESULT:
						fragment.updateResultEmptyView();
						break;

					case LOCATION_CANCLE_MESSAGE:
						fragment.cancelLocating();
						break;

					case MSG_HANDLE_WITH_BUNDLE:
						Bundle message = (Bundle) msg.obj;
						fragment.handleCityBundle(message);
						break;

					case CITY_SEARCH_INPUT:
						fragment.notifyCitySearchInput(msg.arg1);
						break;

					// The network search was too slow: fall back to local results only while
					// nothing is shown.
					case REQUEST_CITY_INFO:
						if((fragment.searchResults == null || fragment.searchResults.isEmpty()) && fragment.searchRequest!=null) {
							fragment.searchRequest.cancelRequest();
							fragment.searchLocal(mSearchKeys);
						}
						break;

					// Shows a timeout toast; onLocateTimeout acts only if the run has not already
					// ended.
					case LOCATE_TIMEOUT_MESSSAGE:
						ToastTool.showToast(R.string.location_timeout);
						fragment.onLocateTimeout();
						break;

					// Code 1 comes from cancelSearch and code 2 from startSearchMode.
					case 1:
						fragment.scrollHeaderToBottom();
						break;
					case 2:
						fragment.scrollHeaderToTop();
						break;

					// Codes 112 and 113 only show a toast saying the city is already present.
					case 112:
						Toast.makeText(fragment.getActivity(), R.string.msg_city_same_city, Toast.LENGTH_SHORT).show();
						break;
					case 113:
						ToastTool.showToast(R.string.msg_city_same_city_auto_locate);
						break;
				}
			}
		}
	}

	/**
	 * Hides the keyboard through whichever service is at hand. Closing is refused with a toast
	 * while no city is saved, since the screen must leave at least one.
	 */
	private void onCloseClick() {
		if (imm == null) {
			if (getActivity() != null) {
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context
						.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
			}

		} else {
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		}

        int existedAreaSize = existedAreaList.size();

        if (existedAreaSize == 0) {
            Toast.makeText(getActivity(), DeviceTool.getStringById(R.string.toast_add_one_city), Toast.LENGTH_SHORT).show();
            return;
        }

        finish();
	}

	/**
	 * Saves the area and makes it current, storing both its own id and the real city id (-1 when
	 * none was found).
	 */
	private void saveAreaAndPrefs(AreaInfo cityBean, int realCityId) {
		MJAreaManager.saveArea(appContext, cityBean);
		ProcessPrefer processPrefer = new ProcessPrefer();
		processPrefer.setCurrentAreaId(cityBean.cityId);
		processPrefer.setCurrentRealAreaId(realCityId);
	}

	/**
	 * Same empty-state logic as updateSearchEmptyView, but guarded by the activity and by a null
	 * start text.
	 */
	private void updateResultEmptyView() {
		if(getActivity()==null){
			return;
		}
		if (searchResults == null || searchResults.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.view_icon_empty_no_city);
			if (searchStartText != null) {
				searchStartText.setText(getActivity().getResources().getString(R.string.city_search_no_result_text));
			}
			pointTitleText.setVisibility(View.VISIBLE);
		} else {
			emptyImage.setVisibility(View.GONE);
			pointTitleText.setVisibility(View.GONE);
		}
	}

	// start UI animation when entering search mode
	private void startSearchMode() {
		EventManager.getInstance().notifEvent(EVENT_TAG.CITY_SEARCH,"1");
		firstLayoutFlag = true;
		Message message = new Message();
		message.what = 2;
		messageHandler.sendMessage(message);
		headerAutoCollapse = false;
	}

	/**
	 * Leaves search mode: it clears the focus, text and results, posts message 1 to expand the
	 * header, and shows the city list again. headerFixed and headerAutoCollapse are reset so
	 * scrolling moves the header once more.
	 */
	private void cancelSearch() {
		hideKeyboard();
		searchEditText.clearFocus();
		headerScrolledTop = false;
		if (searchEditText != null) {
			searchEditText.setText("");
		}
		searchResults.clear();
		if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}
		if (hotCityAdapter != null) {
			hotCityAdapter.notifyDataSetChanged();
		}
		messageHandler.sendEmptyMessage(1);
		headerAutoCollapse = true;
		headerFixed = true;
		cityListView.setVisibility(View.VISIBLE);
		resultListView.setVisibility(View.GONE);
		firstLayoutFlag = true;
		
		emptyImage.setVisibility(View.VISIBLE);
		emptyImage.setImageResource(R.drawable.view_icon_empty_no_city);
	}

    /**
     * Called by the permission helper once request 128 is granted, and directly after a successful
     * trial location in onPermissionsDenied.
     */
    @AfterPermissionGranted(128)
	private void onAddArea() {
	    autoAddPending = true;
        locateCancelled = false;
        doLocationAutoAdding();
	}

	private void dismissLocatingDialog() {
		if (locatingDialog != null) {
			locatingDialog.dismiss();
		}
	}

	/**
	 * Adds a placeholder auto-locate area before locating; cancelLocating deletes it again unless
	 * a location was saved.
	 */
	private void doLocationAutoAdding() {
		locateCancelled = false;
		MJAreaManager.addLocationArea(appContext, null);
		startLocating();
	}

	/**
	 * Stops the timeout, closes the locating dialog and marks the run cancelled so a late result
	 * is dropped. The placeholder area is removed unless saveLocationInfo already filled it.
	 */
	private void cancelLocating() {
	    messageHandler.removeMessages(LOCATE_TIMEOUT_MESSSAGE);
	    dismissLocatingDialog();
	    locateCancelled = true;
		if (cityGridAdapter != null) {
			cityGridAdapter.notifyDataSetChanged();
		}
		if (!locationAdded.get()) {
			MJAreaManager.deleteArea(appContext, AUTO_LOACTE_CITY_ID);
		}
	}

	/**
	 * Starts a locate run with a 35 second timeout and clears the outcome flags. Offline, it ends
	 * the run at once; locateDone is set before cancelLocating so the dialog's dismiss does not
	 * also report a cancel.
	 */
	private void startLocating() {
		if (weatherUpdater == null) {
			weatherUpdater = new WeatherUpdater();
		}
		if (DeviceTool.isConnected()) {
            //开始定位
            logDebug("弹自动定位");
			showLocatingDialog();
			locateDone = false;
            noLocationPermission = false;
			locationClosed = false;
			locationFailed = false;
			//如果过久未定位，把正在定位的菊花清掉
			sendLocateTimeout(35000);
			updateWeather(AUTO_LOACTE_CITY_ID, new LocationUpdateListener());
		} else {
			Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
			locateDone = true;
			Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
			cancelLocating();
		}
	}

	/**
	 * Maps weather update results onto handler messages. Error 7 and 14 set the permission and
	 * location-off flags, and any other code except 3 sets locationFailed; all of these cancel the
	 * run. Error 3 is handled like success, using any cached weather for the city.
	 */
	private class LocationUpdateListener implements WeatherUpdateListener {
		@Override
		public void onFailure(int cityId, Result result) {
			logDebug("更新天气错误 result.errCode = " + result.errCode);
            if (result.errCode == 7) {
                noLocationPermission = true;
            } else if (result.errCode == 14) {
                locationClosed = true;
			} else if (result.errCode == 3) {
				Message msg = messageHandler.obtainMessage();
				msg.what = LOCATE_DONE_MESSAGE;
				LocationInfo2 location = new LocationInfo2();
				Weather weather = WeatherProvider.getInstance().getWeather(cityId);
				location.streetName = null;
				location.cityName = null;
				if (weather != null && weather.mDetail!=null){
					location.cityName = weather.mDetail.mCityName;
					location.streetName = weather.mDetail.mStreetName;
				}
				msg.obj = location;
				messageHandler.sendMessage(msg);
				return;
            } else {
                locationFailed = true;
            }
			// The cancel message runs cancelLocating, which closes the dialog; the dismiss
			// listener then reads the flags set just above.
			messageHandler.sendEmptyMessage(LOCATION_CANCLE_MESSAGE);
		}

		@Override
		public void onSuccess(int cityId, Weather weather) {
			logDebug("更新天气成功");
			// The city and street stay null without weather details, so handleLocateResult treats
			// the result as invalid.
			Message msg = new Message();
			msg.what = LOCATE_DONE_MESSAGE;
			LocationInfo2 location = new LocationInfo2();
			location.streetName = null;
			location.cityName = null;
			if (weather != null && weather.mDetail!=null){
				location.cityName = weather.mDetail.mCityName;
				location.streetName = weather.mDetail.mStreetName;
			}
			msg.obj = location;
			messageHandler.sendMessage(msg);
		}

		@Override
		public void onLocated(int cityId, MJLocation locationInfo) {
		}
	}

	/**
	 * Shows the 210 dp locating dialog with looping icon animations. Every dismissal, whether by
	 * the cancel text or by code, goes through onLocatingDialogDismissed, which treats it as a
	 * cancel only while locateDone is false. Errors while building it are logged.
	 */
	private void showLocatingDialog() {
		try {
			View view = View.inflate(getActivity(), R.layout.pop_firstrun_auto_location, null);
			locatingDialog = new Dialog(getActivity(), R.style.myDialogTheme);
			locatingDialog.setContentView(view);
			locatingDialog.getWindow().getAttributes().width = (int) (DeviceTool.getDensity() * 210); // 宽度;

			TextView cancle = (TextView) view.findViewById(R.id.pop_cancle);
			ImageView iv = (ImageView) view.findViewById(R.id.locating_icon);
			iv.bringToFront();
			startIconAnimations(iv,(ImageView) view.findViewById(R.id.iv_location_big)
					,(ImageView)view.findViewById(R.id.iv_location_small));

			cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissLocatingDialog();
				}
			});
			locatingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					onLocatingDialogDismissed();
				}
			});
            locatingDialog.setCanceledOnTouchOutside(false);
            // The dialog is built but not shown when the activity is finishing or the fragment is
            // leaving.
            if (getActivity().isFinishing() || this.isDetached() || isRemoving()) {
                return;
            }
			locatingDialog.show();
			logDebug("弹自动定位 --》 mLocatingDialog.show();");
		} catch (Exception e) {
            MJLogger.e(logTag, e);
		}
	}

	/**
	 * Runs on every dismissal, but acts only while a run is open. The flags choose the message:
	 * permission missing (API 23+) or location off give a dialog, a failed or user-requested
	 * locate gives the no-city toast, anything else the cancel toast. Each path logs the matching
	 * event code.
	 */
	private void onLocatingDialogDismissed() {
		if (!locateDone) {
			cancelLocating();
            if (getActivity() != null && !locationDone.get()) {
                logDebug("has cancel auto location");
                if (locationFailed || autoAddPending || (noLocationPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || locationClosed) {
                    autoAddPending = false;
                    if (noLocationPermission) {
                        noLocationPermDialog();
                        EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_LOCATION_SHOW, "2", EventParams.getProperty(Build.MODEL));
                    } else if (locationClosed) {
                        locationClosedDialog();
                        EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_LOCATION_SHOW, "2", EventParams.getProperty(Build.MODEL));
                    } else {
                        Toast.makeText(getActivity(), R.string.dialog_no_cityinfo, Toast.LENGTH_SHORT).show();
                        EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_LOCATION_SHOW, "3", EventParams.getProperty(Build.MODEL));
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.cancle_locating, Toast.LENGTH_SHORT).show();
                    EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_LOCATION_SHOW, "1", EventParams.getProperty(Build.MODEL));
                }
            }
		}
		// Closes the run, so a second dismissal or a late timeout does nothing.
		locateDone=true;
	}

	/**
	 * The locating icon bobs up and down, the large ring pulses between 0.4 and 1 alpha, and the
	 * small ring fades from 0.8 to 0.1 and restarts, each looping until the dialog closes.
	 */
	private void startIconAnimations(ImageView iv,ImageView big,ImageView little){
		Animation animation = new TranslateAnimation(0, 0, 10f, 0.1f); //平移动画
		animation.setDuration(600);
		iv.setAnimation(animation);
		iv.startAnimation(animation);
		animation.setRepeatCount(Integer.MAX_VALUE);
		animation.setRepeatMode(Animation.REVERSE);//设置重复模式

		Animation alpha = new AlphaAnimation(0.4f,1f);
		alpha.setDuration(550);
		alpha.setRepeatCount(Integer.MAX_VALUE);
		alpha.setRepeatMode(Animation.REVERSE);
		big.setAnimation(alpha);
		big.startAnimation(alpha);

		Animation littleAlpha = new AlphaAnimation(0.8f,0.1f);
		littleAlpha.setDuration(1200);
		littleAlpha.setRepeatCount(Integer.MAX_VALUE);
		littleAlpha.setRepeatMode(Animation.RESTART);
		little.setAnimation(littleAlpha);
		little.startAnimation(littleAlpha);

		alpha.startNow();
		littleAlpha.startNow();
		animation.startNow();
	}

	/**
	 * Acts only while the run is open; otherwise the result or a cancel got there first.
	 */
	private void onLocateTimeout() {
		if (!locateDone) {
			locateDone = true;
			cancelLocating();
			Toast.makeText(appContext, R.string.dialog_locating_timeout, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A city name finishes the screen: AddAreaActivity saves it through finishWithResult, other
	 * hosts get result code 200. An empty name cancels the run with the no-city toast.
	 */
	private void onLocateDone(String obj) {
		String key = obj;
		if (!TextUtils.isEmpty(key)) {
			locateSuccessDialog.dismiss();
			if (getActivity() instanceof AddAreaActivity) {
				finishWithResult();
			} else {
				getActivity().setResult(200);
				markHeaderHidden();
				finish();
			}
		} else {
			cancelLocating();
			if (!locationDone.get()) {
				Toast.makeText(getActivity(), R.string.dialog_no_cityinfo, Toast.LENGTH_SHORT).show();
			}
			locateDone = true;
			locateSuccessDialog.dismiss();
		}
	}

	/**
	 * Only the result list is refreshed; the hot-city grid is left as it is.
	 */
	private void notifyAdapters() {
		if (resultAdapter != null)
			resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Fetches the header background info. The image is downloaded only when its path differs from
	 * the one saved. The content text and colour are applied at once, and the content and nick are
	 * saved for later visits. Failures are ignored, so the cached look stays.
	 */
	private void requestSearchBackground() {
		SearchCityBgRequest bgRequest = new SearchCityBgRequest();
		bgRequest.execute(new MJCallbackBase<CitySearchBgData>() {
			@Override
			protected void onResponseCheckFail(IResult result) {

			}
			@Override
			protected void onSuccess(final CitySearchBgData data) {
				snsId = data.sns_id;
				final String path = data.path;
				if (!TextUtils.isEmpty(path) && !path.equals(areaPrefer.getCitySearchBgUrl())) {
					MJLogger.d("AddAreaFragment", "onSuccess: download image");
					ImageTool.loadImage(ORIGINAL_PICTURE_URL + path, new ImageTool.EmptyTarget() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							saveBackgroundImage(bitmap, path);
						}
					});
				}

				if (isNotNull(data.content)) {
					headerContentText.setVisibility(View.VISIBLE);
					areaPrefer.saveCitySearchHeaderContent(data.content);
					headerContentText.setText(data.content);
					if (isNotNull((data.color))) {
						// White is the default when parsing fails. "#FF8800" goes through
						// parseColor; "ff8800" is read as hex 0xFF8800 and made opaque below.
						int colorInt = 0xFFFFFFFF;
						if (data.color.contains("#")) {
							try {
								colorInt = Color.parseColor(data.color); //获取颜色值，判断这个字符串是否是合法的颜色字符串
							} catch (Exception e) {
                                MJLogger.e(logTag, e);
							}
						} else {
							try {
								colorInt = Integer.parseInt(data.color, 16);//约定如果不包含# 就是rgb
							} catch (Exception e) {
                                MJLogger.e(logTag, e);
							}
							// Forces full alpha, since a six-digit hex value has none: 0xFF8800
							// becomes 0xFFFF8800.
							colorInt |= 0xFF000000;

						}
						headerContentText.setTextColor(colorInt);
					}
				} else {
					headerContentText.setVisibility(View.INVISIBLE);
					areaPrefer.saveCitySearchHeaderContent("");
				}

				if (isNotNull(data.nick)) {
					areaPrefer.saveCitySearchHeaderName(data.nick);
				} else {
					areaPrefer.saveCitySearchHeaderName("");
				}
			}

			@Override
			protected void onFailed(MJException error) {
			}
		});
	}

	/**
	 * Scales and writes the image on a worker thread. The bitmap shrinks by the smaller
	 * whole-number ratio to the header picture: 2160×1440 into 1080×600 gives ratios 2 and 2, so
	 * 1080×720. A 1000-wide bitmap for a 600-wide view gives ratio 1 and stays unchanged.
	 */
	private void saveBackgroundImage(final Bitmap bitmap, final String path) {
		MJThreadManager.getInstance().execute(new MJRunnable(ThreadPriority.NORMAL) {
			@Override
			public void run() {
				Bitmap newBitmap = bitmap;
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
				int newWidth = headerPicture.getWidth();
				int newHeight = headerPicture.getHeight();
				if (height > newHeight && width > newWidth && newHeight > 0 && newWidth > 0) {
					int heightRatio = height / newHeight;
					int widthRatio = width / newWidth;
					int ratio = heightRatio < widthRatio ? heightRatio : widthRatio;
					newBitmap = Bitmap.createScaledBitmap(bitmap, width / ratio, height / ratio, false);
				}
				// The URL is saved only after the file is written, so a failed write leads to a
				// new download on the next visit.
				if (FileTool.writeBitmap(cacheBgPath, newBitmap, 100, true)) {
					areaPrefer.saveCitySearchBgUrl(path);
					initHeadBg();
				}
			}
		}, ThreadType.NORMAL_THREAD);
	}

}
