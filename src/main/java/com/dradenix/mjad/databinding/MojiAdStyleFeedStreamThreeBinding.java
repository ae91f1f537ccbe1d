/*
 * Gives typed access to the views of the moji_ad_style_feed_stream_three layout, rooted in a
 * LinearLayout. The views are a text-with-tag view, a text view, three ImageViews and three
 * RelativeLayouts numbered 1 to 3, and one more RelativeLayout. inflate creates the tree and calls
 * bind. bind checks nine ids in order and throws a NullPointerException with an absent view's
 * resource name, so only a complete set produces an instance.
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

public final class MojiAdStyleFeedStreamThreeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AdTextWithTagView adTextWithTagView;

    @NonNull
    public final ImageView ivPic1;

    @NonNull
    public final ImageView ivPic2;

    @NonNull
    public final ImageView ivPic3;

    /**
     * The rlPic fields are looked up separately from the ivPic fields, so bind requires all six
     * ids.
     */
    @NonNull
    public final RelativeLayout rlPic1;

    @NonNull
    public final RelativeLayout rlPic2;

    @NonNull
    public final RelativeLayout rlPic3;

    @NonNull
    public final TextView tvDesc;

    /**
     * A RelativeLayout here, while the field of the same name in the channel three binding is a
     * LinearLayout; bind's lookup throws ClassCastException if the view with this id is not a
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout zakerListImagelist;

    /**
     * Only bind calls this, after each of the nine lookups has returned a view.
     */
    private MojiAdStyleFeedStreamThreeBinding(@NonNull LinearLayout rootView,
            @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivPic1,
            @NonNull ImageView ivPic2, @NonNull ImageView ivPic3, @NonNull RelativeLayout rlPic1,
            @NonNull RelativeLayout rlPic2, @NonNull RelativeLayout rlPic3,
            @NonNull TextView tvDesc, @NonNull RelativeLayout zakerListImagelist) {
        this.rootView = rootView;
        this.adTextWithTagView = adTextWithTagView;
        this.ivPic1 = ivPic1;
        this.ivPic2 = ivPic2;
        this.ivPic3 = ivPic3;
        this.rlPic1 = rlPic1;
        this.rlPic2 = rlPic2;
        this.rlPic3 = rlPic3;
        this.tvDesc = tvDesc;
        this.zakerListImagelist = zakerListImagelist;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MojiAdStyleFeedStreamThreeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so it returns the layout root itself; attachToParent true then
     * adds that root to parent, which must be non-null.
     */
    @NonNull
    public static MojiAdStyleFeedStreamThreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moji_ad_style_feed_stream_three, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MojiAdStyleFeedStreamThreeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.adTextWithTagView;
            AdTextWithTagView adTextWithTagView = rootView.findViewById(id);
            if (adTextWithTagView == null) {
                break missingId;
            }

            // The three images are checked before their RelativeLayouts; with iv_pic3 and rl_pic1
            // both missing, the message names iv_pic3.
            id = R.id.iv_pic1;
            ImageView ivPic1 = rootView.findViewById(id);
            if (ivPic1 == null) {
                break missingId;
            }

            id = R.id.iv_pic2;
            ImageView ivPic2 = rootView.findViewById(id);
            if (ivPic2 == null) {
                break missingId;
            }

            id = R.id.iv_pic3;
            ImageView ivPic3 = rootView.findViewById(id);
            if (ivPic3 == null) {
                break missingId;
            }

            id = R.id.rl_pic1;
            RelativeLayout rlPic1 = rootView.findViewById(id);
            if (rlPic1 == null) {
                break missingId;
            }

            id = R.id.rl_pic2;
            RelativeLayout rlPic2 = rootView.findViewById(id);
            if (rlPic2 == null) {
                break missingId;
            }

            id = R.id.rl_pic3;
            RelativeLayout rlPic3 = rootView.findViewById(id);
            if (rlPic3 == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            // Final check; reaching the return means all nine fields are non-null.
            id = R.id.zaker_list_imagelist;
            RelativeLayout zakerListImagelist = rootView.findViewById(id);
            if (zakerListImagelist == null) {
                break missingId;
            }

            return new MojiAdStyleFeedStreamThreeBinding((LinearLayout) rootView, adTextWithTagView,
                    ivPic1, ivPic2, ivPic3, rlPic1, rlPic2, rlPic3, tvDesc, zakerListImagelist);
        }
        // Reached only by a break, with id equal to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
