/*
 * Runs a share flow: it shows a platform picker and sends the chosen platform and ShareData to a
 * share handler. Along the way it logs statistics and saves the last share in SharePreference.
 * Data that is not already marked as having a QR code, and is not an SMS, first goes through a
 * background task that decodes a local image and passes it to ShareUtil.addQR2Share. The flags
 * waitingForData, dataReady and shareFailed, plus the pending type and data, link the picker to an
 * outside data source that reports through onShareDataReady. A tap made before the data is ready
 * is parked and replayed later, and a reported failure blocks every doShare overload from then on.
 */
package com.dradenix.sharemanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogLoadingControl;
import com.dradenix.sharemanager.ShareUtils.SharePreference;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.sharemanager.event.SinaShareEvent;
import com.dradenix.sharemanager.interfaces.IShare;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.interfaces.ShareDateListener;
import com.dradenix.sharemanager.share.WXShare;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.sharemanager.view.SharePlatform;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享管理者
 */
public class ShareManager implements ShareDateListener {


    public static final String PIC_NAME = "MJSharePic";
    public static final String APP_DOWNLOAD_URL = "https://mall.example/appmall/downloadlink";
    private Activity activity;
    private IShare shareHandler;
    private IShareCallback shareCallback;
    private SharePlatform sharePlatformDialog;
    private MJDialog loadingDialog;

    private boolean waitingForData;
    private volatile boolean dataReady;
    private ShareType pendingShareType;
    private ShareData pendingShareData;
    private volatile boolean shareFailed;

    /**
     * When isFixSize is false, the view is measured with EXACTLY specs and laid out at 0,0, so
     * getWidth/getHeight return the requested size. When it is true, the view's current layout is
     * used as is. A zero width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View view, int view_width, int view_height, boolean isFixSize) {
        if (null == view) {
            return null;
        }
        if (!isFixSize) {
            int measureWidth = View.MeasureSpec.makeMeasureSpec(view_width,
                    View.MeasureSpec.EXACTLY);
            int measureHeight = View.MeasureSpec.makeMeasureSpec(view_height,
                    View.MeasureSpec.EXACTLY);
            view.measure(measureWidth, measureHeight);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        view.draw(c);
        return screenshot;
    }

    /**
     * All three flags start false, so shares go straight through until getShareDataListener arms
     * the waiting logic.
     */
    public ShareManager(Activity activity, IShareCallback shareCallback) {
        this.activity = activity;
        this.shareCallback = shareCallback;
        this.waitingForData = false;
        this.dataReady = false;
        this.shareFailed = false;
    }

    /**
     * Each dialog is checked for null and for showing, so this can be called at any point in the
     * flow.
     */
    private void dismissDialogs() {
        if (sharePlatformDialog != null && sharePlatformDialog.isShowing()) {
            sharePlatformDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Decodes the share image off the main thread, then either hands the data to the current share
     * handler or to the dialog-mode callback.
     */
    private class QrShareTask extends MJAsyncTask<Void, Void, Void> {

        private ShareData shareData;

        private ShareType shareType;

        private boolean dialogMode;

        public QrShareTask(ShareData shareData, ShareType shareType, boolean dialogMode) {
            super(ThreadPriority.REAL_TIME);
            this.shareData = shareData;
            this.shareType = shareType;
            this.dialogMode = dialogMode;
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                if (null == shareData) {
                    return null;
                }
                Bitmap addQRBitmap = null;
                String imgPath = shareData.blog_pic_url;
                if (!TextUtils.isEmpty(imgPath)) {
                    // Only local files are decoded; http(s) URLs and missing files leave
                    // addQRBitmap null, so addQR2Share is skipped.
                    if (!imgPath.startsWith("http://") && !imgPath.startsWith("https://")) {
                        File imgFile = new File(imgPath);
                        if (imgFile.exists()) {
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            // 不占用jvm
                            option.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imgFile.getAbsolutePath(), option);
                            // The first pass decodes only the bounds to read the width. The sample
                            // size is then round(width / 720): a 1800px image gives 2.5, rounded
                            // to 3, while a 1000px image gives 1.39, rounded to 1, so it is not
                            // downsampled.
                            int bmWidth = option.outWidth;
                            if (bmWidth > 720) {
                                float x = bmWidth / 720.0f;
                                option.inSampleSize = Math.round(x);
                            }
                            option.inJustDecodeBounds = false;
                            addQRBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), option);
                        }
                    }
                }
                if (null != addQRBitmap && !addQRBitmap.isRecycled()) {
                    ShareUtil.addQR2Share(activity, addQRBitmap, imgPath, shareData.needTitle == 1, shareData.actionBarTitle);
                }
                return null;
            } catch (Throwable e) {
                MJLogger.e("ShareManager", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            if (!dialogMode) {
                // Runs with whatever handler shareHandler holds when the task finishes. With none
                // (no WeChat share yet) the share fails, as on the path without the task.
                if (shareHandler != null) {
                    shareHandler.doShare(shareData, activity, shareType, shareCallback);
                } else if (shareCallback != null) {
                    shareCallback.onShareCallback(false, "no share handler");
                }
            } else {

                onShareDataPrepared(shareData);
            }
        }
    }

    /**
     * Runs the task on the IO thread at real-time priority.
     */
    private void runQrShareTask(ShareData data, ShareType shareType, boolean dialogMode) {
        new QrShareTask(data, shareType, dialogMode).execute(ThreadType.IO_THREAD, new Void[0]);
    }

    private void showLoadingDialog() {
        // The open dialog is closed first, so the picker and the loader never both stay on screen.
        dismissDialogs();
        loadingDialog = new MJDialogLoadingControl.Builder(activity)
                .loadingMsg(activity.getString(R.string.capture_screen))
                .build();
        loadingDialog.show();
    }

    private void showSharePlatform(final ShareData data) {
        MJLogger.d("kai", "分享-------------------------------------------------------");
        dismissDialogs();
        // isDestroyed is checked only above SDK 17. If the activity is gone, the callback gets a
        // failure and no dialog is built.
        boolean showable = activity != null && !activity.isFinishing();
        if (Build.VERSION.SDK_INT > 17) {
            showable = showable && !activity.isDestroyed();
        }
        if (!showable) {
            if (shareCallback != null) {
                shareCallback.onShareCallback(false, "activity destroyed");
            }
            return;
        }

        sharePlatformDialog = new SharePlatform(activity, data, new SharePlatform.IShareClickCallback() {

            @Override
            public void onShareCallback(ShareType shareType) {
                // SMS never waits for the data, because SMS skips the capture step. Any other tap
                // made while data is awaited is stored, with this dialog's data, for
                // onShareDataReady to replay.
                if (waitingForData && !dataReady && shareType != ShareType.MESSAGE) {
                    pendingShareType = shareType;
                    pendingShareData = data;
                    showLoadingDialog();
                } else {
                    doShare(shareType, data);
                    dismissDialogs();
                }
            }
        });

        // The dialog is captured, so dismissing an older picker cannot null the reference to a
        // newer one. releaseResource runs on every dismiss.
        final SharePlatform shownDialog = sharePlatformDialog;
        sharePlatformDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shownDialog.releaseResource();
                if (sharePlatformDialog == shownDialog) {
                    sharePlatformDialog = null;
                }
            }
        });
        sharePlatformDialog.show();
    }

    /**
     * Opens the picker and logs a click event keyed by the data's share_act_type.
     */
    public void doShare(ShareData shareData) {
        if (shareFailed) {
            return;
        }
        showSharePlatform(shareData);
        EventManager.getInstance().notifEvent(EVENT_TAG.SHARE_CLICK, ShareUtil.getShareFromWhare(shareData.share_act_type));
    }

    /**
     * WebView 调用 js的时候，需要传进去需要在任意时刻可以执行具体的函数，则需要玩用接口。
     * 异步任务 在别的地方进行执行，获取数据后，调用改方法，来处理相关数据
     *
     * @return ShareDateListener  当请求完成后 调用
     */
    public ShareDateListener getShareDataListener() {
        // Calling this arms the parking logic. It must happen before the user taps a platform, or
        // taps are shared at once.
        waitingForData = true;
        return this;
    }

    public boolean isDialogShow() {
        return sharePlatformDialog != null && sharePlatformDialog.isShowing();
    }

    /**
     * Event codes are 0 for WeChat friend, 1 for Moments and 6 for everything else. Feed and
     * Operation sources send the code as property1 with mOtherInfo, DailyDetail sends it as a
     * string, and other sources send nothing.
     */
    private void reportShareEvent(ShareData mData, int shareType) {
        if (mData.share_act_type == ShareFromType.Feed.ordinal() || mData.share_act_type == ShareFromType.Operation.ordinal()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("property1", shareType);
            } catch (JSONException e) {
                MJLogger.e("ShareManager", e);
            }
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_SHARE, mData.mOtherInfo, jsonObject);
        } else if (mData.share_act_type == ShareFromType.DailyDetail.ordinal()) {
            EventManager.getInstance().notifEvent(EVENT_TAG.FORCAST_PAGE_SHARE_CLICK, String.valueOf(shareType));
        }
    }

    /**
     * 分享到指定平台
     */
    public void doShare(ShareType shareType, ShareData mData) {
        if (shareFailed) {
            return;
        }
        // Logging is on by default.
        doShare(shareType, mData, true);
    }

    public void doShare(ShareType shareType, ShareData mData, boolean sendLog) {
        if (shareFailed) {
            return;
        }
        try {

            // Only the two WeChat types assign shareHandler. Other types reuse whatever handler an
            // earlier call left.
            switch (shareType) {
                case WX_FRIEND:
                    shareHandler = new WXShare();
                    if (sendLog) {
                        reportShareEvent(mData, 0);
                    }
                    break;
                case WX_FRIEND_CIRCLE:
                    shareHandler = new WXShare();
                    if (sendLog) {
                        reportShareEvent(mData, 1);
                    }
                    break;
                default:
                    if (sendLog) {
                        reportShareEvent(mData, 6);
                    }
                    break;
            }
            SharePreference sp = new SharePreference(activity);
            // A null mData is stored as source -1. The type is stored by ordinal.
            sp.saveLastShareFromType(null == mData ? -1 : mData.share_act_type);
            sp.saveLastShareType(shareType.ordinal());

             /*
             * 短信不做截图
             */
            if (null != mData && (mData.haveQRCode == 1 || shareType == ShareType.MESSAGE)) {
                shareHandler.doShare(mData, activity, shareType, shareCallback);
                // Types other than the two WeChat types and Sina report failure to the H5 callback
                // right after dispatch, under the type OTHER.
                if (shareType != ShareType.WX_FRIEND && shareType != ShareType.WX_FRIEND_CIRCLE && shareType != ShareType.SINA) {
                    if (shareCallback != null) {
                        shareCallback.onShareCallbackForH5(false, "failed", ShareType.OTHER);
                    }
                }
            } else {
                runQrShareTask(mData, shareType, false);
                if (shareType != ShareType.WX_FRIEND && shareType != ShareType.WX_FRIEND_CIRCLE && shareType != ShareType.SINA) {
                    shareCallback.onShareCallbackForH5(false, "failed", ShareType.OTHER);
                }
            }
        } catch (Throwable e) {
            // Any throwable from the steps above, including one from a handler, becomes a failure
            // callback carrying its message.
            if (shareCallback != null) {
                shareCallback.onShareCallback(false, e.getMessage());
            }
        }
    }

    private void onShareDataPrepared(ShareData mData) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when no handler is set; otherwise the handler decides whether it consumed
        // the result.
        return shareHandler != null && shareHandler.doShareCallback(requestCode, resultCode, data);
    }

    @Override
    public void onShareDataReady(boolean success) {
        // The checks read dataReady before it is updated, so they see the change of state. The
        // first failure closes the dialogs, shows a toast and sets shareFailed, which stays set
        // for the life of this instance. Success while not yet ready replays a parked tap, if
        // there is one. A failure after success only clears dataReady.
        if (!success && !dataReady && !shareFailed) {
            dismissDialogs();
            Toast.makeText(activity, R.string.share_data_failed, Toast.LENGTH_LONG).show();
            shareFailed = true;
        } else if (!dataReady && success) {
            // pending share
            if (pendingShareType != null) {
                doShare(pendingShareType, pendingShareData);
                dismissDialogs();
            }
        }
        dataReady = success;
    }

    @Subscribe
    public void onSinaShareResule(SinaShareEvent sinaEventf) {
        if (sinaEventf != null) {
            if (shareCallback != null) {
                shareCallback.onShareCallbackForH5(sinaEventf.isSuccess, sinaEventf.isCancel ? "cancel" : "", ShareType.SINA);
                shareCallback.onShareCallback(sinaEventf.isSuccess, sinaEventf.isCancel ? "cancel" : "");
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * ShareManager stores the ordinal in preferences, so reordering these constants changes the
     * meaning of saved values.
     */
    public enum ShareType implements Serializable {
        /*
        短信
         */
        MESSAGE("短息"),
        /**
         * 微信好友
         */
        WX_FRIEND("微信好友"),
        /**
         * QQ
         */
        QQ_FRIEND("QQ"),
        /**
         * 微信朋友圈
         */
        WX_FRIEND_CIRCLE("朋友圈"),
        /**
         * 新浪
         */
        SINA("新浪微博"),
        /**
         * 更多
         */
        OTHER("更多");

        /**
         * Holds the Chinese display label passed to each constant.
         */
        private String name;

        ShareType(String name) {
            this.name = name;
        }

    }

}
