/*
 * Binds life-index entries to RecyclerView rows, each showing a title, a recommendation text and
 * an icon that Picasso loads asynchronously. Entries whose code is 1 are shown as car-restriction
 * rows, and all other entries as plain title-and-description rows. Each bind first cancels any
 * earlier target still aimed at the holder's ImageView, then creates a new target, records it in
 * the shared list under the static lock, and starts the load. checkImgLoad later re-issues loads
 * for targets that have not yet received a valid bitmap. Each row's click goes to a
 * LifeIndexOnListener built from its entry and the ad-control map.
 */
package com.dradenix.mjweather.weather.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.index.LifeIndexOnListener;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.IndexList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 类描述: 指数适配器
 */
public class IndexRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater inflater;
	private List<IndexList.Index> indexList;
    /**
     * Picasso holds a Target only weakly, so this list keeps each pending target reachable until
     * its load finishes. Every bind with an icon URL appends a new target, and entries stay until
     * their view is rebound or resetImgList clears them.
     */
    private Vector<PicassoTarget> imgTargets;
    /**
     * Static, so every adapter instance shares this one lock, not just this instance.
     */
    private final static Object LOCK = new Object();
    private HashMap<String, CommonAdControl> adControls;
    private Context context;
	
	public IndexRecycleAdapter(Context context, List<IndexList.Index> indexList, HashMap<String, CommonAdControl> adControls) {
		this.indexList = indexList;
		inflater = LayoutInflater.from(context);
        this.context = context;
        this.adControls = adControls;
        imgTargets = new Vector<PicassoTarget>();
        updateIndexSense();
	}

    /**
     * Any target whose loaded flag is false, whether still pending or failed, gets a fresh Picasso
     * request into that same target.
     */
    public void checkImgLoad() {
        synchronized (LOCK) {
            if (imgTargets == null || imgTargets.isEmpty()) {
                return;
            }
            for (PicassoTarget target : imgTargets) {
                if (target != null && !target.isLoaded()) {
                    target.load2();
                }
            }
        }
    }

	@Override
	public int getItemCount() {
		return indexList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Code 1 maps to view type 0 (car restriction) and any other code to type 1; both types
		// inflate the same layout.
		if (indexList.get(position).mCode == 1) {
			return 0;
		}
		return 1;
	}

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An ErrorHolder comes from a failed inflate and holds only an empty TextView, so there is
        // nothing to bind.
        if (holder instanceof ErrorHolder) {
            return;
        }
        IndexList.Index index = indexList.get(position);
        IndexHolder viewholder = (IndexHolder) holder;
        // findViewById returns null when the layout lacks an id; such a row is left unbound and
        // gets no click listener.
        if(viewholder == null || viewholder.iconView == null || viewholder.recommendView == null || viewholder.titleView == null){
        	return ;
        }
        // This must run before a new target is created, or a recycled view could still receive the
        // bitmap of the row it showed before.
        releaseTargets(viewholder.iconView);
        if (getItemViewType(position) == 0) {//car
        	String recommend = index.mRecommend ;
        	if (!TextUtils.isEmpty(recommend)) {
                // Commas become slashes and all spaces are dropped, e.g. "1, 6" becomes "1/ 6" and
                // then "1/6"; text without a comma is shown as is.
                if (recommend.contains(",")) {
                	viewholder.recommendView.setText(recommend.replace(",", "/").replace(" ", ""));
                } else {
                	viewholder.recommendView.setText(recommend);
                }
            } else {
                viewholder.recommendView.setText(R.string.no_limit_number);
            }

            // If either part is empty, only the title is shown.
            if(!TextUtils.isEmpty(index.mTitle) && !TextUtils.isEmpty(index.mDescription)){
            	// Title and description are joined with no separator.
            	viewholder.titleView.setText(index.mTitle + index.mDescription);
            } else {
            	viewholder.titleView.setText(index.mTitle);
            }
            String iconUrl = index.mIconUrl ;
            if(iconUrl != null && ! TextUtils.isEmpty(iconUrl)){
            	PicassoTarget target = new PicassoTarget(index.mIconUrl,viewholder.iconView);
                synchronized (LOCK) {
                    imgTargets.add(target);
                }
                //加载Picasso
                target.load2();
            }else{
            	// With no URL the bundled car drawable is applied as the view's background, not as
            	// its image.
            	viewholder.iconView.setBackgroundResource(R.drawable.car_limit);
            }
        }else{
        	// On plain rows an empty URL leaves the icon view untouched.
        	String iconUrl = index.mIconUrl ;
            if(iconUrl != null && ! TextUtils.isEmpty(iconUrl)){
            	PicassoTarget target = new PicassoTarget(index.mIconUrl,viewholder.iconView);
                synchronized (LOCK) {
                    imgTargets.add(target);
                }
                //加载Picasso
                target.load2();
            }
            viewholder.titleView.setText(index.mTitle);
            viewholder.recommendView.setText(index.mDescription);
        }
        // A new listener is attached on every bind, replacing the one from the row's previous
        // entry.
        holder.itemView.setOnClickListener(new LifeIndexOnListener(index, adControls));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any Throwable from inflation is logged and replaced by a bare TextView row so the list
        // still gets a holder.
        try {
            View indexView = inflater.inflate(R.layout.layout_life_item, parent, false);
            return new IndexHolder(indexView);
        } catch (Throwable e) {
            MJLogger.e("IndexRecycleAdapter", e);
            TextView text = new TextView(context);
            return new ErrorHolder(text);
        }
    }
	
	public class IndexHolder extends RecyclerView.ViewHolder {
		private final TextView titleView;
		private final TextView recommendView;
		private final ImageView iconView;
        public IndexHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.life_text_2);
            recommendView = (TextView) itemView.findViewById(R.id.life_text_1);
            iconView = (ImageView) itemView.findViewById(R.id.life_image_1);
        }
    }

    public class CarLimitHolder extends RecyclerView.ViewHolder {
        private final TextView limitNumberView;
        private final TextView numberDescView;

        public CarLimitHolder(View itemView) {
            super(itemView);
            limitNumberView = (TextView) itemView.findViewById(R.id.tv_limit_number);
            numberDescView = (TextView) itemView.findViewById(R.id.number_desc);
        }
    }

    /**
     * Only the references are dropped; Picasso requests for these targets are not cancelled here.
     */
    public void resetImgList() {
        synchronized (LOCK) {
            imgTargets.clear();
        }
    }

    /**
     * Matches targets by ImageView identity and removes them through the iterator, which avoids a
     * ConcurrentModificationException during the loop; if context is null, entries are removed
     * without cancelling their requests.
     */
    private void releaseTargets(ImageView view) {
        synchronized (LOCK) {
            Iterator<PicassoTarget> it = imgTargets.iterator();
            while (it.hasNext()) {
                PicassoTarget t = it.next();
                if (t != null && t.imageView == view) {
                    if (context != null) {
                        Picasso.with(context).cancelRequest(t);
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * Writes one download into one ImageView and records in loaded whether a usable bitmap
     * arrived; checkImgLoad reads that flag to decide on retries.
     */
    private class PicassoTarget implements Target {
        private ImageView imageView;
        private String url;
        private boolean loaded;

        PicassoTarget(String url, ImageView imageView) {
            this.imageView = imageView;
            this.url = url;
            loaded = false;
        }

        boolean isLoaded() {
            return loaded;
        }

        void load2(){
            // Does nothing without a context or URL; otherwise index_na is shown both while
            // loading and when the load fails.
            if(context !=null && !TextUtils.isEmpty(url)){
                Picasso.with(context).load(url).placeholder(R.drawable.index_na).error(R.drawable.index_na).into(this);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Only a non-empty, non-recycled bitmap counts as loaded; any other result leaves
            // loaded false, so checkImgLoad will retry.
            if (imageView != null && bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
                loaded = true;
            } else {
                loaded = false;
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (imageView != null && errorDrawable != null) {
                imageView.setImageDrawable(errorDrawable);
            }
            // A failure leaves loaded false, so the target stays eligible for a retry.
            loaded = false;
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (imageView != null && placeHolderDrawable != null) {
                imageView.setImageDrawable(placeHolderDrawable);
            }
        }
    }

    public class ErrorHolder extends RecyclerView.ViewHolder {

        public ErrorHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 更新指数数据的接口
     */
    public void updateIndexSense() {
        if (adControls == null || adControls.isEmpty()) {
            return;
        }

        for (Map.Entry<String, CommonAdControl> entry : adControls.entrySet()) {
            CommonAdControl item = entry.getValue();
            if (item == null || item.getAdInfo() == null
                    || TextUtils.isEmpty(item.getAdInfo().clickUrl)) {
                continue;
            }

            AdCommon ad = item.getAdInfo();
            String clickUrl = ad.clickUrl;
            String description = ad.description;
            if (clickUrl.contains("\"index_type\":\"20\"")) {
                return;
            }

        }
    }
}
