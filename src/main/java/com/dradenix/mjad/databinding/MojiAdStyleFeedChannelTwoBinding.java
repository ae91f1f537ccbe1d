/*
 * Gives typed access to the views of the moji_ad_style_feed_channel_two layout, rooted in a
 * RelativeLayout. The inflate overloads produce the tree and delegate to bind. bind finds five
 * required child views by id and fails with a NullPointerException if one is absent; otherwise it
 * wraps them in a new instance. Unlike the channel one binding, it holds a bottom line view but no
 * top one.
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
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdStyleFeedChannelTwoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AdTagView adTagView;

    @NonNull
    public final ImageView ivAd;

    @NonNull
    public final TextView tvAdDesc;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final View vLineBottom;

    /**
     * Reachable only from bind, which passes views it has already checked for null.
     */
    private MojiAdStyleFeedChannelTwoBinding(@NonNull RelativeLayout rootView,
            @NonNull AdTagView adTagView, @NonNull ImageView ivAd, @NonNull TextView tvAdDesc,
            @NonNull TextView tvContent, @NonNull View vLineBottom) {
        this.rootView = rootView;
        this.adTagView = adTagView;
        this.ivAd = ivAd;
        this.tvAdDesc = tvAdDesc;
        this.tvContent = tvContent;
        this.vLineBottom = vLineBottom;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MojiAdStyleFeedChannelTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is false parent may be null; when true it must be non-null because
     * addView is called on it.
     */
    @NonNull
    public static MojiAdStyleFeedChannelTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_feed_channel_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MojiAdStyleFeedChannelTwoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run from the ad tag to the bottom line; with iv_ad and v_line_bottom both
            // absent, the block exits at iv_ad and the message names iv_ad.
            id = R.id.adTagView;
            AdTagView adTagView = rootView.findViewById(id);
            if (adTagView == null) {
                break missingId;
            }

            id = R.id.iv_ad;
            ImageView ivAd = rootView.findViewById(id);
            if (ivAd == null) {
                break missingId;
            }

            id = R.id.tv_ad_desc;
            TextView tvAdDesc = rootView.findViewById(id);
            if (tvAdDesc == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.v_line_bottom;
            View vLineBottom = rootView.findViewById(id);
            if (vLineBottom == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, since this cast throws ClassCastException for any
            // other view type.
            return new MojiAdStyleFeedChannelTwoBinding((RelativeLayout) rootView, adTagView, ivAd,
                    tvAdDesc, tvContent, vLineBottom);
        }
        // Maps the failed id back to its resource name so the error shows which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
