/*
 * Gives the AQI screens' presenters an AqiApi instance, a lookup from level to share text, a
 * background task that builds the share image, and a blurred background loaded through Picasso.
 * ShareImageTask captures the title bar's drawing cache on the UI thread in onPreExecute and puts
 * it at the front of the caller's list of pieces. It then merges the pieces and writes them with a
 * QR addition to imgPath on a worker thread. Finally it notifies mShareDataListner and the finish
 * listener. setBlurBackground keeps its Picasso Target in a field while the load is pending.
 */
package com.dradenix.mjweather.aqi.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dradenix.domain.api.AqiApi;
import com.dradenix.mjweather.R;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.IMJMvpView;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.sharemanager.interfaces.ShareDateListener;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.viewcontrol.MJViewControl;
import com.dradenix.weathersence.MJSceneManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class BaseAqiPresenter<V extends IMJMvpView> extends BasePresenter<AqiApi, V> {

    protected static final String TAG = "BaseAqiPresenter";
    /**
     * Told true once a ShareImageTask has written its image; when null, completion is not
     * signalled this way.
     */
    protected ShareDateListener mShareDataListner;
    private Target mBlurTarget;

    public BaseAqiPresenter(V baseView) {
        super(baseView);
    }

    /**
     * Called on the UI thread after the share image is written and after mShareDataListner has
     * been notified.
     */
    public interface OnImageDealFinish {
        void onFinish();
    }

    @Override
    protected AqiApi instanceApi() {
        return new AqiApi();
    }

    /**
     * Levels 1 to 7 map to aqi_share_text0 to aqi_share_text6. Any other value, including 0,
     * negatives or 8, falls back to the level-1 text aqi_share_text0.
     */
    public static String getAqiMidShareTxt(int aqiLevel) {
        MJLogger.d("tl", "aqiLevel = " + aqiLevel);
        if (aqiLevel == 1) {
            return Utils.getString(R.string.aqi_share_text0);
        } else if (aqiLevel == 2) {
            return Utils.getString(R.string.aqi_share_text1);
        } else if (aqiLevel == 3) {
            return Utils.getString(R.string.aqi_share_text2);
        } else if (aqiLevel == 4) {
            return Utils.getString(R.string.aqi_share_text3);
        } else if (aqiLevel == 5) {
            return Utils.getString(R.string.aqi_share_text4);
        } else if (aqiLevel == 6) {
            return Utils.getString(R.string.aqi_share_text5);
        } else if (aqiLevel == 7) {
            return Utils.getString(R.string.aqi_share_text6);
        } else {
            return Utils.getString(R.string.aqi_share_text0);
        }
    }

    /**
     * Must run from the UI thread, because onPreExecute reads the title bar's drawing cache.
     * composeList is changed in place by inserting the screenshot at index 0, so it must be
     * modifiable, and reusing one list across runs would pile up screenshots.
     */
    protected class ShareImageTask extends MJAsyncTask<Void, Void, Void> {
        List<ShareUtil.BitmapCompose> composeList;
        /**
         * 截图的 bitmap
         */
        Bitmap shotBitmap;
        /**
         * 存放图片的地址
         */
        String imgPath;
        OnImageDealFinish finishListener;
        MJTitleBar titleBar;
        /**
         * Each control in this list has its share bitmap destroyed after the capture; the list
         * starts empty.
         */
        List<MJViewControl> viewControls = new ArrayList<>();

        public ShareImageTask(String path, MJTitleBar titleBar,
                              List<ShareUtil.BitmapCompose> composes) {
            super(ThreadPriority.REAL_TIME);
            imgPath = path;
            this.titleBar = titleBar;
            this.composeList = composes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back view and right layout are hidden only for the capture and are shown again at
            // the end of this method.
            titleBar.hideBackView();
            titleBar.hideRightLayout();
            // Destroying first makes buildDrawingCache redraw the bar with the views just hidden
            // instead of returning an older cache.
            titleBar.destroyDrawingCache();
            titleBar.buildDrawingCache();
            shotBitmap = titleBar.getDrawingCache();
            int statusBarHeight = titleBar.getStatusBarHeight();
            // When the bar includes status-bar space, that many pixels are cut from the top. For
            // example, a 300px capture with a 60px status bar becomes a 240px bitmap starting at
            // y=60.
            if (statusBarHeight > 0) {
                //滤掉状态栏
                shotBitmap = Bitmap.createBitmap(shotBitmap, 0, statusBarHeight, shotBitmap.getWidth(),
                        shotBitmap.getHeight() - statusBarHeight);
            }
            ShareUtil.BitmapCompose bitmapCompose = ShareUtil.BitmapCompose.getInstance(shotBitmap);
            // Index 0 makes the title bar the first piece handed to composeBitmap.
            composeList.add(0, bitmapCompose);
            for (MJViewControl viewControl : viewControls) {
                viewControl.destroyShareBitmap();
            }
            titleBar.showBackView();
            titleBar.showRightLayout();
        }

        public void setListener(OnImageDealFinish finishListener) {
            this.finishListener = finishListener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread: all pieces are merged, then addQR2Share writes the result to
            // imgPath.
            Bitmap composeBitmap = ShareUtil.composeBitmap(composeList);
            ShareUtil.addQR2Share(BaseAqiPresenter.this.getContext(), composeBitmap, imgPath, false, null,
                    R.color.black_60p, true);
            MJLogger.i(TAG, "截图成功 保存到 mImgPath " + imgPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both callbacks run on the UI thread after the file has been written; the share
            // listener fires before the finish listener.
            if (mShareDataListner != null) {
                mShareDataListner.onShareDataReady(true);
            }
            if (null != finishListener) {
                finishListener.onFinish();
            }
        }
    }
	/**
	 * Shows a solid colour while loading, then the scene's blurred image. On success the activity
	 * window background is cleared because the image now covers it; on failure the placeholder
	 * colour stays.
	 */
	public void setBlurBackground(final ImageView imageView) {
		mBlurTarget = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
				imageView.setImageBitmap(bitmap);
				// 模糊图已显示, 去掉窗口背景
				Context context = getContext();
				if (context instanceof Activity) {
					((Activity) context).getWindow().setBackgroundDrawable(null);
				}
			}
	
			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
	
			}
	
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
				imageView.setImageDrawable(new ColorDrawable(0xff011834));
			}
		};
		// mBlurTarget is stored before loading because Picasso holds targets only weakly, so a
		// local-only Target could be collected before the bitmap arrives.
		Picasso.with(getContext()).load(MJSceneManager.getInstance().getBlurPath()).into(mBlurTarget);
	}
}
