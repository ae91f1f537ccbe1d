/*
 * Base list adapter that holds a shared list and context and provides Picasso image-loading
 * helpers for subclasses; its own getView and getItem return null, so subclasses supply the views.
 */
package com.dradenix.mjweather.tabme;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradenix.tool.DeviceTool;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WrapAdapter<T> extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    protected ArrayList<T> mData;
    protected Context mContext;

    public WrapAdapter(Context context, ArrayList<T> data) {
        // Keeps the caller's list by reference, so changes made through setData or subclasses are
        // visible to the caller.
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * With an empty url nothing is loaded, so a recycled ImageView keeps its previous image.
     */
    protected void loadImage(ImageView holder_iv, String url) {
        if(!TextUtils.isEmpty(url)){
            Picasso.with(mContext).load(url).fit().centerCrop()
                    .into(holder_iv);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public void setData(ArrayList<T> data, boolean clear) {
        // Null or empty input is ignored even when clear is true, so it cannot empty the list;
        // otherwise mData must already be non-null.
        if (data == null || data.isEmpty()) return;
        if (clear) {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * if network is ok,use cache or load from network.
     * if not,load from cache.
     */
    protected void loadImage(ImageView holder_iv, String url, int placeholderId) {
        if(!TextUtils.isEmpty(url)){
            if(DeviceTool.isConnected()){
                Picasso.with(mContext).load(url).fit().centerCrop()
                        .placeholder(placeholderId)
                        .into(holder_iv);
            } else {
                Picasso.with(mContext).load(url).fit().centerCrop()
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .placeholder(placeholderId)
                        .into(holder_iv);
            }

        } else {
            // An empty url shows the placeholder at once without going through Picasso.
            holder_iv.setImageResource(placeholderId);
        }
    }
}
