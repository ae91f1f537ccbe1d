/*
 * Shows one list row per AvatarInfo. The ITEM_TYPE given at construction picks the layout: a star
 * row or a grid cell. Each inflated view keeps an AvatarViewHolder in its tag and is recycled
 * through it. Every bind refreshes the name, key, use count and face image, and writes the current
 * position into both button tags. The shared click listener can therefore tell which row was hit.
 * Last, the holder goes to a new AvatarStateControl built from that row's AvatarInfo.
 */
package com.dradenix.mjweather.assshop.adapter.avatar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.control.AvatarStateControl;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.assshop.view.RoundProgressBar;
import com.dradenix.tool.DeviceTool;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 形象商店的列表：墨迹形象用宫格格子，明星形象用列表行。每行的下载/使用按钮以位置为 tag，
 * 点击交给外面的 OnClickListener；按钮的样子由形象当前的状态决定
 */
public class AvatarShopAdapter extends BaseAdapter {
    private final Context mContext;
    private final ITEM_TYPE mType;
    private final List<AvatarInfo> mDatas;
    private final View.OnClickListener mClickListener;

    public AvatarShopAdapter(Context context, ITEM_TYPE type, List<AvatarInfo> datas, View.OnClickListener listener) {
        mContext = context;
        mType = type;
        mDatas = datas;
        mClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives without
        // getView ever being called.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public AvatarInfo getItem(int position) {
        // No bounds or null check here; it works because the list only asks for positions below
        // getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the backing list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarViewHolder holder;
        // The layout is chosen only when inflating, but mType is fixed per adapter, so recycled
        // views always match the type. Any type other than STAR_AVATAR gets the grid cell.
        if (convertView == null) {
            int layout = mType == ITEM_TYPE.STAR_AVATAR ? R.layout.avatar_shop_star_item : R.layout.avatar_shop_mo_item;
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
            holder = new AvatarViewHolder();
            holder.ivFace = (ImageView) convertView.findViewById(R.id.iv_avatar_face);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_avatar_name);
            holder.tvKey = (TextView) convertView.findViewById(R.id.tv_avatar_key);
            holder.tvUseNum = (TextView) convertView.findViewById(R.id.tv_avatar_use_num);
            holder.llAvatarDownload = (FrameLayout) convertView.findViewById(R.id.ll_avatar_downlad);
            holder.tvAvatarDownload = (TextView) convertView.findViewById(R.id.tv_avatar_download);
            holder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.rpb_round_progress);
            // Progress arrives on the download task's 0..1000 scale.
            holder.roundProgressBar.setMax(1000);
            // Listeners are attached once per inflated view; the row they act for is carried by
            // the tags set on every bind.
            holder.llAvatarDownload.setOnClickListener(mClickListener);
            holder.tvAvatarDownload.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        } else {
            holder = (AvatarViewHolder) convertView.getTag();
        }
        AvatarInfo info = getItem(position);
        // Tags must be rewritten on every bind, since a recycled view still carries the position
        // of the row it showed before.
        holder.llAvatarDownload.setTag(position);
        holder.tvAvatarDownload.setTag(position);
        holder.tvName.setText(info.name);
        // tvKey and tvUseNum can be missing from one of the two layouts; findViewById then left
        // them null, hence these checks.
        if (holder.tvKey != null) {
            holder.tvKey.setText(info.key);
        }
        if (holder.tvUseNum != null) {
            holder.tvUseNum.setText(DeviceTool.getStringById(R.string.avatar_use_num, info.useNum));
        }
        if (!TextUtils.isEmpty(info.faceurl)) {
            Picasso.with(mContext).load(info.faceurl).placeholder(R.drawable.avatar_shop_face_default)
                    .error(R.drawable.avatar_shop_face_default).into(holder.ivFace);
        } else {
            // Cancelling first stops a slower Picasso load started for this view's previous row
            // from replacing the default face later.
            Picasso.with(mContext).cancelRequest(holder.ivFace);
            holder.ivFace.setImageResource(R.drawable.avatar_shop_face_default);
        }
        // A new control is made on each bind, so the button always reflects the avatar's status at
        // bind time.
        new AvatarStateControl(info, mContext).setViewState(holder);
        return convertView;
    }
}
