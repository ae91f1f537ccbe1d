/*
 * Floating gold-coin bubble that shows a coin image and amount, bobs vertically forever and
 * forwards taps to a registered listener. setData picks the image, a remote URL through Picasso or
 * else a bundled drawable, and uses the item's index to choose bob height and speed.
 * showGoldFailedDesc posts a toast describing a failed claim. A tap on the view goes through
 * dispatchClick to the listener set by setOnClick.
 */
package com.dradenix.mjweather.gold.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import com.dradenix.http.goldcoin.bean.GoldDisplayDataResp;
import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.sharemanager.ShareUtils.SharePreference;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.Serializable;

import moji.com.mjgoldcoin.R;

public class MJGoldView extends RelativeLayout implements Serializable {
    private static final String TAG = "MJGoldView";
    private ImageView mIvGold;
    private TextView mTvGoldNum;
    private ObjectAnimator mObjectAnimator;
    private OnViewClickListener mOnClickListener;
    private SharePreference mSP;
    /**
     * Kept for the Picasso request and the finishing check in showGoldFailedDesc.
     */
    private Context mContext;

    public interface OnViewClickListener {
        void onClick(View view);
    }

    public MJGoldView(Context context) {
        this(context, null);
    }
    public MJGoldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJGoldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        initView();
        initPreference();
    }

    private void dispatchClick(View view){
        // No null check, so setOnClick must have run before the first tap.
        mOnClickListener.onClick(view);
    }

    private void initPreference() {
        if (mSP == null) {
            mSP = new SharePreference(getContext());
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.lay_glod_coin, this);
        mIvGold = (ImageView) findViewById(R.id.mj_glod_image);
        mTvGoldNum = (TextView) findViewById(R.id.mg_glod_tv);

        this.setOnClickListener((v)->{
            dispatchClick(v);
        });
    }

    /**
     * Plays translationY 0 → animatorValue → 0 on repeat, so one full cycle lasts durionTime*2 ms,
     * e.g. 3000 gives a 6000 ms loop. Any previous animator is cancelled first, so only one runs.
     */
    private void startAnimation(float animatorValue, int durionTime) {
        stopAnimation();
        mObjectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, animatorValue, 0);
        mObjectAnimator.setDuration(durionTime * 2);
        mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.start();
    }


    public void setData(final GoldDisplayDataResp.Gold goldDataResp) {
        // goldDataResp must be non-null. With a URL, the count text is set only once the bitmap
        // arrives. onBitmapFailed does nothing, so the mj_gold error drawable handed to Picasso is
        // not applied, and the image and count stay as they were.
        if (!TextUtils.isEmpty(goldDataResp.back_url)) {
            final Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap != null) {
                        mIvGold.setImageBitmap(bitmap);
                        mTvGoldNum.setText(String.valueOf(goldDataResp.gold_num));
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Picasso holds Targets only weakly, so storing it as the image view's tag keeps it
            // alive until the callback fires.
            mIvGold.setTag(target);
            Picasso.with(mContext)
                    .load(goldDataResp.back_url)
                    .error(R.drawable.mj_gold)
                    .into(target);
        } else {
            mIvGold.setImageResource(R.drawable.mj_gold);
            mTvGoldNum.setText(String.valueOf(goldDataResp.gold_num));
        }
        float dimention;
        // Index picks amplitude in dp and half-cycle time: 0 → 40 dp/3000 ms, 1 → 15/1500, 2 →
        // 20/2000, 3 → 25/2700, anything else → 30/4000. E.g. index 1 moves 15 dp down and back in
        // 3000 ms.
        switch (goldDataResp.index) {
            case 0:
                dimention = DeviceTool.dp2px(40);
                startAnimation(dimention, 3000);
                break;
            case 1:
                dimention = DeviceTool.dp2px(15);
                startAnimation(dimention, 1500);
                break;
            case 2:
                dimention = DeviceTool.dp2px(20);
                startAnimation(dimention, 2000);
                break;
            case 3:
                dimention = DeviceTool.dp2px(25);
                startAnimation(dimention, 2700);
                break;
            default:
                dimention = DeviceTool.dp2px(30);
                startAnimation(dimention, 4000);
                break;

        }

    }

    public void setOnClick(OnViewClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    public void showGoldFailedDesc(final GoldReceiveDataResp errorDesc) {
        if (mTvGoldNum != null){
            // Posted to the text view's queue so the toast runs on the UI thread. If the context
            // is an Activity that is finishing by then, nothing is shown.
            mTvGoldNum.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext !=null){
                        if (mContext instanceof Activity){
                            if (((Activity)mContext).isFinishing()){
                                MJLogger.i("goldNoResp","showGoldFailedDesc activity is finishing 不展示金币点击请求错误信息 ");
                                return;
                            }
                        }
                    }

                    // Falls back to the generic failure string when the response or its
                    // description is null or empty.
                    String errorDescStr = errorDesc != null ? errorDesc.getDesc() : "";
                    if (!TextUtils.isEmpty(errorDescStr)) {
                        ToastTool.showToast(errorDescStr);
                        MJLogger.i(TAG, "领取金币失败，errorDesc：" + errorDescStr);
                    } else {
                        ToastTool.showToast(R.string.mj_gold_get_failed);
                        MJLogger.i(TAG, "领取金币失败，errorDesc " + "：" + " null");
                    }
                }
            });
        }else{
            MJLogger.i("goldNoResp","showGoldFailedDesc mTvGoldNum == null 不展示金币点击请求错误信息 ");
        }

    }
    /**
     * Does nothing when no animator exists; clearing the field after cancel makes startAnimation
     * build a new one.
     */
    public void stopAnimation() {
        if (mObjectAnimator != null) {
            this.clearAnimation();
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }
}
