/*
 * Binds one close-account hint item into an inflated row, showing a 1-based number, the item's
 * title and its content.
 */
package com.dradenix.mjweather.me.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.http.ugc.bean.account.CloseAccountCleanInfoBean;
import com.dradenix.mjweather.R;

public class CloseAccountCell extends BaseCell<CloseAccountCleanInfoBean.ItemInfo> {

    public CloseAccountCell(CloseAccountCleanInfoBean.ItemInfo itemInfo) {
        super(itemInfo);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        TextView tvNum = (TextView) holder.findViewById(R.id.tv_num);
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) holder.findViewById(R.id.tv_desc);
        // Position is zero-based, so the first row shows 1 and the fifth shows 5.
        tvNum.setText(Integer.toString(position + 1));
        tvTitle.setText(mData.title);
        tvDesc.setText(mData.content);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the view itself while still
        // using the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_close_account_hint_info, parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public int getItemType() {
        // Every instance reports type 0, so the adapter creates holders for all of them through
        // whichever such cell comes first in its list.
        return 0;
    }

}
