/*
 * Holds the two views of the moji_ad_style_eight layout, a background image and an
 * AdVideoViewForMainCard, under a RelativeLayout root. The fields and the bind steps match the
 * style-8 main card holder, but the layout resource is a different one. inflate produces the tree,
 * and bind verifies both IDs before building the instance.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.view.creater.maincard.AdVideoViewForMainCard;

public final class MojiAdStyleEightBinding implements ViewBinding {

    @NonNull
    public final ImageView vBg;

    @NonNull
    public final AdVideoViewForMainCard videoAdView;

    /**
     * Only bind invokes this, with both views already checked for null.
     */
    private MojiAdStyleEightBinding(@NonNull RelativeLayout root, @NonNull ImageView vBg,
            @NonNull AdVideoViewForMainCard videoAdView) {
        this.root = root;
        this.vBg = vBg;
        this.videoAdView = videoAdView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    private final RelativeLayout root;

    /**
     * Inflates detached, with no layout parameters taken from a container.
     */
    @NonNull
    public static MojiAdStyleEightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is called with attach false so it returns the layout root, not the parent. When
     * attachToParent is true the root is added afterwards, and a null parent then throws
     * NullPointerException.
     */
    @NonNull
    public static MojiAdStyleEightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_eight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks v_bg and then video_ad_view. A null result breaks out with id naming that view, and
     * the root cast to RelativeLayout follows only after both are found.
     */
    @NonNull
    public static MojiAdStyleEightBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.v_bg;
            ImageView vBg = (ImageView) rootView.findViewById(id);
            if (vBg == null) {
                break missingId;
            }

            id = R.id.video_ad_view;
            AdVideoViewForMainCard videoAdView = (AdVideoViewForMainCard) rootView.findViewById(id);
            if (videoAdView == null) {
                break missingId;
            }

            return new MojiAdStyleEightBinding((RelativeLayout) rootView, vBg, videoAdView);
        }
        // The full resource name, such as one ending in id/video_ad_view, makes the failure
        // message identify the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
