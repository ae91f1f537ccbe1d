/*
 * Drives the header of the "me" tab, which switches between an offline view and an online view.
 * onBindViewData and fillUserHeadInfo show the offline view for null user info; otherwise they
 * load the sign and avatar through Picasso and show the online view. Touching the avatar dims it
 * while the finger stays on it. setElementPosition fades the avatar and sign text as the page
 * scrolls. Tapping the avatar records a statistics event and opens the account info screen.
 */
package com.dradenix.mjweather.me.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.account.data.UserInfo;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.Utils;
import com.squareup.picasso.Picasso;

public class MeHeadViewControlCN extends BaseThirdLoginViewControl {
    private float scrollRange;
    private View offlineView;
    private ImageView headImage;
    private TextView signText;
    private View onlineView;

    public MeHeadViewControlCN(Context context) {
        super(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.header_tab_me_cn;
    }

    @Override
    protected void onCreatedView(View view) {
        offlineView = view.findViewById(R.id.rl_offline);
        onlineView = view.findViewById(R.id.rl_online);
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        // Allocated once and reused on every touch event, so the screen position is read again on
        // each event.
        final int[] location = new int[2];
        headImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                headImage.getLocationOnScreen(location);
                float x_value = event.getRawX();
                float y_value = event.getRawY();
                int width = headImage.getWidth();
                int height = headImage.getHeight();
                int x1 = location[0] + width, y1 = location[1] + height;
                // The bounds are strict, so a touch exactly on the edge counts as outside and
                // restores full opacity.
                boolean isInside = x_value > location[0] && x_value < x1 && y_value > location[1] && y_value < y1;
                final int action = event.getAction();
                if (isInside && action != MotionEvent.ACTION_UP
                        && action != MotionEvent.ACTION_CANCEL) {
                    headImage.setAlpha(0.7F);
                } else {
                    headImage.setAlpha(1.0F);
                }
                // Returning false leaves the event unconsumed, so the click listener set below
                // still receives the tap.
                return false;
            }
        });
        signText = (TextView) view.findViewById(R.id.tv_sign);
        // This is the scroll distance in pixels over which setElementPosition fades the header
        // from fully visible to invisible.
        scrollRange = AppDelegate.getAppContext().getResources().getDimension(R.dimen.me_head_scroll);
        headImage.setOnClickListener(this);
    }


    @Override
    public void showOnLineView() {
        offlineView.setVisibility(View.GONE);
        onlineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOffLineView() {
        offlineView.setVisibility(View.VISIBLE);
        onlineView.setVisibility(View.GONE);
    }

    private void bindUserInfo(UserInfo userInfo) {
        signText.setText(userInfo.sign);
        // Resets full opacity, because an earlier setElementPosition call may have faded both
        // views.
        headImage.setAlpha(1.0F);
        signText.setAlpha(1.0F);
        if (!Utils.isEmptyWithCheckNull(userInfo.face)) {
            Picasso.with(getMJContext()).load(userInfo.face).placeholder(R.drawable.sns_female_face_default).fit().into(headImage);
        } else {
            // With no face URL, sex "1" gets sns_face_default; any other value, including null or
            // empty, gets the female default.
            if (!TextUtils.isEmpty(userInfo.sex) && userInfo.sex.equals("1")) {
                Picasso.with(getMJContext()).load(R.drawable.sns_face_default).fit().into(headImage);
            } else {
                Picasso.with(getMJContext()).load(R.drawable.sns_female_face_default).fit().into(headImage);
            }
        }
        showOnLineView();
    }

    public void setElementPosition(int y) {
        // Example with scrollRange 200: y=50 gives 1-0.25=0.75; y=300 gives -0.5, clamped to 0; a
        // negative y gives more than 1, clamped to 1.
        float percent = y / scrollRange;
        float alha = 1 - percent;
        if (alha > 1) {
            alha = 1;
        } else if (alha < 0) {
            alha = 0;
        }
        // When y is negative the color is 0xFFFFFF, which has a zero alpha byte and so is
        // transparent. Otherwise the color is opaque 0xFF4696E7.
        int color = y < 0 ? 0xFFFFFF : 0xFF4696E7;
        offlineView.setBackgroundColor(color);
        headImage.setAlpha(alha);
        signText.setAlpha(alha);
    }


    @Override
    public void onBindViewData(UserInfo userInfo) {
        if (userInfo == null) {
            showOffLineView();
        } else {
            bindUserInfo(userInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is acted on only when Utils.canClick() allows it and the view is non-null.
        if (Utils.canClick() && v != null) {
            switch (v.getId()) {
                case R.id.icon:
                case R.id.tip:
                    NavigationManager.gotoLoginByMessageActivity(mContext, 2);
                    break;
                case R.id.iv_head:
                    // The value 1 is sent as the statistics parameter before opening the account
                    // info screen.
                    EventManager.getInstance().notifEvent(EVENT_TAG.ME_LOGINSTATUS_CK, String.valueOf(1));
                    NavigationManager.gotoAccountInfoFragment(getContext());
                    break;
            }
        }
    }

    @Override
    public void fillUserHeadInfo(UserInfo userInfo) {
        onBindViewData(userInfo);
    }
}
