/*
 * Category header row that inflates its own layout and shows the title text, or hides that text
 * when the title is empty. XML flags choose whether the gap view and the bottom divider show, and
 * may set a row height in dp that also shifts the divider. setThisCategoryGone hides the row's
 * background container at runtime, and notifyChanged makes the list rebind the row. Subclasses
 * swap the layout through getCategoryLayout and extend onBindView.
 */
package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

/**
 * 设置项分组标题
 */
public class MJPreferenceCategory extends PreferenceCategory {

    private boolean withGap = true;
    /**
     * Height in dp, read as a plain integer. Zero or a negative value keeps the height the layout
     * gives the row.
     */
    private int categoryHeight;
    private boolean showBottomLine = true;
    //不能区分grup 是否有数据，通过调接口设置group 是否消失
    private boolean categoryGone = false;

    public MJPreferenceCategory(Context context) {
        this(context, null);
    }

    public MJPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(attrs);
    }

    public MJPreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.MJPreferenceCategory);
        final int count = a.getIndexCount();
        // Only the attributes actually set in XML are visited, so unset flags keep their field
        // defaults.
        for (int i = count - 1; i >= 0; i--) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MJPreferenceCategory_withGap) {
                withGap = a.getBoolean(attr, true);
            }
            if(attr == R.styleable.MJPreferenceCategory_showBottomLine){
                showBottomLine = a.getBoolean(attr, true);
            }
            if(attr == R.styleable.MJPreferenceCategory_mj_category_height){
                categoryHeight = a.getInteger(attr, -1);
            }
        }
        a.recycle();
    }

    /**
     * Any layout returned here must contain view_group_gap and category_divider, because
     * onBindView uses both without a null check.
     */
    protected int getCategoryLayout() {
        return R.layout.mj_pref_category;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView tvCategory = (TextView) view.findViewById(R.id.tv_category);
        if (tvCategory != null) {
            CharSequence title = getTitle();
            if (!TextUtils.isEmpty(title)) {
                tvCategory.setText(title);
                tvCategory.setVisibility(View.VISIBLE);
            } else {
                tvCategory.setVisibility(View.GONE);
            }
        }
        View viewGroupPadding = view.findViewById(R.id.view_group_gap);
        LinearLayout prefBack = (LinearLayout) view.findViewById(R.id.pref_back);
        // Visibility is set in both branches because list views are reused, and a row hidden
        // earlier must be shown again once the flag is cleared.
        if(categoryGone && (prefBack != null) ){
            prefBack.setVisibility(View.GONE);
        }else if(prefBack != null){
            prefBack.setVisibility(View.VISIBLE);
        }
        String withGapt = "withGap " +  withGap;
        viewGroupPadding.setVisibility(withGap ? View.VISIBLE : View.GONE);
		View divider = view.findViewById(R.id.category_divider);
		// The dp value is converted with DeviceTool.dp2px. The row height is set only when the
		// view has layout params, but the divider is shifted down by the same pixel amount either
		// way.
		if (categoryHeight > 0) {
			int offset = DeviceTool.dp2px(categoryHeight);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = offset;
			}
			divider.offsetTopAndBottom(offset);
		}
        // Both branches set the divider's visibility, so a reused view never keeps the state left
        // by another category.
        if(!showBottomLine){
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass view is discarded; only the custom layout is returned, inflated without
        // attaching so that the list can add it.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(getCategoryLayout(), parent, false);
    }


    /**
     * notifyChanged makes the hosting list rebind the row, and onBindView then applies the new
     * background visibility.
     */
    public void setThisCategoryGone(boolean categoryGone){
        this.categoryGone = categoryGone;
        notifyChanged();
    }

}
