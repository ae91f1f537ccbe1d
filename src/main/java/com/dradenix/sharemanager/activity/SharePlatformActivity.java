/*
 * Shows a grid of share targets in a resized window and returns the chosen one to the caller as an
 * activity result. onCreate sizes the window, presets a cancelled result and reads the caller's
 * extras. It then fills the item list and attaches the adapter, and each cell the adapter inflates
 * gets a listener holding its share type. A tap that passes a 500 ms class-wide gate stores that
 * type's ordinal under the shareType extra with RESULT_OK and finishes, so the caller must start
 * this activity for a result.
 */
package com.dradenix.sharemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.base.MJActivity;
import com.dradenix.sharemanager.R;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.tool.DeviceTool;

import java.util.ArrayList;

public class SharePlatformActivity extends MJActivity {
    public static final String sNeedSMS = "needSMS";
    public static final String sShareFromType = "shareFromType";
    public static final String sShareType = "shareType";
    /**
     * Static, so every instance shares the throttle; it starts at 0, so the first tap always
     * passes.
     */
    private static long lastClickTime;
    private GridView gridView;
    private ArrayList<PlatformItem> platformItems = new ArrayList<PlatformItem>();

    /**
     * Math.abs also lets a tap through after the clock moves backwards. With interval 500, taps at
     * t and t+300 give true then false, and a tap at t+600 gives true again.
     */
    private static boolean canClick(long interval) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > interval) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * The receiver gets only the enum ordinal, so reordering ShareType constants changes which
     * target a returned number stands for.
     */
    private void finishWithShareType(ShareManager.ShareType shareType) {
        Intent intent = new Intent();
        intent.putExtra(sShareType, shareType.ordinal());
        SharePlatformActivity.this.setResult(Activity.RESULT_OK, intent);
        SharePlatformActivity.this.finish();
    }

    /**
     * Forum callers get three columns, and others keep the layout's column count. Items are added
     * in a fixed order, WeChat friend then friends circle, before the adapter is created over the
     * list.
     */
    private void initPlatformItems(int shareFromType, boolean needSMS) {
        if (shareFromType == ShareFromType.Forum.ordinal())
            gridView.setNumColumns(3);

        PlatformItem tempItem = new PlatformItem();
        tempItem.iconRes = R.drawable.share_platform_wxfriend;
        tempItem.label = this.getResources().getString(R.string.weixin_friends);
        tempItem.shareType = ShareManager.ShareType.WX_FRIEND;
        this.platformItems.add(tempItem);

        tempItem = new PlatformItem();
        tempItem.iconRes = R.drawable.share_platform_wxgroup;
        tempItem.label = this.getResources().getString(R.string.weixin_friends_circle);
        tempItem.shareType = ShareManager.ShareType.WX_FRIEND_CIRCLE;
        this.platformItems.add(tempItem);

        PlatformAdapter adapter = new PlatformAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Sizes are dp scaled by display density: at density 2.0 the height is 271 * 2 = 542 px, and
     * the width is the screen width minus 30 px.
     */
    private void adjustWindowLayout() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int height = 271;
        params.height = (int) (getResources().getDisplayMetrics().density * height);
        int padding = 15;
        params.width = DeviceTool.getScreenWidth() - (int) (getResources().getDisplayMetrics().density * padding);
        params.gravity = Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_share_platforms);
        adjustWindowLayout();

        gridView = (GridView) findViewById(R.id.gv_share);

        // Preset so that leaving without a tap, for example by pressing back, gives
        // RESULT_CANCELED with no share type.
        setResult(Activity.RESULT_CANCELED);

        // These defaults apply when there is no intent or an extra is missing: the WeatherMainAct
        // ordinal and SMS enabled.
        int shareFormType = ShareFromType.WeatherMainAct.ordinal();
        Intent intent = getIntent();
        boolean needSMS = true;
        if (null != intent) {
            needSMS = intent.getBooleanExtra(sNeedSMS, needSMS);
            shareFormType = intent.getIntExtra(sShareFromType, shareFormType);
        }

        initPlatformItems(shareFormType, needSMS);
    }

    /**
     * One grid entry: an icon resource, a label, and the share type returned when the entry is
     * tapped.
     */
    private static class PlatformItem {
        private int iconRes;
        private String label;
        private ShareManager.ShareType shareType;
    }

    private class PlatformAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return platformItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell, binds it to the item at this position and gives it
            // its own listener.
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.share_dialog_grid_item, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_type);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            PlatformItem platformItem = platformItems.get(position);
            imageView.setImageResource(platformItem.iconRes);
            textView.setText(platformItem.label);
            view.setOnClickListener(new PlatformClickListener(platformItem.shareType));
            return view;
        }

    }

    private class PlatformClickListener implements View.OnClickListener {
        private final ShareManager.ShareType shareType;

        public PlatformClickListener(ShareManager.ShareType shareType) {
            this.shareType = shareType;
        }

        @Override
        public void onClick(View v) {
            if (SharePlatformActivity.canClick(500))
                finishWithShareType(shareType);
        }
    }
}
