package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.widget.R;

/**
 * Row with its title on the left and a value (text, or an image such as the avatar) on the right,
 * followed by an arrow.
 */
public class MJPreferenceWithValue extends MJPreference {

    private CharSequence value;
    private Bitmap imageBitmap;
    private int defImageRes;

    public MJPreferenceWithValue(Context context) {
        this(context, null);
    }

    public MJPreferenceWithValue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MJPreferenceWithValue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setValue(CharSequence value) {
        if (!TextUtils.equals(this.value, value)) {
            this.value = value;
            notifyChanged();
        }
    }

    public CharSequence getValue() {
        return value;
    }

    /**
     * The image shown until setImageBitmap gives one; the row shows an image instead of a text
     * value once either is set.
     */
    public void setDefImageRes(int resId) {
        defImageRes = resId;
        notifyChanged();
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(getTitle());
        }
        final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        final ImageView ivValue = (ImageView) view.findViewById(R.id.iv_value);
        boolean showImage = imageBitmap != null || defImageRes != 0;
        if (ivValue != null) {
            if (imageBitmap != null) {
                ivValue.setImageBitmap(imageBitmap);
            } else if (defImageRes != 0) {
                ivValue.setImageResource(defImageRes);
            }
            ivValue.setVisibility(showImage ? View.VISIBLE : View.GONE);
        }
        if (tvValue != null) {
            // A row without a value shows its summary there (such as the develop console's ad host).
            CharSequence text = TextUtils.isEmpty(value) ? getSummary() : value;
            tvValue.setText(text);
            tvValue.setVisibility(!showImage && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view built by super is dropped, and only the inflated layout is returned.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.mj_pref_with_value_layout, parent, false);
    }
}
