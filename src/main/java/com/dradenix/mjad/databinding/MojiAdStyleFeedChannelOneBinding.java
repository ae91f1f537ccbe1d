/*
 * Gives typed access to the views of the moji_ad_style_feed_channel_one layout, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree and pass it to bind. bind can also be
 * called directly on a tree inflated elsewhere. It looks up six child views by id and throws a
 * NullPointerException with the resource name of an absent one, so every instance it returns has
 * all fields set.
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

public final class MojiAdStyleFeedChannelOneBinding implements ViewBinding {
    /**
     * The tree's root, returned by getRoot; it is the same view that was passed to bind, cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AdTagView adTagView;

    @NonNull
    public final ImageView ivChannelAdPic;

    @NonNull
    public final TextView tvChannelAdDesc;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final View vLineBottom;

    @NonNull
    public final View vLineTop;

    private MojiAdStyleFeedChannelOneBinding(@NonNull RelativeLayout rootView,
            @NonNull AdTagView adTagView, @NonNull ImageView ivChannelAdPic,
            @NonNull TextView tvChannelAdDesc, @NonNull TextView tvContent,
            @NonNull View vLineBottom, @NonNull View vLineTop) {
        this.rootView = rootView;
        this.adTagView = adTagView;
        this.ivChannelAdPic = ivChannelAdPic;
        this.tvChannelAdDesc = tvChannelAdDesc;
        this.tvContent = tvContent;
        this.vLineBottom = vLineBottom;
        this.vLineTop = vLineTop;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root keeps only the layout params written in its XML and is
     * attached nowhere; the caller must add getRoot() to a container.
     */
    @NonNull
    public static MojiAdStyleFeedChannelOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to the inflater only so it can build layout params for that container;
     * attaching is done here with addView, which needs a non-null parent whenever attachToParent
     * is true.
     */
    @NonNull
    public static MojiAdStyleFeedChannelOneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_feed_channel_one, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches the root and all its descendants, and the root itself must be a
     * RelativeLayout or the cast that builds the binding throws ClassCastException.
     */
    @NonNull
    public static MojiAdStyleFeedChannelOneBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Checks run in field order, so with adTagView and tv_content both absent the block
            // exits here and the message names adTagView.
            id = R.id.adTagView;
            AdTagView adTagView = rootView.findViewById(id);
            if (adTagView == null) {
                break missingId;
            }

            id = R.id.iv_channel_ad_pic;
            ImageView ivChannelAdPic = rootView.findViewById(id);
            if (ivChannelAdPic == null) {
                break missingId;
            }

            id = R.id.tv_channel_ad_desc;
            TextView tvChannelAdDesc = rootView.findViewById(id);
            if (tvChannelAdDesc == null) {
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

            id = R.id.v_line_top;
            View vLineTop = rootView.findViewById(id);
            if (vLineTop == null) {
                break missingId;
            }

            return new MojiAdStyleFeedChannelOneBinding((RelativeLayout) rootView, adTagView,
                    ivChannelAdPic, tvChannelAdDesc, tvContent, vLineBottom, vLineTop);
        }
        // id still holds the value whose lookup failed, and getResourceName turns it into the
        // readable package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
