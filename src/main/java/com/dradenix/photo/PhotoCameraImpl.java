/*
 * Drives one photo request for a host Activity: it opens the system camera, a picker or
 * CameraActivity, turns the returned Uri into an Image, and reports to an OnResultListener.
 * Results come back through onActivityResult, which branches on request code. Picked or captured
 * images may be sent to Crop, whose result returns through the same method before the listener
 * hears of success. The pending camera output Uri, the crop options and the latest image list are
 * fields, and onSaveInstanceState and initArgs carry the Uri and crop options across recreation.
 * An open call or initArgs must set the listener before results arrive, or notifyResult drops
 * them.
 */
package com.dradenix.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;
import androidx.core.content.FileProvider;

import com.dradenix.photo.crop.Crop;
import com.dradenix.photo.location.LocationListener;
import com.dradenix.photo.model.CropOptions;
import com.dradenix.photo.model.GalleryOptions;
import com.dradenix.photo.model.Image;
import com.dradenix.photo.model.Param;
import com.dradenix.photo.model.TIntentWap;
import com.dradenix.photo.permission.PermissionManager;
import com.dradenix.photo.utils.FileUtils;
import com.dradenix.photo.utils.IntentUtils;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PhotoCameraImpl implements PhotoCamera {
	/**
	 * Bundle keys shared by onSaveInstanceState and initArgs, so both must keep using the same
	 * pair.
	 */
	private static String cameraOutUriKey = "saved_instance_state_cameraouturi";
	private static String cropOptionsKey = "saved_instance_state_cropoptions";
	/**
	 * RESULT_OK, so a cancelled CameraActivity (RESULT_CANCELED, 0) is reported as a cancel, not a
	 * success.
	 */
	private static int resultSuccess = Activity.RESULT_OK;
	/**
	 * Both codes start at RESULT_FIRST_USER so they cannot equal RESULT_OK; notifyResult tells
	 * success, failure and cancel apart by comparing against them.
	 */
	public static int RESULT_FAIL = Activity.RESULT_FIRST_USER;
	public static int RESULT_CANCEL = Activity.RESULT_FIRST_USER + 1;
	/**
	 * Put into the Activity result Intent, with UN_SUPPORT_FORMAT, when a GIF is picked while
	 * cropping is on.
	 */
	public static final String ERROR_CODE = "error_code";
	public static final int UN_SUPPORT_FORMAT = 2;
	/**
	 * Compared case-insensitively with the mime type string returned by FileUtils.getMimeType.
	 */
	public static final String GIF = "gif";

	private Activity activity;

	/**
	 * File Uri of the capture target, set in openCamera and restored in initArgs; notifyResult
	 * treats any non-null value as a camera result.
	 */
	private Uri cameraOutUri;

	private GalleryOptions galleryOptions;
	private CropOptions cropOptions;

	/**
	 * Cleared and refilled with at most one image before each success, and this same list object
	 * is passed to takeSuccess.
	 */
	private ArrayList<Image> resultImages = new ArrayList<>();
	private PhotoCamera.OnResultListener resultListener;

	private PermissionManager.TPermissionType permissionType;
	private boolean needRecordAudio;

	public PhotoCameraImpl(Activity activity, @NonNull GalleryOptions options, @NonNull CropOptions cropOptions, boolean needRecordAudio) {
		this.activity = activity;
		galleryOptions = options;
		this.cropOptions = cropOptions;
		this.needRecordAudio = needRecordAudio;
	}

	/**
	 * 根据将传入的Uri 创建{@link Image}
	 *
	 * @param originalUri 原图片的Uri
	 * @param exifUri     输入图片的Uri，为空时根据原图片生成
	 * @return 创建的{@link Image}
	 */
	@Nullable
	private Image createImage(Uri originalUri, Uri exifUri) {
		// A null source yields null, which handleImage reports as a failure and onActivityResult
		// leaves out of resultImages.
		if (originalUri == null) {
			return null;
		}

		Uri inputUri = exifUri;
		if (inputUri == null) {
			String inputPath = originalUri.getPath();

			if (TextUtils.isEmpty(inputPath)) {
				inputPath = originalUri.toString();
			}

			if (!TextUtils.isEmpty(inputPath)) {

				if ("content".equals(originalUri.getScheme())) {
					inputUri = originalUri;
				} else {
					inputUri = FileProvider.getUriForFile(activity, FileUtils.getFileProviderName(activity), new File(inputPath));
				}
			}
		}

		if (inputUri == null) {
			return null;
		}

		String filePrefix = FileUtils.getFileNameByUri(inputUri);

		String mimeType = FileUtils.getMimeType(activity, inputUri);

		Uri outputUri = Uri.fromFile(FileUtils.getCropTempFile(filePrefix, mimeType));
		Uri compressedFileUri = Uri.fromFile(FileUtils.getCompressTempFile(filePrefix, mimeType));
		return new Image(originalUri, inputUri, outputUri, compressedFileUri);
	}

	/**
	 * @return 根据相机拍照的输出创建{@link Image}
	 */
	@WorkerThread
	@Nullable
	private Image createCameraImage() {
		// Builds from cameraOutUri, so openCamera (or initArgs after recreation) must have set it;
		// isCamera = 1 marks the image as captured.
		Image image = createImage(cameraOutUri, null);
		image.isCamera = 1;
		return image;
	}

	/**
	 * 将结果返回到调用者
	 *
	 * @param result {@link #RESULT_FAIL},{@link #RESULT_CANCEL},other 成功
	 */
	private void notifyResult(int result, String... args) {
		// With no listener the result is silently dropped.
		if (resultListener == null) {
			return;
		}
		// Only resultSuccess reports success; RESULT_FAIL needs a message in args, and any other
		// code, including RESULT_FAIL without args or a raw RESULT_CANCELED (0) forwarded from the
		// 233 branch, becomes takeCancel.
		if (result == resultSuccess) {
			boolean isTakePhoto = cameraOutUri != null;
			resultListener.takeSuccess(resultImages, isTakePhoto);
		} else if (result == RESULT_FAIL && args.length > 0) {
			resultListener.takeFail(args[0]);
		} else {
			resultListener.takeCancel();
		}
	}

	/**
	 * 切换到主线程处理图片
	 */
	private void deliverOnUiThread(final Image image) {
		// Used from the location callback, which may not run on the main thread; handleImage can
		// start the crop activity and call the listener.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleImage(image);
			}
		});
	}

	/**
	 * @param image the image
	 * @return 判断获取的图片是不是Gif图片，Gif不支持裁剪
	 */
	private boolean isGifImage(Image image) {
		// Checks the mime type of originalUri, not of the derived input Uri.
		String mimeType = FileUtils.getMimeType(activity, image.originalUri);
		return GIF.equalsIgnoreCase(mimeType);
	}

	/**
	 * 根据需求裁剪图片
	 */
	private void startCrop(Image image) {
		// A positive product picks a mode: aspect 4 by 3 gives 12, so withAspect(4, 3); aspect 0
		// by 3 gives 0 and falls through to output size, e.g. 300 by 400 gives withMaxSize(300,
		// 400); if both products are 0, a square crop is used.
		if (cropOptions.getAspectX() * cropOptions.getAspectY() > 0) { // 按照宽高比例裁剪
			Crop.of(image)
				.withAspect(cropOptions.getAspectX(), cropOptions.getAspectY())
				.start(activity);
		} else if (cropOptions.getOutputX() * cropOptions.getOutputY() > 0) {
			Crop.of(image)
				.withMaxSize(cropOptions.getOutputX(), cropOptions.getOutputY())
				.start(activity);
		} else {
			Crop.of(image).asSquare()
				.start(activity);
		}
	}

	/**
	 * 写入Exif信息；无需定位时直接处理图片，否则在定位完成后处理。
	 */
	private void saveExifAndDeliver(final Image image, boolean isNoLocation) {
		// Without location the image is delivered at once and Exif is written afterward with no
		// callback; otherwise delivery waits for the location callback and then moves to the UI
		// thread.
		if (isNoLocation) {
			handleImage(image);
			FileUtils.addExifInfo(activity.getApplicationContext(), image.originalUri, null);
		} else {
			FileUtils.addExifInfo(activity.getApplicationContext(), image.originalUri, new LocationListener.OnLocationCompleteListener() {
				@Override
				public void onLocationComplete() {
					deliverOnUiThread(image);
				}
			});
		}
	}

	/**
	 * @param image 根据需要处理图片，选择图片或者拍照获取到图片都会调用此方法
	 */
	void handleImage(Image image) {

		// A missing image is reported as failure with the camera_fail_retry string.
		if (image == null) {
			notifyResult(RESULT_FAIL, DeviceTool.getStringById(R.string.camera_fail_retry));
			return;
		}

		// Replaces any earlier result so the list holds only this image.
		resultImages.clear();
		resultImages.add(image);
		// When cropping, success is deferred until the crop result reaches onActivityResult, which
		// reuses this list.
		if (cropOptions != null && cropOptions.isNeedCrop()) {
			startCrop(image);
		} else {
			notifyResult(resultSuccess);
		}
	}

	/**
	 * 复原恢复保存的值
	 * 恢复cameraUri
	 *
	 * @param bundle          bundle
	 * @param resultListener  回调
	 */
	@Override
	public void initArgs(Bundle bundle, PhotoCamera.OnResultListener resultListener) {
		// An empty or null bundle returns before the listener is stored, so an open call must set
		// it in that case.
		if (bundle == null || bundle.isEmpty()) {
			return;
		}
		this.resultListener = resultListener;

		String _uri = bundle.getString(cameraOutUriKey);
		if (!TextUtils.isEmpty(_uri)) {
			cameraOutUri = Uri.parse(_uri);
		}
		// Replaces the constructor's crop options with the saved ones; the value is null if the
		// key is absent, and the crop checks test for null.
		cropOptions = (CropOptions) bundle.getParcelable(cropOptionsKey);
	}

	/**
	 * 处理拍照获取到的图片并写入exif信息
	 *
	 * @param isNoLocation 没有定位信息直接处理，否则插入到exif信息中
	 */
	public void insertPictureToAlbum(final boolean isNoLocation, long takePictureTime, final String landmarkId) {
		// The Image is created on an IO thread, because temp files and mime lookups touch storage,
		// then Exif and delivery run in onPostExecute; a null image produces no callback.
		new MJAsyncTask<Void, Boolean, Image>(ThreadPriority.HIGH) {
			@Override
			protected Image doInBackground(Void... voids) {
				return createCameraImage();
			}

			@Override
			protected void onPostExecute(Image image) {
				super.onPostExecute(image);
				if (image != null) {
					saveExifAndDeliver(image, isNoLocation);
				}
			}
		}.execute(ThreadType.IO_THREAD);
	}

	/**
	 * 选择图片前是否需要定位权限
	 *
	 * @return true 选择图片前需要定位权限，否则不需要
	 */
	@Override
	public boolean needLocationPermission() {

		// True only when the gallery options' from value equals 2.
		return galleryOptions != null && galleryOptions.getFrom() == 2;
	}

	@Override
	public boolean needRecordAudioPermission() {
		return needRecordAudio;
	}

	/**
	 * @param requestCode 请求code {@link #openGallery(PhotoCamera.OnResultListener,Param,ArrayList)}
	 *                    和{@link #openCamera(PhotoCamera.OnResultListener)}会触发这个方法
	 * @param resultCode  结果code，成功失败，取消
	 * @param data        取决于多选还是单选，返回不同结构的数据
	 */
	@RequiresApi(api = 21)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 233 is the code openCamera passes to CameraActivity; the other codes arrive through the
		// TIntentWap request codes and the Crop result.
		switch (requestCode) {
		case 1005:
		case 1007: // 选择图片
			// A non-OK result or a missing Intent is reported as a cancel.
			if (resultCode == Activity.RESULT_OK && data != null) {
				resultImages.clear();
				// Only the single Uri from getData is read; if createImage returns null the list
				// stays empty.
				Image image = createImage(data.getData(), null);
				if (image != null) {
					resultImages.add(image);
				}
				if (cropOptions != null && cropOptions.isNeedCrop()) {
					if (image != null && isGifImage(image)) {
						// A GIF with cropping on sets the Activity result to RESULT_CANCELED
						// carrying ERROR_CODE and reports failure with "unSupportFormat".
						Intent intent = new Intent();
						intent.putExtra(ERROR_CODE, UN_SUPPORT_FORMAT);
						activity.setResult(Activity.RESULT_CANCELED, intent);
						notifyResult(RESULT_FAIL, "unSupportFormat");
					} else {
						startCrop(image);
					}
				} else {
					notifyResult(resultSuccess);
				}

			} else {
				notifyResult(RESULT_CANCEL);
			}
			break;
		case 1003: { // 拍照完成
			if (resultCode == Activity.RESULT_OK) {
				// Passes true so Exif is written without waiting for location and the image is
				// delivered at once; the time and landmark arguments are 0 and "".
				insertPictureToAlbum(true, 0, "");
			} else {
				notifyResult(RESULT_CANCEL);
			}
			break;
		}
		case 6709: // 裁剪图片
			if (resultCode == Activity.RESULT_OK) {
				// Success reports the resultImages filled before the crop started.
				notifyResult(resultSuccess);
			} else {
				notifyResult(RESULT_CANCEL);
			}
			break;
		case 233: // CameraActivity 返回
			if (resultCode == Activity.RESULT_OK) {
				resultImages.clear();
				// CameraActivity writes its output to CAMERA_CROP_PATH; on API 23+ that file is
				// exposed through FileProvider, otherwise as a file Uri.
				File outputTemp = new File(CameraActivity.CAMERA_CROP_PATH);
				Uri outUri;
				if (Build.VERSION.SDK_INT >= 23) {
					outUri = FileProvider.getUriForFile(activity, FileUtils.getFileProviderName(activity), outputTemp);
				} else {
					outUri = Uri.fromFile(outputTemp);
				}
				// Built with the one-argument constructor, so no crop or compressed temp Uris are
				// prepared.
				Image image = new Image(outUri);
				image.isCamera = 1;
				resultImages.add(image);
				notifyResult(resultSuccess);
			} else {
				// The raw result code is forwarded, so RESULT_CANCELED and other codes without
				// args end in takeCancel.
				notifyResult(resultCode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The Uri is saved only when set; crop options are always written, even when null.
		if (cameraOutUri != null) {
			String cameraOutUris = cameraOutUri.toString();
			outState.putString(cameraOutUriKey, cameraOutUris);
		}
		outState.putParcelable(cropOptionsKey, cropOptions);
	}

	@Override
	public void openCamera(PhotoCamera.OnResultListener callback) {
		// Delegates with a null Param, which takes the system camera path.
		openCamera(callback, null);
	}

	@Override
	public void openGallery(PhotoCamera.OnResultListener callback) {
		// Delegates with no Param and no preselected images.
		openGallery(callback, null, null);
	}

	@Override
	public void permissionNotify(PermissionManager.TPermissionType type) {
		// Stored so openCamera and openGallery can refuse to open while the state is WAIT.
		permissionType = type;
	}

	@Override
	public void openCamera(PhotoCamera.OnResultListener callback, Param param) {
		// 正在等待权限结果时不打开相机
		if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
			return;
		}
		// The listener is stored before any early return, so the CameraActivity path still reports
		// through it.
		resultListener = callback;
		// Clears old temp files before naming a new one with the current time, so each capture has
		// its own file.
		FileUtils.cleanTempDir();
		File temp = FileUtils.getTempFile("liveview_photo" + System.currentTimeMillis(), "jpg");
		Uri outUri;

		// Focus 1 goes to CameraActivity with code 233, leaving the temp file and cameraOutUri
		// unused.
		if (param != null && param.focus == 1) {
			CameraActivity.start(activity, 233, param);
			return;
		}

		// Focus 2 on API 21+ returns without starting anything and without calling the listener.
		if (param != null && param.focus == 2 && Build.VERSION.SDK_INT >= 21) {
			return;
		}

		// Both branches keep cameraOutUri as a file Uri for createImage; only the Uri handed to
		// the camera differs, content on API 23+.
		if (Build.VERSION.SDK_INT >= 23) {
			// 需要适配FileProvider
			cameraOutUri = Uri.fromFile(temp);
			outUri = FileProvider.getUriForFile(activity, FileUtils.getFileProviderName(activity), temp);
		} else {
			cameraOutUri = Uri.fromFile(temp);
			outUri = Uri.fromFile(temp);
		}
		TIntentWap intentWap = IntentUtils.getCaptureIntent(outUri);
		// If no activity resolves the capture Intent, failure is reported with the
		// cannot_find_camera string instead of starting it.
		List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intentWap.getIntent(), PackageManager.MATCH_ALL);
		if (resInfoList.isEmpty()) {
			notifyResult(RESULT_FAIL, DeviceTool.getStringById(R.string.cannot_find_camera));
		} else {
			activity.startActivityForResult(intentWap.getIntent(), intentWap.getRequestCode());
		}
	}

	@Override
	public void openGallery(PhotoCamera.OnResultListener callback, Param param, ArrayList<Image> images) {
		// 正在等待权限结果时不打开相册
		if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
			return;
		}
		this.resultListener = callback;
		TIntentWap intentWap;
		// isGallery chooses between the gallery pick Intent and the documents pick Intent.
		if (galleryOptions.isGallery()) {
			intentWap = IntentUtils.getPickIntentWithGallery();
		} else {
			intentWap = IntentUtils.getPickIntentWithDocuments();
		}

		List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intentWap.getIntent(), PackageManager.MATCH_ALL);
		// If no activity resolves the pick Intent, failure is reported with cannot_find_gallery.
		if (resInfoList.isEmpty()) {
			notifyResult(RESULT_FAIL, DeviceTool.getStringById(R.string.cannot_find_gallery));
		} else {
			activity.startActivityForResult(intentWap.getIntent(), intentWap.getRequestCode());
		}
	}
}
