/*
 * Caches the child views of one message row so a recycled row is rebound without repeated lookups.
 * faceView stays null on type-0 rows.
 */
package com.dradenix.mjweather.message.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.imageview.RoundImageView;

/**
 * 私信条目的ViewHolder
 */
public class MsgMoViewHolder {

    TextView timeView;//时间显示栏
    TextView titleView; //标题显示栏
    TextView detailView; //查看详情显示栏
    TextView contentView; //首条内容显示栏
    ImageView pictureView; //首幅图片
    LinearLayout topLayout;
    LinearLayout bottomDetailLayout;
    LinearLayout checkDetailLayout;

    RoundImageView faceView;//头像
}
