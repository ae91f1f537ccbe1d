/*
 * Holds the views of the moji_ad_style_5_for_main_card layout: the ad tag, a ConstraintLayout, the
 * close button, a rounded-corner picture, its RelativeLayout container, a title and body text. The
 * content container is the root itself. Callers obtain an instance from either inflate or bind,
 * since the constructor is private. bind resolves every required child before building the object
 * and throws NullPointerException naming the first missing ID. The root is cast to RelativeLayout,
 * so the layout's top element must be one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.imageview.RoundCornerImageView;
import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdStyle5ForMainCardBinding implements ViewBinding {

    @NonNull
    public final AdTagView adTagView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView ivMojiAdClose;

    @NonNull
    public final RoundCornerImageView ivMojiAdPic;

    @NonNull
    public final RelativeLayout rlContent;

    @NonNull
    public final RelativeLayout rlMojiAdPic;

    @NonNull
    public final TextView tvMojiAdContent;

    @NonNull
    public final TextView tvMojiAdTitle;

    /**
     * Only bind calls this, with views it has already checked for null, so each field stays
     * non-null for the life of the object.
     */
    private MojiAdStyle5ForMainCardBinding(@NonNull RelativeLayout root,
            @NonNull AdTagView adTagView, @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView ivMojiAdClose, @NonNull RoundCornerImageView ivMojiAdPic,
            @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlMojiAdPic,
            @NonNull TextView tvMojiAdContent, @NonNull TextView tvMojiAdTitle) {
        this.root = root;
        this.adTagView = adTagView;
        this.constraintLayout = constraintLayout;
        this.ivMojiAdClose = ivMojiAdClose;
        this.ivMojiAdPic = ivMojiAdPic;
        this.rlContent = rlContent;
        this.rlMojiAdPic = rlMojiAdPic;
        this.tvMojiAdContent = tvMojiAdContent;
        this.tvMojiAdTitle = tvMojiAdTitle;
    }

    /**
     * Narrows ViewBinding's getRoot to RelativeLayout. The value is the same view stored in
     * rlContent.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    private final RelativeLayout root;

    /**
     * Shortcut for inflating with no parent: the root is left unattached and without
     * container-derived layout parameters.
     */
    @NonNull
    public static MojiAdStyle5ForMainCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach false makes the inflater return the layout root, which bind needs.
     * Passing the parent still builds suitable layout parameters. The optional addView then
     * attaches the root, and it throws NullPointerException if attachToParent is true but parent
     * is null.
     */
    @NonNull
    public static MojiAdStyle5ForMainCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_5_for_main_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the children in order. id is overwritten before each findViewById, so when a lookup
     * returns null and breaks out of missingId, id identifies that child and no later lookup runs.
     * If a view exists but has a different class, the cast throws ClassCastException instead.
     */
    @NonNull
    public static MojiAdStyle5ForMainCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.adTagView;
            AdTagView adTagView = (AdTagView) rootView.findViewById(id);
            if (adTagView == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.iv_moji_ad_close;
            ImageView ivMojiAdClose = (ImageView) rootView.findViewById(id);
            if (ivMojiAdClose == null) {
                break missingId;
            }

            id = R.id.iv_moji_ad_pic;
            RoundCornerImageView ivMojiAdPic = (RoundCornerImageView) rootView.findViewById(id);
            if (ivMojiAdPic == null) {
                break missingId;
            }

            // rlContent needs no lookup or null check because it is the root view cast to
            // RelativeLayout. It is placed between the other lookups without changing id.
            RelativeLayout rlContent = (RelativeLayout) rootView;

            id = R.id.rl_moji_ad_pic;
            RelativeLayout rlMojiAdPic = (RelativeLayout) rootView.findViewById(id);
            if (rlMojiAdPic == null) {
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

            return new MojiAdStyle5ForMainCardBinding((RelativeLayout) rootView, adTagView,
                    constraintLayout, ivMojiAdClose, ivMojiAdPic, rlContent, rlMojiAdPic,
                    tvMojiAdContent, tvMojiAdTitle);
        }
        // Builds the message from the full resource name. For example, a missing rl_moji_ad_pic
        // gives a name ending in id/rl_moji_ad_pic.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
