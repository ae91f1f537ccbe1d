/*
 * Holds the views of the moji_ad_style3_for_city layout: the ad tag, the picture container, the
 * close button, the rounded picture, the title container, two text views and the content
 * container. The inflate methods create the tree and pass its root to bind. bind checks each
 * required child by ID before the private constructor runs. The content container is the root
 * itself, so rlContent and getRoot refer to one RelativeLayout.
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

public final class MojiAdStyle3ForCityBinding implements ViewBinding {

    @NonNull
    public final AdTagView adTagView;

    @NonNull
    public final RelativeLayout flMojiAdPic;

    @NonNull
    public final ImageView ivMojiAdClose;

    @NonNull
    public final CustomRoundAngleImageView ivMojiAdPic;

    @NonNull
    public final RelativeLayout rlContent;

    @NonNull
    public final RelativeLayout tvContentTitle;

    @NonNull
    public final TextView tvMojiAdContent;

    @NonNull
    public final TextView tvMojiAdTitle;

    /**
     * Reached only from bind once every lookup has succeeded, which is why every field can be
     * marked non-null.
     */
    private MojiAdStyle3ForCityBinding(@NonNull RelativeLayout root,
            @NonNull AdTagView adTagView, @NonNull RelativeLayout flMojiAdPic,
            @NonNull ImageView ivMojiAdClose, @NonNull CustomRoundAngleImageView ivMojiAdPic,
            @NonNull RelativeLayout rlContent, @NonNull RelativeLayout tvContentTitle,
            @NonNull TextView tvMojiAdContent, @NonNull TextView tvMojiAdTitle) {
        this.root = root;
        this.adTagView = adTagView;
        this.flMojiAdPic = flMojiAdPic;
        this.ivMojiAdClose = ivMojiAdClose;
        this.ivMojiAdPic = ivMojiAdPic;
        this.rlContent = rlContent;
        this.tvContentTitle = tvContentTitle;
        this.tvMojiAdContent = tvMojiAdContent;
        this.tvMojiAdTitle = tvMojiAdTitle;
    }

    /**
     * Returns the same object as rlContent, since bind passes the root view for both.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    private final RelativeLayout root;

    /**
     * Inflates with no parent, so no container supplies layout parameters and the view stays
     * detached.
     */
    @NonNull
    public static MojiAdStyle3ForCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so it returns the layout root rather than the
     * parent, and addView attaches it afterwards when asked. The parent still shapes the root's
     * layout parameters. attachToParent set to true needs a non-null parent, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static MojiAdStyle3ForCityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style3_for_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its ID in id, so a break out of missingId leaves id naming the
     * first absent child. Children after that one are not checked. Wrong view types, or a root
     * that is not a RelativeLayout, raise ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static MojiAdStyle3ForCityBinding bind(@NonNull View rootView) {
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

            // The content container is the root view itself, not a looked-up child, so it needs no
            // null check and no ID is recorded for it.
            RelativeLayout rlContent = (RelativeLayout) rootView;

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

            return new MojiAdStyle3ForCityBinding((RelativeLayout) rootView, adTagView, flMojiAdPic,
                    ivMojiAdClose, ivMojiAdPic, rlContent, tvContentTitle, tvMojiAdContent,
                    tvMojiAdTitle);
        }
        // Turns the numeric ID into its full resource name. For example, a layout without
        // tv_moji_ad_title reports a name ending in id/tv_moji_ad_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
