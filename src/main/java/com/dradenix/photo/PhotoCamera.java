/*
 * Contract for the object that does the capture: it opens the camera or gallery for an
 * OnResultListener, saves and restores its state across recreation, and turns forwarded activity
 * results into OnResultListener calls.
 */
package com.dradenix.photo;

import android.content.Intent;
import android.os.Bundle;

import com.dradenix.photo.model.Image;
import com.dradenix.photo.model.Param;
import com.dradenix.photo.permission.PermissionManager;

import java.util.ArrayList;

public interface PhotoCamera {
	void openCamera(OnResultListener listener);

	void openCamera(OnResultListener listener, Param param);

	void openGallery(OnResultListener listener);

	void openGallery(OnResultListener listener, Param param, ArrayList<Image> choicedImages);

	void initArgs(Bundle savedInstanceState, OnResultListener listener);

	void onSaveInstanceState(Bundle outState) ;

	void permissionNotify(PermissionManager.TPermissionType permission);

	boolean needLocationPermission();

	boolean needRecordAudioPermission();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 选择图片回调类
	 */
	interface OnResultListener {
		/**
		 * Outcome callbacks: images with their camera origin, a webp file with its dimensions, a
		 * failure reason, or cancellation.
		 */
		void takeFail(String reason);

		void takeSuccess(ArrayList<Image> images, boolean fromCamera);

		void takeWebpSuccess(String path, int width, int height);

		void takeCancel();
	}
}
