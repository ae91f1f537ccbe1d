/*
 * Provides a RelativeLayout that inflates the radar map controls, builds a RadarPlayer bound to
 * the progress bar and play button, and draws radar frames as a ground overlay on the AMap passed
 * in through setAMap. Messages reaching the handler given to the player either carry a frame
 * entity, whose bitmap is decoded on an IO thread and then drawn, or remove the overlay.
 * resumeOnShow holds the user's play or pause choice, so the host's onResume only restarts
 * playback the user did not pause. While the player is playing, camera changes pass it the new
 * centre and zoom. setAMap has to come before any frame is drawn.
 */
package com.dradenix.mjweather.shorttimedetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.rdimg.SFCRadarResp;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.shorttimedetail.map.RadarPlayer;
import com.dradenix.mjweather.shorttimedetail.model.RadarImageModel;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.handler.NoLeakHandler;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.webview.EventJumpTool;
import com.squareup.picasso.Picasso;

/**
 * 地图的顶层View容器，包括地图、地图的播放控制器、播放进度栏和当前位置的按钮
 */
public class RadarMapViewContainerView extends RelativeLayout implements View.OnClickListener, AMap.OnCameraChangeListener {
	/**
	 * Zoom the fragment uses when the city's short-term data reports rain.
	 */
	public static final float CITY_ZOOM = 10;
	/**
	 * Zoom level the fragment uses for the whole-country view and as its fallback.
	 */
	public static final int MAP_ZOOM_WHOLE_COUNTRY = 5;
	private ImageView playControlButton;
	private MapSeekBar progressBar;
	private RadarPlayer player;
	private RadarImageModel imageModel;

	private AMap aMap;
	/**
	 * Starting at 14 means the first camera change to any other zoom, such as the fragment's
	 * initial 5, is recorded as a zoom event.
	 */
	private float zoom = 14f;
	/**
	 * True after construction and after the user presses play, false after the user presses pause;
	 * onResume only restarts playback while it is true.
	 */
	private boolean resumeOnShow;
	private GroundOverlay overlay;
	/**
	 * Message code asking for a frame to be decoded and drawn; code 2 in the handler removes the
	 * overlay.
	 */
	public static final int NO_SINGLE_IMAGE = 1;
	private ImageView rainRightImage;
	/**
	 * Set by loadRight, which is also the only place that makes the rain image visible and
	 * clickable.
	 */
	private MeServiceEntity.EntranceRegionResListBean.EntranceResListBean rainEntrance;
	private ImageView locationButton;

	public RadarMapViewContainerView(Context context) {
		this(context, null);
	}

	public RadarMapViewContainerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadarMapViewContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Views must exist before initPlayer, because the player receives the progress bar and
		// play button.
		initViews();
		initPlayer();
		resumeOnShow = true;
	}


	/**
	 * 移除整个雷达的图层
	 */
	private void hideRadarOverlay() {
		// The field keeps the removed overlay, so the next showRadarOverlay calls remove on it
		// again.
		if (overlay != null) {
            overlay.setVisible(false);
            overlay.remove();
		}

	}

	private void togglePlay() {
		// The toggle records the user's choice in resumeOnShow before acting on it.
		if (player.isPlay()) {
			resumeOnShow = false;
			pausePlay();
		} else {
			resumeOnShow = true;
			resumePlay();
		}
	}

	/**
	 * 根据经纬度算出来的四个点的坐标画出雷达图
	 * 地图添加图层，其中sick的坐标表示所画的图再地图上的位置和角度最好要与雷达拍摄的图中的区域形状相吻合
	 */
	private void showRadarOverlay(Bitmap bitmap, SFCRadarResp.RealEntity radarImage) {
		// A failed decode leaves the current overlay on screen.
		if (bitmap == null) {
			return;
		}

		// Only one radar overlay is kept, so the previous frame is removed before the new one is
		// added.
		if (overlay != null) {
			overlay.remove();
		}
		LatLngBounds sick = null;
		try {
			// Bounds run from the south-west corner (bottom latitude, left longitude) to the
			// north-east corner (top latitude, right longitude). If AMap rejects them, the error
			// is logged and no frame is shown, since the old overlay is already removed.
			sick = new LatLngBounds(new LatLng(radarImage.rightButtomLat, radarImage.leftTopLon), new LatLng
					(radarImage.leftTopLat, radarImage.rightButtomLon));
		} catch (AMapException e) {
			MJLogger.e("RadarMapViewContainerVi", e);
		}
		if (sick != null) {
			overlay = aMap.addGroundOverlay(new GroundOverlayOptions()
					.anchor(0.5f, 0.5f)
					// 设置覆盖物的锚位置的水平、垂直位置比例值
                    .image(BitmapDescriptorFactory.fromBitmap(bitmap))
					.positionFromBounds(sick));
		}
	}

	protected
	void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the image model once the view leaves the window.
		imageModel.destroy();
	}

	/**
	 * 自定义这个容器View的高度，为上两级父容器高度的0.54倍
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is 0.54 of the grandparent's current height, so 1000 px gives 540. Before the
		// grandparent has been laid out its height is 0, which yields a height of 0. Width passes
		// through unchanged.
		int parentHeight = ((View) getParent().getParent()).getHeight();
		int height = (int) (parentHeight * 0.54f);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}

	public void onPause() {
		pausePlay();
	}

	public void onResume() {
		if (resumeOnShow) {
			resumePlay();
		}
	}

	public void setAMap(AMap aMap) {
		this.aMap = aMap;
	}

	private void initPlayer() {
		RadarMessageHandler handler = new RadarMessageHandler(this);
		imageModel = new RadarImageModel();
		player = new RadarPlayer(handler, progressBar, playControlButton, imageModel);
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.map_layout, this);
		locationButton = findViewById(R.id.iv_my_location);
		playControlButton = findViewById(R.id.iv_play_control);
		rainRightImage = findViewById(R.id.iv_rain_right);
		playControlButton.setOnClickListener(this);
		rainRightImage.setOnClickListener(this);
		playControlButton.setEnabled(false);
		progressBar = findViewById(R.id.pb_radar_progress);
	}

	public void onCameraChange(CameraPosition cameraPosition) {
	}

	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// A zoom event is reported only when the level actually changed, not on pans.
		if (zoom != cameraPosition.zoom) {
			EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_MAP_ZOOM);
		}
		zoom = cameraPosition.zoom;
		updatePlayerPosition(cameraPosition.target, zoom);
		// The end of any camera move shows the locate button again.
		locationButton.setVisibility(VISIBLE);
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_play_control) {
			EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_MAP_PLAY_CLICK);
			togglePlay();
		} else if (id == R.id.iv_rain_right) {
			EventJumpTool.processJump(rainEntrance.link_type, rainEntrance.link_sub_type, rainEntrance.link_param);
			EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_EMERGENCY_CLICK);
		}
	}

	public void loadRight(final MeServiceEntity.EntranceRegionResListBean.EntranceResListBean entrance) {
		Picasso.with(getContext()).load(entrance.picture_path).into(rainRightImage);
		rainEntrance = entrance;
		rainRightImage.setVisibility(VISIBLE);
	}

	private void updatePlayerPosition(LatLng pos, float zoom) {
		// Position changes are passed on only while playing; a paused player does not receive
		// them.
		if (player.isPlay()) {
			player.changPosition(pos, zoom);
		}
	}

	private void pausePlay() {
		player.pause();
	}

	/**
	 * 异步加载雷达图片
	 * @param entity 雷达图参数
	 */
	private void loadRadarImage(final SFCRadarResp.RealEntity entity) {
		// Decoding runs on an IO thread, and onPostExecute draws the overlay back on the main
		// thread.
		new MJAsyncTask<Void, Void, Bitmap>(ThreadPriority.NORMAL) {
			@Override
			protected Bitmap doInBackground(Void... voids) {
				return imageModel.decodeBitmap(entity.url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				showRadarOverlay(bitmap, entity);
			}
		}.execute(ThreadType.IO_THREAD);
	}

	private void resumePlay() {
		player.resume();
	}

	private static class RadarMessageHandler extends NoLeakHandler<RadarMapViewContainerView> {

		RadarMessageHandler(RadarMapViewContainerView presenter) {
			super(presenter);
		}

		@Override
		public void handleMessage(Message msg, RadarMapViewContainerView presenter) {
			// A null view means the container is no longer available, so the message is ignored.
			if (presenter == null) {
				return;
			}
			switch (msg.what) {
				case NO_SINGLE_IMAGE:
					presenter.loadRadarImage((SFCRadarResp.RealEntity) msg.obj);
					break;
				case 2:
					presenter.hideRadarOverlay();
					break;
				default:
					break;
			}
		}
	}
}
