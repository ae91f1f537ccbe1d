package com.dradenix.mjad.common.view.creater.position;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.view.creater.style.AdIconViewCreater;
import com.dradenix.tool.DeviceTool;

/**
 * @function 语音播报挂件上方的图标广告位
 */
public class AdVoiceAboveViewCreater extends AdIconViewCreater {
    public AdVoiceAboveViewCreater(Context context) {
        super(context);
    }

    /**
     * 图标与广告高度都取 x29，与语音按钮下方的广告位同样大小
     */
    protected void setUpView(View view) {
        super.setUpView(view);
        int size = (int) DeviceTool.getDeminVal(R.dimen.x29);
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) gifView.getLayoutParams();
        iconLayoutParams.width = size;
        iconLayoutParams.height = size;
        gifView.setLayoutParams(iconLayoutParams);
        mResizeHeight = size;
        setIconWH(size, size);
    }
}
