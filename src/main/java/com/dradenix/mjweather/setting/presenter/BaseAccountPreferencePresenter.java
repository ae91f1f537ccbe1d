/*
 * Handles profile edits for the signed-in account: birth date, sex, signature, nickname and face
 * image. Each edit is sent through AccountApi first, and only when the server accepts it is the
 * value written into the local SQLite user record on a background thread, after which the view is
 * told. A face change takes a longer path: the image is compressed to a temporary JPEG, uploaded,
 * turned into a URL, set on the server, then saved locally. A loading indicator is shown when a
 * request starts and hidden on failure or after the local write. Local writes use the sns id
 * captured at construction, while reads ask AccountProvider for the current id each time.
 */
package com.dradenix.mjweather.setting.presenter;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfo;
import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.me.SimpleHttpCallback;
import com.dradenix.mjweather.setting.view.IAccountPreferenceView;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.MJSimpleCallback;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Subclasses such as the account-center presenter inherit the database handle and every edit flow;
 * V fixes which view callbacks are available.
 */
public class BaseAccountPreferencePresenter<V extends IAccountPreferenceView> extends BasePresenter<AccountApi, V> {

    /**
     * Local user store, used for writes keyed by mSnsId and for reads keyed by the live sns id.
     */
    protected UserInfoSQLiteManager mDBManager;

    /**
     * Captured once in the constructor; if the signed-in account changes afterwards, local writes
     * still target this id.
     */
    protected String mSnsId;


    public BaseAccountPreferencePresenter(V view) {
        super(view);
        mDBManager = UserInfoSQLiteManager.getInstance(getContext());
        mSnsId = AccountProvider.getInstance().getSnsId();
    }

    @Override
    protected AccountApi instanceApi() {
        return new AccountApi();
    }

    /**
     * 判断是否是 Url 地址
     *
     * @param str String
     * @return 是否是 Url
     */
    private boolean isHttpUrl(final String str) {
        // Accepts any non-empty string starting with "http", which covers https too, unless it
        // contains "baidu.com".
        return !TextUtils.isEmpty(str) && !str.contains("baidu.com") && str.startsWith("http");
    }

    /**
     * Writes a JPEG at quality 90 into outFile, scaled so the shorter side is near 1080 px. It
     * returns false on a null stream, a null bitmap or any exception, and logs the exception. The
     * output stream is opened before the input is read.
     */
    private boolean compressImageToFile(Uri inUri, File outFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, so no pixel memory is used yet.
        options.inJustDecodeBounds = true;
        options.inScaled = true;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            ContentResolver contentResolver = AppDelegate.getAppContext().getContentResolver();
            out = new FileOutputStream(outFile);
            in = contentResolver.openInputStream(inUri);

            if (null == in) {
                return false;
            }

            // This bounds-only decode consumes the stream, which is why it is closed and reopened
            // below before the real decode.
            BitmapFactory.decodeStream(in, null, options);

            float widthScale = options.outWidth / 1080f;
            float hightScale = options.outHeight / 1080f;
            // Sample-size fallback for the retry path. Example: a 3000x4000 image gives 2.78 and
            // 3.70, so ceil(3.70) = 4.
            int needScaleSize = (int) Math.ceil(widthScale > hightScale ? widthScale : hightScale);

            // The density is taken from the shorter side, so decoding with target density 160
            // scales that side to about 1080. For 3000x4000: inDensity = (int)(3000/1080*160) =
            // 444, and 3000*160/444 ≈ 1081. A shorter side below 1080 gives inDensity under 160,
            // so the image is enlarged instead.
            if (options.outHeight > options.outWidth) {
                options.inDensity = (int) (options.outWidth / 1080f * 160);
            } else {
                options.inDensity = (int) (options.outHeight / 1080f * 160);
            }
            options.inTargetDensity = 160;
            options.inJustDecodeBounds = false;
            in.close();
            in = contentResolver.openInputStream(inUri);

            if (null == in) {
                return false;
            }

            Bitmap bitmap;
            // If the full-size decode throws or runs out of memory, the stream is reopened and
            // decoded through decodeScaledBitmap with the sample size found above.
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (Exception | OutOfMemoryError decodeError) {
                // 直接解码失败时，重新打开并按采样率缩放解码
                in.close();
                in = contentResolver.openInputStream(inUri);
                if (null == in) {
                    return false;
                }
                bitmap = decodeScaledBitmap(in, options, needScaleSize);
            }

            if (null == bitmap) {
                return false;
            }

            // flush only pushes the JPEG bytes out; the stream is closed in the finally block.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();

            // The bitmap is recycled right away because only the encoded file is needed from here
            // on.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            MJLogger.e("BaseAccountPreferencePresenter", e);
            return false;
        } finally {
            // Both streams are closed on every exit path, including the early false returns, and
            // errors while closing are logged only.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (Exception e1) {
                MJLogger.e("BaseAccountPreferencePresenter", e1);
            }
        }
    }

    /**
     * Decodes with a sample size and then rescales so the shorter side is exactly 1080 px. It
     * returns null when decoding fails. Options keeps the density values set by the caller, so
     * density scaling applies on top of sampling.
     */
    private Bitmap decodeScaledBitmap(InputStream in, BitmapFactory.Options options, int needScaleSize) {
        if (needScaleSize > 1) {
            options.inSampleSize = needScaleSize;
        } else {
            needScaleSize = 0;
        }
        if (needScaleSize != 0) {
            options.inSampleSize = needScaleSize;
            // Values above 4 get one extra step: 4 stays 4, 6 becomes 7. A value of 1 or less
            // leaves inSampleSize untouched.
            if (needScaleSize > 4) {
                options.inSampleSize = needScaleSize + 1;
            }
        }
        Bitmap oldBitmap;
        try {
            // Decode errors are logged and turned into a null bitmap, so the caller's null check
            // decides the result.
            oldBitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            MJLogger.e("BaseAccountPreferencePresenter", e);
            oldBitmap = null;
        }
        //新的 Bitmap
        Bitmap newBitmap = null;
        if (oldBitmap != null) {
            // After decoding, outWidth and outHeight hold the decoded size. Portrait images are
            // fixed to width 1080, all others to height 1080, and the other side keeps the aspect
            // ratio.
            if (options.outHeight > options.outWidth) {
                newBitmap = Bitmap.createScaledBitmap(oldBitmap, 1080, (int) ((float) oldBitmap.getHeight() / oldBitmap.getWidth() * 1080f), true);
            } else {
                newBitmap = Bitmap.createScaledBitmap(oldBitmap, (int) ((float) oldBitmap.getWidth() / oldBitmap.getHeight() * 1080f), 1080, true);
            }
            // createScaledBitmap can return the same instance when the size already matches, so
            // the source is recycled only when a new bitmap was made.
            if (oldBitmap != newBitmap) {
                if (!oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
            }
        }
        return newBitmap;
    }


    /**
     * Runs after the server has accepted the birth date. It writes the date to the local record
     * off the main thread, then updates the view on completion.
     */
    private void saveUserBirthLocally(final String birth) {
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return mDBManager.updateBirthBySnsId(mSnsId, birth);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // Loading is hidden here, not in the HTTP callback, so the spinner stays up until
                // the local write ends, whether or not it succeeded.
                mView.hideLoading();
                if (success) {
                    mView.updateUserBirthSuccess(birth);
                }
                // The completeness check runs even when the local write failed.
                dealCreditAllInfo();
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }

    /**
     * Reads the record fresh and stops if none exists. lack becomes true when any of sign, sex,
     * birth, city name, face or nick is empty or the literal "null".
     */
    public void dealCreditAllInfo() {
        UserInfo user = getUserInfo();
        if (user == null) {
            return;
        }
        boolean lack = isNullOrEmptyValue(user.sign) || isNullOrEmptyValue(user.sex) || isNullOrEmptyValue(user.birth) || isNullOrEmptyValue(user.city_name) || isNullOrEmptyValue(user.face) || isNullOrEmptyValue(user.nick);
        if (!lack) {
        }
    }

    /**
     * Same write-then-notify sequence as the birth save, for the face URL. It checks only face and
     * nick afterwards.
     */
    private void saveUserFaceLocally(final String face) {
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return mDBManager.updateFaceBySnsId(mSnsId, face);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                mView.hideLoading();
                if (success) {
                    mView.updateUserFaceSuccess(face);
                }
                dealCreditFaceAndNick();
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }

    /**
     * Narrower check over face and nick only, run after face or nick changes.
     */
    public void dealCreditFaceAndNick() {
        UserInfo user = getUserInfo();
        if (user == null) {
            return;
        }
        boolean lack = isNullOrEmptyValue(user.face) || isNullOrEmptyValue(user.nick);
        if (!lack) {
        }
    }


    /**
     * Stores the accepted nickname locally, updates the view on success and then runs the
     * face-and-nick check.
     */
    private void saveUserNickLocally(final String nick) {
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return mDBManager.updateNickBySnsId(mSnsId, nick);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                mView.hideLoading();
                if (success) {
                    mView.updateUserNickSuccess(nick);
                }
                dealCreditFaceAndNick();
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }

    /**
     * Stores the accepted sex value locally and then runs the full six-field check.
     */
    private void saveUserSexLocally(final String sex) {
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return mDBManager.updateSexBySnsId(mSnsId, sex);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                mView.hideLoading();
                if (success) {
                    mView.updateUserSexSuccess(sex);
                }
                dealCreditAllInfo();
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }

    /**
     * Stores the accepted signature locally and then runs the full six-field check.
     */
    private void saveUserSignLocally(final String sign) {
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return mDBManager.updateSignBySnsId(mSnsId, sign);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                mView.hideLoading();
                if (success) {
                    mView.updateUserSignSuccess(sign);
                }
                dealCreditAllInfo();
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }


    /**
     * Server first, then local. On success, loading stays visible until saveUserBirthLocally hides
     * it. On a rejected response, the server's description is toasted only when it is non-empty.
     */
    public void setUserBirth(final String birth) {
        mView.showLoading(getContext().getString(R.string.dialog_please_wait));
        mApi.setUserBirth(birth, new SimpleHttpCallback<MJBaseRespRc>(this) {
            @Override
            protected void checkResultSuccess(MJBaseRespRc result) {
                saveUserBirthLocally(birth);
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                super.onResponseCheckFail(result);
                mView.hideLoading();
                if (result != null && !TextUtils.isEmpty(result.getDesc())) {
                    ToastTool.showToast(result.getDesc());
                }
            }

            @Override
            protected void onFailed(MJException e) {
                super.onFailed(e);
                mView.hideLoading();
                ToastTool.showToast("请求失败");
            }
        });
    }

    /**
     * Uses a plain callback, unlike the other setters, and shows loading without a message. When
     * reached from uploadFace, loading is already showing from the upload step.
     */
    public void setUserFace(final String faceUrl) {
        mView.showLoading();
        mApi.setUserFace(faceUrl, new MJSimpleCallback<MJBaseRespRc>() {
            @Override
            protected void onFailed(int code, String message) {
                mView.hideLoading();
                ToastTool.showToast(message);
            }

            @Override
            protected void onSuccess(MJBaseRespRc result) {
                saveUserFaceLocally(faceUrl);
            }
        });
    }

    /**
     * Reads with the current sns id from AccountProvider, not with mSnsId, so it follows account
     * switches.
     */
    public UserInfo getUserInfo() {
        return mDBManager.getUserInfoBySnsId(AccountProvider.getInstance().getSnsId());
    }

    /**
     * Returns an empty string when AccountUtils rejects the value, after handing the exception to
     * dealWithException.
     */
    public CharSequence getSexValue(String sex) {
        try {
            return AccountUtils.getSexText(sex);
        } catch (MJException e) {
            dealWithException(e);
        }
        return "";
    }

    /**
     * Same server-then-local flow as setUserBirth, but the rejection handler neither calls super
     * nor checks the description before toasting it.
     */
    public void setUserNick(final String nick) {
        mView.showLoading(getContext().getString(R.string.dialog_please_wait));
        mApi.setUserNick(nick, new SimpleHttpCallback<MJBaseRespRc>(this, true) {
            @Override
            protected void checkResultSuccess(MJBaseRespRc result) {
                saveUserNickLocally(nick);
            }

            @Override
            protected void onFailed(MJException e) {
                super.onFailed(e);
                mView.hideLoading();
                ToastTool.showToast("请求失败");
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                mView.hideLoading();
                ToastTool.showToast(result.getDesc());

            }
        });
    }

    /**
     * Same flow and error handling as setUserBirth, for the sex value.
     */
    public void setUserSex(final String sex) {
        mView.showLoading(getContext().getString(R.string.dialog_please_wait));
        mApi.setUserSex(sex, new SimpleHttpCallback<MJBaseRespRc>(this) {
            @Override
            protected void checkResultSuccess(MJBaseRespRc result) {
                saveUserSexLocally(sex);
            }

            @Override
            protected void onFailed(MJException e) {
                super.onFailed(e);
                mView.hideLoading();
                ToastTool.showToast("请求失败");
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                super.onResponseCheckFail(result);
                mView.hideLoading();
                if (result != null && !TextUtils.isEmpty(result.getDesc())) {
                    ToastTool.showToast(result.getDesc());
                }
            }
        });
    }

    /**
     * Same flow and error handling as setUserBirth, for the signature.
     */
    public void setUserSign(final String sign) {
        mView.showLoading(getContext().getString(R.string.dialog_please_wait));
        mApi.setUserSign(sign, new SimpleHttpCallback<MJBaseRespRc>(this) {
            @Override
            protected void checkResultSuccess(MJBaseRespRc result) {
                saveUserSignLocally(sign);
            }

            @Override
            protected void onFailed(MJException e) {
                super.onFailed(e);
                mView.hideLoading();
                ToastTool.showToast("请求失败");
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                super.onResponseCheckFail(result);
                mView.hideLoading();
                if (result != null && !TextUtils.isEmpty(result.getDesc())) {
                    ToastTool.showToast(result.getDesc());
                }
            }
        });
    }

    /**
     * A chain of four steps: compress on an IO thread, upload the file, build the face URL from
     * the returned path, then call setUserFace, which saves locally on success.
     */
    public void uploadFace(final File faceFile) {
        mView.showLoading(getContext().getString(R.string.progress_upload_head));
        new MJAsyncTask<Void, Void, File>(ThreadPriority.BACKGROUND) {

            @Override
            protected File doInBackground(Void... params) {
                // Every upload writes to the same temp file name, so a later upload overwrites the
                // earlier one.
                File file = new File(FilePathUtil.getDirTemp(), "icon.jpg");
                Uri inUri = Uri.fromFile(faceFile);
                if (compressImageToFile(inUri, file)) {
                    return file;
                }
                return null;
            }

            @Override
            protected void onPostExecute(File outFile) {
                // The upload is skipped when compression returned null.
                if (outFile != null && outFile.exists()) {
                    mApi.uploadUserFace(outFile, new MJHttpCallback<String>() {
                        @Override
                        protected void onSuccess(String filePath) {
                            // The server returns only a path, which is appended to a fixed CDN
                            // prefix.
                            String faceUrl = "https://cdn.weatherapp.example/images/sns_user_face/" + filePath;
                            setUserFace(faceUrl);
                        }

                        @Override
                        protected void onFailed(MJException e) {
                            mView.hideLoading();
                            ToastTool.showToast("请求失败");
                            MJLogger.e("FaceUpload", e.getMessage());
                        }
                    });
                } else {
                    // Compression failure only hides loading; no toast is shown.
                    mView.hideLoading();
                }
            }
        }.execute(ThreadType.IO_THREAD);
    }

    /**
     * Non-http values and addresses the isHttpUrl filter rejects are ignored without any view
     * update.
     */
    public void loadFaceImage(final String url) {
        if (!isHttpUrl(url)) {
            return;
        }

        new MJAsyncTask<Void, Void, Bitmap>(ThreadPriority.NORMAL) {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // Picasso's get() blocks, which is why it runs inside doInBackground.
                    return Picasso.with(BaseAccountPreferencePresenter.this.getContext()).load(url).get();
                } catch (Exception e) {
                    //应该是 Url 异常。也有可能是网络异常
                    //我们把这里有异常的 Url 全部打印出来
                    MJLogger.e("BaseAccountPreferencePresenter", "应该是 Url 异常，打出 URL 瞧下 " + url + "[" + e.getMessage() + "]");
                    // On any failure the view is left unchanged, because onPostExecute ignores a
                    // null bitmap.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    mView.showUserFace(bitmap);
                }
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }


    /**
     * The literal string "null" counts as empty, the same as null or "".
     */
    private boolean isNullOrEmptyValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if ("null".equals(value)) {
            return true;
        }
        return false;
    }


    @Override
    public void onAttachView() {
        super.onAttachView();

    }


    /**
     * The view is refilled from the local record on every resume, so it picks up values saved
     * while away; nothing happens if no record exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 尝试再次加载数据
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            mView.fillView(userInfo);
        }
    }

}
