/*
 * Gives typed access to the views of the moji_ad_style_feed_channel_three layout, rooted in a
 * LinearLayout. Either inflate overload creates the tree and hands it to bind, the same entry used
 * for a tree inflated elsewhere. bind resolves nine ids in a fixed sequence and stops at the first
 * view not found, throwing a NullPointerException that carries that view's resource name. Only
 * when all nine are found does it build an instance.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdStyleFeedChannelThreeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AdTagView adTagView;

    /**
     * Three image slots with separate ids; bind requires each of them, so the layout must contain
     * all three.
     */
    @NonNull
    public final ImageView ivAd1;

    @NonNull
    public final ImageView ivAd2;

    @NonNull
    public final ImageView ivAd3;

    @NonNull
    public final TextView tvAdDesc;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final View vLineBottom;

    @NonNull
    public final View vLineTop;

    /**
     * bind assigns this lookup to a LinearLayout variable, so the view with this id must be a
     * LinearLayout or that assignment throws ClassCastException.
     */
    @NonNull
    public final LinearLayout zakerListImagelist;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private MojiAdStyleFeedChannelThreeBinding(@NonNull LinearLayout rootView,
            @NonNull AdTagView adTagView, @NonNull ImageView ivAd1, @NonNull ImageView ivAd2,
            @NonNull ImageView ivAd3, @NonNull TextView tvAdDesc, @NonNull TextView tvContent,
            @NonNull View vLineBottom, @NonNull View vLineTop,
            @NonNull LinearLayout zakerListImagelist) {
        this.rootView = rootView;
        this.adTagView = adTagView;
        this.ivAd1 = ivAd1;
        this.ivAd2 = ivAd2;
        this.ivAd3 = ivAd3;
        this.tvAdDesc = tvAdDesc;
        this.tvContent = tvContent;
        this.vLineBottom = vLineBottom;
        this.vLineTop = vLineTop;
        this.zakerListImagelist = zakerListImagelist;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching, so placing getRoot() in the hierarchy is
     * left to the caller.
     */
    @NonNull
    public static MojiAdStyleFeedChannelThreeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets attachToRoot false so that it returns the layout's own root rather
     * than parent; attachToParent is then honored by addView, which throws on a null parent.
     */
    @NonNull
    public static MojiAdStyleFeedChannelThreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_feed_channel_three, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MojiAdStyleFeedChannelThreeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The ad tag is checked first, so a layout missing it and any later view reports the
            // ad tag in the message.
            id = R.id.adTagView;
            AdTagView adTagView = rootView.findViewById(id);
            if (adTagView == null) {
                break missingId;
            }

            id = R.id.iv_ad1;
            ImageView ivAd1 = rootView.findViewById(id);
            if (ivAd1 == null) {
                break missingId;
            }

            id = R.id.iv_ad2;
            ImageView ivAd2 = rootView.findViewById(id);
            if (ivAd2 == null) {
                break missingId;
            }

            id = R.id.iv_ad3;
            ImageView ivAd3 = rootView.findViewById(id);
            if (ivAd3 == null) {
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

            id = R.id.v_line_top;
            View vLineTop = rootView.findViewById(id);
            if (vLineTop == null) {
                break missingId;
            }

            // Last of the nine checks; reaching the return below means no field is null.
            id = R.id.zaker_list_imagelist;
            LinearLayout zakerListImagelist = rootView.findViewById(id);
            if (zakerListImagelist == null) {
                break missingId;
            }

            return new MojiAdStyleFeedChannelThreeBinding((LinearLayout) rootView, adTagView,
                    ivAd1, ivAd2, ivAd3, tvAdDesc, tvContent, vLineBottom, vLineTop,
                    zakerListImagelist);
        }
        // Reached only through a break, with id set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
