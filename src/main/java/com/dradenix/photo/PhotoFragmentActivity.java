/*
 * Relay activity that reads picker options from its launch Intent, starts PhotoActivity for a
 * result, and then either passes that result back to its own caller or, for two fromTag values,
 * opens an edit screen with the picked images. The takePhoto helpers build the launch Intent from
 * a Fragment or an Activity. onCreate launches PhotoActivity only on a fresh start, and fromTag
 * and photoLimit survive recreation through saved state. It finishes itself after any result.
 */
package com.dradenix.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dradenix.photo.model.CropOptions;
import com.dradenix.photo.model.GalleryOptions;
import com.dradenix.router.annotation.Router;
import com.dradenix.tool.DeviceTool;

import java.util.ArrayList;

@Router(path = "camera/photoFragment")
public class PhotoFragmentActivity extends FragmentActivity {
	/**
	 * These keys name both launch extras and the saved-state entries.
	 */
	public static String EXTRA_DATA_FROM = "extra_data_from";
	public static String EXTRA_DATA_LIMIT = "extra_data_limit";
	public static final String EXTRA_DATA_SOURCE = "EXTRA_DATA_SOURCE";
	/**
	 * Request code used to recognise PhotoActivity's result in onActivityResult.
	 */
	private static int requestCodePhoto = 555;
	private CropOptions cropOptions;
	private GalleryOptions galleryOptions;
	private boolean canTakeGif;
	private String title;
	private String fromTag;
	private int photoLimit;
	private int source;

	private void initView() {
	}

	private void initEvent() {
	}

	/**
	 * Forwards the options, title, source and GIF flag under the same extra names that initData
	 * reads.
	 */
	private void launchPhotoActivity() {
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("extra_data_gallery_options", galleryOptions);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);
		intent.putExtra("extra_data_source", source);
		intent.putExtra("extra_data_can_take_gif", canTakeGif);
		startActivityForResult(intent, requestCodePhoto);
	}


	private void initData() {
		Intent intent = getIntent();

		// With no Intent, the defaults are single-select with limit 1, the documents picker, and a
		// 300 by 400 maximum crop size.
		if (intent == null) {
			galleryOptions = new GalleryOptions.Builder().setSingle(true).setLimit(1).useGallery(false).create();
			cropOptions = new CropOptions.Builder().setAspectX(0).setAspectY(0).setOutputX(300).setOutputY(400).create();
		} else {
			title = intent.getStringExtra("extra_data_title");
			if (TextUtils.isEmpty(title)) {
				title = DeviceTool.getStringById(R.string.please_select);
			}
			fromTag = intent.getStringExtra(EXTRA_DATA_FROM);
			photoLimit = intent.getIntExtra(EXTRA_DATA_LIMIT, 0);
			// Source defaults to -1 when the extra is absent.
			source = intent.getIntExtra("extra_data_source", -1);
			galleryOptions = intent.getParcelableExtra("extra_data_gallery_options");
			cropOptions = intent.getParcelableExtra("extra_data_crop_options");
			canTakeGif = intent.getBooleanExtra("extra_data_can_take_gif", false);
			// If either option is missing, both are replaced: multi-select with photoLimit, or 3
			// when it is 0 (an absent limit extra gives 0, so 3), and all-zero crop sizes.
			if (galleryOptions == null || cropOptions == null) {
				galleryOptions = new GalleryOptions.Builder().setSingle(false).setLimit(photoLimit == 0 ? 3 : photoLimit).useGallery(false).create();
				cropOptions = new CropOptions.Builder().setAspectX(0).setAspectY(0).setOutputX(0).setOutputY(0).create();
			}
		}
		launchPhotoActivity();
	}

	public static void takePhoto(Fragment fragment, String title, @Nullable GalleryOptions galleryOptions, @Nullable CropOptions cropOptions, int requestCodePhoto, boolean canTakeGif) {
		Intent intent = new Intent(fragment.getActivity(), PhotoFragmentActivity.class);
		intent.putExtra("extra_data_gallery_options", galleryOptions);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);
		intent.putExtra("extra_data_can_take_gif", canTakeGif);
		fragment.startActivityForResult(intent, requestCodePhoto);
	}

	public static void takePhoto(Activity activity, String title, @Nullable GalleryOptions galleryOptions, @Nullable CropOptions cropOptions, int requestCodePhoto, boolean canTakeGif) {
		Intent intent = new Intent(activity, PhotoFragmentActivity.class);
		intent.putExtra("extra_data_gallery_options", galleryOptions);
		intent.putExtra("extra_data_crop_options", cropOptions);
		intent.putExtra("extra_data_title", title);
		intent.putExtra("extra_data_can_take_gif", canTakeGif);
		activity.startActivityForResult(intent, requestCodePhoto);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for any other request code finish the activity without setting a result.
		if (requestCode != requestCodePhoto) {
			finish();
			return;
		}
		// 来自实景或小部件时，直接进入图片编辑页面
		if ("TabNewLiveViewFragment".equals(fromTag) || "AppWidget".equals(fromTag)) {
			if (resultCode == RESULT_OK && data != null) {
				// Reads the "result_extra_data" image list and passes it as extra_data_image with
				// source 0 to the edit screen, named by class string; no result is set for this
				// activity's caller.
				ArrayList image = data.getParcelableArrayListExtra("result_extra_data");
				Intent intent2 = new Intent();
				intent2.setComponent(new ComponentName(this, "com.dradenix.newliveview.camera.activity.EditLableActivity"));
				intent2.putParcelableArrayListExtra("extra_data_image", image);
				intent2.putExtra("extra_data_source", 0);
				startActivity(intent2);
			}
		} else {

			// Passes PhotoActivity's code and data on unchanged to whoever started this activity.
			setResult(resultCode, data);
		}
		finish();
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		// Only a fresh start launches PhotoActivity, which keeps recreation from opening it a
		// second time; the other fields are not restored.
		if (savedInstanceState == null) {
			initView();
			initEvent();
			initData();
		} else {
			fromTag = savedInstanceState.getString(EXTRA_DATA_FROM);
			photoLimit = savedInstanceState.getInt(EXTRA_DATA_LIMIT);
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_DATA_FROM, fromTag);
		outState.putInt(EXTRA_DATA_LIMIT, photoLimit);
	}
}
