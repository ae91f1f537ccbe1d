/*
 * Shows one message list chosen by the int extra "OwnerMessageTypes": 1 or a missing extra gives
 * MoMsgFragment, 15 gives FeedMsgFragment, and any other value closes the activity. When saved
 * state exists, the method returns before adding a fragment, so the restored one is not
 * duplicated.
 */
package com.dradenix.mjweather.message.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.dradenix.base.MJActivity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.message.fragment.FeedMsgFragment;
import com.dradenix.mjweather.message.fragment.MoMsgFragment;

/**
 * 消息详情：按 NavigationManager 传入的消息类型（OwnerMessageTypes）显示对应的消息列表
 */
public class MsgDetailActivity extends MJActivity {

    /** 小墨消息 */
    private static final int MSG_TYPE_MO = 1;

    /** 资讯消息 */
    private static final int MSG_TYPE_FEED = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment that was shown.
            return;
        }
        int type = getIntent().getIntExtra("OwnerMessageTypes", MSG_TYPE_MO);
        Fragment fragment;
        if (type == MSG_TYPE_MO) {
            fragment = new MoMsgFragment();
        } else if (type == MSG_TYPE_FEED) {
            fragment = new FeedMsgFragment();
        } else {
            // No list exists for other types.
            finish();
            return;
        }
        // Replace rather than add keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_msg_detail, fragment).commit();
    }
}
