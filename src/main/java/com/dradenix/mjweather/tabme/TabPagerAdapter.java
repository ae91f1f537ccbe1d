/*
 * Shows one ViewPager page per region name, each page a GridView backed by a ToolGridAdapter over
 * that region's entrances. Live grids and adapters are kept in lists indexed by page position so
 * that callers can reach a page's grid. The slots are padded with null when pages are created and
 * cleared when pages are destroyed. The adapter also acts as the grid adapters' ad callback,
 * handing out the current ad entrance and ad control, which setMenuTwo can replace.
 */
package com.dradenix.mjweather.tabme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.me.MeServiceEntity.EntranceRegionResListBean.EntranceResListBean;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjweather.R;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TabPagerAdapter extends PagerAdapter implements ToolGridAdapter.onAdCommonControlCallback {
    private List<ToolGridAdapter> adapters = new ArrayList<>();

    /**
     * Keyed by region name, while regionNames gives the page order and count. A name that is
     * missing from the map gives its grid adapter a null list.
     */
    private LinkedHashMap<String, ArrayList<EntranceResListBean>> entrancesByRegion;
    private ArrayList<String> regionNames;
    private MeServiceEntity.EntranceRegionResListBean.EntranceResListBean showMenuTwo;
    private CommonAdControl showCommonAdControl;

    private ArrayList<GridView> gridViews = new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;

    public TabPagerAdapter(Context context,
                           LinkedHashMap<String, ArrayList<EntranceResListBean>> entrancesByRegion
            , ArrayList<String> regionNames, EntranceResListBean showMenuTwo,
                           CommonAdControl showCommonAdControl) {
        this.context = context;
        this.entrancesByRegion = entrancesByRegion;
        this.regionNames = regionNames;
        this.showMenuTwo = showMenuTwo;
        this.showCommonAdControl = showCommonAdControl;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // gridViews and adapters are indexed by page position. A destroyed page's slot is cleared.
        container.removeView((View) object);
        gridViews.set(position, null);
        adapters.set(position, null);
    }

    @Override
    public int getCount() {
        return regionNames.size();
    }

    public GridView getGridView(int pos) {
        // Returns null for a page that is not currently instantiated.
        if (pos >= gridViews.size()) {
            return null;
        }
        return gridViews.get(pos);
    }

    public ToolGridAdapter getToolGridAdapter(int pos) {
        // Returns null for positions past the list and for destroyed pages.
        if (pos >= adapters.size()) {
            return null;
        }
        return adapters.get(pos);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = (GridView) inflater.inflate(R.layout.me_tab_grid,
                container, false);
        ToolGridAdapter adapter = new ToolGridAdapter(context,
                entrancesByRegion
                        .get(regionNames.get(position)), 11, this);
        gridView.setAdapter(adapter);
        // Padding with null lets set(position) work when pages are created out of order, for
        // example page 2 before pages 0 and 1.
        while (adapters.size() <= position) {
            adapters.add(null);
        }
        while (gridViews.size() <= position) {
            gridViews.add(null);
        }
        adapters.set(position, adapter);
        gridViews.set(position, gridView);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the GridView itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public CommonAdControl getShowCommonAdControl() {
        return showCommonAdControl;
    }

    @Override
    public EntranceResListBean getShowMenuTwo() {
        return showMenuTwo;
    }

    /**
     * Only replaces the fields. Readers of the callback getters get the new values, but this
     * method refreshes no views itself.
     */
    public void setMenuTwo(CommonAdControl commonAdControl, EntranceResListBean showMenuTwo) {
        this.showCommonAdControl = commonAdControl;
        this.showMenuTwo = showMenuTwo;
    }
}
