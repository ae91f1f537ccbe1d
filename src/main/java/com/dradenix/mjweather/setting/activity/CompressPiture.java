/*
 * Re-encodes the image at sourcePath as a JPEG at targetPath, scaled so its shorter side lands
 * near 1080 px and turned upright by its EXIF orientation. compress first decodes bounds only,
 * then decodes once with a density ratio that does the scaling; if that throws or runs out of
 * memory, it decodes with inSampleSize and rescales with createScaledBitmap. The rotated bitmap is
 * written at quality 100 and returned, or null on any exception.
 */
package com.dradenix.mjweather.setting.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dradenix.tool.BitmapTool;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressPiture {
	String sourcePath;
	String targetPath;
	public static final int PICTURE_SD_QUALITY = 1080;

	public CompressPiture(String sourcePath, String targetPath) {
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
	}

	public Bitmap compress() {

		// An existing target is deleted; the output stream below creates the file again.
		File resultFile = new File(targetPath);
		if (resultFile.exists())
		{
			if (!resultFile.delete()) {
				MJLogger.w("CompressPiture","File delete failed");
			}
		} else {
			try {
				resultFile.createNewFile();
			} catch (IOException e) {
				MJLogger.e("CompressPiture",e);
			}
		}
		
		FileOutputStream os = null;
		FileInputStream is = null;
		Bitmap result = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, which drive the scale choices.
		opt.inJustDecodeBounds = true;
        opt.inScaled = true;
		try {
			os = new FileOutputStream(resultFile);
			is = new FileInputStream(sourcePath);
			BitmapFactory.decodeStream(is, null, opt);
			ExifInterface exifInterface = new ExifInterface(sourcePath);
			int angle = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			MJLogger.d("CompressPiture","size : " +opt.outHeight +","+opt.outWidth);
			// For 4000x3000 the ratios are ceil(3.70) = 4 and ceil(2.78) = 3, so scale is 4.
			int widthScale = (int) Math.ceil(opt.outWidth / (float)PICTURE_SD_QUALITY);
	        int heightScale = (int) Math.ceil(opt.outHeight / (float)PICTURE_SD_QUALITY);
	        MJLogger.d("TAG","widthRatio : " + widthScale + ", heightRatio : "
	        		+ heightScale);
	        int scale = widthScale > heightScale ? widthScale : heightScale;
	        MJLogger.d("TAG", "scaleWidthRatio : " + scale);
	        // Any scale of 1 or less becomes 0, so the fallback decode then leaves inSampleSize
	        // unset.
	        if (scale > 1) {
	            scale = scale > 1 ? scale : 0;
	        }else{
	        	scale = 0;
	        }
			// The shorter dimension sets the ratio, whichever of the two it is.
			int width = opt.outHeight;
			int height = opt.outWidth;
			if (width > height)
			{
				// With inTargetDensity 160 the decode scales by 1080 / shorter side; a 3000x4000
				// image gives inDensity 444 and about 1081x1441. Sources under 1080 px are
				// enlarged.
				opt.inDensity = (int)(height / (float)PICTURE_SD_QUALITY * 160);
			}
			else
			{
				opt.inDensity = (int)(width / (float)PICTURE_SD_QUALITY * 160);
			}
			opt.inTargetDensity = 160;
			MJLogger.e("chuan","opt.outWidth : " + opt.outWidth + "   opt.outHeight : " + opt.outHeight);
			opt.inJustDecodeBounds = false;
			FileInputStream mIs = null;
			try {
				mIs = new FileInputStream(sourcePath);
				result = BitmapFactory.decodeStream(mIs, null, opt);
				MJLogger.e("chuan","Width : " +result.getWidth() + "   Height : " +result.getHeight());
			}catch (Exception | OutOfMemoryError e) {
				MJLogger.d("TAG","OutOfMemoryError");
				if (scale > 1) {
					opt.inSampleSize = scale;
					// Large factors get one extra step, e.g. 5 becomes 6.
					if (opt.inSampleSize > 4) {
						opt.inSampleSize = opt.inSampleSize + 1;
					}
				}
				FileInputStream lowIs = new FileInputStream(sourcePath);
				Bitmap createBitmap;
				try {
					createBitmap = BitmapFactory.decodeStream(lowIs, null, opt);
				} finally {
					lowIs.close();
				}
				// The fallback result is resized so its shorter side is exactly 1080 while keeping
				// the aspect ratio.
				if (opt.outHeight > opt.outWidth) {
					result = Bitmap.createScaledBitmap(createBitmap, PICTURE_SD_QUALITY, (int)((createBitmap.getHeight()/(float)createBitmap.getWidth())*PICTURE_SD_QUALITY), true);
				}else{
					result = Bitmap.createScaledBitmap(createBitmap, (int)((createBitmap.getWidth()/(float)createBitmap.getHeight())*PICTURE_SD_QUALITY), PICTURE_SD_QUALITY, true);
				}
				// The intermediate bitmap is freed only when the scaled one is a separate object.
				if (null != createBitmap && createBitmap != result  )
					BitmapTool.recycledBitmap(createBitmap);
			} finally {
				if (null != mIs) {
					try {
						mIs.close();
					} catch (IOException e1) {
						MJLogger.e("CompressPiture",e1);
					}
				}
			}
			
			
			Matrix matrix = new Matrix();
			// Only 90, 180 and 270 rotate; other values, including -1 when the tag is absent, keep
			// the bitmap as decoded.
			switch (angle) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.setRotate(90);
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),result.getHeight(), matrix, true);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.setRotate(180);
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),result.getHeight(), matrix, true);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.setRotate(270);
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),result.getHeight(), matrix, true);
				break;
			}
			result.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
		} catch (Exception e) {
			MJLogger.e("CompressPiture",e);
			return null;
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					MJLogger.e("CompressPiture",e);
				}
			}
			if (null != os) {
				try {
					os.close();
				} catch (IOException e) {
					MJLogger.e("CompressPiture",e);
				}
			}
		}
		return result;

	}

}
