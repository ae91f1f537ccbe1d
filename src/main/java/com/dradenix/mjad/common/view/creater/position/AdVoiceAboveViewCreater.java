/*
 * Reuses AdVoiceUnderViewCreater unchanged, so this position gets the same views and sizes.
 */
package com.dradenix.mjad.common.view.creater.position;

import android.content.Context;

/**
 * @function 语音播报挂件上方的图标广告位，与语音按钮下方的广告位同样大小（图标与广告高度都取 x29）
 */
public class AdVoiceAboveViewCreater extends AdVoiceUnderViewCreater {
    public AdVoiceAboveViewCreater(Context context) {
        super(context);
    }
}
