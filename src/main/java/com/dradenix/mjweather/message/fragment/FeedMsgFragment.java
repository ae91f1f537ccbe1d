/*
 * Shows feed-related messages in the shared message list. It loads category "15" through the base
 * class and opens ZakerDetailsActivity when a row is tapped. Each row gets a content line built
 * from a feed title inside the message's JSON expand_param. Its name line joins the sender nick
 * with the message text, colouring the nick part blue and, for some message types, drawing a
 * praise icon over the first text character.
 */
package com.dradenix.mjweather.message.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.dradenix.http.ugc.bean.MsgInfo;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.feed.ZakerDetailsActivity;
import com.dradenix.mjweather.message.adapter.MsgDetailHolder;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedMsgFragment extends MsgBaseFragment {

    private static final String TAG = "FeedMsgFragment";
    /**
     * Loaded and given its intrinsic bounds on first use, then shared by every ImageSpan this
     * fragment creates.
     */
    private Drawable praiseIcon;

    @Override
    void initData() {
        // Passes the current cursor, so this one call loads the first page when the cursor is null
        // or empty and the following page otherwise.
        getMsgDeatil("15", mPageCursor);
    }

    @Override
    void showEmptyView(MJMultipleStatusLayout statusLayout) {
        statusLayout.showStatusView(R.drawable.view_icon_empty_no_message, DeviceTool.getStringById(R.string.point_title_pity), DeviceTool.getStringById(R.string.point_title_no_message), null, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects positions outside the loaded data, which includes a tap on the loading footer,
        // whose position equals the list size.
        if (mMsgInfos == null || mMsgInfos.isEmpty() || position < 0 || position >= mMsgInfos.size()) {
            return;
        }
        MsgInfo msgInfo = mMsgInfos.get(position);
        if (msgInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(msgInfo.expand_param)) {
            return;
        }
        // expand_param must be a JSON object. Without a feedid key the detail screen still opens,
        // only without the feed id extra. A JSON parse error is logged and nothing opens.
        try {
            JSONObject json = new JSONObject(msgInfo.expand_param);
            Intent detailIntent = new Intent(getActivity(), ZakerDetailsActivity.class);
            if (json.has("feedid")) {
                detailIntent.putExtra("feeddetail_feed_id", Long.valueOf(Long.parseLong(json.getString("feedid"))));
            }
            startActivity(detailIntent);
        } catch (JSONException e) {
            MJLogger.e(TAG, e);
        }
    }

    @Override
    public void initAdapterData(MsgDetailHolder holder, int position, MsgInfo msgInfo) {
        // Feed rows never show the picture view, whatever the message carries.
        holder.iv_mo_msg_picture.setVisibility(View.GONE);
        // 无论什么状态，都是用灰色
        holder.tv_mo_msg_content.setTextColor(getColorById(R.color.msg_half_alpha_black_text));
        // When expand_param has feedtitle, the content becomes the prefix string, the title and
        // the suffix string joined. A missing or unparsable expand_param is logged and the content
        // text is not set by this block.
        try {
            // feed的title单独特殊处理，加上前缀后缀
            JSONObject extObj = new JSONObject(msgInfo.expand_param);
            if (extObj.has("feedtitle")) {
                holder.tv_mo_msg_content.setText(getStringById(R.string.msg_des_feed_pre) + extObj.getString("feedtitle") + getStringById(R.string.msg_des_feed_last));
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }

        // Empty content blanks the name line. Types 64 and 65 join nick and content with no
        // separator; every other type puts ": " between them.
        if (TextUtils.isEmpty(msgInfo.content)) {
            holder.tv_mo_msg_name.setText("");
        } else if (msgInfo.type != 64 && msgInfo.type != 65) {
            // 有from_nick的时候，用紧接姓名后的名字更新，否则用默认好友
            if (TextUtils.isEmpty(msgInfo.from_nick)) {
                // Writes the default back into the MsgInfo, so the stored item keeps it for later
                // binds.
                msgInfo.from_nick = getStringById(R.string.msg_mojifriend);
            }
            SpannableStringBuilder feedStringBuilder_common = new SpannableStringBuilder(msgInfo.from_nick + ": " + msgInfo.content);
            // Length of the blue prefix: nick "abc" gives "abc: ", length 5, so characters 0 to 4
            // are coloured.
            int commentTo_length_common = (msgInfo.from_nick + ": ").length();
            feedStringBuilder_common.setSpan(new ForegroundColorSpan(getColorById(R.color.blue)), 0, commentTo_length_common, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // these types show the praise icon in place of the first content character
            if (msgInfo.type == 63 || msgInfo.type == 66 || msgInfo.type == 67) {
                if (praiseIcon == null) {
                    praiseIcon = getDrawableByID(R.drawable.msg_praise_icon);
                    praiseIcon.setBounds(0, 0, praiseIcon.getIntrinsicWidth(), praiseIcon.getIntrinsicHeight());
                }
                ImageSpan imgSpan = new ImageSpan(praiseIcon);
                // Covers exactly one character right after the prefix (index 5 in the example
                // above). Content is known to be non-empty here, so that index exists.
                feedStringBuilder_common.setSpan(imgSpan, commentTo_length_common, commentTo_length_common + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_mo_msg_name.setText(feedStringBuilder_common);
        } else {
            // 有from_nick的时候，用紧接姓名后的名字更新，否则用默认好友
            if (TextUtils.isEmpty(msgInfo.from_nick)) {
                msgInfo.from_nick = getStringById(R.string.msg_mojifriend);
            }
            // feed是用from_nick，拼起来的
            SpannableStringBuilder commentStringBuilder_feed = new SpannableStringBuilder(msgInfo.from_nick + msgInfo.content);
            // Blue runs through the first ':' in content plus the nick length. For example, nick
            // "abc" and content " replied: hi" give 8 + 1 + 3 = 12, colouring "abc replied:". With
            // no ':' indexOf returns -1, so only the nick is coloured.
            int commentTo_length_feed = msgInfo.content.indexOf(":") + 1;
            if (!TextUtils.isEmpty(msgInfo.from_nick)) {
                commentTo_length_feed += msgInfo.from_nick.length();
            }
            commentStringBuilder_feed.setSpan(new ForegroundColorSpan(getColorById(R.color.blue)), 0, commentTo_length_feed, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_mo_msg_name.setText(commentStringBuilder_feed);
        }
    }

    @Override
    protected void setTitleBarName() {
        // The base setter does nothing. mjTitleBar is already assigned, because the base calls
        // this at the end of initViews.
        super.setTitleBarName();
        mjTitleBar.setTitleText(R.string.msg_feed);
    }

}
