package com.dradenix.mjweather.message.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dradenix.badge.BadgeType;
import com.dradenix.base.MJActivity;
import com.dradenix.http.ugc.bean.UnReadMsg;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.message.control.FeedMsgViewControl;
import com.dradenix.mjweather.message.control.MoMsgViewControl;
import com.dradenix.mjweather.message.control.MsgViewControl;

/**
 * 消息中心：每类消息一行（小墨消息、资讯），点击进入对应的消息详情
 */
public class MsgCenterActivity extends MJActivity {

    private LinearLayout mLlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_msg_center_container);

        MoMsgViewControl moMsgViewControl = new MoMsgViewControl(this);
        addMsgItem(moMsgViewControl, getString(R.string.msg_moji_notice_desc));
        // The badge needs the bound views, so it is set after the row is created.
        moMsgViewControl.setBadgeType(BadgeType.MESSAGE_XIAOMO_COUNT);

        addMsgItem(new FeedMsgViewControl(this), getString(R.string.msg_feed_desc));
    }

    /**
     * Creates the row, fills its description line and appends it to the list.
     */
    private void addMsgItem(MsgViewControl control, String desc) {
        UnReadMsg msg = new UnReadMsg();
        msg.message = desc;
        control.fillData(msg);
        mLlContainer.addView(control.getView());
    }
}
