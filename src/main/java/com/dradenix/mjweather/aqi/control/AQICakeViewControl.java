/*
 * Drives the top AQI circle from a list of city AQI entries. A two-entry list is first merged into
 * one located entry. The first entry's value, colour level, description and any averages are then
 * pushed into the circle view, and its publish time is shown below it. onCreatedView must run
 * before binding, because binding uses the views that it looks up.
 */
package com.dradenix.mjweather.aqi.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenix.http.weather.entity.AqiDetailEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.aqi.view.CircleShadowAnimateView;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.viewcontrol.MJViewControl;

import java.util.List;

/**
 * Aqi界面的控制器
 *
 */
public class AQICakeViewControl extends MJViewControl<List<AqiDetailEntity.ResultBean.CityAqiBean>> {

  CircleShadowAnimateView circleView;
  private TextView publishTimeView;
  AqiDetailEntity.ResultBean.CityAqiBean currentBean;

  public AQICakeViewControl(Context context) {
    super(context);
  }

  @Override
  protected int getResLayoutId() {
    return R.layout.aqi_top_layout;
  }

  /**
   * The label is the hour-minute form of public_time, then a space, then the localized publish
   * string.
   */
  private String formatPublishTime(AqiDetailEntity.ResultBean.CityAqiBean aqiBean) {
    long publishTime = aqiBean.public_time;
    MJLogger.i("Cake", " bean.public_time " + aqiBean.public_time);
    String timeString = DateFormatTool.formatHourMinTime(publishTime);
    String publishStr = Utils.getString(R.string.publish);
    return timeString.concat(" ").concat(publishStr);
  }

	@Override
	protected void onCreatedView(View parentView) {
		circleView = (CircleShadowAnimateView) parentView.findViewById(R.id.dp_circle);
		publishTimeView = (TextView) parentView.findViewById(R.id.tv_publish_time);
		publishTimeView.setVisibility(View.VISIBLE);
	}

  @Override
  public void onBindViewData(List<AqiDetailEntity.ResultBean.CityAqiBean> data) {
    // This rewrites the caller's list in place: after the merge it holds only the first entry, now
    // flagged as located. Lists of any other size are used as they are, and only index 0 is shown.
    if (data.size() == 2) {
      // 两条数据时，第二条作为平均值并入第一条，按定位城市显示
      AqiDetailEntity.ResultBean.CityAqiBean bean = data.get(0);
      bean.averageValue = data.get(1).value;
      bean.averageColourLevel = data.get(1).colour_level;
      bean.averageLevel = data.get(1).level;
      bean.isLocation = true;
      data.clear();
      data.add(bean);
    }
    currentBean = data.get(0);
    showCity(currentBean);
    publishTimeView.setText(formatPublishTime(currentBean));
  }


  private void showCity(AqiDetailEntity.ResultBean.CityAqiBean aqiBean) {
    circleView.setAQIValue(aqiBean.value, aqiBean.colour_level);
    String desc = getString(R.string.aqi_city_desc);
    // Only located entries get the average info and the progress line. Other entries keep the
    // generic city description.
    if (aqiBean.isLocation) {
      circleView.setAqiAverageInfo(aqiBean.averageValue, aqiBean.averageLevel);
      desc = TextUtils.isEmpty(aqiBean.nearby) ? desc : aqiBean.nearby;
      // A nearby text made of two space-separated parts is shortened when its first part has at
      // least six characters: the first three and last two characters are kept around an ellipsis.
      // For example, "ABCDEFG Road" becomes "ABC...FG Road".
      if (!TextUtils.isEmpty(aqiBean.nearby) && aqiBean.nearby.contains(" ")) {
        String[] strs = desc.split(" ");
        String districtName = strs[0];
        if (strs.length == 2 && !TextUtils.isEmpty(districtName) && districtName.length() >= 6) {
          desc = districtName.substring(0, 3) + "..."
              + districtName.substring(districtName.length() - 2, districtName.length()) + " "
              + strs[1];

        }
      }
      circleView.setShowProgressLine(true);
    }
    circleView.setAQIDesc(desc);
    circleView.setAQILevelDesc(aqiBean.level);
    // The projection is calculated only after the value, average, description and level have all
    // been set. The circle is then redrawn and postStartDelayed is called last, with 1000.
    circleView.calculateProjection();
    circleView.invalidate();
    circleView.postStartDelayed(1000);
  }



}
