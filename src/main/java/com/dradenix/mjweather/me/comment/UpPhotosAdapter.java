/*
 * Grid adapter for choosing up to maxCount photos for a comment. It shows thumbnails of the chosen
 * photos and an "add" cell while there is room. It starts the camera, the album picker or the
 * ShopCommentPhotoActivity viewer through the host activity, using the request codes defined here.
 * The host activity receives those results and permission callbacks and passes new paths back
 * through refresh. Layout is driven by photoCount, so photoPaths must hold at least photoCount
 * entries. Camera shots are written to the file shared in the static
 * CommentActivity.mTempPhotoFile.
 */
package com.dradenix.mjweather.me.comment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogRadioTwoControl;
import com.dradenix.dialog.type.ETypeRadio;
import com.dradenix.mjweather.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;

import java.io.File;
import java.util.List;

public class UpPhotosAdapter extends BaseAdapter {

	private String logTag = "UpPhotosAdapter";

	/** 从相机返回 */
	public static final int CAMERA_REQUEST_BACK_CODE = 200;
	/** 从相册返回 */
	public static final int IMAGE_REQUEST_BACK_CODE = 100;

	public static final int RESULT_REQUEST_BACK_CODE = 300;
	/**
	 * Request code for the viewer; its result is delivered to the host activity's
	 * onActivityResult.
	 */
	public static final int REQUEST_VIEW_PHOTOS_BACK_CODE = 400;
	private Context context;

	static class ViewHolder {
		ImageView imageView;
	}

	// 被选择的图片路径
	private List<String> photoPaths;

	private int maxCount;
	private int photoCount;
	private Activity activity;

	/**
	 * Inflation and resources use the AppDelegate application context. The activity is used only
	 * for the dialog, permission requests and startActivityForResult. The path list is kept by
	 * reference, not copied.
	 */
	public UpPhotosAdapter(Activity activity, int maxCount, int photoCount, List photoPaths) {
		this.context = AppDelegate.getAppContext();
		this.maxCount = maxCount;
		this.photoCount = photoCount;
		this.activity = activity;
		this.photoPaths = photoPaths;
	}

	private long lastClickTime;

	/**
	 * Same 500 ms debounce as the viewer, but it is shared by the add cell, the thumbnails and
	 * both dialog buttons. So a dialog choice made within 500 ms of the tap that opened the dialog
	 * is ignored.
	 */
	private boolean isValidClick() {
		boolean result = false;
		if (Math.abs(System.currentTimeMillis() - this.lastClickTime) > 500L) {
			this.lastClickTime = System.currentTimeMillis();
			result = true;
		}
		return result;
	}

	class PickPhotoClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!isValidClick()) {
				return;
			}
			showPickDialog();
		}

	}

	class ViewPhotoClickListener implements android.view.View.OnClickListener {

		/** 从1开始的照片序号 */
		private final int position;

		/**
		 * Stored 1-based, to match the viewer's "curnum" extra.
		 */
		public ViewPhotoClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (!isValidClick()) {
				return;
			}
			Intent i = new Intent(context, ShopCommentPhotoActivity.class);
			i.putExtra("tolnum", photoCount);
			i.putExtra("curnum", position);
			// Sends the first photoCount paths under the keys the viewer reads back. A list
			// shorter than photoCount throws IndexOutOfBoundsException here.
			for (int j = 0; j < photoCount; j++) {
				i.putExtra("photo" + j, photoPaths.get(j));
			}
			activity.startActivityForResult(i, REQUEST_VIEW_PHOTOS_BACK_CODE);

		}
	}

	@Override
	public int getCount() {
		// With maxCount 3: 0 photos give 1 cell (add), 2 photos give 3 cells (two thumbnails plus
		// add), and 3 photos give 3 thumbnails with no add cell.
		if (photoCount < maxCount) {
			return photoCount + 1;
		}
		return maxCount;
	}

	/**
	 * Creates the temp directory if it is missing, without checking the mkdirs result. It returns
	 * only a path named "<current millis>.jpg"; the file itself is not created.
	 */
	private File createTempPhotoFile() {
		File path = new File(FilePathUtil.getDirTemp());
		if (!path.exists()) {
			path.mkdirs();
		}
		return new File(FilePathUtil.getDirTemp(), System.currentTimeMillis() + ".jpg");
	}

	private boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Full-size decode of the path at this position, with default options. Returns null if the
	 * file cannot be decoded.
	 */
	public Bitmap covertBitmap(int position) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		return BitmapFactory.decodeFile(photoPaths.get(position), opt);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Standard holder reuse: a recycled cell keeps its ImageView in the tag, so findViewById
		// runs only when a cell is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_comment_photos_item, null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_mall_comment_photos_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (photoCount <= 0) {
			if (position == 0) {
				holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mall_comment_photos_add));
				holder.imageView.setOnClickListener(new PickPhotoClickListener());
			} else {
				holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mall_comment_photos_blank));
			}
		} else if (photoCount >= maxCount) {
			// 已有maxCount张及以上照片
			Bitmap bitmap = covertBitmap(position);
			holder.imageView.setImageBitmap(bitmap);
			// Full grid: every cell is a thumbnail. position + 1 turns the 0-based cell into the
			// viewer's 1-based index.
			holder.imageView.setOnClickListener(new ViewPhotoClickListener(position + 1));
		} else if (position < photoCount) {
			/** 已有的照片 */
			Bitmap bitmap = covertBitmap(position);
			holder.imageView.setImageBitmap(bitmap);
			holder.imageView.setOnClickListener(new ViewPhotoClickListener(position + 1));
		} else if (position == photoCount) {
			/** 添加按钮 */
			holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mall_comment_photos_add));
			holder.imageView.setOnClickListener(new PickPhotoClickListener());
		} else {
			/** 空白按钮 */
			holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mall_comment_photos_blank));
		}

		return convertView;
	}

	/**
	 * Replaces the list reference and the count but does not call notifyDataSetChanged, so the
	 * caller must do that to redraw the grid.
	 */
	public void refresh(List paths, int photoCount) {
		this.photoPaths = paths;
		this.photoCount = photoCount;
	}

	/**
	 * Two-option picker: radio one opens the camera and radio two the album. The text, color and
	 * icon arrays are paired by index.
	 */
	private void showPickDialog() {
		new MJDialogRadioTwoControl.Builder(activity)
				.radioTextResources(new int[]{R.string.image_select_from_take_photo, R.string.image_select_from_album})
				.radioTextColor(new int[]{R.color.take_photo_by_camera, R.color.take_photo_by_local})
				.radioBackgroundResources(new int[]{R.drawable.icon_select_image_from_take_photo, R.drawable.icon_select_image_from_album})
				.onRadioOne(new MJDialogRadioTwoControl.SingleRadioButtonCallback() {
					@Override
					public void onClick(MJDialog dialog, ETypeRadio radio) {
						if (!isValidClick()) {
							return;
						}
						cameraTask();
					}
				}).onRadioTwo(new MJDialogRadioTwoControl.SingleRadioButtonCallback() {
					@Override
					public void onClick(MJDialog dialog, ETypeRadio radio) {
						if (!isValidClick()) {
							return;
						}
						albumTask();
					}
				}).title(R.string.select_pic).show();
	}

	public void albumTask() {
		// The album needs both storage permissions. Without them a request goes out under
		// RC_ALBUM_PERM and the album is not opened here; the grant result goes to the activity.
		if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			openAlbum();
		} else {
			EasyPermissions.requestPermissions(activity, activity.getString(R.string.album_permission_content), RC_ALBUM_PERM, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}
	}

	public final static int RC_CAMERA_PERM = 105;
	public final static int RC_ALBUM_PERM = 106;

	public void cameraTask() {
		// The camera needs CAMERA plus both storage permissions. If any is missing, they are
		// requested under RC_CAMERA_PERM instead.
		if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			openCamera();
		} else {
			EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission_content), RC_CAMERA_PERM, new String[]{Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}
	}

	private void openAlbum() {
		try {
			Intent gallIntent = new Intent();
			gallIntent.setType("image/*");
			gallIntent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(gallIntent, IMAGE_REQUEST_BACK_CODE);
		} catch (Exception e) {
			ToastTool.showToast(R.string.no_local_pic_back);
			MJLogger.d(logTag, e.toString());
		}
	}

	private void openCamera() {
		try {
			// 调用相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The output file is set only when external storage is mounted. An existing shared
			// temp file is deleted and its path reused; otherwise a new path is made. Without
			// EXTRA_OUTPUT, the capture intent returns only a small thumbnail in its result data.
			if (isExternalStorageMounted()) {
				if (CommentActivity.mTempPhotoFile != null) {
					if (!CommentActivity.mTempPhotoFile.delete()) {
						MJLogger.w("ShopCommentActivity", "File delete failed");
					}
				} else {
					CommentActivity.mTempPhotoFile = createTempPhotoFile();
				}
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(CommentActivity.mTempPhotoFile));
			}
			activity.startActivityForResult(intent, CAMERA_REQUEST_BACK_CODE);
		} catch (Exception e) {
			MJLogger.e(logTag, e.toString());
		}
	}
}
