/*
 * Gives typed access to the views of the moji_ad_style_feed_stream_one layout, whose root is a
 * LinearLayout and which uses AdTextWithTagView rather than the AdTagView of the channel bindings.
 * inflate builds the tree and calls bind. bind requires four child views and throws a
 * NullPointerException with the resource name of an absent one; otherwise it returns a binding
 * with every field set.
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

public final class MojiAdStyleFeedStreamOneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AdTextWithTagView adTextWithTagView;

    @NonNull
    public final ImageView ivBanner;

    /**
     * Held alongside ivBanner, but bind checks the two independently, so the layout needs both
     * ids.
     */
    @NonNull
    public final RelativeLayout rlBanner;

    @NonNull
    public final TextView tvDesc;

    private MojiAdStyleFeedStreamOneBinding(@NonNull LinearLayout rootView,
            @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivBanner,
            @NonNull RelativeLayout rlBanner, @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.adTextWithTagView = adTextWithTagView;
        this.ivBanner = ivBanner;
        this.rlBanner = rlBanner;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MojiAdStyleFeedStreamOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent to the inflater gives the root layout params for that container even when it
     * is not attached; with attachToParent true the root is then added via addView.
     */
    @NonNull
    public static MojiAdStyleFeedStreamOneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_feed_stream_one, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MojiAdStyleFeedStreamOneBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Checked first, so it is the one named whenever it is missing, whatever else is
            // absent.
            id = R.id.adTextWithTagView;
            AdTextWithTagView adTextWithTagView = rootView.findViewById(id);
            if (adTextWithTagView == null) {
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

            id = R.id.tv_desc;
            TextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the tree's root is of
            // another type.
            return new MojiAdStyleFeedStreamOneBinding((LinearLayout) rootView, adTextWithTagView,
                    ivBanner, rlBanner, tvDesc);
        }
        // getResourceName resolves id, which still holds the failed lookup, to a readable name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
