/*
 * Shows an icon ad with its title below it in a clickable block. createView inflates the layout,
 * binds the icon and label, fills the data, and sets a state background on the root. Clicks on
 * child views are forwarded to the root.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdIconViewCreater;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.drawable.MJStateDrawable;

public class AdIconTextViewCreater extends AbsAdIconViewCreater implements View.OnClickListener {

    private TextView nameTextView;

    public AdIconTextViewCreater(Context mContext) {
        super(mContext);
    }

    @Override
    public void onClick(View v) {
        // mView has this listener as well, so the v != mView check stops performClick on the root
        // from calling this method again.
        if (null != mView && v != mView) {
            mView.performClick();
        }
    }

    @Override
    protected void setUpView(View view) {
        // Looks views up on mView, not on the parameter, so mView must already be inflated, as
        // createView does.
        gifView = mView.findViewById(R.id.gf_icon);
        nameTextView = mView.findViewById(R.id.tv_icon_name);
        mView.setOnClickListener(this);

        // Sets the icon to a square using the x13 dimension for both sides.
        setIconWH((int) getDeminVal(R.dimen.x13), (int) getDeminVal(R.dimen.x13));

        mResizeHeight = DeviceTool.dp2px(50);
    }

    @Override
    public View createView(AdCommon mAdCommon, String requestId) {
        mView = getView(mAdCommon, R.layout.moji_ad_icon_text);
        setUpView(mView);
        fillData(mAdCommon, requestId);

        ViewCompat.setBackground(mView, new MJStateDrawable(R.drawable.main_weather_right_block_bg_selector, 1));

        return mView;
    }

    @Override
    public void fillData(AdCommon mAdCommon, String requestId) {
        super.fillData(mAdCommon, requestId);

        // A null ad or an empty title leaves the label text unchanged.
        if (null == mAdCommon || TextUtils.isEmpty(mAdCommon.title)) {
            return;
        }
        nameTextView.setText(mAdCommon.title);
    }

}
