/*
 * Process-wide singleton that holds default picker and crop options and builds PhotoCamera
 * instances wrapped in a permission-handling proxy. getPhoto stores defaults for any option still
 * null, so setOptions(null, null) restores the defaults, and the stored options are shared by
 * every camera created afterward.
 */
package com.dradenix.photo;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.dradenix.photo.model.CropOptions;
import com.dradenix.photo.model.GalleryOptions;
import com.dradenix.photo.permission.PermissionManager;
import com.dradenix.photo.permission.PhotoPermissionInvocationHandler;

public class PhotoManager {
	private static volatile PhotoManager instance;
	private GalleryOptions galleryOptions;
	private CropOptions cropOptions;


	private PhotoManager() {
	}

	public static PhotoManager getInstance() {
		// Double-checked locking; volatile makes the published instance visible to other threads.
		if (instance == null) {
			synchronized (PhotoManager.class) {
				if (instance == null) {
					instance = new PhotoManager();
				}
			}
		}
		return instance;
	}

	public PhotoCamera getPhoto(Activity activity, PermissionManager permissionManager, boolean needRecordAudio) {
		if (galleryOptions == null) {
			galleryOptions = new GalleryOptions.Builder().setSingle(true).useGallery(true).create();
		}
		if (cropOptions == null) {
			cropOptions = new CropOptions.Builder().create();
		}
		PhotoPermissionInvocationHandler handler = new PhotoPermissionInvocationHandler(activity, permissionManager);
		PhotoCameraImpl photo = new PhotoCameraImpl(activity, galleryOptions, cropOptions, needRecordAudio);
		// Callers get the proxy returned by handler.bind, not the PhotoCameraImpl itself, so calls
		// pass through the handler that holds permissionManager.
		return (PhotoCamera) handler.bind(photo);
	}

	public void setOptions(@Nullable GalleryOptions galleryOptions, @Nullable CropOptions cropOptions) {
		this.galleryOptions = galleryOptions;
		this.cropOptions = cropOptions;
	}
}
