/*
 * A floating coin bubble shows a coin image and count from a Gold record and bobs itself up and
 * down with a height and period chosen by the record's index. setData uses the back_url image
 * through Picasso when that field is set and the bundled mj_gold drawable otherwise, then restarts
 * the bob animation. Clicks go to the listener given by setOnClick. Both showGoldGetFailed methods
 * post a toast unless the host activity is finishing.
 */
package com.dradenix.mjweather.glod.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.http.glodcoin.bean.GoldDisplayDataResp;
import com.dradenix.sharemanager.preferences.PreferenceStore;
import com.dradenix.tool.DensityUtils;
import com.dradenix.tool.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.Serializable;

import moji.com.mjgoldcoin.R;

public class MJGlodView extends RelativeLayout implements Serializable {
    private ImageView ivGoldCoin;
    private TextView tvGoldCoinNum;
    private ObjectAnimator animator;
    private PreferenceStore preference;
    private OnGlodClickListener onClickListener;
    private Context mContext;
    public MJGlodView(Context context) {
        this(context, null);
    }

    public MJGlodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJGlodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initPreference();
    }
    private void initPreference() {
        if (preference == null) {
            preference = new PreferenceStore(getContext());
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.lay_glod_coin, this);
        ivGoldCoin = (ImageView) findViewById(R.id.mj_glod_image);
        tvGoldCoinNum = (TextView) findViewById(R.id.mg_glod_tv);
        // The lambda reads onClickListener at click time, so setOnClick must be called before the
        // first click or the click throws a NullPointerException.
        setOnClickListener((v) -> onClickListener.onClick(v));
    }

    /**
     * One cycle moves translationY from 0 to transDistance and back to 0 over duration*2 ms at a
     * constant rate, repeating forever (-1 is ValueAnimator.INFINITE). For example, index 1 passes
     * 15dp and 1500, giving a 3000 ms cycle that peaks at 1500 ms.
     */
    private void startAnimation(float transDistance, int duration) {
        // Cancels any earlier animator, so repeated setData calls never leave two animators
        // driving translationY.
        stopAnimation();
        animator = ObjectAnimator.ofFloat(this, "translationY", 0.0F, transDistance, 0.0F);
        animator.setDuration(duration * 2);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private GoldDisplayDataResp.Gold mGold;

    /**
     * gold must not be null, since its fields are read with no check. On the back_url path the
     * count text is set only in onBitmapLoaded with a non-null bitmap.
     */
    public void setData(GoldDisplayDataResp.Gold gold) {
        mGold = gold;

        if (!TextUtils.isEmpty(gold.back_url)) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (null != bitmap) {
                        ivGoldCoin.setImageBitmap(bitmap);
                        tvGoldCoinNum.setText(String.valueOf(gold.gold_num));
                    }

                }
                @Override
                public void b(Drawable drawable) {
                }
                @Override
                public void a(Drawable drawable) {
                }

            };
            // Storing the target as the view's tag keeps a strong reference to it; Picasso holds
            // targets weakly and could drop it before the bitmap arrives.
            ivGoldCoin.setTag(target);
            RequestCreator load = Picasso.with(mContext).load(gold.back_url);
            load.d(R.drawable.mj_gold);
            load.into(target);

        } else {
            ivGoldCoin.setImageResource(R.drawable.mj_gold);
            tvGoldCoinNum.setText(String.valueOf(gold.gold_num));
        }

        // Index values 0 to 3 select fixed heights and periods. Any other value, including a
        // negative one, uses 30dp and 4000 ms.
        switch (gold.index) {
            case 0:
                startAnimation(DensityUtils.dp2px(40f), 3000);
                break;
            case 1:
                startAnimation(DensityUtils.dp2px(15f), 1500);
                break;
            case 2:
                startAnimation(DensityUtils.dp2px(20f), 2000);
                break;
            case 3:
                startAnimation(DensityUtils.dp2px(25f), 2700);
                break;
            default:
                startAnimation(DensityUtils.dp2px(30f), 4000);
                break;
        }
    }

    public void setOnClick(OnGlodClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnGlodClickListener {
        void onClick(View v);
    }

    public void showGoldGetFailed() {
        if (tvGoldCoinNum != null) {
            // Posting through the text view queues the toast on the UI thread, so it can be called
            // from any thread.
            tvGoldCoinNum.post(new Runnable() {
                @Override
                public void run() {
                    // The toast is skipped only for a finishing activity; a context that is not an
                    // activity always gets it.
                    if (mContext != null && mContext instanceof Activity) {
                        if (((Activity) mContext).isFinishing()) {
                            return;
                        }
                    }
                    ToastUtils.showToastRes(R.string.mj_gold_get_failed);
                }
            });
        }
    }
    public void showGoldGetFailed(final String message) {
        if (tvGoldCoinNum != null) {
            tvGoldCoinNum.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && mContext instanceof Activity) {
                        if (((Activity) mContext).isFinishing()) {
                            return;
                        }
                    }
                    ToastUtils.showToast(message);
                }
            });
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            this.clearAnimation();
            animator.cancel();
            animator = null;
        }
    }
}
