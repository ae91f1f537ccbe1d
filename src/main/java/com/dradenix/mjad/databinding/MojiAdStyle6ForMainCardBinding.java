/*
 * Holds the views of the moji_ad_style_6_for_main_card layout: the ad tag, three rounded-corner
 * pictures, the close button, a title, a LinearLayout around the pictures and the content
 * container. The content container is the root itself. inflate creates the tree, and bind finds
 * every child by ID and only then builds the object through the private constructor. A layout
 * without any of the looked-up IDs fails at bind with a NullPointerException naming that ID.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.imageview.RoundCornerImageView;
import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdStyle6ForMainCardBinding implements ViewBinding {

    @NonNull
    public final AdTagView adTagView;

    @NonNull
    public final RoundCornerImageView ivAd1;

    @NonNull
    public final RoundCornerImageView ivAd2;

    @NonNull
    public final RoundCornerImageView ivAd3;

    @NonNull
    public final ImageView ivMojiAdClose;

    @NonNull
    public final RelativeLayout rlContent;

    @NonNull
    public final TextView tvMojiAdTitle;

    @NonNull
    public final LinearLayout zakerListImagelist;

    /**
     * Called only by bind after all lookups succeed, so ivAd1 through ivAd3 and the other fields
     * are never null here.
     */
    private MojiAdStyle6ForMainCardBinding(@NonNull RelativeLayout root,
            @NonNull AdTagView adTagView, @NonNull RoundCornerImageView ivAd1,
            @NonNull RoundCornerImageView ivAd2, @NonNull RoundCornerImageView ivAd3,
            @NonNull ImageView ivMojiAdClose, @NonNull RelativeLayout rlContent,
            @NonNull TextView tvMojiAdTitle, @NonNull LinearLayout zakerListImagelist) {
        this.root = root;
        this.adTagView = adTagView;
        this.ivAd1 = ivAd1;
        this.ivAd2 = ivAd2;
        this.ivAd3 = ivAd3;
        this.ivMojiAdClose = ivMojiAdClose;
        this.rlContent = rlContent;
        this.tvMojiAdTitle = tvMojiAdTitle;
        this.zakerListImagelist = zakerListImagelist;
    }

    /**
     * Same object as rlContent, typed as RelativeLayout rather than View.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    private final RelativeLayout root;

    /**
     * Inflates without a parent, so the root is detached and gets no layout parameters from a
     * container.
     */
    @NonNull
    public static MojiAdStyle6ForMainCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so its result is the layout root and not the parent. The parent
     * only feeds layout parameters, and addView attaches when requested. A null parent with
     * attachToParent true throws NullPointerException.
     */
    @NonNull
    public static MojiAdStyle6ForMainCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_6_for_main_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in a fixed order, with id set before each one. The first null result breaks
     * out of missingId with id naming that view, and the remaining lookups are skipped. For
     * example, if iv_ad2 is absent, iv_ad3 and the rest are never searched. Mismatched view
     * classes throw ClassCastException.
     */
    @NonNull
    public static MojiAdStyle6ForMainCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.adTagView;
            AdTagView adTagView = (AdTagView) rootView.findViewById(id);
            if (adTagView == null) {
                break missingId;
            }

            id = R.id.iv_ad1;
            RoundCornerImageView ivAd1 = (RoundCornerImageView) rootView.findViewById(id);
            if (ivAd1 == null) {
                break missingId;
            }

            id = R.id.iv_ad2;
            RoundCornerImageView ivAd2 = (RoundCornerImageView) rootView.findViewById(id);
            if (ivAd2 == null) {
                break missingId;
            }

            id = R.id.iv_ad3;
            RoundCornerImageView ivAd3 = (RoundCornerImageView) rootView.findViewById(id);
            if (ivAd3 == null) {
                break missingId;
            }

            id = R.id.iv_moji_ad_close;
            ImageView ivMojiAdClose = (ImageView) rootView.findViewById(id);
            if (ivMojiAdClose == null) {
                break missingId;
            }

            // Uses the root as the content container without a lookup, so it cannot be missing and
            // id is not changed here.
            RelativeLayout rlContent = (RelativeLayout) rootView;

            id = R.id.tv_moji_ad_title;
            TextView tvMojiAdTitle = (TextView) rootView.findViewById(id);
            if (tvMojiAdTitle == null) {
                break missingId;
            }

            id = R.id.zaker_list_imagelist;
            LinearLayout zakerListImagelist = (LinearLayout) rootView.findViewById(id);
            if (zakerListImagelist == null) {
                break missingId;
            }

            return new MojiAdStyle6ForMainCardBinding((RelativeLayout) rootView, adTagView, ivAd1,
                    ivAd2, ivAd3, ivMojiAdClose, rlContent, tvMojiAdTitle, zakerListImagelist);
        }
        // Reports the full resource name of the first missing view, for example one ending in
        // id/zaker_list_imagelist.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
