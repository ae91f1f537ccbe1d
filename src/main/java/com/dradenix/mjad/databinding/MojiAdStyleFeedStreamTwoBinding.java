/*
 * Gives typed access to the views of the moji_ad_style_feed_stream_two layout, rooted in a
 * LinearLayout. inflate builds the tree and calls bind. bind looks up five child views by id and
 * throws a NullPointerException with an absent view's resource name. It also sets rlItem to the
 * root itself, so getRoot and rlItem return the same object.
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

import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTextWithTagView;

public final class MojiAdStyleFeedStreamTwoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AdTextWithTagView adTextWithTagView;

    /**
     * Typed only as View, so any view carrying this id satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivBanner;

    @NonNull
    public final RelativeLayout rlBanner;

    /**
     * Not a child lookup: bind assigns the root view here, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout rlItem;

    @NonNull
    public final TextView tvDesc;

    private MojiAdStyleFeedStreamTwoBinding(@NonNull LinearLayout rootView,
            @NonNull AdTextWithTagView adTextWithTagView, @NonNull View divider,
            @NonNull ImageView ivBanner, @NonNull RelativeLayout rlBanner,
            @NonNull LinearLayout rlItem, @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.adTextWithTagView = adTextWithTagView;
        this.divider = divider;
        this.ivBanner = ivBanner;
        this.rlBanner = rlBanner;
        this.rlItem = rlItem;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MojiAdStyleFeedStreamTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false; when it is true, addView is called on
     * parent after inflation.
     */
    @NonNull
    public static MojiAdStyleFeedStreamTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_feed_stream_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MojiAdStyleFeedStreamTwoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.adTextWithTagView;
            AdTextWithTagView adTextWithTagView = rootView.findViewById(id);
            if (adTextWithTagView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_banner;
            ImageView ivBanner = rootView.findViewById(id);
            if (ivBanner == null) {
                break missingId;
            }

            id = R.id.rl_banner;
            RelativeLayout rlBanner = rootView.findViewById(id);
            if (rlBanner == null) {
                break missingId;
            }

            // Takes the root itself instead of calling findViewById, so no null check is needed;
            // the cast throws ClassCastException unless the root is a LinearLayout.
            LinearLayout rlItem = (LinearLayout) rootView;

            // Checked last, so with divider and tv_desc both missing the block exits earlier at
            // divider and the message names divider.
            id = R.id.tv_desc;
            TextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            return new MojiAdStyleFeedStreamTwoBinding((LinearLayout) rootView, adTextWithTagView,
                    divider, ivBanner, rlBanner, rlItem, tvDesc);
        }
        // getResourceName converts the failed id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
