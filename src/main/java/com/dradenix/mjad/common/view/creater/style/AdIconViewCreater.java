/*
 * Shows an icon-only ad: createView inflates the icon layout, binds the image view and fills it. A
 * touch listener can be attached to that image.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.view.View;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdIconViewCreater;

public class AdIconViewCreater extends AbsAdIconViewCreater implements View.OnClickListener {

    public AdIconViewCreater(Context mContext) {
        super(mContext);
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the root view so that its click handling runs.
        if (null != mView) {
            mView.performClick();
        }
    }

    @Override
    protected void setUpView(View view) {
        gifView = mView.findViewById(R.id.gf_icon);
    }

    @Override
    public View createView(AdCommon mAdCommon, String requestId) {
        mView = getView(mAdCommon, R.layout.moji_ad_icon);
        setUpView(mView);
        fillData(mAdCommon, requestId);

        return mView;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener mOnTouchListener) {
        // gifView exists only after createView, so a listener given earlier is dropped.
        if (mOnTouchListener != null && gifView != null) {
            gifView.setOnTouchListener(mOnTouchListener);
        }
    }

}
