/*
 * Renders a feedback chat list in which each FeedBackData is either an assistant reply on the left
 * (reply_type "1") or a user message on the right. getView inflates a row, caches its views in a
 * ViewHolder and binds a timestamp through formatTime, which uses timeDiff for today or yesterday
 * and formatDate for older days. Assistant replies that start with "#@#" are split into an
 * underlined link whose LinkTag is handed to the registered FeedBackMsgClickListener. User rows
 * show send state, a throttled retry icon and a long-press delete dialog; retry and delete both
 * change the shared msgList and call notifyDataSetChanged.
 */
package com.dradenix.mjweather.setting.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfo;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.http.ugc.bean.FeedBackData;
import com.dradenix.imageview.RoundImageView;
import com.dradenix.mjweather.R;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FeedMsgViewAdapter extends BaseAdapter {
    /**
     * Matched case-insensitively against the first field of a three-part "#@#" reply in getView.
     */
    public static final String MSG_TYPE_LOG = "mjlog";

    /**
     * Action/target pair stored as the content view's tag; the click handler acts only when both
     * are non-empty and a listener is set.
     */
    class LinkTag {
        public String action = "";
        public String target = "";

        public LinkTag(String action, String target) {
            this.action = action;
            this.target = target;
        }
    }

    /**
     * Keeps a row's child views in the convertView tag so recycled rows skip findViewById.
     */
    public class ViewHolder {

        public RelativeLayout rl_last;
        public RoundImageView riv_userhead;
        public TextView tvSendTime;
        public TextView tvUserName;
        public TextView tvContent;
        public ImageView imageToSend;
        public ProgressBar progressBar;
        public ImageView iv_send_failed;
    }

    /**
     * Receives the action and target of a tapped link reply.
     */
    public interface FeedBackMsgClickListener {
        void onClickListener(String action, String target);
    }

    private final LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, so deletions made from the dialog change the
     * caller's data directly.
     */
    private List<FeedBackData> msgList;
    private Context context;
    private FeedBackMsgClickListener clickListener;
    /**
     * One shared solid-color drawable shown while Picasso loads an image.
     */
    private ColorDrawable placeholderDrawable;

    private Resources resources;
    /**
     * Time of the last accepted retry tap, read and updated by passesThrottle; it starts at 0, so
     * the first tap always passes.
     */
    private long lastClickTime;

    public FeedMsgViewAdapter(Context context, List<FeedBackData> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        resources = this.context.getResources();
        msgList = list;
        placeholderDrawable = new ColorDrawable(0xFFF2F4F8);
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only "1" gives view type 1; together with getViewTypeCount of 2 this keeps recycled rows
        // on the matching left or right layout.
        if (msgList.get(position).reply_type.equals("1"))
            return 1;
        else
            return 0;
    }

    /**
     * 获取用户信息和msg内容
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final FeedBackData item = msgList.get(position);
        String reply_type = item.reply_type; //1小墨，0用户
        if (convertView == null) {
            if (reply_type.equals("1"))
                convertView = inflater.inflate(R.layout.activity_feed_back_item_msg_text_left, parent, false);
            else
                convertView = inflater.inflate(R.layout.activity_feed_back__item_msg_text_right, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.rl_last = (RelativeLayout) convertView.findViewById(R.id.rl_last);
            viewHolder.riv_userhead = (RoundImageView) convertView.findViewById(R.id.riv_userhead);
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            viewHolder.imageToSend = (ImageView) convertView.findViewById(R.id.iv_suggest_image_to_send);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_feeb_back);
            viewHolder.iv_send_failed = (ImageView) convertView.findViewById(R.id.iv_send_failed);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvSendTime.setText(formatTime(item.create_time));
        String username = item.from_sns_id;
        viewHolder.tvUserName.setText(username);

        // The listener is reattached on every bind, but it acts only when the view's tag is a
        // LinkTag, which is set only for marker replies below.
        viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (null != obj && (obj instanceof LinkTag)) {
                    LinkTag linkTag = (LinkTag) obj;
                    if (!TextUtils.isEmpty(linkTag.action) && !TextUtils.isEmpty(linkTag.target)) {
                        if (null != clickListener)
                            clickListener.onClickListener(linkTag.action, linkTag.target);
                    }
                }
            }
        });

        if ("1".equals(reply_type)) {// 从服务器得到的小墨回复
            String msg = item.content;
            if (!TextUtils.isEmpty(msg)) {
                // Every "***" placeholder is replaced by the assistant's display name from
                // resources.
                if (msg.contains("***")) {
                    msg = msg.replaceAll("\\*\\*\\*", resources.getString(R.string.feed_back_name_xiaomomei));
                }

                if (isImageMessage(msg)) {
                    //带标记的消息，展示为带下划线的可点击标签
                    String[] items = splitMessage(msg);
                    // After the "#@#" prefix is dropped the text is split on "#&&#"; four parts
                    // mean action, target, label and color. Example: "#@#open#&&#settings#&&#Tap
                    // here#&&##3366CC" gives ["open","settings","Tap here","#3366CC"], shown as
                    // underlined "Tap here" tagged with open/settings.
                    if (items != null && items.length == 4) {
                        viewHolder.tvContent.setText(items[2]);
                        String colorStr = items[3];
                        // Only the lengths of #RRGGBB or #AARRGGBB are accepted; a parse failure
                        // is logged and leaves the current text color in place.
                        if (colorStr.length() == 7 || colorStr.length() == 9) {
                            try {
                                viewHolder.tvContent.setTextColor(Color.parseColor(colorStr));
                            } catch (Throwable ex) {
                                MJLogger.e("FeedMsgViewAdapter", "parse color failed.", ex);
                            }
                        }
                        // setFlags replaces all paint flags with underline alone instead of adding
                        // underline to them.
                        viewHolder.tvContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        viewHolder.tvContent.setTag(new LinkTag(items[0], items[1]));
                    } else if (items != null && items.length == 3 && MSG_TYPE_LOG.equalsIgnoreCase(items[0])) {
                        viewHolder.tvContent.setText(items[1]);
                        String colorStr = items[2];
                        if (colorStr.length() == 7 || colorStr.length() == 9) {
                            try {
                                viewHolder.tvContent.setTextColor(Color.parseColor(colorStr));
                            } catch (Throwable ex) {
                                MJLogger.e("FeedMsgViewAdapter", "parse color failed.", ex);
                            }
                        }
                        viewHolder.tvContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        viewHolder.tvContent.setTag(new LinkTag(items[0], items[1]));
                    } else {
                        // Any other split shape shows a fixed resource string with the default
                        // color, no underline and no tag.
                        viewHolder.tvContent.setText(R.string.feed_back_momei);
                        viewHolder.tvContent.setTextColor(0xFF747989);
                        viewHolder.tvContent.getPaint().setFlags(0);
                        viewHolder.tvContent.setTag(null);
                    }
                } else {
                    // Plain replies reset color, flags and tag because a recycled view may still
                    // carry a previous link's styling.
                    viewHolder.tvContent.setText(msg);
                    viewHolder.tvContent.setTextColor(0xFF747989);
                    viewHolder.tvContent.getPaint().setFlags(0);
                    viewHolder.tvContent.setTag(null);
                }
            }
            //类型为1的时候为图片
        } else if (!TextUtils.isEmpty(item.type) && "1".equals(item.type)) {
            viewHolder.imageToSend.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.imagePath)) {
                Picasso.with(this.context).load(item.content).placeholder(placeholderDrawable).fit().into(viewHolder.imageToSend);
            } else {
                Picasso.with(this.context).load("file://" + item.imagePath).placeholder(placeholderDrawable).fit().into(viewHolder.imageToSend);
            }
        } else {
            viewHolder.imageToSend.setVisibility(View.GONE);
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setText(item.content);
        }

        if ("0".equals(reply_type)) {  // 用户反馈给功者
            // send_status 0 is pending: text messages show the spinner and images do not. Status 1
            // is failed and shows the retry icon; any other value hides both.
            switch (item.send_status) {
                case 0: // 为默认
                    if ("1".equals(item.type)) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    } else {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                    viewHolder.iv_send_failed.setVisibility(View.GONE);
                    break;
                case 1: // 为失败，给失败的标志赋值
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.iv_send_failed.setVisibility(View.VISIBLE);
                    viewHolder.iv_send_failed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 防止点击过快
                            if (!passesThrottle(500)) {
                                return;
                            }
                            // A retry only marks the item pending again and redraws it;
                            // passesThrottle drops taps that come within 500 ms of the last
                            // accepted one.
                            item.send_status = 0;
                            notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.iv_send_failed.setVisibility(View.GONE);
                    break;
            }

            // Right-hand rows show the signed-in user's avatar; with no current user or an empty
            // face URL, no load is started.
            UserInfo currentUserInfo = AccountProvider.getInstance().getCurrentUserInfo();
            String iconurl = "";
            if (currentUserInfo != null) {
                iconurl = currentUserInfo.face;
            }

            if (!TextUtils.isEmpty(iconurl)) {
                Picasso.with(this.context).load(iconurl).placeholder(placeholderDrawable).into(viewHolder.riv_userhead);
            }

        } else {
            // Assistant rows always use the bundled avatar drawable.
            viewHolder.riv_userhead.setImageResource(R.drawable.feed_back_xiaomomei);
        }

        // The rl_last block appears only under the final row.
        if (position == msgList.size() - 1)
            viewHolder.rl_last.setVisibility(View.VISIBLE);
        else
            viewHolder.rl_last.setVisibility(View.GONE);

        //与上一条消息间隔不足3分钟时隐藏时间
        if (item.isFirst || position <= 0 ||
                item.create_time - msgList.get(position - 1).create_time >= 3 * 60 * 1000) {
            // Example: previous message at 10:00:00 and this one at 10:02:30 give a gap of 150000
            // ms, below 180000, so the time is hidden unless isFirst is set. The position check
            // comes first so that position - 1 is never read for row 0.
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSendTime.setVisibility(View.GONE);
        }
        // 长按发送失败的消息可删除
        viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the item by position when pressed rather than using the captured item, and
                // consumes the press only for failed messages so other long presses fall through.
                if (msgList.get(position).send_status == 1) {
                    showDeleteDialog(msgList.get(position));
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One type for each of the two layouts chosen by reply_type.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift after a deletion.
        return position;
    }

    private boolean passesThrottle(long throttle) {
        // abs lets a tap pass if the clock has moved backwards; the time is stored only when a tap
        // is accepted.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > throttle) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Produces month, day and time. When the timestamp's year is earlier than the current year, it
     * prefixes that year and the localized year word so older messages stay unambiguous.
     */
    private String formatDate(long viewTime) {
        Date date = new Date(viewTime);
        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        final SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
        String day = sdf.format(cal.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String lastDate = format.format(cal.getTime());
        String nowDate = format.format(new Date());
        if (TextUtils.isEmpty(nowDate) || TextUtils.isEmpty(lastDate)) {
            return day;
        }
        int now = Integer.parseInt(nowDate);
        int last = Integer.parseInt(lastDate);
        if (now > last) {
            return lastDate + resources.getString(R.string.year) + day;
        }
        return day;
    }

    /**
     * Strips whole days from the elapsed seconds: a message 26 hours old gives 93600 s, minus
     * 86400 leaves 7200, so hour is 2 and minute 0. isToday false yields the yesterday label plus
     * HH:mm; for a past startDate hour is at least 0, so today's messages get the today label plus
     * HH:mm.
     */
    public String timeDiff(long startDate, boolean isToday) {
        Date sinceData = new Date();
        long second = (sinceData.getTime() - startDate) / 1000;

        second = second - second / 3600 / 24 * 3600 * 24;
        long hour = second / 3600;
        long minute = (second - hour * 3600) / 60;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        if (!isToday) {
            return resources.getString(R.string.yesterday) + sdf.format(new Date(startDate));
        } else if (hour >= 0) {
            return resources.getString(R.string.today) + sdf.format(new Date(startDate));
        } else if (minute >= 0) {
            return minute + resources.getString(R.string.short_minute_ago_msg);
        }
        return resources.getString(R.string.ago_publish_just);
    }

    /**
     * Replaces any earlier listener; a null value makes link taps do nothing.
     */
    public void setMsgItemClickListener(FeedBackMsgClickListener clickAndLongListener) {
        clickListener = clickAndLongListener;
    }

    private String[] splitMessage(String msg) {
        // Expects the caller to have checked the "#@#" prefix, and drops those three characters
        // before splitting.
        msg = msg.substring(3, msg.length());
        return msg.split("#&&#");
    }

    /**
     * True for any non-empty text starting with "#@#", the marker getView uses for link replies.
     */
    private boolean isImageMessage(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.startsWith("#@#")) {
            return true;
        }

        return false;
    }

    /**
     * Compares yyyy-MM-dd strings of the timestamp, now, and now minus one day; Calendar.add rolls
     * correctly across month and year ends. Today or yesterday goes to timeDiff, and any other day
     * goes to formatDate.
     */
    private String formatTime(long viewTime) {
        String time = "";
        final SimpleDateFormat sdfSplit = new SimpleDateFormat("yyyy-MM-dd");
        final String day = sdfSplit.format(new Date(viewTime));
        final String currentDay = sdfSplit.format(new Date());
        boolean isToday = currentDay.equals(day);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        Date time3 = c.getTime();
        String lastDay = sdfSplit.format(time3);
        boolean isYesterday = lastDay.equals(day);
        if (isToday || isYesterday) {
            time = timeDiff(viewTime, isToday);
        } else {
            time = formatDate(viewTime);
        }
        return time;
    }

    // 确认后从列表中删除该消息
    private void showDeleteDialog(final FeedBackData item) {
        // List.remove(Object) removes the item by equality before the redraw; the negative button
        // only closes the dialog.
        new MJDialogDefaultControl.Builder(context)
                .title(R.string.point_info)
                .content(R.string.feed_item_delete_content)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(MJDialog dialog, ETypeAction which) {
                        msgList.remove(item);
                        notifyDataSetChanged();
                    }
                }).show();
    }
}
