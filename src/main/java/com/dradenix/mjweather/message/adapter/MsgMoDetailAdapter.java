/*
 * Binds a list of messages to list rows, formats their timestamps and routes taps to screens
 * chosen by each message's targetType. getItemViewType splits messages between two row layouts,
 * and getView inflates or reuses a row, caches its children in MsgMoViewHolder, fills in text,
 * first image and time, and installs click handlers on a detail area and a top area. The time text
 * comes from formatDisplayTime, which uses the relative format for today and yesterday and the
 * dated format otherwise. Messages with targetType 16 or above are collapsed in getView and
 * removed from the shared list when notifyDataSetChanged runs.
 */
package com.dradenix.mjweather.message.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.http.ugc.bean.MoImgInfo;
import com.dradenix.http.ugc.bean.MoMsgInfo;
import com.dradenix.imageview.RoundImageView;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.feed.FeedDetailsActivity;
import com.dradenix.mjweather.feed.ZakerDetailsActivity;
import com.dradenix.mjweather.message.view.MoMsgDialog;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.DownloadTip;
import com.dradenix.webview.BrowserActivity;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class MsgMoDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the list object the caller passed in, not a copy, so the removals made in
     * notifyDataSetChanged are visible to the caller too.
     */
    private List<MoMsgInfo> messages;

    public MsgMoDetailAdapter(Context context, List<MoMsgInfo> list) {
        super();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        this.context = context;
        this.messages = list;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 将时间转换成月日时分的格式
     */
    private String formatTime(long time) {
        Date date = new Date(time);
        String timeStr;

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        timeStr = DateFormatTool.format(gc.getTime(), "M月d日 HH:mm");
        String year = DateFormatTool.format(gc.getTime(), "yyyy");
        String nowYear = DateFormatTool.format(new Date(), "yyyy");
        // The month-day-time text is always built, and a year prefix is added only when the
        // message's year differs from the current one. A message from another year reads as that
        // year, then the R.string.year text, then the "M月d日 HH:mm" part.
        if (!TextUtils.isEmpty(nowYear) && !TextUtils.isEmpty(year) && Integer.parseInt(nowYear) != Integer.parseInt(year)) {
            timeStr = year + DeviceTool.getStringById(R.string.year) + timeStr;
        }
        return timeStr;
    }

    /**
     * 根据是否是今天或昨天来转换成相对时间或者月日时分的格式
     */
    private String formatDisplayTime(long time) {
        // Both checks compare calendar dates, not a 24-hour window. A message from 23:50 yesterday
        // viewed at 00:10 counts as yesterday, and anything older goes to formatTime.
        if (isYesterday(time) || isToday(time)) {
            return formatRelativeTime(time);
        }
        return formatTime(time);
    }

    /**
     * 根据当前系统时间与要显示的时间的比较得到时间对应的格式
     *
     * @param time 要转换的时间
     */
    private String formatRelativeTime(long time) {
        long now = new Date().getTime();
        long diff = now - time;
        // Elapsed time is split into whole days, hours and minutes. For example, 5,400,000 ms
        // gives sec 5400, day 0, hour 1 and minute 30.
        long sec = diff / 1000;
        long day = (sec / (3600 * 24));
        long hour = (sec - day * 3600 * 24) / 3600;
        long minute = (sec - day * 3600 * 24 - hour * 3600) / 60;

        // The date check runs first, so yesterday's messages always get the yesterday text plus
        // HH:mm. For today, an hour or more shows the today text plus HH:mm, and 1 to 59 minutes
        // shows, say, "5" plus short_minute_ago_msg. Under a minute, or a time ahead of now (diff
        // negative, so minute is not positive), shows the just-published text.
        if (!isToday(time)) {
            return DeviceTool.getStringById(R.string.yesterday) + DateFormatTool.format(new Date(time), "HH:mm");
        } else if (hour > 0)
            return DeviceTool.getStringById(R.string.today) + DateFormatTool.format(new Date(time), "HH:mm");
        else if (minute > 0) {
            return minute + DeviceTool.getStringById(R.string.short_minute_ago_msg);
        }
        return DeviceTool.getStringById(R.string.ago_publish_just);
    }

    /**
     * 判断要显示的时间是否是今天
     */
    private boolean isToday(long time) {
        String today = DateFormatTool.format(new Date(), "yyyy-MM-dd"); // 系统时间
        String timeData = DateFormatTool.format(new Date(time), "yyyy-MM-dd");
        // Both sides go through the same yyyy-MM-dd format, so equal strings mean the same
        // calendar day.
        if (today.equals(timeData)) {
            return true;
        }
        return false;
    }


    /**
     * 判断要显示的某个时间是否是昨天
     */
    private boolean isYesterday(long time) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so on the first of a month this
        // yields the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        String yesterday = DateFormatTool.format(calendar.getTime(), "yyyy-MM-dd");
        String timeData = DateFormatTool.format(new Date(time), "yyyy-MM-dd");
        if (yesterday.equals(timeData)) {
            return true;
        }
        return false;
    }

    private void showDownloadDialog() {
        // The show event is recorded before the guard, so it is counted even when no dialog can be
        // shown.
        EventManager.getInstance().notifEvent(EVENT_TAG.NOTICE_DOWNLOAD_ALERT_SHOW);
        // An AlertDialog needs a live Activity window, so with any other context, or a finishing
        // Activity, the method returns without showing anything.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String caozuo = "打开";
        String tishi = "打开";
        // Both labels default to open. When the package is not installed, the message switches to
        // install and the button to download.
        if (!DownloadTip.isInstalled("com.dradenix.mjweather")) {
            tishi = "安装";
            caozuo = "下载";
        }

        builder.setTitle("提示信息")
                .setMessage("该版本不支持浏览此内容，" + tishi + "完整版查看详情？")
                .setPositiveButton(caozuo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click event carries "2" for the positive button, while the cancel
                        // button sends "1".
                        EventManager.getInstance().notifEvent(EVENT_TAG.NOTICE_DOWNLOAD_ALERT_CLICK,"2");
                        DownloadTip.openOrDownload("com.dradenix.mjweather");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventManager.getInstance().notifEvent(EVENT_TAG.NOTICE_DOWNLOAD_ALERT_CLICK,"1");
                    }
                })
                .show();


    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the distinct values getItemViewType returns (0 and 1), so ListView keeps
        // a separate recycle pool for each layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry falls back to type 0.
        if (messages == null) {
            return 0;
        }

        final MoMsgInfo msg = messages.get(position);

        if (msg == null) {
            return 0;
        } else {
            // Types 1 to 7 use layout one, and every other value, including 0 and 8 and above,
            // uses layout two with a face image.
            if (msg.targetType == 1 || msg.targetType == 2 || msg.targetType == 3 || msg.targetType == 4 || msg.targetType == 5 || msg.targetType == 6 || msg.targetType == 7) {
                return 0;
            }
            return 1;
        }
    }

    /**
     * 加载数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        MsgMoViewHolder holder;
        // ListView passes back only views of the same type, so a reused row already has the
        // matching layout and holder.
        if (convertView == null) {
            holder = new MsgMoViewHolder();
            if (type == 0) {
                convertView = inflater.inflate(R.layout.msg_mo_list_item_one, parent, false);
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.msg_mo_list_item_two, parent, false);
                // Only layout two looks up the face view, so faceView stays null on type-0 rows,
                // and the binding below checks for that.
                holder.faceView = (RoundImageView) convertView.findViewById(R.id.iv_msg_mo_face);
            }
            // These lookups run for both layouts, and findViewById returns null for any id the
            // inflated layout lacks.
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_msg_mo_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_msg_mo_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_msg_mo_detail);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_msg_mo_content);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_msg_mo_picture);
            holder.bottomDetailLayout = (LinearLayout) convertView.findViewById(R.id.ll_msg_bottom_detail);
            holder.checkDetailLayout = (LinearLayout) convertView.findViewById(R.id.ll_msg_mo_check_detail);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_mo_msg_top);

            convertView.setTag(holder);
        } else {
            holder = (MsgMoViewHolder) convertView.getTag();
        }

        if (messages != null && !messages.isEmpty()) {
            final MoMsgInfo msg = messages.get(position);
            // Rows with targetType 16 or above are collapsed here rather than dropped, using the
            // same threshold notifyDataSetChanged uses to remove them.
            if (msg.targetType >= 0x10)
                convertView.setVisibility(View.GONE);
            else
                convertView.setVisibility(View.VISIBLE);

            // Each field sets visibility in both branches, because a recycled row may still carry
            // state from its previous message.
            if (TextUtils.isEmpty(msg.content))
                holder.contentView.setVisibility(View.GONE);
            else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(msg.content);
            }

            if (TextUtils.isEmpty(msg.title))
                holder.titleView.setVisibility(View.GONE);
            else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(msg.title);
            }

            List<MoImgInfo> infoList = msg.imgs;
            // Only the first image is shown. The minimum height and placeholder colour hold space
            // until Picasso finishes loading.
            if (infoList != null && infoList.size() > 0) {
                MoImgInfo imgInfo = msg.imgs.get(0);
                if (imgInfo != null && !TextUtils.isEmpty(imgInfo.path)) {
                    holder.pictureView.setVisibility(View.VISIBLE);
                    holder.pictureView.setMinimumHeight(DeviceTool.dp2px(120));
                    holder.pictureView.setBackgroundResource(R.color.msg_placehoder_color);
                    Picasso.with(context).load(imgInfo.path).into(holder.pictureView);

                } else {
                    holder.pictureView.setVisibility(View.GONE);
                }
            } else {
                holder.pictureView.setVisibility(View.GONE);
            }

            // A createTime of 0 is treated as no time, and the field is hidden.
            if (msg.createTime == 0) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(formatDisplayTime(msg.createTime));
            }

            if (holder.faceView != null) {
                holder.faceView.setImageResource(R.drawable.msg_xmm);
            }


            if (holder.detailView != null){
                // These types get an input prompt instead of the view-detail label, and they are
                // the same types that open MoMsgDialog from the detail area.
                if (msg != null && (msg.targetType ==9
                        ||msg.targetType ==12
                        || msg.targetType ==13
                        || msg.targetType ==14
                        || msg.targetType ==15)){
                    holder.detailView.setText(R.string.msg_mo_click_input_info);
                }else{
                    holder.detailView.setText(R.string.msg_check_detail);
                }
            }
            if (holder.bottomDetailLayout != null) {
                // Types 8 and 11 hide the detail bar, and neither has a case in the detail-area
                // switch below.
                if (msg != null && (msg.targetType == 8 || msg.targetType == 11)) {
                    holder.bottomDetailLayout.setVisibility(View.GONE);
                } else {
                    holder.bottomDetailLayout.setVisibility(View.VISIBLE);
                }
            }
            if (holder.checkDetailLayout != null) {
                // A new listener is set on every bind, so the captured msg is the row's current
                // message rather than the one it showed before recycling.
                holder.checkDetailLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (msg != null) {
                            // The click is logged before dispatch for every targetType, including
                            // types that have no case.
                            EventManager.getInstance().notifEvent(EVENT_TAG.MESSAGE_DETAIL_CLICK, String.valueOf(msg.targetInfo));
                            switch (msg.targetType) {
                                case 1: {
                                    // From the detail area, type 1 always opens the browser,
                                    // whereas the top area can send feed links to the feed screen.
                                    Intent intent = new Intent(context, BrowserActivity.class);
                                    intent.putExtra("title", msg.title);
                                    intent.putExtra("target_url", msg.targetInfo);
                                    context.startActivity(intent);
                                }
                                break;
                                case 2: {
                                    Intent intent = new Intent(context, ZakerDetailsActivity.class);
                                    // For type 2, targetInfo must be a number; a tap on an empty
                                    // or other targetInfo opens nothing.
                                    try {
                                        intent.putExtra("feeddetail_feed_id", Long.valueOf(msg.targetInfo));
                                    } catch (NumberFormatException e) {
                                        break;
                                    }
                                    context.startActivity(intent);
                                }
                                break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 10:
                                    // These types only show the prompt to open or install the full
                                    // app.
                                    showDownloadDialog();
                                    break;
                                case 9:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    // MoMsgDialog gets the message id and title and is shown only
                                    // if the Activity is not finishing.
                                    if (!((Activity) context).isFinishing())
                                        new MoMsgDialog(context, msg.id, msg.title).show();
                                    break;
                            }
                        }
                    }
                });
            }
            if (holder.topLayout != null) {
                holder.topLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike the detail area, the top area ignores taps when targetInfo is
                        // empty.
                        if (msg != null && !TextUtils.isEmpty(msg.targetInfo)) {
                            EventManager.getInstance().notifEvent(EVENT_TAG.MESSAGE_DETAIL_CLICK, String.valueOf(msg.targetInfo));
                            switch (msg.targetType) {
                                case 1: {
                                    Intent intent;
                                    // A targetInfo containing opentype=feeds opens the feed detail
                                    // screen with the title and URL, and any other value opens the
                                    // browser.
                                    if (msg.targetInfo.contains("opentype=feeds")) {
                                        intent = new Intent(context, FeedDetailsActivity.class);
                                        intent.putExtra("feeddetail_title", msg.title);
                                        intent.putExtra("feeddetail_feed_url", msg.targetInfo);
                                    } else {
                                        intent = new Intent(context, BrowserActivity.class);
                                        intent.putExtra("title", msg.title);
                                        intent.putExtra("target_url", msg.targetInfo);
                                    }
                                    context.startActivity(intent);
                                }
                                break;
                                case 2: {
                                    Intent intent = new Intent(context, ZakerDetailsActivity.class);
                                    try {
                                        // As in the detail area, a non-numeric targetInfo breaks
                                        // out of the switch before startActivity, so nothing
                                        // opens.
                                        intent.putExtra("feeddetail_feed_id", Long.valueOf(msg.targetInfo));
                                    } catch (NumberFormatException e) {
                                        break;
                                    }
                                    context.startActivity(intent);
                                }
                                break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    // Types 9 and 12 to 15 open MoMsgDialog from the detail area
                                    // but this prompt from here, and type 11 responds only from
                                    // this area.
                                    showDownloadDialog();
                                    break;
                            }
                        }
                    }
                });
            }

        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // This needs a non-null list whose iterator supports remove. It drops targetType 16 and
        // above from the caller's list, so the getCount and getView calls triggered below see the
        // filtered list.
        Iterator<MoMsgInfo> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().targetType >= 0x10) {
                iterator.remove();
            }
        }
        super.notifyDataSetChanged();
    }
}
