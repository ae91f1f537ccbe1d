/*
 * Lets the user get a picture from the camera or the gallery, or capture a webp, and hands the
 * outcome back to the caller. The static takePhoto overloads pack options into the launching
 * Intent. onCreate reads them in initArgs and gets a PhotoCamera from the PhotoManager singleton
 * in initData. It then opens the camera or the gallery, or shows a two-choice dialog or a
 * webp-capable dialog. PhotoCamera does the capture and reports back through the OnResultListener
 * methods here, which set the result and finish; activity results, permission results and saved
 * state are all forwarded to that PhotoCamera.
 */
package com.dradenix.photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogCustomControl;
import com.dradenix.dialog.control.MJDialogRadioTwoControl;
import com.dradenix.dialog.type.ETypeRadio;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.photo.model.CropOptions;
import com.dradenix.photo.model.GalleryOptions;
import com.dradenix.photo.model.Image;
import com.dradenix.photo.model.Param;
import com.dradenix.photo.permission.PermissionManager;
import com.dradenix.router.MJRouter;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed as the OnResultListener to every PhotoCamera open call, so capture outcomes come back
 * here; it also listens for taps on the status layout.
 */
public class PhotoActivity extends FragmentActivity implements PhotoCamera.OnResultListener,
		View.OnClickListener, EasyPermissions.PermissionCallbacks {
	//open from open camera
	public static final int OPEN_TYPE_CAMERA = 1;
	//open from open album
	public static final int OPEN_TYPE_ALBUM = 2;

	/**
	 * RESULT_EXTRA_DATA holds the Image list from takeSuccess. RESULT_EXTRA_IS_WEBP_GIF is false
	 * in that case and true when takeWebpSuccess returns a webp path to the caller.
	 */
	public static final String RESULT_EXTRA_DATA = "result_extra_data";
	//是否是从相机拿到的照片
	public static final String RESULT_EXTRA_FROM_CAMERA = "result_extra_from_camera";
	public static final String RESULT_EXTRA_IS_WEBP_GIF = "result_extra_is_webp_gif";
	/**
	 * Request code used by the takePhoto overloads that take no requestCode argument; the caller
	 * matches it in its own onActivityResult.
	 */
	public static final int REQUESTCODE = 123;

	/**
	 * Intent extra keys read back in initArgs; each takePhoto overload fills only some of them,
	 * and initArgs supplies defaults for the rest.
	 */
	public static final String EXTRA_DATA_OPEN_TYPE = "extra_data_open_type";
	public static final String EXTRA_DATA_IMAGES = "extra_data_images";
	public static final String EXTRA_DATA_GALLERY_OPTIONS = "extra_data_gallery_options";
	public static final String EXTRA_DATA_CROP_OPTIONS = "extra_data_crop_options";
	public static final String EXTRA_DATA_TITLE = "extra_data_title";
	public static final String EXTRA_DATA_PARAMS = "extra_data_params";
	public static final String EXTRA_DATA_FROM_PUBLISH_PAGE = "extra_data_from_publish_page";
	/**是否支持gif*/
	public static final String EXTRA_DATA_CAN_TAKE_GIF = "extra_data_can_take_gif";
	/**
	 * 跳转来源
	 * 1，将webp结果返回给调用页面
	 * 其他值，跳转到webp上传页面
	 */
	public static final String EXTRA_DATA_SOURCE = "extra_data_source";
	/**
	 * Read from EXTRA_DATA_SOURCE with a default of -1. Only the value 1 makes takeWebpSuccess
	 * return the webp path to the caller; any other value routes to the upload page instead.
	 */
	private int source;

	private CropOptions cropOptions;
	private GalleryOptions galleryOptions;
	private PhotoCamera photoCamera;
	private ArrayList<Image> images;
	//0: show select dialog, 1: open camera, 2: open gallery
	private int openType = PhotoActivity.OPEN_TYPE_CAMERA_ALBUM;

	/**
	 * Shows a loading view while the camera or gallery is open; onPause hides it for non-zero open
	 * types, and tapping it cancels the flow.
	 */
	private MJMultipleStatusLayout statusLayout;
	private String title;
	private PhotoManager photoManager;
	private PermissionManager permissionManager;
	/**
	 * Passed to every open call. It stays null unless a takePhoto overload supplies it, and
	 * openWebpCamera creates one on demand.
	 */
	private Param params;
	/**
	 * Shared by showSelectDialog and showWebpDialog. Each builds a dialog only while this is null,
	 * so whichever dialog is built first is reused for the life of the activity.
	 */
	private MJDialog dialog;
	/**
	 * initArgs overwrites this from EXTRA_DATA_CAN_TAKE_GIF, which defaults to false, so the
	 * initial true is kept only if getIntent() returns null.
	 */
	private boolean canTakeGif = true;
	private boolean fromPublishPage = false;
	/**
	 * With this open type, onCreate asks the user through showSelectDialog, unless the webp dialog
	 * applies. It is declared after openType's initializer, which compiles because it is a static
	 * constant.
	 */
	public static final int OPEN_TYPE_CAMERA_ALBUM = 0;

	//是否可以拍摄gif
	private boolean canTakeWebp(){
		// Requires both the caller's flag and API level 21 or higher. For example, canTakeGif true
		// on API 19 gives false, so onCreate falls back to the plain open-type handling.
		return canTakeGif&&Build.VERSION.SDK_INT>=21;
	}

	/**
	 * Handles clicks on the four views inflated in showWebpDialog. It reports listener codes in
	 * the same scheme as the select dialog (1 camera, 2 album, 3 cancel), and cancel finishes
	 * without setting a result.
	 */
	private View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.tvTakeWebp) {
				dialog.dismiss();
				// openWebpCamera reports code 1 to the listener itself, so no code is sent here.
				openWebpCamera();
			} else if (id == R.id.vCancel) {
				if (photoListener != null) {
					photoListener.onPhotoListener(3);
				}
				finish();
				overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
			} else if (id == R.id.tvTakePhoto) {
				dialog.dismiss();
				if (photoListener != null) {
					photoListener.onPhotoListener(1);
				}
				// A plain photo uses the current params unchanged, whereas openWebpCamera sets
				// focus to 2 first.
				photoCamera.openCamera(PhotoActivity.this, params);
				statusLayout.showLoadingView();
			} else if (id == R.id.vAlbum) {
				dialog.dismiss();
				if (photoListener != null) {
					photoListener.onPhotoListener(2);
				}
				photoCamera.openGallery(PhotoActivity.this, params, images);
				statusLayout.showLoadingView();
			}
		}
	};

	/**
	 * Builds the camera/album radio dialog once, and the builder's show() displays it on that
	 * first build. Later calls only reshow the dialog if it is hidden.
	 */
	private void showSelectDialog() {
		if (dialog == null) {
			dialog = new MJDialogRadioTwoControl.Builder(this).radioTextResources(new int[]{R.string.image_select_from_take_photo, R.string.image_select_from_album})
					.radioTextColor(new int[]{R.color.take_photo_by_camera, R.color.take_photo_by_local})
					.radioBackgroundResources(new int[]{R.drawable.icon_select_image_from_take_photo,
							R.drawable.icon_select_image_from_album})
					.onRadioOne(new MJDialogRadioTwoControl.SingleRadioButtonCallback() {
						@Override
						public void onClick(@NonNull MJDialog dialog, @NonNull ETypeRadio which) {
							if (photoListener != null) {
								photoListener.onPhotoListener(1);
							}
							photoCamera.openCamera(PhotoActivity.this, params);
							statusLayout.showLoadingView();
						}
					}).onRadioTwo(new MJDialogRadioTwoControl.SingleRadioButtonCallback() {
						@Override
						public void onClick(@NonNull MJDialog dialog, @NonNull ETypeRadio which) {
							if (photoListener != null) {
								photoListener.onPhotoListener(2);
							}
							photoCamera.openGallery(PhotoActivity.this, params, images);
							statusLayout.showLoadingView();
						}
					}).title(title).show();
			// Cancelling the dialog reports code 3 and ends the activity.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (photoListener != null) {
						photoListener.onPhotoListener(3);
					}
					finish();
					overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
				}
			});
		}
		// Avoids a second show() right after the builder has already displayed the dialog.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Reads launch extras into fields and fills in defaults so later code gets non-null options.
	 * The title falls back to a string resource, the gallery options to single selection with a
	 * limit of 1 and useGallery false, and the crop options to all-zero aspect and output sizes.
	 */
	private void initArgs() {
		Intent args = getIntent();
		if (args != null) {
			this.title = args.getStringExtra(EXTRA_DATA_TITLE);
			if (TextUtils.isEmpty(title)) {
				this.title = DeviceTool.getStringById(R.string.please_select);
			}
			this.galleryOptions = args.getParcelableExtra(EXTRA_DATA_GALLERY_OPTIONS);
			if (galleryOptions == null) {
				galleryOptions = new GalleryOptions.Builder()
						.setSingle(true)
						.setLimit(1)
						.useGallery(false)
						.create();
			}
			this.cropOptions = args.getParcelableExtra(EXTRA_DATA_CROP_OPTIONS);
			if (cropOptions == null) {
				cropOptions = new CropOptions.Builder()
						.setAspectX(0)
						.setAspectY(0)
						.setOutputX(0)
						.setOutputY(0)
						.create();
			}

			// images and params may remain null; openType defaults to 0, which means ask the user.
			this.images = args.getParcelableArrayListExtra(EXTRA_DATA_IMAGES);
			this.openType = args.getIntExtra(EXTRA_DATA_OPEN_TYPE, 0);
			this.params = (Param) args.getSerializableExtra(EXTRA_DATA_PARAMS);
			this.source = args.getIntExtra(EXTRA_DATA_SOURCE, -1);
			this.canTakeGif = args.getBooleanExtra(EXTRA_DATA_CAN_TAKE_GIF,false);
			this.fromPublishPage = args.getBooleanExtra(EXTRA_DATA_FROM_PUBLISH_PAGE, false);
		} else {
			galleryOptions = new GalleryOptions.Builder()
					.setSingle(true)
					.setLimit(1)
					.useGallery(false)
					.create();

			cropOptions = new CropOptions.Builder()
					.setAspectX(0)
					.setAspectY(0)
					.setOutputX(0)
					.setOutputY(0)
					.create();
		}
	}

	/**
	 * Must run after initArgs, because it passes galleryOptions, cropOptions and canTakeGif on.
	 * The options are set on the PhotoManager singleton before getPhoto creates the PhotoCamera.
	 */
	private void initData() {
		permissionManager = new PermissionManager();
		photoManager = PhotoManager.getInstance();
		photoManager.setOptions(galleryOptions, cropOptions);
		if (openType == PhotoActivity.OPEN_TYPE_CAMERA) {
			photoCamera = photoManager.getPhoto(this, permissionManager, canTakeGif);
		} else {
			photoCamera = photoManager.getPhoto(this, permissionManager, canTakeGif);
		}
	}

	private void initView() {
		statusLayout = findViewById(R.id.status_layout);
		// The status layout also acts as a cancel target; see onClick.
		statusLayout.setOnClickListener(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);


		// The order matters. initArgs fills the fields, initView binds statusLayout, which the
		// open calls use through showLoadingView, and initData needs the parsed options before it
		// creates photoCamera.
		initArgs();

		initView();

		initData();

		// On recreation, the camera state saved in onSaveInstanceState is restored into
		// photoCamera before any open call below.
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			photoCamera.initArgs(savedInstanceState, this);
		}

		// The webp dialog takes priority over every open type. Otherwise 1 opens the camera, 2
		// opens the gallery, and any other value (default 0) shows the two-choice dialog.
		if (canTakeWebp()) {
			showWebpDialog(openType);
		} else if (openType == 1) {
			photoCamera.openCamera(this, params);
			statusLayout.showLoadingView();
		} else if (openType == 2) {
			photoCamera.openGallery(this, params, images);
			statusLayout.showLoadingView();
		} else {
			//弹出对话框选择打开类型
			showSelectDialog();
		}
	}

	/**
	 * Inflates the custom layout with photo, webp, album and cancel entries once, then shows it.
	 * For openType 1 the album entry is hidden, so only the capture options remain.
	 */
	private void showWebpDialog(int openType) {
		if (dialog == null) {
			View root = LayoutInflater.from(this).inflate(R.layout.dialog_select_webp_or_picture, null);
			root.findViewById(R.id.tvTakePhoto).setOnClickListener(dialogClickListener);
			root.findViewById(R.id.tvTakeWebp).setOnClickListener(dialogClickListener);
			root.findViewById(R.id.vAlbum).setOnClickListener(dialogClickListener);
			root.findViewById(R.id.vCancel).setOnClickListener(dialogClickListener);
			if (openType == OPEN_TYPE_CAMERA) {
				root.findViewById(R.id.vAlbum).setVisibility(View.GONE);
			}
			dialog = new MJDialogCustomControl.Builder(this)
					.customView(root)
					.build();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (photoListener != null) {
						photoListener.onPhotoListener(3);
					}
					finish();
					overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
				}
			});
		}
		// Unlike showSelectDialog, this calls show() without an isShowing check.
		dialog.show();
	}

	/**
	 * Sends code 1 to the listener, creates a Param if there is none, sets focus to 2 and copies
	 * fromPublishPage before opening the camera. The changed params stay in the field for any
	 * later open call.
	 */
	private void openWebpCamera() {
		if (photoListener != null) {
			photoListener.onPhotoListener(1);
		}
		if (this.params == null) {
			this.params = new Param();
		}
		this.params.focus = 2;
		this.params.fromPublishPage = fromPublishPage;
		photoCamera.openCamera(this, params);
		statusLayout.showLoadingView();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to photoCamera before super, and photoCamera reports back through the
		// OnResultListener methods below.
		photoCamera.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// takeCancel runs after the default back handling to report a cancelled result.
		this.takeCancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only for direct camera or album launches (non-zero openType) is the loading view hidden
		// when the activity pauses, such as while another app is in front.
		if (openType != 0) {
			statusLayout.hideLoadingView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses whichever dialog was built, so it does not outlive the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Empty arrays, which the platform delivers when a request is interrupted, are ignored.
		if (permissions.length < 1 || grantResults.length < 1) {
			return;
		}
		// 2002：仅请求exif权限
		if (requestCode == 2002) {
			// As its comment notes, code 2002 only concerns exif; the outcome is logged and
			// neither camera nor gallery is reopened.
			MJLogger.e("PhotoActivity", "onRequestPermissionsResult, only exif---"
					+ permissions[0] + "---" + grantResults[0]);
			return;
		}
		// A denial counts as failure unless the permission equals PermissionManager.EXIF_GROUP[0].
		// For example, a granted camera permission plus a denied EXIF_GROUP[0] entry still leaves
		// granted true. The loop stops at the end of the shorter array or at the first other
		// denial.
		boolean granted = true;
		for (int i = 0; i < grantResults.length && permissions.length > i; i++) {
			int result = grantResults[i];
			MJLogger.e("PhotoActivity", "onRequestPermissionsResult---" + permissions[i] + "---" + result);
			if (result != PackageManager.PERMISSION_GRANTED
					&& !PermissionManager.EXIF_GROUP[0].equals(permissions[i])) {
				granted = false;
				break;
			}
		}
		// After a full grant, code 2000 retries the camera and any other code retries the gallery,
		// using the same params and images.
		if (granted) {
			// 2000：相机权限请求
			if (requestCode == 2000) {
				photoCamera.openCamera(this, params);
			} else {
				photoCamera.openGallery(this, params, images);
			}
		} else if (permissionManager != null) {
			// Denials go to the PermissionManager created in initData.
			permissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		}
	}

	/**
	 * Required by EasyPermissions.PermissionCallbacks. Both callbacks are empty, because grant
	 * handling happens in onRequestPermissionsResult.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// photoCamera writes its state before the superclass saves. onCreate restores it through
		// photoCamera.initArgs when the bundle is non-empty.
		photoCamera.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}


	@Override
	public void takeFail(String reason) {
		// Finishes without calling setResult, so the caller receives the platform's default
		// cancelled result; the reason string is not used here.
		finish();
		overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
	}

	@Override
	public void takeSuccess(ArrayList<Image> images, boolean fromCamera) {
		// Returns RESULT_OK with the chosen images, whether they came from the camera, and a false
		// webp flag.
		Intent data = new Intent();
		data.putParcelableArrayListExtra(RESULT_EXTRA_DATA, images);
		data.putExtra(RESULT_EXTRA_FROM_CAMERA, fromCamera);
		data.putExtra(RESULT_EXTRA_IS_WEBP_GIF, false);
		setResult(Activity.RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
	}

	@Override
	public void takeWebpSuccess(String path, int width, int height) {
		// Source 1 returns the webp path and size to the caller under plain string keys. Any other
		// source, including the default -1, starts the webp/upload route with the same keys and
		// finishes without setting a result.
		if (source == 1) {
			Intent data = new Intent();
			data.putExtra("key_webp_path", path);
			data.putExtra("key_file_width", width);
			data.putExtra("key_file_height", height);
			data.putExtra(RESULT_EXTRA_IS_WEBP_GIF, true);
			setResult(RESULT_OK, data);
		} else {
			MJRouter.getInstance().build("webp/upload")
					.withString("key_webp_path", path)
					.withInt("key_file_width", width)
					.withInt("key_file_height", height)
					.start();
		}
		finish();
		overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
	}


	@Override
	public void takeCancel() {
		// Sends RESULT_CANCELED with an empty Intent. It is called on back press, on a tap on the
		// status layout, and by PhotoCamera.
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
		overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
	}

	/**
	 * 选择图片事件监听器
	 */
	public interface PhotoListener {
		/**
		 * which is 1 for camera, 2 for album and 3 for cancel, as passed by the dialog handlers in
		 * this class.
		 */
		void onPhotoListener(int which);
	}

	/**
	 * Static, so one listener serves every PhotoActivity instance and stays set until it is
	 * replaced, or cleared with null.
	 */
	private static PhotoListener photoListener;

	public static void setPhotoListener(PhotoListener photoListener) {
		PhotoActivity.photoListener = photoListener;
	}

	/**
	 * The three short overloads pass only the open type plus one optional value, use REQUESTCODE,
	 * and apply the bottom-in/bottom-out transition, which the longer overloads do not.
	 */
	public static void takePhoto(Activity activity, int openType) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(EXTRA_DATA_OPEN_TYPE, openType);
		activity.startActivityForResult(intent, REQUESTCODE);
		activity.overridePendingTransition(R.anim.activity_open_bottom_in, R.anim.activity_close_bottom_out);
	}

	public static void takePhoto(Activity activity, int openType, boolean canTakeGif) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(EXTRA_DATA_OPEN_TYPE, openType);
		intent.putExtra(EXTRA_DATA_CAN_TAKE_GIF, canTakeGif);
		activity.startActivityForResult(intent, REQUESTCODE);
		activity.overridePendingTransition(R.anim.activity_open_bottom_in, R.anim.activity_close_bottom_out);
	}

	/**
	 * source：跳转来源，根据来源值判断是跳转到帖子发布页面，还是webp图片分享页面
	 */
	public static void takePhoto(Activity activity, int openType, int source) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(EXTRA_DATA_OPEN_TYPE, openType);
		intent.putExtra(EXTRA_DATA_SOURCE, source);
		activity.startActivityForResult(intent, REQUESTCODE);
		activity.overridePendingTransition(R.anim.activity_open_bottom_in, R.anim.activity_close_bottom_out);
	}

	/**
	 * Either options object may be null, in which case initArgs substitutes defaults; images is
	 * forwarded to openGallery as the current selection.
	 */
	public static void takePhoto(Activity activity, @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions,
								 int openType, ArrayList<Image> images) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_OPEN_TYPE, openType);
		intent.putParcelableArrayListExtra(EXTRA_DATA_IMAGES, images);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	public static void takePhoto(Activity activity, @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions,
								 int openType, ArrayList<Image> images, boolean fromPublishPage) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_OPEN_TYPE, openType);
		intent.putParcelableArrayListExtra(EXTRA_DATA_IMAGES, images);
		intent.putExtra(EXTRA_DATA_FROM_PUBLISH_PAGE, fromPublishPage);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	/**
	 * source：跳转来源，根据来源值判断是跳转到帖子发布页面，还是webp图片分享页面
	 */
	public static void takePhoto(Activity activity, @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions,
								 int openType, ArrayList<Image> images, int source) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_OPEN_TYPE, openType);
		intent.putExtra(EXTRA_DATA_SOURCE, source);
		intent.putParcelableArrayListExtra(EXTRA_DATA_IMAGES, images);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	/**
	 * source：跳转来源，根据来源值判断是跳转到帖子发布页面，还是webp图片分享页面
	 */
	public static void takePhoto(Activity activity, @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions,
								 int openType, ArrayList<Image> images, int source, boolean canTakeGif) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_OPEN_TYPE, openType);
		intent.putExtra(EXTRA_DATA_SOURCE, source);
		intent.putExtra(EXTRA_DATA_CAN_TAKE_GIF, canTakeGif);
		intent.putParcelableArrayListExtra(EXTRA_DATA_IMAGES, images);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	/**
	 * The title-based overloads set no open type, so openType reads as 0 and the user is asked
	 * through the select dialog, unless the webp dialog applies.
	 */
	public static void takePhoto(Activity activity, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions) {
		Intent intent = new Intent(activity, PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	public static void takePhoto(Activity activity, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions, boolean canTakeGif) {
		Intent intent = new Intent(activity, PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		intent.putExtra(EXTRA_DATA_CAN_TAKE_GIF, canTakeGif);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	/**
	 * source：跳转来源，根据来源值判断是跳转到帖子发布页面，还是webp图片分享页面
	 */
	public static void takePhoto(Activity activity, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions, int source) {
		Intent intent = new Intent(activity, PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		intent.putExtra(EXTRA_DATA_SOURCE, source);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	/**
	 * source：跳转来源，根据来源值判断是跳转到帖子发布页面，还是webp图片分享页面
	 */
	public static void takePhoto(Activity activity, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions, int source, boolean canTakeGif) {
		Intent intent = new Intent(activity, PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		intent.putExtra(EXTRA_DATA_SOURCE, source);
		intent.putExtra(EXTRA_DATA_CAN_TAKE_GIF, canTakeGif);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	public static void takePhoto(Activity activity, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions, ArrayList<Image> images) {
		Intent intent = new Intent(activity, PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		intent.putParcelableArrayListExtra(EXTRA_DATA_IMAGES, images);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	public static void takePhoto(Activity activity, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions, ArrayList<Image> images, boolean canTakeGif) {
		Intent intent = new Intent(activity, PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		intent.putParcelableArrayListExtra(EXTRA_DATA_IMAGES, images);
		intent.putExtra(EXTRA_DATA_CAN_TAKE_GIF, canTakeGif);
		activity.startActivityForResult(intent, REQUESTCODE);
	}

	/**
	 * Uses the caller's requestCode instead of REQUESTCODE and forwards params, which initArgs
	 * reads back with getSerializableExtra.
	 */
	public static void takePhoto(Activity activity, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions, int requestCode, Param params) {
		Intent intent = new Intent(activity, PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		intent.putExtra(EXTRA_DATA_PARAMS, params);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void takePhoto(Activity activity, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions, int requestCode, Param params, boolean canTakeGif) {
		Intent intent = new Intent(activity, PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		intent.putExtra(EXTRA_DATA_PARAMS, params);
		intent.putExtra(EXTRA_DATA_CAN_TAKE_GIF, canTakeGif);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void takePhoto(Fragment fragment, String title,
								 @Nullable GalleryOptions gallerySetting,
								 @Nullable CropOptions cropOptions, int requestCode, Param params) {
		// Launching through the fragment makes the result arrive in the fragment's
		// onActivityResult; fragment.getActivity() must be non-null at call time.
		Intent intent = new Intent(fragment.getActivity(), PhotoActivity.class);

		intent.putExtra(EXTRA_DATA_GALLERY_OPTIONS, gallerySetting);
		intent.putExtra(EXTRA_DATA_CROP_OPTIONS, cropOptions);
		intent.putExtra(EXTRA_DATA_TITLE, title);
		intent.putExtra(EXTRA_DATA_PARAMS, params);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		// Only a tap on the status layout itself aborts the flow, with a cancelled result.
		if (v == statusLayout) {
			this.takeCancel();
		}
	}
}
