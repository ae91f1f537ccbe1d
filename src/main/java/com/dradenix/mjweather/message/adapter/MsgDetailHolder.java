/*
 * Plain holder for the five views of one detail row, stored as the row's tag; its fields are
 * public so the listener can restyle them.
 */
package com.dradenix.mjweather.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.imageview.RoundImageView;

/**
 * 消息详情条目的ViewHolder，由MsgDetailAdapter填充公共部分，其余交给OnInitAdapterDataListener
 */
public class MsgDetailHolder {

    public RoundImageView iv_mo_msg_face; //头像
    public TextView tv_mo_msg_name; //昵称和内容
    public TextView tv_mo_msg_time; //时间
    public TextView tv_mo_msg_content; //描述
    public ImageView iv_mo_msg_picture; //图片
}
