/*
 * Shows six pollutant bars, all scaled against the largest of the six values. Tapping a bar
 * explains it in a small popup. Subscript digits in SO2, NO2 and O3 are drawn at half size through
 * spannables built once in the constructor. Popups are created on the first tap for each view id
 * and then cached. They close on tap or after three seconds, and all of them close when the layout
 * leaves its window. Each tap also sends a click event tagged 1 to 6 in bar order.
 */
package com.dradenix.mjweather.aqi.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenix.circleprogress.VerticalAqiValueView;
import com.dradenix.http.weather.entity.AqiBean;
import com.dradenix.mjweather.R;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.viewcontrol.MJViewControl;

import java.util.HashMap;
import java.util.Map;

/**
 * 空气质量控制器
 *
 */
public class AQIParamViewControl extends MJViewControl<AqiBean> implements View.OnClickListener {

	/**
	 * Popup widths and the vertical offset, in pixels. The narrower width is used only for the CO
	 * popup on low-end devices.
	 */
	private static final int popupWidth = DeviceTool.dp2px(75f);
	private static final int lowEndPopupWidth = DeviceTool.dp2px(50f);
	private static final int popupOffset = DeviceTool.dp2px(45f);

	/**
	 * 存取对应的pop数据
	 */
	private SparseArray<PopupWindow> popupWindows = new SparseArray<PopupWindow>();
	/**
	 * Spannable labels keyed by formula text. The constructor fills them, so they are ready before
	 * onCreatedView reads them.
	 */
	private Map<String, SpannableString> unitSpannables = new HashMap<String, SpannableString>();
	private VerticalAqiValueView pm25View, pm10View, so2View, no2View, o3View, coView;

	public AQIParamViewControl(Context context) {
		super(context);
		fillUnitSpans();
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.aqi_param_layout;
	}

	@Override
	protected void onCreatedView(View parentView) {
		pm25View = (VerticalAqiValueView) parentView.findViewById(R.id.aqi_pm25);
		pm10View = (VerticalAqiValueView) parentView.findViewById(R.id.aqi_pm10);
		so2View = (VerticalAqiValueView) parentView.findViewById(R.id.aqi_so2);
		no2View = (VerticalAqiValueView) parentView.findViewById(R.id.aqi_no2);
		o3View = (VerticalAqiValueView) parentView.findViewById(R.id.aqi_o3);
		coView = (VerticalAqiValueView) parentView.findViewById(R.id.aqi_co);

		// Only the three formulas with a subscript digit use spannables. The other three labels
		// are plain text.
		so2View.setText(unitSpannables.get("SO2"));
		no2View.setText(unitSpannables.get("NO2"));
		o3View.setText(unitSpannables.get("O3"));
		pm25View.setText("PM2.5");
		pm10View.setText("PM10");
		coView.setText("CO");

		bindClickListeners();
		// Any popup still showing is closed when the layout leaves its window.
		parentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				for (int i = 0; i < popupWindows.size(); i++) {
					PopupWindow window = popupWindows.valueAt(i);
					if (window.isShowing()) window.dismiss();
				}
			}
		});
	}

	@Override
	public void onBindViewData(AqiBean data) {
		if (!updateViewStatusByData(data)) {
			return;
		}
		// One shared maximum is used for all six bars, so bar lengths can be compared across
		// pollutants.
		int max = maxValue(data);
		bindValueView(pm25View, data.pm25, data.pm25_value, max);
		bindValueView(pm10View, data.pm10, data.pm10_value, max);
		bindValueView(so2View, data.so2, data.so2_value, max);
		bindValueView(no2View, data.no2, data.no2_value, max);
		bindValueView(o3View, data.o3, data.o3_value, max);
		bindValueView(coView, data.co, data.co_value, max);
	}

	private void fillUnitSpans() {
		//so2    2个字母 1个数字  序号1~ 2  序号2~ 3
		//no2    2个字母 1个数字  序号1~ 2  序号2~ 3
		//O3    1个字母 1个数字  序号1~ 1  序号2~ 2
		unitSpannables.put("SO2", createStyledText("SO2", 2, 3));
		unitSpannables.put("NO2", createStyledText("NO2", 2, 3));
		unitSpannables.put("O3", createStyledText("O3", 1, 2));
	}


	private void bindClickListeners() {
		pm25View.setOnClickListener(this);
		pm10View.setOnClickListener(this);
		so2View.setOnClickListener(this);
		no2View.setOnClickListener(this);
		o3View.setOnClickListener(this);
		coView.setOnClickListener(this);
	}

	private void bindValueView(VerticalAqiValueView valueView, int value, String status, int maxValue) {
		valueView.setMax(maxValue);
		// An empty status shows "--". A status containing ".0" is cut at its first dot, so "12.0"
		// shows as "12", while "8.5" is left unchanged.
		status = TextUtils.isEmpty(status) ? "--" : status;
		valueView.setProgress(value, status.contains(".0") ? status.substring(0, status.indexOf(".")) : status);
	}

	/**
	 * Starts from CO and keeps whichever value is larger at each step. For example, co 1, no2 40
	 * and pm25 75, with the rest lower, gives 75.
	 */
	private int maxValue(AqiBean data) {
		int max = data.co;
		max = data.no2 > max ? data.no2 : max;
		max = data.so2 > max ? data.so2 : max;
		max = data.pm10 > max ? data.pm10 : max;
		max = data.pm25 > max ? data.pm25 : max;
		max = data.o3 > max ? data.o3 : max;
		return max;
	}

	/**
	 * 创建带样式的文本
	 *
	 * @param yPos   正常大小部分的结束位置
	 * @param nextPos 缩小一半部分的结束位置
	 */
	private SpannableString createStyledText(String text, int yPos, int nextPos) {
		// For "SO2" with 2 and 3, "SO" stays full size and "2" is drawn at half size.
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new RelativeSizeSpan(1f), 0, yPos, 0);
		spannableString.setSpan(new RelativeSizeSpan(0.5f), yPos, nextPos, 0);
		return spannableString;
	}

	/**
	 * Popup heights are fixed at 40dp. The window does not take focus, accepts touches, is
	 * outside-touchable, and gets an empty bitmap background drawable.
	 */
	private PopupWindow createPopupWindow(int resid, int unit, int width) {
		View popupView = getInflater().inflate(R.layout.popwindow_aqi_params, null);
		((TextView) popupView.findViewById(R.id.tv_name)).setText(resid);
		((TextView) popupView.findViewById(R.id.tv_unit)).setText(unit);
		int height = DeviceTool.dp2px(40);
		PopupWindow popupWindow = new PopupWindow(popupView, width, height, false);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));
		return popupWindow;
	}

	private void showPopup(final int viewId, VerticalAqiValueView positionView, int resid, int unit, int width) {
		// The cache is keyed by view id, so the text and width from the first tap stay with that
		// popup on later taps.
		PopupWindow popupWindow = popupWindows.get(viewId);
		if (popupWindow == null) {
			popupWindow = createPopupWindow(resid, unit, width);
			popupWindows.put(viewId, popupWindow);
		}
		final PopupWindow shownWindow = popupWindow;
		popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shownWindow.dismiss();
			}
		});
		// Centres the popup horizontally on the bar: half the bar width minus half the popup
		// width. For example, a 200px bar and a 150px popup give an x offset of 25. The negative y
		// offset lifts it by the bar's value top plus popupOffset, so it sits above the value
		// rather than below the bar.
		popupWindow.showAsDropDown(positionView, positionView.getWidth() / 2 - width / 2, -(int) (positionView.getAqiValueTop() + popupOffset));
		// After 3000 ms the popup closes if it is still showing, but not when the activity is
		// finishing. The context is cast to Activity here, so this control must be built with an
		// Activity context.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Activity activity = ((Activity) getContext());
				if (activity == null || activity.isFinishing()) return;
				if (shownWindow.isShowing()) shownWindow.dismiss();
			}
		};
		popupWindow.getContentView().postDelayed(runnable, 3000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aqi_pm25:
			showPopup(v.getId(), pm25View, R.string.index_params_des_pm25, R.string.index_params_unit, popupWidth);
			EventManager.getInstance().notifEvent(EVENT_TAG.AQI_BRANCH_CLICK, "1");
			break;
		case R.id.aqi_pm10:
			showPopup(v.getId(), pm10View, R.string.index_params_des_pm10, R.string.index_params_unit, popupWidth);
			EventManager.getInstance().notifEvent(EVENT_TAG.AQI_BRANCH_CLICK, "2");
			break;
		case R.id.aqi_so2:
			showPopup(v.getId(), so2View, R.string.index_params_des_so2, R.string.index_params_unit, popupWidth);
			EventManager.getInstance().notifEvent(EVENT_TAG.AQI_BRANCH_CLICK, "3");
			break;
		case R.id.aqi_no2:
			showPopup(v.getId(), no2View, R.string.index_params_des_no2, R.string.index_params_unit, popupWidth);
			EventManager.getInstance().notifEvent(EVENT_TAG.AQI_BRANCH_CLICK, "4");
			break;
		case R.id.aqi_o3:
			showPopup(v.getId(), o3View, R.string.index_params_des_o3, R.string.index_params_unit, popupWidth);
			EventManager.getInstance().notifEvent(EVENT_TAG.AQI_BRANCH_CLICK, "5");
			break;
		case R.id.aqi_co:
			// Only CO uses a different unit string, and only CO narrows its popup on low-end
			// devices.
			int width = popupWidth;
			if (DeviceTool.isLowEndDevice()) {
				width = lowEndPopupWidth;
			}
			showPopup(v.getId(), coView, R.string.index_params_des_co, R.string.index_params_unit_co, width);
			EventManager.getInstance().notifEvent(EVENT_TAG.AQI_BRANCH_CLICK, "6");
			break;
		default:
			break;
		}
	}

}
