/*
 * Shows an AMap radar map inside a fragment and reports map positions to every registered
 * MapEventSubscriber. On the first resume it picks a starting coordinate, then adds or reuses a
 * child map fragment tagged MAP. After a delay it hands the map to the container view and asks the
 * presenter for an initial zoom. The presenter calls back through initMapZoomAndCenter,
 * showZoomFail, onGeoSuccess, onGeoFail and updateServiceView. Map taps and the locate button move
 * one clicked marker with a bounce and trigger a reverse geocode. aMap stays null until the
 * delayed setup runs, so methods that use it without a check rely on running after that.
 */
package com.dradenix.mjweather.shorttimedetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJFragment;
import com.dradenix.http.rdimg.SFCRadarResp;
import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.geo.MJLatLonPoint;
import com.dradenix.location.geo.MJReGeoCodeAddress;
import com.dradenix.location.geo.MJReGeoCodeResult;
import com.dradenix.location.geo.MJReGeoCodeRoad;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.shorttimedetail.MapEventSubscriber;
import com.dradenix.mjweather.shorttimedetail.map.MapViewContracts;
import com.dradenix.mjweather.shorttimedetail.map.MapViewViewPresenter;
import com.dradenix.mjweather.shorttimedetail.model.EventModel;
import com.dradenix.mjweather.shorttimedetail.model.ShortTimePreferences;
import com.dradenix.mjweather.weather.view.MJMapFragment;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 地图的顶层View容器，包括地图、地图的播放控制器、播放进度栏和当前位置的按钮
 */
public class RadarMapFragment extends MJFragment implements MapViewContracts.IMapView,
        AMap.OnMapClickListener, View.OnClickListener {

	/**
	 * Assigned only inside the delayed runnable built in initMapLoader, so it is null for at least
	 * 600 ms after the first resume.
	 */
	private AMap aMap;

	private MapViewContracts.IMapViewPresenter presenter;

	/**
	 * Set in onCreate and cleared on the first onResume, which is the only resume that builds and
	 * posts the map setup task; later resumes only restart radar playback.
	 */
	private boolean firstResume;

	/**
	 * Last coordinate sent out by dispatchLocation; it centres the initial zoom, the zoom fallback
	 * and the locate animation.
	 */
	private LatLng myLatLng;
	private CameraPosition cameraPosition;
	RadarMapViewContainerView containerView;
	/**
	 * Set to the whole-country level by initMapZoomAndCenter and showZoomFail; onGeoSuccess reads
	 * it only to build a camera position for the abroad flag.
	 */
	private float zoom;
	private ImageView flagImage;
	/**
	 * Tag under which the child map fragment is added and looked up again, so a fragment already
	 * held by the manager is reused instead of added a second time.
	 */
	public static final String MAP = "MAP";
	private MJMapFragment mapFragment;

	/**
	 * 定位的图标
	 */
	private View locationButton;

	// 地图初始化任务，也用于点击标记的跳动动画
	private Runnable mapSetupTask;
	/**
	 * Device-position marker, created on first use and only moved afterwards.
	 */
	private Marker myPositionMarker;
	/**
	 * Pin that follows taps and the locate button; the first call places it without animation, and
	 * later calls move it with jumpPoint.
	 */
	private Marker clickedMarker;

	/**
	 * A HashSet, so registering the same subscriber twice delivers each broadcast to it once; the
	 * order of delivery is not defined.
	 */
	private Set<MapEventSubscriber> subscribers = new HashSet<>();
	/**
	 * Read once when the fragment is constructed; every later branch on located versus chosen city
	 * uses this snapshot.
	 */
	private boolean isCurrentLocationArea = MJAreaManager.isCurrentLocationArea(); // 是否定位城市

	/**
	 * Needs a non-null aMap; the icon is centred on the coordinate by the 0.5/0.5 anchor.
	 */
	private void showMyPositionMarker(LatLng myLatLng) {
		if (myPositionMarker == null) {
			myPositionMarker = aMap.addMarker(new MarkerOptions().position(myLatLng).anchor(0.5f, 0.5f).icon
					(BitmapDescriptorFactory.fromResource(R.drawable.short_time_map_myposition)));
		} else {
			myPositionMarker.setPosition(myLatLng);
		}
	}

	/** 每隔5次清理一次 */
	private void updateCacheClearCount() {
		// The stored count counts up from 0. The call that finds 5 or more with a map present
		// clears the tile cache and resets it to 0. Every other call stores count + 1.
		BasePreferences preferences = new ShortTimePreferences(getActivity());
		int count = preferences.getInt(ShortTimePreferences.KeyConstant.CLEAR, 0);
		// When the map is null the counter still grows, for example a stored 5 becomes 6, and the
		// cache is cleared on the next call that has a map.
		if (count >= 5 && aMap != null) {
			aMap.removecache();
			preferences.set(ShortTimePreferences.KeyConstant.CLEAR, 0);
		} else {
			preferences.set(ShortTimePreferences.KeyConstant.CLEAR, ++count);
		}
	}

	/**
	 * 定位到当前位置
	 */
	private void locateMyPosition() {
		MJLocation location = presenter.getMyPosition();
		// With no position or no map nothing moves, but the click event below is still recorded.
		if (location != null && aMap != null) {
			dispatchLocation(location);
			// Keeps the map's current zoom and only recentres on myLatLng, which dispatchLocation
			// has just set.
			cameraPosition = CameraPosition.fromLatLngZoom(myLatLng, aMap.getCameraPosition().zoom);
			CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
			updateUserClickedMarker(myLatLng);
			// The locate button is hidden only when the 1000 ms animation completes; a cancelled
			// animation leaves it as it was.
			aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {
				@Override
				public void onFinish() {
					locationButton.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onCancel() {
					//wont prepare to cancel
				}
			});
		}
		EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_MAP_LOCATE_CLICK);
	}

	/**
	 * Never returns null; without a weather detail the returned location carries only its
	 * constructor tag and no coordinates or names.
	 */
	private static MJLocation locationFromWeather(Weather weather) {
		MJLocation location = new MJLocation("RadarMapFragment");
		if (weather != null && weather.mDetail != null) {
			location.setCity(weather.mDetail.mCityName);
			location.setStreet(weather.mDetail.mStreetName);
			location.setLatitude(weather.mDetail.lat);
			location.setLongitude(weather.mDetail.lon);
			location.setMJCityName(weather.mDetail.mCityName);
		}
		return location;
	}

	/**
	 * 异步加载地图
	 */
	private void initMapLoader() {
		// The task is only built here; onResume posts it 500 ms later.
		mapSetupTask = new Runnable() {
			@Override
			public void run() {
				int sdkInt = Build.VERSION.SDK_INT;
				// From API 17 the map fragment belongs to this fragment's child manager; on older
				// levels it goes through the host's fragment manager.
				if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// The lookup by the MAP tag reuses a map fragment that already exists. The
					// wiring below runs for a reused one as well as for a new one.
					mapFragment = (MJMapFragment) getChildFragmentManager().findFragmentByTag(MAP);
				} else {
					mapFragment = (MJMapFragment) getFragmentManager().findFragmentByTag(MAP);
				}
				// No map fragment is added once this fragment is detached, and then the wiring
				// below is skipped too.
				if (mapFragment == null && !isDetached()) {
					mapFragment = new MJMapFragment();
					FragmentTransaction transaction;
					if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						transaction = getChildFragmentManager().beginTransaction();
					} else {
						transaction = getFragmentManager().beginTransaction();
					}
					transaction.add(R.id.map_view_container, mapFragment, MAP);
					// From API 24 the add runs synchronously; on older levels the commit is only
					// queued, and the delayed wiring below runs afterwards.
					if (sdkInt >= Build.VERSION_CODES.N) {
						transaction.commitNowAllowingStateLoss();
					} else {
						transaction.commitAllowingStateLoss();
					}
				}
				if (mapFragment != null) {
					// The wiring waits another 100 ms, so it runs at least 600 ms after the first
					// resume.
					containerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							aMap = mapFragment.getMap();
							aMap.getUiSettings().setZoomControlsEnabled(false);
							// The container receives camera changes to steer the radar player, and
							// this fragment receives taps through onMapClick.
							aMap.setOnCameraChangeListener(containerView);
							aMap.setOnMapClickListener(RadarMapFragment.this);
							containerView.setAMap(aMap);
							// Without a coordinate no initial zoom is requested, so
							// initMapZoomAndCenter is not called from here.
							if (myLatLng != null) {
								presenter.requestInitZoom(myLatLng.latitude, myLatLng.longitude);
							}
						}
					}, 100);
				}
			}
		};
	}

	/**
	 * Stores the coordinate in myLatLng, derives road and city text, and sends them to every
	 * subscriber with the fourth argument set to true.
	 */
	private void dispatchLocation(MJLocation location) {
		myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		String road = location.getStreet();
		// Road names shorter than two characters are sent as an empty string.
		if (TextUtils.isEmpty(road) || road.length() < 2) {
			road = "";
		}
		// City and district are joined, e.g. "A" and "B" give "AB". With an empty or null district
		// the joined text is replaced by the city alone. If that is empty or one character, the MJ
		// city name is used.
		String city = location.getCity() + location.getDistrict();
		if (TextUtils.isEmpty(location.getDistrict())) {
			city = location.getCity();
		}
		if (TextUtils.isEmpty(city) || city.length() < 2) {
			city = location.getMJCityName();
		}
		// -99 is sent for the located city, or when no current area exists.
		int areaId = -99;
		if (!isCurrentLocationArea) {
			AreaInfo currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
			if (currentArea != null) {
				areaId = currentArea.cityId;
			}
		}

		for (MapEventSubscriber subscriber : subscribers) {
			subscriber.onMapClickedMarkerPositionChange(myLatLng, road, city, true, isCurrentLocationArea,
					areaId);
		}
	}

	/**
	 * Subscribers are kept for the fragment's lifetime; each later broadcast reaches each of them.
	 */
	public void addSubscriber(MapEventSubscriber subscriber) {
		subscribers.add(subscriber);
	}

	@Override
	public Context getContext() {
		return super.getActivity();
	}

	@Override
	public void initMapZoomAndCenter(SFCRadarResp datas) {
		zoom = RadarMapViewContainerView.MAP_ZOOM_WHOLE_COUNTRY;
		CameraUpdate update = null;
		int cityId = -99;
		AreaInfo currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
		if (currentArea != null && !isCurrentLocationArea) {
			cityId = currentArea.cityId;
		}
		Weather weather = WeatherProvider.getInstance().getWeather(cityId);
		if (weather != null && weather.mDetail != null && weather.mDetail.mShortData != null) {
			ShortDataResp.RadarData data = weather.mDetail.mShortData;
			if (data.rain == 1) {
				cameraPosition = CameraPosition.fromLatLngZoom(myLatLng, RadarMapViewContainerView.CITY_ZOOM);
				update = CameraUpdateFactory.newCameraPosition(cameraPosition);
			}
		}
		if (update == null) {
			cameraPosition = CameraPosition.fromLatLngZoom(myLatLng, zoom);
			update = CameraUpdateFactory.newCameraPosition(cameraPosition);
		}

		// moveCamera jumps without animation, unlike the 1000 ms animations used on locate and on
		// zoom failure.
		aMap.moveCamera(update);

		// For a chosen city myLatLng is that city's coordinate, so the device marker uses the
		// presenter's position instead, and is not shown if that position is null.
		if (isCurrentLocationArea) {
			showMyPositionMarker(myLatLng);
		} else {
			MJLocation myPosition = presenter.getMyPosition();
			if (myPosition != null) {
				showMyPositionMarker(new LatLng(myPosition.getLatitude(), myPosition.getLongitude()));
			}
		}
		updateUserClickedMarker(myLatLng);
		// The camera now sits on myLatLng, so the locate button is hidden; containerView.onResume
		// then restarts playback unless the user paused it.
		locationButton.setVisibility(View.INVISIBLE);
		containerView.onResume();
	}

	/**
	 * Bounces a marker onto target. It starts 50dp above the target on screen, converts that point
	 * back to a coordinate and animates down over 600 ms. Because the frames reuse mapSetupTask, a
	 * pending frame of an earlier bounce is removed first, so each new tap restarts the bounce
	 * from the new point.
	 */
	public void jumpPoint(final Marker marker, final LatLng target) {
		final long startTime = SystemClock.uptimeMillis();
		final Projection proj = aMap.getProjection();
		final Point startPoint = proj.toScreenLocation(target);
		// Screen y grows downward, so a negative offset moves the start point above the target.
		startPoint.offset(0, -getResources().getDimensionPixelOffset(R.dimen._50dp));
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 600;
		final Interpolator interpolator = new OvershootInterpolator();
		if (mapSetupTask != null) {
			containerView.removeCallbacks(mapSetupTask);
		}
		mapSetupTask = new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - startTime;
				// At 300 ms elapsed the interpolator gets 0.5. The overshoot curve passes 1 before
				// settling, so the marker dips slightly past the target. From 600 ms on the input
				// is clamped to 1, which returns exactly 1 and leaves the marker on the target.
				float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));
				// Linear blend between start and target: t = 0 gives the start point, t = 1 the
				// target.
				double lng = t * target.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * target.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();
				// Reposts every 16 ms until the run time has passed. Elapsed time is
				// measured from startTime, so dropped frames do not slow the 600 ms run.
				if (elapsed < duration) {
					containerView.postDelayed(this, 16);
				}
			}
		};
		containerView.post(mapSetupTask);
	}

	public void notifyScroll(float process) {
		// Any nonzero scroll progress pauses radar playback; only an exact 0 resumes it, and only
		// if the user had not paused it.
		if (0 != process) {
			containerView.onPause();
		} else {
			containerView.onResume();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_my_location) {
			locateMyPosition();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstResume = true;
		presenter = new MapViewViewPresenter(this);
		// The presenter's ON_CREATE handler (through MapViewViewPresenter_LifecycleAdapter) loads the
		// city location; added here, it receives the ON_CREATE that follows this method.
		getLifecycle().addObserver((MapViewViewPresenter) presenter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container inflates its own layout, so the flag image and locate button are looked up
		// inside it.
		containerView = new RadarMapViewContainerView(getActivity());
		flagImage = containerView.findViewById(R.id.radar_flag);
		locationButton = containerView.findViewById(R.id.iv_my_location);
		locationButton.setOnClickListener(this);
		//初始化的时候设置一次雷达缩略图
		String radar = new ShortTimePreferences(getActivity()).getString(ShortTimePreferences.KeyConstant.RADAR, "");
		if(!TextUtils.isEmpty(radar)) {
			// Loads the radar thumbnail saved in preferences before fresh data arrives.
			Picasso.with(getActivity()).load(radar).into(flagImage);
		}
		return containerView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending setup task or bounce frame so it cannot run on the view after destroy.
		if (mapSetupTask != null) {
			containerView.removeCallbacks(mapSetupTask);
		}
		updateCacheClearCount();
	}

	@Override
	public void onGeoFail() {
		for (MapEventSubscriber subscriber : subscribers) {
			// Sends the last dispatched coordinate, not the tapped point, together with empty
			// names, both flags false and area id -1.
			subscriber.onMapClickedMarkerPositionChange(myLatLng, "", "", false, false, -1);
		}
	}

	@Override
	public void onGeoSuccess(MJReGeoCodeResult geoCodeResult, int rCode) {
		// The coordinate comes from the geocode query, which is the tapped point, not from the
		// returned address.
		MJLatLonPoint point = geoCodeResult.getQuery().getPoint();
		LatLng target = new LatLng(point.getLat(), point.getLng());
		MJReGeoCodeAddress address = geoCodeResult.getAddress();
		// Without an address the subscribers receive nothing for this tap.
		if (address == null) {
			return;
		}
		// Area text is city plus district, or the formatted address when both are empty. A result
		// shorter than two characters is sent as empty; a city "X" alone, for example, gives "".
		StringBuilder area = new StringBuilder();
		if (!TextUtils.isEmpty(address.getCity())) {
			area.append(address.getCity());
		}
		if (!TextUtils.isEmpty(address.getDistrict())) {
			area.append(address.getDistrict());
		}
		if (area.length() == 0) {
			area.append(address.getFormatAddress());
		}
		String madeUpArea = area.length() < 2 ? "" : area.toString();
		List<MJReGeoCodeRoad> roads = address.getRoads();
		String street = "";
		// Only the first road's name is used as the street.
		if (!roads.isEmpty()) {
			MJReGeoCodeRoad mjReGeoCodeRoad = roads.get(0);
			street = mjReGeoCodeRoad.getName();
		}

		if (subscribers.size() > 0) {
			if (street.length() < 2) {
				street = "";
			}
			// This camera position is never applied to the map; it only supplies the isAbroad flag
			// for the tapped point.
			CameraPosition position = CameraPosition.fromLatLngZoom(target, zoom);
			for (MapEventSubscriber subscriber : subscribers) {
				subscriber.onMapClickedMarkerPositionChange(target, street, madeUpArea, position.isAbroad, false, -1);
			}
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// The pin moves at once, while the address arrives later through onGeoSuccess or
		// onGeoFail.
		updateUserClickedMarker(latLng);
		presenter.getAddressFromLatlng(latLng);
		EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_MAP_PLACE_CLICK);
	}

	@Override
	public void onPause() {
		super.onPause();
		containerView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			initMapLoader();
			containerView.postDelayed(mapSetupTask, 500);
			firstResume = false;
			// Read before the branches so it can serve as the fallback whenever no city coordinate
			// is found.
			MJLocation location = presenter.getMyPosition();
			// For a chosen city, that city's stored coordinates win. The device location is used
			// only when no weather detail or area is available. For the located city, only the device
			// location is used.
			if (!isCurrentLocationArea) {
				AreaInfo currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
				if (currentArea != null) {
					Weather weather = WeatherProvider.getInstance().getWeather(currentArea.cityId);
					if (weather != null && weather.mDetail != null) {
						MJLocation bLocation = locationFromWeather(weather);
						if (bLocation != null) {
							dispatchLocation(bLocation);
						}
					} else if (location != null) {
						dispatchLocation(location);
					}
				} else if (location != null) {
					dispatchLocation(location);
				}
			} else if (location != null) {
				dispatchLocation(location);
			}
			// Service data is requested with the area's real id, separately from the coordinate
			// chosen above.
			int uid = MJAreaManager.getCurrentAreaRealId(getActivity());
			presenter.requestShortService(uid);
		} else {
			containerView.onResume();
		}
	}

	@Override
	public void setPresenter(MapViewContracts.IMapViewPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showZoomFail() {
		// Falls back to the whole-country zoom around myLatLng with a 1000 ms animation.
		zoom = RadarMapViewContainerView.MAP_ZOOM_WHOLE_COUNTRY;
		cameraPosition = CameraPosition.fromLatLngZoom(myLatLng, zoom);
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
		aMap.animateCamera(update, 1000, null);
	}

	@Override
	public void updateServiceView(EventModel model) {
		// The rain entrance is shown on its own, while subscribers hear about service data only
		// when the event list is non-empty.
		if(model != null && model.mRain != null) {
			containerView.loadRight(model.mRain);
		}
		if(model != null && model.mEvents != null && model.mEvents.size() > 0) {
			for (MapEventSubscriber subscriber: subscribers) {
				subscriber.onServiceDataLoad(model);
			}
		}
	}

	/**
	 * Before the map exists the call does nothing. The first call with a map places the pin
	 * directly at the point. Later calls set the position and then bounce it from 50dp above.
	 */
	public void updateUserClickedMarker(LatLng myLatLng) {
		if (clickedMarker == null) {
			if (aMap == null) {
				return;
			}
			// The (0.5, 1) anchor puts the pin's bottom centre on the coordinate, unlike the
			// centred position marker.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.short_time_map_click_marker);
			clickedMarker = aMap.addMarker(new MarkerOptions().position(myLatLng).anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromBitmap
					(bitmap)));
		} else {
			clickedMarker.setPosition(myLatLng);
			jumpPoint(clickedMarker, myLatLng);
		}
	}
}
