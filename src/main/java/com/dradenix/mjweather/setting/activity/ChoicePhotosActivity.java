/*
 * Lets the user pick up to imageLimit photos from the device's external image store and returns
 * the chosen ids to the caller. onCreate runs initView, which reads the preselected ids and the
 * limit from the Intent, and then initData, which rebuilds the selected strip from those ids. The
 * first onResume starts loadImages on a pool thread; it scans images newest first and posts each
 * one to LoadingHandler, which appends it to mediaItems on the main thread. onClick and
 * onActivityResult keep selectedIds, selectedItems, selectedCount and each item's mIsSelect in
 * step, and finishWithResult hands selectedIds back.
 */
package com.dradenix.mjweather.setting.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.dradenix.badge.BadgeView;
import com.dradenix.base.MJActivity;
import com.dradenix.http.ugc.bean.ImageInfo;
import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ImageTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.thread.MJPools;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择相册图片的界面
 */
public class ChoicePhotosActivity extends MJActivity implements OnClickListener {

    private GridView choicePhotoGrid;
    private GridView selectedGrid;
    private TextView finishSelectText;
    private MediaAdapter mediaAdapter;
    private RelativeLayout loadingLayout;
    private LinearLayout noPhotoLayout;
    /**
     * Running count of selected images; it is raised when scanned items match preselected ids, and
     * changed on each toggle or reset in onActivityResult.
     */
    private int selectedCount;
    /**
     * 此属性代表界面显示的图片的数量
     */
    private int maxVisibleCount;
    /**
     * Created in initView on the main thread, so its messages are handled on the main looper even
     * when posted from the loader thread.
     */
    private LoadingHandler loadingHandler;
    /**
     * 此ArrayList用于加载的时候去显示图片
     */
    private ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
    /**
     * 此ArrayList用于保存界面选中的图片的编号
     */
    private ArrayList<Long> selectedIds = new ArrayList<Long>();
    /**
     * 此ArrayList用于保存界面选中的图片
     */
    private ArrayList<MediaItem> selectedItems = new ArrayList<MediaItem>();
    /**
     * Makes the first onResume the only one that starts a scan, so returning from another screen
     * does not load duplicates.
     */
    private boolean needsLoad = true;
    private BadgeView imageNumBadge;
    /**
     * 传递已选图片ID列表的键
     */
    public static final String SELECT_IMAGE_ID = "select_image_id";
    /**
     * 删除已选图片的跳转请求码
     */
    public static final int DEL_IMAGE = 679;
    /**
     * 图片的最大选择数量
     */
    public static final String IMAGE_LIMIT = "image_limit";
    /**
     * Stays 0 when the extra is missing or unreadable, and then every selection attempt is refused
     * in onClick.
     */
    private int imageLimit;
    /**
     * Column positions into PROJECTION_IMAGES; they must change with that array, e.g. index 8 must
     * stay DATA.
     */
    public static final int MEDIA_ID_INDEX = 0;
    public static final int MEDIA_CAPTION_INDEX = 1;
    public static final int MEDIA_MIME_TYPE_INDEX = 2;
    public static final int MEDIA_DATE_TAKEN_INDEX = 5;
    public static final int MEDIA_DATE_ADDED_INDEX = 6;
    public static final int MEDIA_DATE_MODIFIED_INDEX = 7;
    public static final int MEDIA_DATA_INDEX = 8;
    public static final int MEDIA_ORIENTATION_OR_DURATION_INDEX = 9;
    public static final int MEDIA_LATITUDE_INDEX = 3;
    public static final int MEDIA_LONGITUDE_INDEX = 4;
    private SelectPhotoAdapter selectPhotoAdapter;
    /**
     * Column order here defines the MEDIA_*_INDEX values above.
     */
    public static final String[] PROJECTION_IMAGES = new String[]{
            Images.Media._ID,
            Images.Media.TITLE,
            Images.Media.MIME_TYPE,
            // 纬度，经度
            Images.Media.LATITUDE,
            Images.Media.LONGITUDE,
            Images.Media.DATE_TAKEN,
            Images.Media.DATE_ADDED,
            Images.Media.DATE_MODIFIED,
            // 图片的路径
            Images.Media.DATA,
            Images.Media.ORIENTATION,
            Images.Media.BUCKET_ID};

    /**
     * 返回加载过图片的集合
     */
    private void finishWithResult() {
        // Only the id list is returned; the caller resolves images from the ids.
        Intent intent = new Intent();
        intent.putExtra(SELECT_IMAGE_ID, selectedIds);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Set in onDestroy and read by the loader thread on each row, so a closed screen stops the
     * scan early.
     */
    private boolean isDestroyed = false;

    /**
     * Worker-thread scan; all UI work is deferred to LoadingHandler through messages 999 (one
     * item) and 998 (scan finished).
     */
    private void loadImages() {
        MJPools.executeWithMJThreadPool(new Runnable() {
            public void run() {
                Cursor c = null;
                try {
                    Uri contentUri = Images.Media.EXTERNAL_CONTENT_URI;
                    // Sorting by _id descending puts the most recently inserted images first in
                    // the grid.
                    c = getContentResolver().query(contentUri, PROJECTION_IMAGES, null, null, "_id desc");
                    if (c != null && c.moveToFirst()) {
                        do {
                            if (isDestroyed) {
                                break;
                            }
                            // 获取图片文件的路径
                            String thisPath = c.getString(MEDIA_DATA_INDEX);
                            // Rows whose file no longer exists on disk are skipped, so the grid
                            // shows only readable files.
                            File compressFile = new File(thisPath);
                            // 图片存在
                            if (compressFile.exists()) {
                                MediaItem item = new MediaItem();
                                fillMediaItem(item, c,
                                        BASE_CONTENT_STRING_IMAGES);
                                String[] projection = new String[]{
                                        Thumbnails._ID,
                                        Thumbnails.IMAGE_ID,
                                        Thumbnails.DATA};
                                // One extra query per image fetches its thumbnail path; when no
                                // thumbnail row exists, mThumbnailFilePath stays unset.
                                Cursor cursorThumb = getContentResolver().query(
                                        Thumbnails.EXTERNAL_CONTENT_URI,
                                        projection,
                                        Thumbnails.IMAGE_ID + "=?",
                                        new String[]{String.valueOf(item.mId)},
                                        null);
                                if (cursorThumb != null) {
                                    if (cursorThumb.moveToFirst()) {
                                        item.mThumbnailFilePath = (cursorThumb.getString(cursorThumb.getColumnIndex(Thumbnails.DATA)));
                                    }
                                }
                                if (cursorThumb != null) {
                                    cursorThumb.close();
                                }
                                loadingHandler.obtainMessage(999, item).sendToTarget();// 发送handler信息
                            }
                        } while (c.moveToNext());// 做循环操作，直到遍历到cursor最后一行
                        c.close();// 获取图片路径完成，关闭cursor连接
                        loadingHandler.sendEmptyMessage(998);
                    } else {
                        // An empty or null cursor still sends 998, so the loading layout is hidden
                        // and the no-photo view can appear.
                        loadingHandler.sendEmptyMessage(998);
                    }
                } catch (Exception e) {
                    // Errors also end with 998, so the screen never stays on the loading layout
                    // after a failure.
                    if (c != null) {
                        c.close();
                        loadingHandler.sendEmptyMessage(998);
                    } else {
                        loadingHandler.sendEmptyMessage(998);
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        });
    }

    /**
     * Copies one cursor row into item using the fixed column indices, then derives the content URI
     * and splits the shared orientation column by media type.
     */
    private void fillMediaItem(MediaItem item, Cursor c, String baseUri) {
        item.mId = c.getLong(MEDIA_ID_INDEX);
        item.mCaption = c.getString(MEDIA_CAPTION_INDEX);
        item.mMimeType = c.getString(MEDIA_MIME_TYPE_INDEX);
        item.mLatitude = c.getDouble(MEDIA_LATITUDE_INDEX);
        item.mLongitude = c.getDouble(MEDIA_LONGITUDE_INDEX);
        item.mDateTakenInMs = c.getLong(MEDIA_DATE_TAKEN_INDEX);
        item.mDateAddedInSec = c.getLong(MEDIA_DATE_ADDED_INDEX);
        item.mDateModifiedInSec = c.getLong(MEDIA_DATE_MODIFIED_INDEX);
        // When the taken value equals the modified value it is treated as seconds and scaled, e.g.
        // 1500 becomes 1500000.
        if (item.mDateTakenInMs == item.mDateModifiedInSec) {
            item.mDateTakenInMs = item.mDateModifiedInSec * 1000;
        }
        item.mFilePath = c.getString(MEDIA_DATA_INDEX);
        if (baseUri != null) {
            // The URI is the images base plus the row id, e.g. base + "42" for id 42.
            item.mContentUri = baseUri + item.mId;
        }
        int type = item.getMediaType();
        int orientation = c.getInt(MEDIA_ORIENTATION_OR_DURATION_INDEX);
        // 类型0为图片，其余为视频时长
        if (type == 0) {
            item.mRotation = orientation;
        } else {
            item.mDurationInSec = orientation;
        }
    }


    /**
     * Builds selectedItems from the preselected ids with one thumbnail query and one image query
     * per id, then wires the adapters. Items keep their id and content URI even when the image row
     * is gone; only mFilePath is then left unset.
     */
    protected void initData() {
        // 获取存储图片的地址
        Uri baseUri = Images.Media.EXTERNAL_CONTENT_URI;
        for (int i = 0; i < selectedIds.size(); i++) {
            String[] projection = new String[]{
                    Thumbnails._ID,
                    Thumbnails.IMAGE_ID,
                    Thumbnails.DATA};
            MediaItem item = new MediaItem();
            Cursor cursorThumb = getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, projection, Thumbnails.IMAGE_ID + "=?",
                    new String[]{String.valueOf(selectedIds.get(i))}, null);
            if (cursorThumb != null) {
                if (cursorThumb.moveToFirst()) {
                    item.mThumbnailFilePath = (cursorThumb.getString(cursorThumb.getColumnIndex(Thumbnails.DATA)));
                }
                cursorThumb.close();
            }
            Cursor cursorImg = getContentResolver().query(baseUri, PROJECTION_IMAGES, Images.Media._ID + "=?", new String[]{String.valueOf(selectedIds.get(i))}, "_id desc");
            item.mId = selectedIds.get(i);
            item.mContentUri = BASE_CONTENT_STRING_IMAGES + item.mId;
            if (cursorImg != null) {
                if (cursorImg.moveToFirst()) {
                    item.mFilePath = cursorImg.getString(MEDIA_DATA_INDEX);
                }
                cursorImg.close();
            }
            selectedItems.add(item);
        }


        // 根据GridView的单元Item的宽度及屏幕的高度获取屏幕高度能显示的图片数量
        maxVisibleCount = (int) (DeviceTool.getScreenHeight() / (DeviceTool.getScreenWidth() / 3f)) * 3;
        choicePhotoGrid.setAdapter(mediaAdapter);
        // One column per allowed image keeps the whole selection in a single row.
        selectedGrid.setNumColumns(imageLimit);
        selectedGrid.setAdapter(selectPhotoAdapter);
        if (imageLimit == 1) {
            loadingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the Intent extras before any view is set up; a failing cast or read is swallowed,
     * leaving the empty list and a limit of 0.
     */
    protected void initView() {
        // 获取上个页面传过来的已选的图片数据
        if (getIntent() != null) {
            try {
                if (getIntent().getSerializableExtra(SELECT_IMAGE_ID) != null) {
                    selectedIds = (ArrayList<Long>) getIntent().getSerializableExtra(SELECT_IMAGE_ID);
                }
                imageLimit = getIntent().getIntExtra(IMAGE_LIMIT, 0);
            } catch (Exception e) {
            }
        }
        loadingHandler = new LoadingHandler();
        mediaAdapter = new MediaAdapter();
        selectPhotoAdapter = new SelectPhotoAdapter();
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        noPhotoLayout = (LinearLayout) findViewById(R.id.no_photo_fl);
        choicePhotoGrid = (GridView) findViewById(R.id.choice_photo);
        selectedGrid = (GridView) findViewById(R.id.gv_select_photo);
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) selectedGrid.getLayoutParams();
        // Each selected cell is 35 dp with 2 dp between cells; with a limit of 3 and density 2 the
        // width is 3*70 + 2*2*2 = 218 px.
        mParams.width = (int) (imageLimit * (DeviceTool.getDensity() * 35) + (imageLimit - 1) * 2 * DeviceTool.getDensity());
        mParams.height = (int) (DeviceTool.getDensity() * 35);
        finishSelectText = (TextView) findViewById(R.id.finish_select);
        imageNumBadge = (BadgeView) findViewById(R.id.image_num);
        // The badge shows the preselected count right away, before any scan result arrives.
        if (selectedIds.size() == 0) {
            imageNumBadge.hide();
        } else {
            imageNumBadge.setText(selectedIds.size() + "", BufferType.NORMAL);
            imageNumBadge.show();
        }
        finishSelectText.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DEL_IMAGE && resultCode == RESULT_CANCELED) {
            if (data != null) {
                try {
                    // 获取返回来的list对象
                    if (data.getSerializableExtra("total_iamge_id") == null) {
                        return;
                    }
                    ArrayList<ImageInfo> totalImageIdList = (ArrayList<ImageInfo>) data.getSerializableExtra("total_iamge_id");
                    // Drops selected items whose id is missing from the returned list; i-- keeps
                    // the element that slides into slot i from being skipped.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        boolean isContains = false;
                        for (ImageInfo info : totalImageIdList) {
                            if (info.id == selectedItems.get(i).mId) {
                                isContains = true;
                                break;
                            }
                        }
                        if (isContains == false) {
                            selectedItems.remove(i);
                            i--;
                        }
                    }
                    // All flags are cleared first, so only the ids found again below end up
                    // selected.
                    for (int i = 0; i < mediaItems.size(); i++) {
                        mediaItems.get(i).mIsSelect = false;
                    }
                    selectedIds.clear();
                    // An id is re-added only when its item is already in mediaItems, so a selected
                    // image not yet scanned leaves selectedIds while staying in selectedItems.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        for (int j = 0; j < mediaItems.size(); j++) {
                            if (mediaItems.get(j).mId == selectedItems.get(i).mId) {
                                mediaItems.get(j).mIsSelect = true;
                                selectedIds.add(selectedItems.get(i).mId);
                                break;
                            }
                        }
                    }
                    selectedCount = selectedIds.size();
                    if (selectedCount == 0) {
                        imageNumBadge.hide();
                    } else {
                        imageNumBadge.setText(selectedCount + "", BufferType.NORMAL);
                        imageNumBadge.show();
                    }
                } catch (Exception e) {
                }
                // Both grids are refreshed even when reading the result threw, so they match
                // whatever state was reached.
                mediaAdapter.notifyDataSetChanged();
                selectPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * GridView的一个单元模块类对象用于显示图片的View上显示的内容
     */
    static class GridViewHolder {

        ImageView imageView;
        /**
         * 单元的选择布局
         */
        RelativeLayout selectLayout;

    }

    /**
     * GridView的单元Item提供数据的适配器类
     */
    public class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mediaItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            GridViewHolder holder;

            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_grid_image_select, parent, false);
                holder = new GridViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.image);
                holder.selectLayout = (RelativeLayout) view.findViewById(R.id.fl_image_select);
                view.setTag(holder);
            } else {
                holder = (GridViewHolder) view.getTag();
            }

            // The image view's tag holds the path last loaded into it, so a recycled cell reloads
            // only when it now shows a different file.
            if (holder.imageView.getTag() == null || !holder.imageView.getTag().equals(mediaItems.get(position).mFilePath)) {
                ImageTool.loadImage(holder.imageView, mediaItems.get(position).mContentUri);
            }
            // 为选择布局设置一个Tag，表示它的位置
            holder.selectLayout.setTag(position);
            // 为对应的选择布局设置点击事件
            holder.selectLayout.setOnClickListener(ChoicePhotosActivity.this);

            holder.imageView.setTag(mediaItems.get(position).mFilePath);
            return view;
        }
    }

    /**
     * Backs the selected strip with selectedItems; the inflated item layout is used directly as
     * the ImageView.
     */
    public class SelectPhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // 获取复用的convertView
            if (convertView == null) {
                // 创建View
                view = getLayoutInflater().inflate(R.layout.item_select_photo_imageview, parent, false);
            } else {
                // 若缓存不为空，则直接使用
                view = convertView;
            }
            String path = selectedItems.get(position).mFilePath;
            // Same path-tag check as the main grid, which avoids reloading on each
            // notifyDataSetChanged.
            if (view.getTag() == null || !view.getTag().equals(path)) {
                ImageTool.loadImage((ImageView) view, selectedItems.get(position).mContentUri);
            }
            view.setTag(selectedItems.get(position).mFilePath);
            // An empty listener consumes taps on selected thumbnails so they do nothing.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击已选图片不做处理
                }
            });

            return view;
        }

    }

    /**
     * Applies the loader's messages on the main thread: 999 adds one item, 998 ends loading.
     */
    public class LoadingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    MediaItem added = (MediaItem) msg.obj;
                    // Items among the preselected ids are marked on arrival and counted into
                    // selectedCount.
                    if (selectedIds.contains(added.mId)) {
                        added.mIsSelect = true;
                        selectedCount++;
                    }
                    mediaItems.add(added);
                    // 当前显示的item项数小于maxVisibleCount时，加一次显示界面更新一次
                    if (mediaItems.size() <= maxVisibleCount) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    break;
                case 998:
                    mediaAdapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);
                    // An empty result swaps the grid for the no-photo layout.
                    if (mediaItems.size() == 0) {
                        noPhotoLayout.setVisibility(View.VISIBLE);
                        choicePhotoGrid.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Prefix for content URIs; appending an id gives that image's URI.
     */
    public static final String BASE_CONTENT_STRING_IMAGES = Images.Media.EXTERNAL_CONTENT_URI.toString() + '/';

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_image_select:
                // 点击图片的选择布局，切换该图片的选中状态
                int position = (Integer) v.getTag();
                // Deselect removes the item from both selectedIds and selectedItems before its
                // flag is flipped below.
                if (mediaItems.get(position).mIsSelect) {
                    selectedCount--;
                    // 将对应的图片数据从选择列表中移除
                    selectedIds.remove(mediaItems.get(position).mId);
                    // 在已选列表中移除该数据
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).mId == mediaItems.get(position).mId) {
                            selectedItems.remove(i);
                            break;
                        }
                    }
                } else {
                    // 同时使用的图片不能超过限制范围
                    if (selectedCount >= imageLimit) {
                        ToastTool.showToast(DeviceTool.getStringById(R.string.max_image_1) + imageLimit + DeviceTool.getStringById(R.string.max_image_2), 0);
                        return;
                    }
                    selectedIds.add(mediaItems.get(position).mId);
                    selectedCount++;
                    selectedItems.add(mediaItems.get(position));
                }
                if (selectedCount == 0) {
                    imageNumBadge.hide();
                } else {
                    imageNumBadge.setText(selectedCount + "", BufferType.NORMAL);
                    imageNumBadge.show();
                }
                // 将其在整体数据源中的数据信息的状态置反
                mediaItems.get(position).mIsSelect = !mediaItems.get(position).mIsSelect;
                mediaAdapter.notifyDataSetChanged();
                selectPhotoAdapter.notifyDataSetChanged();
                // In single-pick mode any toggle closes the screen at once with the result.
                if (imageLimit == 1) {
                    finishWithResult();
                }
                break;
            case R.id.finish_select:
                // 点击完成，返回该页面
                finishWithResult();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_photos);
        // initView must come first: initData needs the views and the imageLimit it reads.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Signals the loader thread to stop at its next row.
        isDestroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            loadImages();
        }
    }
}
