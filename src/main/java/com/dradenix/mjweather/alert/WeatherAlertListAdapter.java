/*
 * Feeds the alert list, one row per alert, showing a type icon, name, content and a grid of guide
 * items picked by the alert's notice ids. The constructor sorts the caller's list in place, newest
 * publish time first, and fills two maps from notice ids 1 to 34 to an icon and a label. getView
 * binds recycled or new rows through a holder stored under a tag key. Its boolean overload lets
 * the activity measure rows off screen to build the share image, and the grid data it builds is
 * kept in a field that the same bind then reads.
 */
package com.dradenix.mjweather.alert;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dradenix.base.AlertDetailIconDrawable;
import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.weatherprovider.data.AlertList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherAlertListAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<AlertList.Alert> alerts;

    private SparseArray<Integer> iconResMap;

    private SparseArray<Integer> textResMap;

    /**
     * Rebuilt by every getGuideIconsData call, so it holds the items of the row most recently
     * bound; getView reads it right after building the grid.
     */
    List<Map<String, Object>> guideIcons;

    public WeatherAlertListAdapter(Context context, List<AlertList.Alert> alerts) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.alerts = alerts;
        // The list must be non-null and modifiable, because it is sorted in place, and the caller
        // sees the new order.
        Collections.sort(this.alerts, new ComparatorAlert());// 降序排列
        initResourceMaps();
    }
    
    /**
     * 按发布时间降序排列
     */
    public class ComparatorAlert implements Comparator {
        /**
         * Returns 1 when the first alert is older, so newer ones come first; publish times 100 and
         * 200 compare to 1, placing 200 first. Equal times return 0 and keep their order, since
         * Collections.sort is stable. Items must be Alerts, because of the raw casts.
         */
        @Override
        public int compare(Object o1, Object o2) {
            AlertList.Alert alert0 = (AlertList.Alert) o1;
            AlertList.Alert alert1 = (AlertList.Alert) o2;
            // 降序排列
            if (alert0.mPublishTime < alert1.mPublishTime)
                return 1;
            else if (alert0.mPublishTime > alert1.mPublishTime)
                return -1;
            else
                return 0;
        }
    }

    /**
     * Keys are 1 to 34 with no gaps. getGuideIconsData uses iconResMap.size() as the upper bound,
     * so adding ids out of sequence would break that range check.
     */
    private void initResourceMaps() {
        iconResMap = new SparseArray<Integer>(34);
        iconResMap.put(1, R.drawable.alert_1);
        iconResMap.put(2, R.drawable.alert_2);
        iconResMap.put(3, R.drawable.alert_3);
        iconResMap.put(4, R.drawable.alert_4);
        iconResMap.put(5, R.drawable.alert_5);
        iconResMap.put(6, R.drawable.alert_6);
        iconResMap.put(7, R.drawable.alert_7);
        iconResMap.put(8, R.drawable.alert_8);
        iconResMap.put(9, R.drawable.alert_9);
        iconResMap.put(10, R.drawable.alert_10);
        iconResMap.put(11, R.drawable.alert_11);
        iconResMap.put(12, R.drawable.alert_12);
        iconResMap.put(13, R.drawable.alert_13);
        iconResMap.put(14, R.drawable.alert_14);
        iconResMap.put(15, R.drawable.alert_15);
        iconResMap.put(16, R.drawable.alert_16);
        iconResMap.put(17, R.drawable.alert_17);
        iconResMap.put(18, R.drawable.alert_18);
        iconResMap.put(19, R.drawable.alert_19);
        iconResMap.put(20, R.drawable.alert_20);
        iconResMap.put(21, R.drawable.alert_21);
        iconResMap.put(22, R.drawable.alert_22);
        iconResMap.put(23, R.drawable.alert_23);
        iconResMap.put(24, R.drawable.alert_24);
        iconResMap.put(25, R.drawable.alert_25);
        iconResMap.put(26, R.drawable.alert_26);
        iconResMap.put(27, R.drawable.alert_27);
        iconResMap.put(28, R.drawable.alert_28);
        iconResMap.put(29, R.drawable.alert_29);
        iconResMap.put(30, R.drawable.alert_30);
        iconResMap.put(31, R.drawable.alert_31);
        iconResMap.put(32, R.drawable.alert_32);
        iconResMap.put(33, R.drawable.alert_33);
        iconResMap.put(34, R.drawable.alert_34);

        textResMap = new SparseArray<Integer>(34);
        textResMap.put(1, R.string.weather_alert_1);
        textResMap.put(2, R.string.weather_alert_2);
        textResMap.put(3, R.string.weather_alert_3);
        textResMap.put(4, R.string.weather_alert_4);
        textResMap.put(5, R.string.weather_alert_5);
        textResMap.put(6, R.string.weather_alert_6);
        textResMap.put(7, R.string.weather_alert_7);
        textResMap.put(8, R.string.weather_alert_8);
        textResMap.put(9, R.string.weather_alert_9);
        textResMap.put(10, R.string.weather_alert_10);
        textResMap.put(11, R.string.weather_alert_11);
        textResMap.put(12, R.string.weather_alert_12);
        textResMap.put(13, R.string.weather_alert_13);
        textResMap.put(14, R.string.weather_alert_14);
        textResMap.put(15, R.string.weather_alert_15);
        textResMap.put(16, R.string.weather_alert_16);
        textResMap.put(17, R.string.weather_alert_17);
        textResMap.put(18, R.string.weather_alert_18);
        textResMap.put(19, R.string.weather_alert_19);
        textResMap.put(20, R.string.weather_alert_20);
        textResMap.put(21, R.string.weather_alert_21);
        textResMap.put(22, R.string.weather_alert_22);
        textResMap.put(23, R.string.weather_alert_23);
        textResMap.put(24, R.string.weather_alert_24);
        textResMap.put(25, R.string.weather_alert_25);
        textResMap.put(26, R.string.weather_alert_26);
        textResMap.put(27, R.string.weather_alert_27);
        textResMap.put(28, R.string.weather_alert_28);
        textResMap.put(29, R.string.weather_alert_29);
        textResMap.put(30, R.string.weather_alert_30);
        textResMap.put(31, R.string.weather_alert_31);
        textResMap.put(32, R.string.weather_alert_32);
        textResMap.put(33, R.string.weather_alert_33);
        textResMap.put(34, R.string.weather_alert_34);

    }

    @Override
    public int getCount() {
        return (alerts != null && !alerts.isEmpty()) ? alerts.size() : 0;
    }

    /**
     * Turns notice ids into grid items, skipping ids below 1 or above the map size. For example,
     * notices [3, 0, 40, 5] give two items, for 3 and 5. The "image" and "text" keys bind, in that
     * order, to the icon view and the title view of each grid cell.
     */
    public SimpleAdapter getGuideIconsData(AlertList.Alert alert) {
        guideIcons = new ArrayList<Map<String, Object>>();
        List<Integer> notices = alert.mNotices;
        for (int i = 0; notices != null && i < notices.size(); i++) {
            int index = notices.get(i);
            if (index <= 0 || index > iconResMap.size()) {
                continue;
            }
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", iconResMap.get(index));

            Integer textRes = textResMap.get(index);
            if (textRes != null)
                item.put("text", context.getString(textRes));

            guideIcons.add(item);
        }

        SimpleAdapter adapter = new SimpleAdapter(context, guideIcons, R.layout.activity_weather_alert_pager_guide_icon_item,
                new String[] { "image", "text" }, new int[] { R.id.iv_weather_alert_guide_icon_image, R.id.tv_weather_alert_guide_icon_title });
        return adapter;
    }

    @Override
    public Object getItem(int i) {
        // Returns null only for an empty or missing list; an index out of range throws.
        return (alerts != null && !alerts.isEmpty()) ? alerts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Cached row views, stored on each row under the ll_alert_detail tag key so a recycled row
     * skips the lookups.
     */
    class ViewHolder {
        public LinearLayout titleLayout;

        public ImageView iconImage;

        public TextView iconTitle;

        public TextView defenseText;

        public TextView contentText;

        public GridView guideGrid;
    }
    
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return getView(i,convertView,false);
    }
    
    /**
     * The activity calls this with a null convertView and isCountHeight true. Inflating with a
     * null root drops the layout's own params, so MATCH_PARENT width and WRAP_CONTENT height are
     * set here to let the row be measured outside a list.
     */
    public View getView(int i, View convertView, boolean isCountHeight) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.activity_weather_alert_list_item, null);
            if (isCountHeight) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            holder = new ViewHolder();
            LinearLayout detailLayout = (LinearLayout) view.findViewById(R.id.ll_alert_detail);
            holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_item_title);
            holder.iconImage = (ImageView) view.findViewById(R.id.iv_alert_icon_image);
            holder.iconTitle = (TextView) view.findViewById(R.id.tv_alert_icon_title);
            holder.defenseText = (TextView) view.findViewById(R.id.tv_alert_defense);
            holder.contentText = (TextView) view.findViewById(R.id.tv_alert_content);
            holder.guideGrid = (GridView) view.findViewById(R.id.gv_alert_defense_guides);

            // Read back with the same key below, so the key must match in both places.
            view.setTag(R.id.ll_alert_detail, holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag(R.id.ll_alert_detail);
        }
        AlertList.Alert alert = alerts.get(i);
        long currentServerTimeL = System.currentTimeMillis();
        long predictHourL = (alert.mReliveTime - currentServerTimeL) / 60000L;
        String predictStr = "";
        String pubTimeStr = "";
        if (predictHourL > 0) {
            long hourPre = predictHourL / 60;
            long minutePre = predictHourL % 60;
            final String PREDICT_HEAD = context.getResources().getString(R.string.alert_predict);
            predictStr = PREDICT_HEAD;
            if (minutePre > 0 && hourPre >= 1) {
                hourPre++;
            }
            if (hourPre >= 1) {
                predictStr += (hourPre + context.getResources().getString(R.string.alert_hour));
            } else if (hourPre == 0 && minutePre > 0) {
                predictStr = context.getResources().getString(R.string.alert_will_outdate);
            } else {
                predictStr = context.getResources().getString(R.string.alert_out_time);
            }

            long tempPredictHourL = (alert.mPublishTime - currentServerTimeL) / 60000L;
            if (tempPredictHourL > 0) {
                long tempPredictHourL_hour = tempPredictHourL / 60;
                final String PREDICT_PUB_HEAD = context.getResources().getString(R.string.alert_predict_pub);
                if (tempPredictHourL_hour == 0) {
                    pubTimeStr = context.getResources().getString(R.string.alert_predict_pub_now);
                } else {
                    pubTimeStr = PREDICT_PUB_HEAD + tempPredictHourL_hour
                            + context.getResources().getString(R.string.alert_predict_pub_time);
                }
            }
        }
        // Icon comes from the alert type id, not from the notice maps.
        holder.iconImage.setImageResource(AlertDetailIconDrawable.getAlertIconRes(alert.mAlertTypeId));
        holder.iconTitle.setText(alert.mName);
        holder.contentText.setText(alert.mContent);
        // The grid adapter is built first so that guideIcons describes this row when the header's
        // visibility is decided. The header hides when no notice id falls in range.
        holder.guideGrid.setAdapter(getGuideIconsData(alert));
        if (alert.mNotices == null || alert.mNotices.isEmpty() || guideIcons == null || guideIcons.size() == 0) {
            holder.defenseText.setVisibility(View.GONE);
        } else {
            holder.defenseText.setVisibility(View.VISIBLE);
        }
        // The cast needs the title layout's parent to supply margin params. Margins are set on
        // every bind because recycled rows keep the old ones, so only the first row gets a 5dp top
        // margin.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) holder.titleLayout.getLayoutParams();
        if (i > 0) {
            param.setMargins(0, 0, 0, 0);
        } else {
            param.setMargins(0, DeviceTool.dp2px(5), 0, 0);
        }
        holder.titleLayout.setLayoutParams(param);
        return view;
    }


}
