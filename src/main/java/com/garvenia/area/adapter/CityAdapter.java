/*
 * Adapter that draws one city row per entry of two parallel lists, weather data and area info,
 * both read at the same list position. getView inflates a row or reuses a recycled one, then
 * bindItem fills it in this order: delete controls, alert icon, names, weather icon and
 * temperature, selection background, then the notification button. Delete mode is one flag for the
 * whole list. Each row's open or closed delete button is kept in deleteStatusMap, keyed by the
 * row's id and name, and toggled by clicks on the handle with shared rotate and fade animations.
 * Closing the previously opened row is posted as a message to the activity's handler. The push
 * notification city id is read from preferences, and the first area is used when none is saved.
 */
package com.garvenia.area.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.areamanagement.entity.ITEM_TYPE;
import com.dradenix.base.AlertInfo;
import com.dradenix.base.WeatherDrawableGray;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.SettingNotificationPrefer;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.weatherprovider.data.AlertList;
import com.dradenix.weatherprovider.data.Condition;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.Weather;
import com.garvenia.area.AreaManageActivity;
import com.garvenia.area.R;
import com.garvenia.area.view.ListViewItemTag;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

/**
 * weatherList and areaInfoList must have the same length and order: getCount sizes the list from
 * weatherList, while bindItem and getItemTag index areaInfoList with the same position.
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<Weather> weatherList;

    private String logTag = CityAdapter.class.getSimpleName();
    /**
     * Read once in the constructor, so a later change of temperature unit shows only in a newly
     * built adapter.
     */
    private final UNIT_TEMP temperatureUnit;
    /**
     * True for every language other than CN; it only changes how located rows with a street name
     * show their names.
     */
    private boolean isNonChinese;
    /**
     * Tag of the row whose delete button was last opened by a handle click; it is reset to null
     * when that row closes or by clearAllStatusLastTime.
     */
    public ListViewItemTag mLastItemTag;
    /** 是否处于删除（编辑）模式 */
    private boolean deletingMode;

    /**
     * Replaced on each bind and used right away, so rows never depend on a value left by another
     * row.
     */
    private WeatherDrawableGray weatherDrawable;
    /**
     * These animation objects are created once in initAnimations and shared by all rows, so
     * setting a listener for one row replaces the listener set for another.
     */
    private RotateAnimation enterRotateAnimation = null;
    private RotateAnimation exitRotateAnimation = null;
    private RotateAnimation quitRotateAnimation = null;
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;


    /**
     * Key is the tag's id and name joined as text; a true value means that row's delete button is
     * open. The state outlives view recycling, so setDeleteBtn can restore it on rebind.
     */
    private final Hashtable<String, Boolean> deleteStatusMap = new Hashtable<String, Boolean>();
    private AreaManageActivity.AreaManagerHandler managerHandler;
    /**
     * Static, so one click throttle is shared by every adapter instance and every caller of
     * canClick.
     */
    private static long lastClickTime;
    private List<AreaInfo> areaInfoList;
    /**
     * City id of the current area; while a row with this id is bound it becomes selectedPosition.
     */
    private int curAreaId;
    /** 被选中行的位置 */
    private int selectedPosition;
    /** 推送通知城市的 id */
    private int notificationCityId = -1;
    private OnSetNotificationListener notificationListener;

    /**
     * The two lists are kept by reference, not copied, so later changes to them show after the
     * list is redrawn. Language and unit are read here once.
     */
    public CityAdapter(Context context, List<Weather> weatherList, List<AreaInfo> areaInfoList, AreaManageActivity.AreaManagerHandler managerHandler, OnSetNotificationListener onSetNotificationListener) {
        this.context = context;
        this.weatherList = weatherList;
        this.areaInfoList = areaInfoList;
        this.managerHandler = managerHandler;
        this.notificationListener = onSetNotificationListener;
        initAnimations();
        isNonChinese = SettingCenter.getInstance().getCurrentLanguage() != ELanguage.CN;
        temperatureUnit = SettingCenter.getInstance().getCurrentUnitTemperature();

        notificationCityId = SettingNotificationPrefer.getInstance().getSettingPushCityID();
        // 初始化默认选中
        if (notificationCityId == -1) {
            if (areaInfoList != null && !areaInfoList.isEmpty()) {
                int cityId = areaInfoList.get(0).cityId;
                SettingNotificationPrefer.getInstance().setSettingPushCityID(cityId);
                notificationCityId = cityId;
            }
        }
    }

    @Override
    public int getCount() {
        return weatherList.size();
    }

    /**
     * Positions up to the list size come back unchanged; larger ones drop the size plus one, e.g.
     * with 5 items position 8 gives 8 - 1 - 5 = 2, while position 5 gives 5.
     */
    public int dataPosition(int position) {
        int result = position;
        if (result > weatherList.size()) {
            result--;
            result = result - weatherList.size();
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        return weatherList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType reports SECTION_CITY for every position, so all rows are recycled from
        // one pool.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.SECTION_CITY.ordinal();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ITEM_TYPE type;
        try {
            type = ITEM_TYPE.values()[getItemViewType(position)];
        } catch (Exception e) {
            type = ITEM_TYPE.SECTION_CITY;
        }
        return buildItemView(position, convertView, type);
    }

    /**
     * Reuses a recycled row's holder when one is given; otherwise inflates list_item_city and
     * looks up each child view once.
     */
    private View buildItemView(int position, View convertView, ITEM_TYPE type) {
        View v = convertView;
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            RelativeLayout rootLayout = (RelativeLayout) View.inflate(context, R.layout.list_item_city, null);
            holder.rootLayout = rootLayout;
            holder.alarmIcon = (ImageView) rootLayout.findViewById(R.id.iv_alarm_icon);
            holder.nameLayout = (LinearLayout) rootLayout.findViewById(R.id.item_city_name_layout);
            holder.deleteHandle = (ImageView) rootLayout.findViewById(R.id.item_city_name_handle);
            holder.deleteButton = (TextView) rootLayout.findViewById(R.id.item_delete_button);
            holder.cityName = (TextView) rootLayout.findViewById(R.id.item_city_name);
            holder.tempRange = (TextView) rootLayout.findViewById(R.id.item_temp_range);
            holder.weatherIcon = (ImageView) rootLayout.findViewById(R.id.item_weather_icon_in);
            holder.dragFeed = (ImageView) rootLayout.findViewById(R.id.btn_drag_feed);
            holder.subName = (TextView) rootLayout.findViewById(R.id.item_sub_name);
            holder.notification = (TextView) rootLayout.findViewById(R.id.item_notification);
            holder.cityWeatherNotification = (TextView) rootLayout.findViewById(R.id.item_city_weather_notification);
            v = rootLayout;
            // The holder is stored under a keyed tag so that the row's plain tag stays free for
            // the ListViewItemTag set in bindItem.
            v.setTag(R.id.item_city_name_handle, holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag(R.id.item_city_name_handle);
        }
        bindItem(position, v, type, holder);
        return v;
    }

    /**
     * Only SECTION_CITY gives a tag, built from the area at index id; a null type or any other
     * type gives null. An id outside areaInfoList throws.
     */
    public ListViewItemTag getItemTag(ITEM_TYPE type, int id) {
        ListViewItemTag result = null;
        if (type == null) {
            return null;
        }
        switch (type) {
            case SECTION_CITY:
                AreaInfo areaInfo = areaInfoList.get(id);
                if (areaInfo != null) {
                    result = new ListViewItemTag(type, areaInfo.cityId, areaInfo.cityName);
                }
                break;
        }
        return result;
    }

    private void bindItem(int position, View v, ITEM_TYPE type, ItemViewHolder holder) {
        ListViewItemTag tag = getItemTag(type, position);
        // The plain tag carries the row's id and name; the delete handle gets the row view under a
        // keyed tag so its click listener can find the row and read that tag back.
        v.setTag(tag);
        holder.deleteHandle.setTag(R.id.item_delete_button, v);
        Weather weather = weatherList.get(position);
        AreaInfo areaInfo = areaInfoList.get(position);
        // 设置delete Button
        setDeleteBtn(tag,holder,areaInfo);

        // Weather with a detail section: alerts, names, icon and temperature all come from that
        // detail.
        if (weather != null && weather.mDetail != null) {
            // 处理灾害性天气
            bindAlert(weather, holder);

            holder.cityName.setTextColor(context.getResources().getColor(R.color.mj_ad_content_black_color));
            holder.cityName.setCompoundDrawablesWithIntrinsicBounds(0, 0, weather.isLocation() ? R.drawable.locating_icon : 0, 0);
            // A located row with a street name shows, in Chinese, the street as the main name with
            // the city below it; in other languages it shows only the city name.
            if (weather.isLocation() && !TextUtils.isEmpty(areaInfo.streetName)) {
                if (isNonChinese) {
                    holder.cityName.setVisibility(View.VISIBLE);
                    holder.subName.setVisibility(View.GONE);
                    holder.cityName.setText(areaInfo.cityName);
                } else {
                    holder.cityName.setText(areaInfo.streetName);
                    holder.subName.setVisibility(View.VISIBLE);
                    holder.subName.setText(areaInfo.cityName);
                }
            } else {
                // 非定位
                holder.subName.setVisibility(View.GONE);
                holder.cityName.setText(areaInfo.cityName);
            }

            // An exception from the icon or temperature step shows the gray icon for code 999, the
            // no-data text and the plain city name.
            try {
                bindWeatherIcon(position, holder, weather);
                bindTemperature(holder, weather);
            } catch (Exception e) {
                MJLogger.e(logTag,e);
                weatherDrawable = new WeatherDrawableGray(999);
                holder.weatherIcon.setImageResource(weatherDrawable.getWeatherDrawable(true));
                holder.tempRange.setText(context.getResources().getString(R.string.no_data));
                holder.cityName.setText(areaInfo.cityName);
            }

        } else {
            // Without weather data, a row with cityId -199 gets the location drawable, a blue name
            // and no alarm, notification or sub-name; any other row gets the gray 999 icon,
            // no-data text and a visible alarm icon.
            weatherDrawable = new WeatherDrawableGray(999);
            // 无天气数据时的展现
            if (areaInfo.cityId != -199) {
                holder.weatherIcon.setImageResource(weatherDrawable.getWeatherDrawable(true));
                holder.cityName.setTextColor(context.getResources().getColor(R.color.mj_ad_content_black_color));
                holder.tempRange.setText(context.getResources().getString(R.string.no_data));
                holder.alarmIcon.setVisibility(View.VISIBLE);
            } else {
                holder.weatherIcon.setImageResource(R.drawable.location);
                holder.cityName.setTextColor(context.getResources().getColor(R.color.blue));
                holder.tempRange.setText("");
                holder.alarmIcon.setVisibility(View.GONE);
                holder.notification.setVisibility(View.GONE);
                holder.cityWeatherNotification.setVisibility(View.GONE);
                holder.subName.setVisibility(View.GONE);
            }
            holder.cityName.setText(areaInfo.cityName);
        }
        // 执行选中的动作
        bindSelectionState(position, holder, areaInfo);
        // 处理推送通知
        bindNotification(weather, position, holder, areaInfo);
    }

    /**
     * Uses only the first alert. A non-numeric icon string leaves index 0. The background colour
     * comes from the alert name; a single alert shows its own icon, while several show dw00.
     * Expects mAlertList and its list to be non-null. The show event fires on every bind of a row
     * with alerts, including rebinds while scrolling.
     */
    private void bindAlert(Weather weather, ItemViewHolder holder) {
        List<AlertList.Alert> list = weather.mDetail.mAlertList.mAlert;
        if (list.size() != 0) {
            // 获取第一条预警
            holder.alarmIcon.setVisibility(View.VISIBLE);
            AlertList.Alert alert = list.get(0);
            int index = 0;
            try {
                index = Integer.parseInt(alert.mIcon);
            } catch (NumberFormatException e) {
            }
            AlertInfo finalInfo = new AlertInfo(index, alert.mName);
            holder.alarmIcon.setBackgroundResource(getAlertIconRes(alert.mName));
            if (list.size() == 1) {
                holder.alarmIcon.setImageResource(finalInfo.mAlertIcon);
            } else {
                holder.alarmIcon.setImageResource(R.drawable.dw00);
            }
            EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_DISASTER_SHOW);
        } else {
            holder.alarmIcon.setVisibility(View.GONE);
        }
    }

    /**
     * selectedPosition carries over from earlier binds: it moves only when a row whose id equals
     * curAreaId is bound, and it starts at 0, so the first row is highlighted until a match is
     * bound.
     */
    private void bindSelectionState(int position, ItemViewHolder holder, AreaInfo areaInfo) {
        int id = areaInfo.cityId;
        if (curAreaId == id) {
            selectedPosition = position;
        }
        if (selectedPosition == position) {
            // 被选中
            holder.rootLayout.setBackgroundResource(R.drawable.city_selected_bkg);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.city_normal_bkg);
        }
        if (!deletingMode) {
            holder.notification.setVisibility(View.GONE);
            // Left padding in pixels is dp times density, e.g. at density 2.0 this is 32 px here
            // and 12 px in delete mode.
            holder.nameLayout.setPadding(Math.round(16 * DeviceTool.getDensity()), 0, 0, 0);
            holder.dragFeed.setVisibility(View.GONE);
            holder.tempRange.setVisibility(View.VISIBLE);
        } else {
            if (selectedPosition == position) {
                holder.notification.setBackgroundResource(R.drawable.notification_btn_selected);
            } else {
                holder.notification.setBackgroundResource(R.drawable.notification_btn_normal);
            }
            holder.tempRange.setVisibility(View.GONE);
            // The drag handle is hidden while this row's delete button is open; a row with cityId
            // -99 keeps its space but shows nothing.
            if (holder.deleteButton.getVisibility() == View.VISIBLE) {
                holder.dragFeed.setVisibility(View.GONE);
            } else if (areaInfo.cityId != -99) {
                holder.dragFeed.setVisibility(View.VISIBLE);
            } else {
                holder.dragFeed.setVisibility(View.INVISIBLE);
            }
            holder.nameLayout.setPadding(Math.round(6 * DeviceTool.getDensity()), 0, 0, 0);
        }
    }

    /**
     * Day or night is found from today's sunrise and sunset in the city's time zone, and the gray
     * drawable is picked from the current condition icon.
     */
    private void bindWeatherIcon(int position, ItemViewHolder holder, Weather weather) {
        Condition today = weatherList.get(position).mDetail.mCondition;
        boolean isDay = isDay(today.mSunRise, today.mSunSet, weatherList.get(position).mDetail.getTimeZone());
        weatherDrawable = new WeatherDrawableGray(weather.mDetail.mCondition.mIcon);
        holder.weatherIcon.setImageResource(weatherDrawable.getWeatherDrawable(isDay));
    }

    /**
     * Uses tomorrow's forecast, at index 1, for the range. -274 as a low and 100 as a high mean
     * missing, so a range needs two or more forecast days. With both values present the text is
     * max/min, e.g. 30 and 20 give the unit strings joined as max + "/" + min; otherwise the
     * current temperature is shown unless it is -100; otherwise the no-data text.
     */
    private void bindTemperature(ItemViewHolder holder, Weather weather) {
        // 设置温度
        ForecastDayList.ForecastDay tomorrow = null;
        List<ForecastDayList.ForecastDay> data = weather.mDetail.mForecastDayList.mForecastDay;

        if (data.size() > 1) {
            tomorrow = data.get(1);
        }
        int minTemp = -274, maxTemp = 100;
        if (tomorrow != null) {
            minTemp = getDayLowTemp(tomorrow);
            maxTemp = getDayHighTemp(tomorrow);
        }
        String strMin = "--";
        String strMax = "--";
        String normalTemp = "--";
        int normalTempData = weather.mDetail.mCondition.mTemperature;
        // 最低气温
        if (minTemp != -274) {
            strMin = UNIT_TEMP.getValueStringByCurrentUnitTemp(minTemp, true, temperatureUnit);
        }
        // 最高气温
        if (maxTemp != 100) {
            strMax = UNIT_TEMP.getValueStringByCurrentUnitTemp(maxTemp, false, temperatureUnit);
        }
        // 正常气温
        if (normalTempData != -100) {
            normalTemp = UNIT_TEMP.getValueStringByCurrentUnitTemp(normalTempData, true, temperatureUnit);
        }

        if (!strMin.equals("--") && !strMax.equals("--")) {
            holder.tempRange.setText(strMax + "/" + strMin);
        } else if (!normalTemp.equals("--")) {
            holder.tempRange.setText(normalTemp);
        } else {
            holder.tempRange.setText(context.getResources().getString(R.string.no_data));
        }
    }

    /**
     * Returns -274, the same missing-value marker bindTemperature tests, when reading the low
     * fails.
     */
    private int getDayLowTemp(ForecastDayList.ForecastDay day) {
        int minTemp;
        try {
            minTemp = day.mTemperatureLow;
        } catch (Exception e) {
            MJLogger.e(logTag,e);
            minTemp = -274;
        }
        return minTemp;
    }

    /**
     * Returns 100, the missing-value marker for highs, when reading the high fails.
     */
    private int getDayHighTemp(ForecastDayList.ForecastDay day) {
        int maxTemp;
        try {
            maxTemp = day.mTemperatureHigh;
        } catch (Exception e) {
            MJLogger.e(logTag,e);
            maxTemp = 100;
        }
        return maxTemp;
    }

    /**
     * Runs only while this row's delete button is GONE, so a repeat call does nothing. It hides
     * temperature, drag handle and notification, fades the delete button in and rotates the handle
     * 0 to 90 degrees over 300 ms. At the end it swaps the handle image, then records the row as
     * open.
     */
    protected void enterDeleteStatus(View curView) {
        ListViewItemTag tag = (ListViewItemTag) curView.getTag();
        final View tempRange = curView.findViewById(R.id.item_temp_range);
        final View dragfeed = curView.findViewById(R.id.btn_drag_feed);
        final ImageView handleView = (ImageView) curView.findViewById(R.id.item_city_name_handle);
        final View deleteButton = curView.findViewById(R.id.item_delete_button);
        final TextView notification = (TextView) curView.findViewById(R.id.item_notification);

        if (deleteButton != null && deleteButton.getVisibility() == View.GONE) {
            tempRange.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            dragfeed.setVisibility(View.GONE);
            notification.setVisibility(View.GONE);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    deleteButton.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            enterRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    handleView.clearAnimation();
                    handleView.setImageResource(R.drawable.city_delete_rotate);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

            });
            handleView.startAnimation(enterRotateAnimation);
            deleteButton.startAnimation(fadeInAnimation);
            setListItemDeleteStatus(tag, true);
        }
    }

    /**
     * Runs only while the delete button is VISIBLE. The drag handle shows at once, but the delete
     * button stays visible until its fade-out ends; only then is it set GONE and the notification
     * shown. The handle rotates 0 to -90 degrees and then takes the normal image.
     */
    public void quitDeleteStatus(View curView) {
        ListViewItemTag tag = (ListViewItemTag) curView.getTag();
        final View dragfeed = curView.findViewById(R.id.btn_drag_feed);
        final ImageView handleView = (ImageView) curView.findViewById(R.id.item_city_name_handle);
        final View deleteButton = curView.findViewById(R.id.item_delete_button);
        final TextView notification = (TextView) curView.findViewById(R.id.item_notification);
        if (deleteButton != null && deleteButton.getVisibility() == View.VISIBLE) {
            dragfeed.setVisibility(View.VISIBLE);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    deleteButton.setVisibility(View.GONE);
                    deleteButton.clearAnimation();
                    notification.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            quitRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    handleView.clearAnimation();
                    handleView.setImageResource(R.drawable.city_delete_normal_selector);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

            });
            handleView.startAnimation(quitRotateAnimation);
            deleteButton.startAnimation(fadeOutAnimation);
            setListItemDeleteStatus(tag, false);
        }
    }

    /**
     * Cancels only the shared enter rotation.
     */
    public void stopAnimation() {
        enterRotateAnimation.cancel();
    }

    /**
     * 保存后清除所有行的删除状态和上次打开删除的行
     */
    public void clearAllStatusLastTime() {
        // Rows show the cleared state only when they are bound again.
        deleteStatusMap.clear();
        mLastItemTag = null;
    }

    /**
     * Returns null, not false, for a tag never recorded, so callers test for null before unboxing.
     */
    protected Boolean getListItemDeleteStatus(ListViewItemTag tag) {
        if (tag == null) {
            return false;
        }
        return deleteStatusMap.get(tag.getId() + tag.getName());
    }

    protected void setListItemDeleteStatus(ListViewItemTag tag, boolean status) {
        if (tag != null) {
            deleteStatusMap.put(tag.getId() + tag.getName(), status);
        }
    }

    /**
     * A null tag, meaning no row was open, does nothing. Otherwise the row is marked closed here,
     * and its view is left to the activity's handler through message 1 carrying the tag.
     */
    protected void clearDeleteStatus(ListViewItemTag tag) {
        if (tag == null) {
            return;
        }
        setListItemDeleteStatus(tag, false);
        Message msg = managerHandler.obtainMessage();
        msg.what = 1;
        msg.obj = tag;
        managerHandler.sendMessage(msg);
    }

    protected void setDeleteBtn(ListViewItemTag tag, ItemViewHolder holder, AreaInfo
            areaInfo) {

        // Restores this row's saved delete state, so a recycled view shows the right state for its
        // new position.
        Boolean isLocation = getListItemDeleteStatus(tag);
        if (isLocation != null && isLocation) {
            RotateAnimation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            animation.setDuration(0);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.notification.setVisibility(View.GONE);
            holder.deleteHandle.setVisibility(View.VISIBLE);

            if (holder.tempRange != null) {
                holder.tempRange.setVisibility(View.GONE);
            }

            holder.deleteHandle.setImageResource(R.drawable.city_delete_rotate);
        } else {
            if (holder.tempRange != null) {
                holder.tempRange.setVisibility(View.VISIBLE);
            }
            holder.deleteButton.setVisibility(View.GONE);
            holder.deleteHandle.setVisibility(View.GONE);
            holder.deleteHandle.setImageResource(R.drawable.city_delete_normal_selector);
            holder.notification.setVisibility(View.VISIBLE);
        }
        // Set on each bind, because a recycled handle would otherwise keep a listener bound to the
        // old row.
        holder.deleteHandle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks within 500 ms of the last accepted click are ignored.
                if (!canClick()) return;
                View parentView;
                Object obj = v.getTag(R.id.item_delete_button);
                if (obj == null) {
                    return;
                } else {
                    parentView = (View) obj;
                }
                ListViewItemTag tag = (ListViewItemTag) parentView.getTag();
                Boolean isListItemDelete = getListItemDeleteStatus(tag);
                // An open row closes. Otherwise the previously opened row is closed through the
                // handler and this row opens, so normally one row is open at a time.
                if (isListItemDelete != null && isListItemDelete) {
                    quitDeleteStatus(parentView);
                    mLastItemTag = null;
                } else {
                    clearDeleteStatus(mLastItemTag);
                    enterDeleteStatus(parentView);
                    mLastItemTag = tag;
                }
            }
        });
        // Removes fill-after transforms left on a recycled view by an earlier animation.
        holder.deleteHandle.clearAnimation();
        holder.deleteButton.clearAnimation();

        // Outside delete mode the controls are forced hidden and the saved state is reset, so
        // switching modes closes every row as it is bound.
        if (!deletingMode) {
            holder.deleteHandle.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            if (holder.tempRange != null) {
                holder.tempRange.setVisibility(View.VISIBLE);
            }
            setListItemDeleteStatus(tag, false);
        } else {
            holder.deleteHandle.setVisibility(View.VISIBLE);
        }
    }

    public static boolean canClick() {
        return canClick(500);
    }

    /**
     * Math.abs lets a click through after the clock jumps back by more than time. E.g. with time
     * 500 and last 1000, a click at 1400 is refused and one at 1600 is accepted and stores 1600.
     */
    public static boolean canClick(long time) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > time) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Checks the Chinese words for blue, yellow, orange and red in that order; the first match
     * wins, and no match gives blue.
     */
    private int getAlertIconRes(String alertName) {
        int res = R.drawable.weather_alert_icon_blue_rect;
        if (alertName.contains("蓝色")) {
            res = R.drawable.weather_alert_icon_blue_rect;
        } else if (alertName.contains("黄色")) {
            res = R.drawable.weather_alert_icon_yellow_rect;
        } else if (alertName.contains("橙色")) {
            res = R.drawable.weather_alert_icon_orange_rect;
        } else if (alertName.contains("红色")) {
            res = R.drawable.weather_alert_icon_red_rect;
        }
        return res;
    }

    /**
     * All five animations last 300 ms and pivot on the view's centre; fill-after keeps the end
     * state until clearAnimation is called.
     */
    private void initAnimations() {
        enterRotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        enterRotateAnimation.setFillEnabled(true);// 使其可以控制
        enterRotateAnimation.setFillAfter(true);
        enterRotateAnimation.setDuration(300);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setFillEnabled(true);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(300);

        exitRotateAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        exitRotateAnimation.setFillEnabled(true);// 使其可以控制
        exitRotateAnimation.setFillBefore(true);
        exitRotateAnimation.setFillAfter(true);
        exitRotateAnimation.setDuration(300);

        quitRotateAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        quitRotateAnimation.setFillEnabled(true);// 使其可以控制
        quitRotateAnimation.setFillBefore(true);
        quitRotateAnimation.setFillAfter(true);
        quitRotateAnimation.setDuration(300);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setFillEnabled(true);// 使其可以控制
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(300);
    }

    /**
     * Takes effect when rows are bound again.
     */
    public void setCurAreaID(int id) {
        this.curAreaId = id;
    }

    /**
     * 设置当前是不是处于删除模式
     *
     * @param isDeleteMode true 处于删除模式，否则处于非删除模式
     */
    public void updateDeletingMode(boolean isDeleteMode) {
        this.deletingMode = isDeleteMode;
    }

    /**
     * @param sunRise       日出时间（毫秒）
     * @param sunSet        日落时间（毫秒）
     * @param localTimeZone 城市所在时区
     * @return true is day; false is night
     * @description 判断当前时间是否处于日出和日落之间
     */
    public boolean isDay(long sunRise, long sunSet, TimeZone localTimeZone) {
        // after and before compare instants, so the result is true only strictly between sunrise
        // and sunset, e.g. rise at 6:00, set at 18:00 and now at 12:00 gives true. Any exception
        // counts as day.
        try {
            Calendar now = Calendar.getInstance();
            now.setTimeZone(localTimeZone);
            Calendar rise = Calendar.getInstance();
            rise.setTimeZone(localTimeZone);
            rise.setTimeInMillis(sunRise);
            Calendar set = Calendar.getInstance();
            set.setTimeZone(localTimeZone);
            set.setTimeInMillis(sunSet);
            return (now.after(rise) && now.before(set));
        } catch (Exception e) {
            MJLogger.e(logTag,e);
            return true;
        }
    }


    /**
     * 点击设置通知城市按钮的回调接口
     */
    public interface OnSetNotificationListener {
        void onChange(AreaInfo area);
    }

    /**
     * 更新通知设置的城市
     *
     * @param id 城市 id
     */
    public void setNotificationCityId(int id) {
        // Changes only the field; preferences are not written.
        this.notificationCityId = id;
    }

    /**
     * Like the constructor's default, but an unset push city is passed to
     * MJAreaManager.syncPushInfo instead of being written to preferences directly.
     */
    public void initNotificationCity() {
        notificationCityId = SettingNotificationPrefer.getInstance().getSettingPushCityID();
        if (notificationCityId == -1) {
            if (areaInfoList != null && !areaInfoList.isEmpty()) {
                int cityId = areaInfoList.get(0).cityId;
                MJAreaManager.syncPushInfo(cityId);
                notificationCityId = cityId;
            }
        }
    }

    /**
     * The click listener hands this row's AreaInfo to notificationListener, which must be
     * non-null. In delete mode the push city row, or row 0 when none is set, shows the selected
     * button and the others show the set text. Outside delete mode only the push city row shows
     * its marker, and the button is hidden. Rows without weather change only when cityId is -199.
     */
    private void bindNotification(Weather weather, int position, ItemViewHolder holder, final AreaInfo area) {
        holder.notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationListener.onChange(area);
            }
        });
        if (weather != null && weather.mDetail != null) {
            boolean isSetCity = area.cityId == notificationCityId;
            if (deletingMode) {
                holder.cityWeatherNotification.setVisibility(View.GONE);
                if (!isSetCity && !(notificationCityId == -1 && position == 0)) {
                    holder.notification.setText(R.string.set_city_notification);
                    holder.notification.setBackgroundResource(R.drawable.notification_btn_normal);
                } else {
                    holder.notification.setText(R.string.city_notification);
                    holder.notification.setBackgroundResource(R.drawable.notification_btn_selected);
                }
            } else {
                if (isSetCity) {
                    holder.cityWeatherNotification.setVisibility(View.VISIBLE);
                } else {
                    holder.cityWeatherNotification.setVisibility(View.GONE);
                }
                holder.notification.setVisibility(View.GONE);
            }
        } else if (area.cityId == -199) {
            holder.notification.setVisibility(View.GONE);
        }
    }

    /**
     * Holds child views found once per inflated row, so rebinding does no lookups.
     */
    private static class ItemViewHolder {
        public RelativeLayout rootLayout;
        public ImageView alarmIcon; // 预警
        public LinearLayout nameLayout;
        public ImageView deleteHandle;
        public TextView deleteButton;
        public TextView cityName;
        public TextView tempRange;
        public TextView notification;
        public TextView cityWeatherNotification;
        public ImageView weatherIcon;
        public ImageView dragFeed; // 拖拽
        public TextView subName; // 子城市名
    }
}
