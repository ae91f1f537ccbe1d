/*
 * Plain field bag with no logic. Whoever inflates a layout fills the fields; any view absent from
 * that layout stays null, so readers must check before use.
 */
package com.dradenix.mjweather.assshop.data.avatar;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.assshop.view.RoundProgressBar;

/**
 * 形象列表行和详情弹框共用的视图：下载/使用按钮、进度环、试听按钮，列表行另有头像、名字和简介
 */
public class AvatarViewHolder {
    public FrameLayout llAvatarDownload;
    public TextView tvAvatarDownload;
    public RoundProgressBar roundProgressBar;
    public ImageView trailVoice;
    public ImageView ivFace;
    public TextView tvName;
    public TextView tvKey;
    public TextView tvUseNum;
}
