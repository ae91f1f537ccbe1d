/*
 * Binds city search results to list rows, each showing a composed name line and a local-name line
 * that may end in a colored label drawn as an inline image. Every literal occurrence of the shared
 * search keyword in both lines is tinted blue. The ids of already added areas are copied once in
 * the constructor, and a row tap checks them: outside search mode an already added city only posts
 * message 112 to the handler. Otherwise the handler receives a select message with the city id and
 * then an add-area message carrying id and name in a bundle. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.garvenia.area;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.circlebound.CircleBoundTextView;
import com.dradenix.http.ugc.bean.CitySearchResultData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityListResultAdapter extends BaseAdapter {

    private final String TAG = "CityListResultAdapter";
    private LayoutInflater inflater;
    /**
     * When true, a tap always takes the select-and-add path, even for a city already in cityIds.
     */
    private boolean isSearchMode = false;
    private Context context;
    /**
     * Kept by reference, so row count and row content follow whatever the caller's list holds at
     * bind time.
     */
    private List<CitySearchResultData> searchResults;
    private List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
    private List<Integer> cityIds = new ArrayList<Integer>();
    /**
     * Receives every message produced by a row tap.
     */
    private android.os.Handler handler;

    public CityListResultAdapter(Context context, List<CitySearchResultData> searchResults,
                                 List<AreaInfo> areaInfos, android.os.Handler handler, boolean isSearch) {
        this.context = context;
        this.isSearchMode = isSearch;
        this.inflater = LayoutInflater.from(context);
        this.searchResults = searchResults;
        this.handler = handler;
        // addAll copies the elements into this adapter's own list, so areas the caller adds later
        // never reach cityIds.
        this.areaInfos.addAll(areaInfos);
        initCityIds();
    }

    /**
     * Renders an unattached view to a bitmap. Measuring with UNSPECIFIED lets the label take its
     * natural text size, and the view must be laid out at that size before its drawing cache holds
     * any pixels. Returns null if any step throws, which getView treats as having no label image.
     */
    private static Bitmap viewToBitmap(View view) {
        Bitmap bmp = null;
        try {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(),
                    view.getMeasuredHeight());

            view.buildDrawingCache();
            bmp = view.getDrawingCache();

            return bmp;
        } catch (Exception e) {
            MJLogger.e("CityListResultAdapter", e);

            return null;
        }
    }

    private void initCityIds() {
        for (int i = 0; i < areaInfos.size(); i++) {
            cityIds.add(areaInfos.get(i).cityId);
        }
    }

    /**
     * Linear search over the boxed ids, matched by equals on the autoboxed argument.
     */
    private boolean isCityAdded(int cityId) {
        MJLogger.d("MJCityId", "cityId = " + cityId);
        return cityIds.contains(cityId);
    }

    @Override
    public int getCount() {
        return searchResults.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked; a position past the end yields null, which the tap
        // handler checks before sending the add message.
        return position < searchResults.size() ? searchResults.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows report as disabled, so the list itself treats none as selectable; taps reach the click
     * listener each row sets in getView instead.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its two text views in the tag; a recycled row
        // reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.add_city_search_list_item,
                    parent, false);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_search_result_name);
            holder.localNameView = (TextView) convertView
                    .findViewById(R.id.tv_search_result_local_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards the indexing below against an empty result list.
        if (searchResults.size() > 0) {
            List<CitySearchResultData.CityLable> city_lable = searchResults.get(position).city_lable;

            final int cityId = searchResults.get(position).id;
            String name = searchResults.get(position).name;
            String pName = searchResults.get(position).pname;
            String cName = searchResults.get(position).counname;
            // Joins only the non-empty parts into "name, province, country". For example, name A,
            // pname B, counname C gives "A, B, C". With name empty the line starts from pname, so
            // B and C give "B, C", and with both empty it is just C.
            name = TextUtils.isEmpty(name) ? "" : name;
            if (!TextUtils.isEmpty(name)) {
                pName = TextUtils.isEmpty(pName) ? name : (name + ", " + pName);
            }
            if (!TextUtils.isEmpty(pName)) {
                cName = TextUtils.isEmpty(cName) ? pName : (pName + ", " + cName);
            }
            // Hiding also clears the text, so a recycled row never keeps a previous city's name.
            if (!TextUtils.isEmpty(cName)) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(cName);
            } else {
                holder.nameView.setVisibility(View.GONE);
                holder.nameView.setText("");
            }

            // Same joining scheme as above, applied to the localized fields.
            String local_name = searchResults.get(position).localName;
            String local_pName = searchResults.get(position).localPname;
            String local_cName = searchResults.get(position).localCounname;
            local_name = TextUtils.isEmpty(local_name) ? "" : local_name;
            if (!TextUtils.isEmpty(local_name)) {
                local_pName = TextUtils.isEmpty(local_pName) ? local_name : (local_name + ", " + local_pName);
            }

            if (!TextUtils.isEmpty(local_pName)) {
                local_cName = TextUtils.isEmpty(local_cName) ? local_pName : (local_pName + ", " + local_cName);
            }

            // The local line is hidden only when it has neither text nor any label to show.
            if (TextUtils.isEmpty(local_cName) && (city_lable == null || city_lable.size() <= 0)) {
                holder.localNameView.setVisibility(View.GONE);

            } else {
                // Turns null into "" so the label concatenation below cannot produce the text
                // "null".
                local_cName = (local_cName == null) ? "" : local_cName;
                if (city_lable != null && city_lable.size() > 0) {

                    // Only the first label is shown, and only if it has a non-empty name.
                    CitySearchResultData.CityLable lable = city_lable.get(0);
                    if (lable != null && lable.name != null && !lable.name.equals("")) {
                        // A fresh label view is built on each bind, solely to be rendered into the
                        // bitmap below.
                        holder.labelView = new CircleBoundTextView(context);
                        holder.labelView.setTextSize(11);
                        holder.labelView.setTextColor(context.getResources().getColor(R.color.white));
                        int padding = (int) context.getResources().getDimension(R.dimen.margin_5dp);
                        holder.labelView.setPadding(padding, 0, padding, 0);
                        holder.labelView.setGravity(Gravity.CENTER);
                        holder.labelView.setIncludeFontPadding(false);
                        holder.labelView.setText(lable.name);
                        // 0xFF0097E0 is the background used when the label has no color or its
                        // color cannot be parsed.
                        setLabelColor(0xFF0097E0, lable.color, holder.labelView);
                        if (viewToBitmap(holder.labelView) != null) {

                            // The label's characters are drawn as its bitmap. With local_cName
                            // "AB" the string is "AB  Hot", and the span covers indices 4 to 7,
                            // exactly the label text, so the two spaces remain as a visible gap.
                            VerticalImageSpan span = new VerticalImageSpan(context, viewToBitmap(holder.labelView));
                            SpannableString str = new SpannableString(
                                    local_cName + "  " + lable.name);
                            str.setSpan(span, (local_cName + "  ").length(),
                                    (local_cName + "  ").length() + lable.name.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.localNameView.setText(str);
                            holder.localNameView.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(local_cName)) {
                            holder.localNameView.setVisibility(View.VISIBLE);
                            holder.localNameView.setText(local_cName);
                        } else {
                            holder.localNameView.setVisibility(View.GONE);
                            holder.localNameView.setText("");
                        }

                    } else {
                        if (!TextUtils.isEmpty(local_cName)) {
                            holder.localNameView.setVisibility(View.VISIBLE);
                            holder.localNameView.setText(local_cName);
                        } else {
                            holder.localNameView.setVisibility(View.GONE);
                            holder.localNameView.setText("");
                        }
                    }
                } else {
                    // Reached only when local_cName is non-empty, because the check above failed
                    // and there are no labels.
                    holder.localNameView.setVisibility(View.VISIBLE);
                    holder.localNameView.setText(local_cName);
                }
            }
            // Highlighting runs after the text is set, because it rebuilds the text as spans over
            // the current content.
            if (holder.nameView != null) {
                highlightKeyword(holder.nameView, AddAreaFragment.mSearchKeys);
            }
            if (holder.localNameView != null) {
                highlightKeyword(holder.localNameView, AddAreaFragment.mSearchKeys);
            }
            // The listener is replaced on every bind so a recycled row acts on the cityId and
            // position it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isSearchMode && isCityAdded(cityId)) {
                        // Removing pending 112 messages first means rapid repeated taps leave only
                        // one in the queue.
                        handler.removeMessages(112);
                        handler.sendMessage(handler.obtainMessage(112));
                    } else {
                        // The select message carries the id in arg1; two statistics events are
                        // then logged before the separate add-area message.
                        Message message = new Message();
                        message.what = MJConstants.NOTIFY_SELECT_CITY;
                        message.arg1 = cityId;
                        handler.sendMessage(message);
                        EventManager.getInstance().notifEvent(EVENT_TAG.CITY_ADD, "3");

                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_SEARCH_RESULT, "1");
                        // The item is looked up again by position, and a null result skips the add
                        // message.
                        CitySearchResultData localInfo = (CitySearchResultData) getItem(position);
                        if (null != localInfo) {
                            sendAddCityMessage(localInfo);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The bundle travels in msg.obj, not via setData, so the receiver must cast obj to a Bundle to
     * read CITY_ID and CITY_NAME.
     */
    private void sendAddCityMessage(CitySearchResultData item) {
        int cityId = item.id;
        String cityName = item.name;

        Bundle data = new Bundle();
        data.putInt(MJConstants.CITY_ID, cityId);
        data.putString(MJConstants.CITY_NAME, cityName);

        Message msg = new Message();
        msg.what = MJConstants.HANDLE_MSG_ADD_AREA;
        msg.obj = data;

        handler.sendMessage(msg);
    }

    /**
     * Matcher.find resumes after each match, so matches never overlap: "an" in "Banana" colors
     * indices 1 to 3 and 3 to 5.
     */
    private void highlightKeyword(TextView textView, String keyWords) {
        // the keyword is matched literally, not as a regular expression
        String regEx = Pattern.quote(keyWords);
        // The current text is wrapped so the new color spans are added on top of it.
        SpannableString mString = new SpannableString(textView.getText());
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(mString);
        while (m.find()) {
            int s = m.start();
            int e = m.end();
            mString.setSpan((new ForegroundColorSpan(context.getResources().getColor(R.color.blue))), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(mString);
    }

    /**
     * Values containing "#" go to Color.parseColor. Any other value is read as hex with full alpha
     * forced on, so "E04000" gives 0xFFE04000. A failed parse keeps defColor, which already has
     * full alpha.
     */
    private void setLabelColor(int defColor, String color, CircleBoundTextView textView) {
        int bgColor = defColor;
        if (color == null || color.equals("")) {
            bgColor = defColor;
        } else {
            if (color.contains("#")) {
                try {
                    bgColor = Color.parseColor(color);
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                }
            } else {
                try {
                    bgColor = Integer.parseInt(color, 16);
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                }
                bgColor = bgColor | (0xFF << 24);
            }
        }
        textView.setColor(bgColor, bgColor);
    }

    /**
     * labelView is filled only for rows that show a label.
     */
    class ViewHolder {
        TextView nameView;
        TextView localNameView;
        CircleBoundTextView labelView;
    }
}
