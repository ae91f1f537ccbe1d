/*
 * Lets the user write a comment with a star score, a title, a body with an emoji panel, and up to
 * five photos. onCreate finds the views, wires listeners, then creates the photo adapter over
 * photoPaths. Photos arrive through onActivityResult: a camera or album result is sent to the
 * system crop screen, which writes into mTempCropFile; the crop result appends that file's path,
 * and a preview result replaces the whole list. The emoji panel and the soft keyboard take turns,
 * and isKeyboardShown records which side is active.
 */
package com.dradenix.mjweather.me.comment;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradenix.base.MJActivity;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogLoadingControl;
import com.dradenix.emotion.EmotionFragment;
import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.AfterPermissionGranted;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends MJActivity implements
        View.OnClickListener, View.OnFocusChangeListener {

    private ImageView scoreStar1, scoreStar2, scoreStar3, scoreStar4,
            scoreStar5;

    private ShopPhotoGridView shopPhotoGrid;    // 图片列表

    private EditText titleEdit, commentContent;

    private InputMethodManager inputMethodManager;

    private EmotionFragment emotionFragment;

    private LinearLayout emotionLayout;

    private long lastClickTime; // 防止快速点击的功能

    private ImageView emotionFaceButton;

    private RelativeLayout addEmotionLayout;

    public static final int IMAGE_REQUEST_BACK_CODE = 100;

    public static final int CAMERA_REQUEST_BACK_CODE = 200;

    public static final int RESULT_REQUEST_BACK_CODE = 300;

    private String tag = "CommentActivity";

    /**
     * Gates the global-layout keyboard check; while false, that listener changes nothing.
     */
    private boolean keyboardListenerEnabled = false;

    /**
     * Starts true, so the first tap on the face button opens the emoji panel rather than the
     * keyboard.
     */
    private boolean isKeyboardShown = true;

    /**
     * Passed to photosAdapter in initData and handed back through refresh after every change;
     * photoCount is kept equal to its size.
     */
    private List<String> photoPaths;    // 图片路径

    private int photoCount;             // 图片数量

    private int maxPhotoCount;          // 设置最大可上传图片数量。配置项

    private UpPhotosAdapter photosAdapter;

    public static final int REQUEST_VIEW_PHOTOS_BACK_CODE = 400;

    /**
     * Set just before the crop screen is launched and read when its result comes back, since the
     * cropped image is written to this file rather than returned in the intent.
     */
    public File mTempCropFile;

    /**
     * Static; the camera result branch reads it as the captured photo to crop.
     */
    public static File mTempPhotoFile;

    private boolean isClickAllowed() {
        // Example: a click at 1000 ms passes and records the time, one at 1300 ms (gap 300) is
        // dropped without updating it, and one at 1600 ms (gap 600) passes. Math.abs lets a clock
        // that moved backwards by more than 500 ms still pass.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 500) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, final boolean hasFocus) {
    }

    private void toggleEmotionPanel() {
        // isKeyboardShown true means the keyboard side is active, so the tap switches to the emoji
        // panel; otherwise it returns to the keyboard.
        if (isKeyboardShown) {
            setEmotionVisible(true);
        } else {
            setEmotionVisible(false);
        }
    }

    /**
     * initData 初始化界面数据
     */
    private void initData() {
        MJDialog loadingDlgController = new MJDialogLoadingControl.Builder(
                this).loadingMsg("请稍后...").build();

        // Up to five photos, none picked yet; both values go to the adapter together with the path
        // list.
        maxPhotoCount = 5;
        photoCount = 0;

        // A good_id that is not a number is only logged, so the screen still opens.
        try {
            if (null != getIntent() && null != getIntent().getExtras()) {
                String goodId = getIntent().getExtras().getString("good_id");
                if (!TextUtils.isEmpty(goodId)) {
                    int id = Integer.parseInt(goodId);
                }
            }
        } catch (NumberFormatException e) {
            MJLogger.e(tag, e);
        }

        photoPaths = new ArrayList<String>();
        new ArrayList<String>();
        photosAdapter = new UpPhotosAdapter(this, maxPhotoCount, photoCount,
                photoPaths);
        // initView must already have found shopPhotoGrid here.
        shopPhotoGrid.setAdapter(photosAdapter);
    }

    /**
     * initEvent 初始化点击事件
     */
    private void initEvent() {
        scoreStar1.setOnClickListener(this);
        scoreStar2.setOnClickListener(this);
        scoreStar3.setOnClickListener(this);
        scoreStar4.setOnClickListener(this);
        scoreStar5.setOnClickListener(this);
        TitleTextWatcher titleWatcher = new TitleTextWatcher(titleEdit,
                40);
        titleEdit.addTextChangedListener(titleWatcher);
        TitleTextWatcher commentWatcher = new TitleTextWatcher(commentContent,
                2000);
        commentContent.addTextChangedListener(commentWatcher);
        emotionFaceButton.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        commentContent.setOnClickListener(this);
        commentContent.setOnFocusChangeListener(this);
    }

    /**
     * initTitle 初始化状态栏
     */
    private void initTitle() {
    }

    /**
     * initView 初始化界面变量
     */
    private void initView() {
        titleEdit = (EditText) findViewById(R.id.et_mall_comment_title);
        shopPhotoGrid = (ShopPhotoGridView) findViewById(R.id.gb_shop_comment_photos);
        commentContent = (EditText) findViewById(R.id.et_mall_comment_content);
        scoreStar1 = (ImageView) findViewById(R.id.iv_mall_comment_score1);
        scoreStar2 = (ImageView) findViewById(R.id.iv_mall_comment_score2);
        scoreStar3 = (ImageView) findViewById(R.id.iv_mall_comment_score3);
        scoreStar4 = (ImageView) findViewById(R.id.iv_mall_comment_score4);
        scoreStar5 = (ImageView) findViewById(R.id.iv_mall_comment_score5);
        // All five stars start filled, so the default score shows five.
        scoreStar1.setImageDrawable(getResources().getDrawable(
                R.drawable.mall_comment_score_has));
        scoreStar2.setImageDrawable(getResources().getDrawable(
                R.drawable.mall_comment_score_has));
        scoreStar3.setImageDrawable(getResources().getDrawable(
                R.drawable.mall_comment_score_has));
        scoreStar4.setImageDrawable(getResources().getDrawable(
                R.drawable.mall_comment_score_has));
        scoreStar5.setImageDrawable(getResources().getDrawable(
                R.drawable.mall_comment_score_has));
        emotionFaceButton = (ImageView) findViewById(R.id.emotion_face);
        addEmotionLayout = (RelativeLayout) findViewById(R.id.rl_add_emotion);
        emotionFragment = (EmotionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.emoticonFragment_comment);
        emotionFragment.setmEditComment(commentContent);
        emotionFragment.setVisibility(View.GONE);
        emotionLayout = (LinearLayout) findViewById(R.id.emotion_comment);
        emotionLayout.setVisibility(View.GONE);
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        addEmotionLayout.setVisibility(View.GONE);
        final View rootView = this.findViewById(R.id.activityRoot);
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // heightDiff is the full window height minus the content root's height.
                        // Example: with a screen height of 2000 the threshold is 800, so a
                        // difference of 100 while isKeyboardShown hides the add-emotion bar, and
                        // anything else shows it.
                        int heightDiff = rootView.getRootView().getHeight()
                                - rootView.getHeight();
                        if (keyboardListenerEnabled) {
                            if (heightDiff < DeviceTool.getScreenHeight() * 0.40
                                    && isKeyboardShown) {
                                addEmotionLayout.setVisibility(View.GONE);
                            } else {
                                addEmotionLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * getDataColumn 查询uri对应的_data列
     */
    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {
        Cursor cursor = null;
        // Only the _data column is requested; its value, a file path, is taken from the first row.
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            // A null cursor or an empty result falls through to return null.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The finally block closes the cursor even when a value is returned from inside the
            // try.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * onActivityResult 界面返回
     *
     * @param requestCode
     *            请求码
     * @param resultCode
     *            返回码
     * @param data
     *            返回值的intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MJLogger.d(tag, "onActivityResult");
        // A result code of 0 is RESULT_CANCELED, so backing out of the camera, album, crop or
        // preview screen leaves the photos unchanged; super still runs for every result.
        if (resultCode != 0) {
            switch (requestCode) {
                case CAMERA_REQUEST_BACK_CODE:
                    if (isSdCardMounted()) {
                        // The crop target must exist before startPhotoZoom, because getTempCropUri
                        // reads mTempCropFile to build the output extra.
                        mTempCropFile = createTempCropFile();
                        startPhotoZoom(Uri.fromFile(mTempPhotoFile));
                    } else {
                        ToastTool.showToast(R.string.No_s_card,
                                Toast.LENGTH_LONG);
                    }
                    break;
                case IMAGE_REQUEST_BACK_CODE:
                    if (isSdCardMounted()) {
                        mTempCropFile = createTempCropFile();
                        // For an album pick, the chosen image's uri comes from the returned
                        // intent.
                        startPhotoZoom(data.getData());
                    } else {
                        ToastTool.showToast(R.string.No_s_card);
                    }
                    break;
                case RESULT_REQUEST_BACK_CODE: {// 图片编辑结果
                    if (data != null) {
                        try {
                            // The path and the count grow by one together, then the adapter and
                            // grid are refreshed; any exception here is logged instead of closing
                            // the screen.
                            photoPaths.add(mTempCropFile.getAbsolutePath());
                            photoCount = photoCount + 1;
                            photosAdapter.refresh(photoPaths, photoCount);
                            photosAdapter.notifyDataSetChanged();
                            shopPhotoGrid.invalidate();
                        } catch (Exception e) {
                            MJLogger.e(tag, e);
                        }
                    }
                    break;
                }
                case REQUEST_VIEW_PHOTOS_BACK_CODE: {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The preview screen sends the remaining total under tolnum and each
                            // path under photo0, photo1 and so on; with tolnum 2 the list is
                            // rebuilt from photo0 and photo1.
                            photoCount = bundle.getInt("tolnum");
                            photoPaths.clear();
                            for (int i = 0; i < photoCount; i++) {
                                MJLogger.d(tag,
                                        "预览回来："
                                                + bundle.getString("photo" + i));
                                photoPaths.add(bundle.getString("photo" + i));
                            }
                            photosAdapter.refresh(photoPaths, photoCount);
                            photosAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Repeat taps within 500 ms are ignored for every clickable view, stars included.
        if (!isClickAllowed()) {
            return;
        }

        switch (v.getId()) {
            case R.id.emotion_face:
                toggleEmotionPanel();
                break;
            case R.id.et_mall_comment_content:
                // Tapping the body text closes the emoji panel and brings the keyboard back.
                setEmotionVisible(false);
                break;
            case R.id.iv_mall_comment_score1:
                // Star one is never changed here and stays filled from initView, so the lowest
                // score shown is one star; each star case fills stars two up to itself and blanks
                // the rest, e.g. star three gives three filled and two blank.
                scoreStar2.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                scoreStar3.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                scoreStar4.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                scoreStar5.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                break;
            case R.id.iv_mall_comment_score2:
                scoreStar2.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar3.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                scoreStar4.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                scoreStar5.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                break;
            case R.id.iv_mall_comment_score3:
                scoreStar2.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar3.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar4.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                scoreStar5.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                break;
            case R.id.iv_mall_comment_score4:
                scoreStar2.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar3.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar4.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar5.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_blank));
                break;
            case R.id.iv_mall_comment_score5:
                scoreStar2.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar3.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar4.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                scoreStar5.setImageDrawable(getResources().getDrawable(
                        R.drawable.mall_comment_score_has));
                break;
            default:
                break;
        }
    }

    /**
     * 拍照后裁剪
     *
     * @param uri
     *            数据源
     */
    public void startPhotoZoom(Uri uri) {
        try {
            // A uri that cannot be resolved yields null, and new File(null) then throws inside the
            // try, ending in the same toast as a device with no crop activity.
            String path = getRealPathFromUri(uri, this);
            Uri newUri = Uri.fromFile((new File(path)));
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(newUri, "image/*");

            intent.putExtra("crop", "true"); // crop=true 有这句才能出来最后的裁剪页面.
            intent.putExtra("aspectX", 1); // 这两项为裁剪框的比例.
            intent.putExtra("aspectY", 1); // x:y=1:1
            intent.putExtra("outputX", 720); // 图片输出大小
            intent.putExtra("outputY", 720);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false); // 没有返回值
            intent.putExtra("noFaceDetection", false);
            // The cropped JPEG is written to mTempCropFile, which the caller must have set first.
            intent.putExtra("output", getTempCropUri());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // RESULT_REQUEST_BACK_CODE routes the crop result to the branch that records the path.
            startActivityForResult(intent, RESULT_REQUEST_BACK_CODE);
        } catch (Exception e) {
            ToastTool.showToast(R.string.no_local_pic_back,
                    Toast.LENGTH_SHORT);
        }
    }

    private File createTempCropFile() {
        // Named by the current time in milliseconds, such as 1234567890123.jpg, inside the
        // directory FilePathUtil.getDirTemp returns.
        return new File(FilePathUtil.getDirTemp(), System.currentTimeMillis()
                + ".jpg");
    }

    private Uri getTempCropUri() {
        return Uri.fromFile(mTempCropFile);
    }

    /**
     * Each of these helpers matches the uri authority exactly; getRealPathFromUri uses them to
     * pick how a document uri is resolved.
     */
    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents"
                .equals(uri.getAuthority());
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri
                .getAuthority());
    }

    private boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri
                .getAuthority());
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

    private boolean isSdCardMounted() {
        // Only the fully mounted state counts; read-only or removed storage returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @AfterPermissionGranted(105)
    public void cameraTask() {
        // Does nothing if called before initData has created the adapter.
        if (photosAdapter != null) {
            photosAdapter.cameraTask();
        }
    }

    @AfterPermissionGranted(106)
    public void albumTask() {
        if (photosAdapter != null) {
            photosAdapter.albumTask();
        }
    }

    @SuppressLint("NewApi")
    public String getRealPathFromUri(Uri contentUri, Context context) {
        // Document uris are resolved by provider, other content uris are queried directly, and
        // file uris give their path. Anything else, or a document case that matches nothing,
        // returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, contentUri)) {
            if (isExternalStorageDocument(contentUri)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                // A document id such as primary:DCIM/a.jpg splits into the volume type and the
                // relative path; only the primary volume is mapped, to the external storage
                // directory plus /DCIM/a.jpg.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/"
                            + split[1];
                }
            } else if (isDownloadsDocument(contentUri)) {
                String id = DocumentsContract.getDocumentId(contentUri);
                // The download id is appended to the public downloads uri; a non-numeric id throws
                // NumberFormatException, which startPhotoZoom catches.
                Uri contentn = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(id));
                return getDataColumn(context, contentn, null, null);
            } else if (isMediaDocument(contentUri)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                // An id such as image:42 selects the image table and queries the row with _id 42;
                // video and audio ids use their own tables.
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentn = null;
                if ("image".equals(type)) {
                    contentn = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentn = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentn = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[] { split[1] };
                return getDataColumn(context, contentn, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // For the photos provider, the last path segment is returned as the path without any
            // query.
            if (isGooglePhotosUri(contentUri))
                return contentUri.getLastPathSegment();
            return getDataColumn(context, contentUri, null, null);
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent and initData, which use the views it finds.
        setContentView(R.layout.activity_comment);
        initView();
        initEvent();
        initTitle();
        initData();
    }

    private void setEmotionVisible(boolean isVisible) {
        if (isVisible) {
            // Showing the panel hides the keyboard, switches the face button icon and marks the
            // emoji side as active.
            emotionLayout.setVisibility(View.VISIBLE);
            addEmotionLayout.setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(
                    commentContent.getApplicationWindowToken(), 0);
            emotionFaceButton.setImageResource(R.drawable.add_words);
            isKeyboardShown = false;
        } else {
            emotionLayout.setVisibility(View.GONE);
            // The add-emotion bar stays visible in both states; only the panel itself is hidden,
            // and focus returns to the body before the keyboard is shown.
            addEmotionLayout.setVisibility(View.VISIBLE);
            commentContent.requestFocus();
            inputMethodManager.showSoftInput(commentContent, 0);
            emotionFaceButton
                    .setImageResource(R.drawable.add_emotion_comment_sel);
            isKeyboardShown = true;
        }
    }
}
