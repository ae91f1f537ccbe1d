/*
 * Row holder that remembers each looked-up child view by id, so repeated binds skip walking the
 * view tree.
 */
package com.dradenix.mjweather.me.cell;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.collection.ArrayMap;

public class CustomViewHolder extends RecyclerView.ViewHolder {

    private ArrayMap<Integer, View> viewCache = new ArrayMap<>();
    private View rootView;

    public CustomViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    private View findViewCached(int viewId) {
        // A missing id stores null, which reads back like a miss, so such lookups repeat the tree
        // search each time.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public View findViewById(int viewId) {
        return findViewCached(viewId);
    }

    public Context getContext(){
        return rootView.getContext();
    }

    public View getItemView() {
        return rootView;
    }

}
