/*
 * Holds the views of the moji_ad_style2_for_city layout so callers can reach them without
 * repeating lookups. The views are the ad tag, the picture container, the close button, the
 * rounded picture, the title container and two text views. Both inflate methods build the view
 * tree and hand its root to bind. bind finds every required child by ID and only then calls the
 * private constructor. The fields are final and set once, and the root must be a RelativeLayout.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.corner.CustomRoundAngleImageView;
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdStyle2ForCityBinding implements ViewBinding {

    @NonNull
    public final AdTagView adTagView;

    @NonNull
    public final RelativeLayout flMojiAdPic;

    @NonNull
    public final ImageView ivMojiAdClose;

    @NonNull
    public final CustomRoundAngleImageView ivMojiAdPic;

    @NonNull
    public final RelativeLayout tvContentTitle;

    @NonNull
    public final TextView tvMojiAdContent;

    @NonNull
    public final TextView tvMojiAdTitle;

    /**
     * Only bind calls this, after it has found every view, so no field is null once an instance
     * exists.
     */
    private MojiAdStyle2ForCityBinding(@NonNull RelativeLayout root,
            @NonNull AdTagView adTagView, @NonNull RelativeLayout flMojiAdPic,
            @NonNull ImageView ivMojiAdClose, @NonNull CustomRoundAngleImageView ivMojiAdPic,
            @NonNull RelativeLayout tvContentTitle, @NonNull TextView tvMojiAdContent,
            @NonNull TextView tvMojiAdTitle) {
        this.root = root;
        this.adTagView = adTagView;
        this.flMojiAdPic = flMojiAdPic;
        this.ivMojiAdClose = ivMojiAdClose;
        this.ivMojiAdPic = ivMojiAdPic;
        this.tvContentTitle = tvContentTitle;
        this.tvMojiAdContent = tvMojiAdContent;
        this.tvMojiAdTitle = tvMojiAdTitle;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot to RelativeLayout, the type that bind casts
     * the layout root to.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    private final RelativeLayout root;

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is
     * attached nowhere.
     */
    @NonNull
    public static MojiAdStyle2ForCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so the root's layout parameters are built for it.
     * Attach is always false, because inflating with attach set to true would return the parent
     * instead of the layout root that bind needs. A true attachToParent with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static MojiAdStyle2ForCityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style2_for_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order inside the missingId block. The first lookup that
     * returns null breaks out with id still holding that child's ID, and the later lookups are
     * skipped. A found view of another type, or a root that is not a RelativeLayout, fails with
     * ClassCastException instead.
     */
    @NonNull
    public static MojiAdStyle2ForCityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.adTagView;
            AdTagView adTagView = (AdTagView) rootView.findViewById(id);
            if (adTagView == null) {
                break missingId;
            }

            id = R.id.fl_moji_ad_pic;
            RelativeLayout flMojiAdPic = (RelativeLayout) rootView.findViewById(id);
            if (flMojiAdPic == null) {
                break missingId;
            }

            id = R.id.iv_moji_ad_close;
            ImageView ivMojiAdClose = (ImageView) rootView.findViewById(id);
            if (ivMojiAdClose == null) {
                break missingId;
            }

            id = R.id.iv_moji_ad_pic;
            CustomRoundAngleImageView ivMojiAdPic = (CustomRoundAngleImageView) rootView.findViewById(id);
            if (ivMojiAdPic == null) {
                break missingId;
            }

            id = R.id.tv_content_title;
            RelativeLayout tvContentTitle = (RelativeLayout) rootView.findViewById(id);
            if (tvContentTitle == null) {
                break missingId;
            }

            id = R.id.tv_moji_ad_content;
            TextView tvMojiAdContent = (TextView) rootView.findViewById(id);
            if (tvMojiAdContent == null) {
                break missingId;
            }

            id = R.id.tv_moji_ad_title;
            TextView tvMojiAdTitle = (TextView) rootView.findViewById(id);
            if (tvMojiAdTitle == null) {
                break missingId;
            }

            return new MojiAdStyle2ForCityBinding((RelativeLayout) rootView, adTagView, flMojiAdPic,
                    ivMojiAdClose, ivMojiAdPic, tvContentTitle, tvMojiAdContent, tvMojiAdTitle);
        }
        // getResourceName gives the fully qualified name. For example, a missing close button
        // gives a name ending in id/iv_moji_ad_close, which then appears in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
