/*
 * Shows a bottom sheet dialog with a grid of share platforms: WeChat friend, then WeChat timeline.
 * Each cell reports its ShareType to the click callback. The dialog does not dismiss itself. The
 * constructor sets the window features, and onCreate fills the item list that the adapter reads.
 * After releaseResource, taps reach no callback.
 */
package com.dradenix.sharemanager.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.sharemanager.R;
import com.dradenix.sharemanager.ShareManager.ShareType;
import com.dradenix.sharemanager.sharedata.ShareData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台选择框, shown at the bottom of the screen by ShareManager.doShare(ShareData). A tap
 * hands the platform to the callback; ShareManager closes the sheet.
 */
public class SharePlatform extends Dialog {

    private Activity activity;
    private ShareData shareData;
    private IShareClickCallback clickCallback;
    private final List<PlatformItem> platformItems = new ArrayList<PlatformItem>();

    public SharePlatform(Activity activity, ShareData shareData, IShareClickCallback callback) {
        super(activity);
        this.activity = activity;
        this.shareData = shareData;
        this.clickCallback = callback;
        // The feature has to be requested before setContentView in onCreate adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the sheet cancels the dialog.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_share_platforms);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width and bottom gravity make the dialog sit as a sheet along the screen's
            // bottom edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        // 只有微信好友和朋友圈有分享实现
        platformItems.clear();
        // The order of these adds is the grid order; the list is cleared first, so a second
        // onCreate does not duplicate cells.
        platformItems.add(new PlatformItem(R.drawable.share_platform_wxfriend,
                activity.getString(R.string.weixin_friends), ShareType.WX_FRIEND));
        platformItems.add(new PlatformItem(R.drawable.share_platform_wxgroup,
                activity.getString(R.string.weixin_friends_circle), ShareType.WX_FRIEND_CIRCLE));
        GridView gridView = (GridView) findViewById(R.id.gv_share);
        gridView.setAdapter(new PlatformAdapter());
    }

    /**
     * Drops the references to the activity and the data once the sheet is closed.
     */
    public void releaseResource() {
        // The click listeners check clickCallback for null, so cells stay visible but do nothing
        // after this.
        clickCallback = null;
        shareData = null;
    }

    public interface IShareClickCallback {
        void onShareCallback(ShareType shareType);
    }

    /**
     * Fixed data for one grid cell: icon, label and the ShareType it reports.
     */
    private static class PlatformItem {
        private final int iconRes;
        private final String label;
        private final ShareType shareType;

        PlatformItem(int iconRes, String label, ShareType shareType) {
            this.iconRes = iconRes;
            this.label = label;
            this.shareType = shareType;
        }
    }

    /**
     * Reads the dialog's platformItems directly, so count and cells follow that list.
     */
    private class PlatformAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return platformItems.size();
        }

        @Override
        public Object getItem(int position) {
            return platformItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, which holds because the list does not change after
            // onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and its icon, label and listener are all set again below
            // so it cannot keep the old item's platform.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_grid_item, parent, false);
            final PlatformItem item = platformItems.get(position);
            ((ImageView) view.findViewById(R.id.iv_type)).setImageResource(item.iconRes);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.label);
            // The listener captures this position's item, so the reported ShareType matches the
            // cell that was tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onShareCallback(item.shareType);
                    }
                }
            });
            return view;
        }
    }
}
