/*
 * Binds MsgInfo rows into a list: getView inflates or reuses a row, caches its views in a
 * MsgDetailHolder stored as the tag, fills in avatar, nickname, time with city, title and picture,
 * then hands the holder to the optional listener. The listener runs last, so anything it sets wins
 * over the common binding.
 */
package com.dradenix.mjweather.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.http.ugc.bean.MsgInfo;
import com.dradenix.imageview.RoundImageView;
import com.dradenix.mjweather.R;
import com.dradenix.tool.DateFormatTool;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * 消息详情列表的Adapter。头像、时间、描述和图片在这里填充，之后交给listener按消息分类改写。
 */
public class MsgDetailAdapter extends BaseAdapter {

    /**
     * Called for every row after the common fields are bound, so it can override any of them.
     */
    public interface OnInitAdapterDataListener {
        void initAdapterData(MsgDetailHolder holder, int position, MsgInfo msgInfo);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<MsgInfo> messages;
    private OnInitAdapterDataListener listener;

    /**
     * The list is kept by reference, so the caller's changes show after notifyDataSetChanged.
     */
    public MsgDetailAdapter(Context context, List<MsgInfo> list, OnInitAdapterDataListener listener) {
        super();
        this.context = context;
        this.messages = list;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public MsgInfo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgDetailHolder holder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups happen
        // only when a row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_detail_list_item, parent, false);
            holder = new MsgDetailHolder();
            holder.iv_mo_msg_face = (RoundImageView) convertView.findViewById(R.id.iv_mo_msg_face);
            holder.tv_mo_msg_name = (TextView) convertView.findViewById(R.id.tv_mo_msg_name);
            holder.tv_mo_msg_time = (TextView) convertView.findViewById(R.id.tv_mo_msg_time);
            holder.tv_mo_msg_content = (TextView) convertView.findViewById(R.id.tv_mo_msg_content);
            holder.iv_mo_msg_picture = (ImageView) convertView.findViewById(R.id.iv_mo_msg_picture);
            convertView.setTag(holder);
        } else {
            holder = (MsgDetailHolder) convertView.getTag();
        }
        MsgInfo msgInfo = getItem(position);
        // A null entry returns the row without binding it and without calling the listener.
        if (msgInfo == null) {
            return convertView;
        }
        // 头像：没有地址时用默认头像
        if (TextUtils.isEmpty(msgInfo.from_face)) {
            // Cancelling first keeps a load started for the row's earlier item from replacing the
            // default avatar later.
            Picasso.with(context).cancelRequest(holder.iv_mo_msg_face);
            holder.iv_mo_msg_face.setImageResource(R.drawable.msg_xmm);
        } else {
            // The default avatar shows as the placeholder while the remote face loads.
            Picasso.with(context).load(msgInfo.from_face).placeholder(R.drawable.msg_xmm).into(holder.iv_mo_msg_face);
        }
        holder.tv_mo_msg_name.setText(TextUtils.isEmpty(msgInfo.from_nick) ? "" : msgInfo.from_nick);
        String time = DateFormatTool.format(new Date(msgInfo.create_time), "M月d日 HH:mm");
        if (!TextUtils.isEmpty(msgInfo.city_name)) {
            // The city follows the time after two spaces; for example, time T and city C give "T
            // C".
            time = time + "  " + msgInfo.city_name;
        }
        holder.tv_mo_msg_time.setText(time);
        // The color is reset on every bind because the listener may have changed it on a recycled
        // row.
        holder.tv_mo_msg_content.setTextColor(context.getResources().getColor(R.color.msg_half_alpha_black_text));
        holder.tv_mo_msg_content.setText(TextUtils.isEmpty(msgInfo.title) ? "" : msgInfo.title);
        if (TextUtils.isEmpty(msgInfo.pic_path)) {
            // GONE also removes the picture's space from the row when there is no path.
            holder.iv_mo_msg_picture.setVisibility(View.GONE);
        } else {
            holder.iv_mo_msg_picture.setVisibility(View.VISIBLE);
            // The placeholder color fills the view until the image arrives.
            holder.iv_mo_msg_picture.setBackgroundResource(R.color.msg_placehoder_color);
            Picasso.with(context).load(msgInfo.pic_path).into(holder.iv_mo_msg_picture);
        }
        if (listener != null) {
            listener.initAdapterData(holder, position, msgInfo);
        }
        return convertView;
    }
}
