/*
 * Row whose title carries a left icon and a right arrow as compound drawables, with the summary
 * shown as a value text. The icon id and the last-in-group flag come from XML. For the last row in
 * a group, the bottom line's margins are zeroed. The original margins are saved on the view as a
 * tag and restored when a reused view is bound to an ordinary row.
 */
package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.widget.R;

public class MJPreferenceWithLeftIcon extends MJPreference {

    /**
     * When true, the bottom line runs edge to edge; its margins are set to zero.
     */
    private boolean lastItemInGroup;
    /**
     * -1 or 0 (getResourceId's fallback) means no icon, and then no arrow is attached either.
     */
    private int leftIconResId = -1;

    public MJPreferenceWithLeftIcon(Context context) {
        this(context, null);
    }

    public MJPreferenceWithLeftIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    public MJPreferenceWithLeftIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MJPreferenceWithLeftIcon);
        final int count = a.getIndexCount();
        for (int i = count - 1; i >= 0; i--) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MJPreferenceWithLeftIcon_leftIcon) {
                leftIconResId = a.getResourceId(attr, 0);
            }
            if (attr == R.styleable.MJPreferenceWithLeftIcon_isLastItemInThisGroupWithLeftIcon) {
                lastItemInGroup = a.getBoolean(attr, false);
            }
        }
        a.recycle();
    }

    /**
     * setCompoundDrawables draws each drawable at its own bounds, so both bounds are set first.
     * The icon is square at setting_icon_size, the arrow uses its own width and height, and each
     * dimension is truncated to int.
     */
    private void applyLeftIcon(TextView tv, int leftIconResId) {
        Drawable leftIcon = getContext().getResources().getDrawable(leftIconResId);
        int iconSize = (int) getResources().getDimension(R.dimen.setting_icon_size);
        leftIcon.setBounds(0, 0, iconSize, iconSize);
        Drawable arrowIcon = getContext().getResources().getDrawable(R.drawable.setting_arrow);
        int arrowWidth = (int) getResources().getDimension(R.dimen.setting_item_arrow_width);
        int arrowHeight = (int) getResources().getDimension(R.dimen.setting_item_arrow_height);
        arrowIcon.setBounds(0, 0, arrowWidth, arrowHeight);
        tv.setCompoundDrawables(leftIcon, null, arrowIcon, null);
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            final CharSequence text = getTitle();
            if (!TextUtils.isEmpty(text)) {
                tvTitle.setText(text);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // Without an icon id the title's compound drawables are not touched, so a reused view
            // keeps whatever an earlier bind set.
            if (leftIconResId > 0) {
                applyLeftIcon(tvTitle, leftIconResId);
            }
        }

        final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        if (tvValue != null) {
            final CharSequence valueText = getSummary();
            if (!TextUtils.isEmpty(valueText)) {
                tvValue.setText(valueText);
                tvValue.setVisibility(View.VISIBLE);
            } else {
                tvValue.setVisibility(View.GONE);
            }
        }

        final View bottomLine = view.findViewById(R.id.view_bottom_line);
        // view_bottom_line must sit in a LinearLayout for this cast. The layout's margins are kept
        // on the view when cleared and restored when it is later bound to an ordinary row.
        if (lastItemInGroup) {
            final LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
            // The tag is written only once, so it always holds the layout's original margins and
            // never the zeros set below. The bottom line must also exist, since this branch does
            // not check for null. For example, saved margins of 16,0,0,0 become 0,0,0,0 here and
            // come back as 16,0,0,0 when the view is bound to an ordinary row.
            if (bottomLine.getTag(R.id.view_bottom_line) == null) {
                bottomLine.setTag(R.id.view_bottom_line, new int[]{par.leftMargin, par.topMargin, par.rightMargin, par.bottomMargin});
            }
            par.setMargins(0, 0, 0, 0);
            bottomLine.setLayoutParams(par);

        } else if (bottomLine != null && bottomLine.getTag(R.id.view_bottom_line) instanceof int[]) {
            final int[] margins = (int[]) bottomLine.getTag(R.id.view_bottom_line);
            final LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
            par.setMargins(margins[0], margins[1], margins[2], margins[3]);
            bottomLine.setLayoutParams(par);
        }
    }


    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass view is discarded; only the custom layout is returned.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.mj_pref_with_left_icon_layout, parent, false);
    }

}
