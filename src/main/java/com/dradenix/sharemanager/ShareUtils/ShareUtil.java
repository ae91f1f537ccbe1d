/*
 * Static helpers that turn bitmaps into share images on Android. They compress by JPEG quality,
 * stitch several bitmaps into one tall image, and build share layouts around a bitmap with a QR
 * strip and scene backgrounds. The layout helpers inflate a layout, size and lay it out by hand,
 * render it through ShareManager.loadBitmapFromView and write the result with
 * FileTool.writeBitmap. Several methods recycle the bitmaps passed in, so callers must not reuse
 * those bitmaps after the call. Small helpers cover package checks, decode sample sizes, text
 * checks and mapping a ShareFromType ordinal to a suffix.
 */
package com.dradenix.sharemanager.ShareUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.sharemanager.R;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weathersence.MJSceneManager;
import com.dradenix.tool.FastBlur;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

public class ShareUtil {
	/**
	 * Tag passed to MJLogger when the drawing and composing methods catch an error.
	 */
	private static final String logTag = ShareUtil.class.getSimpleName();

	/**
	 * 压缩图片质量
	 *
	 * @param image   Bitmap
	 * @param maxSize 压缩至多少KB
	 * @return
	 */
	public static Bitmap compressImage(Bitmap image, int maxSize) {
		// A null image gives null. The input bitmap is never recycled here, so the caller still
		// owns it.
		if (image == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Size is compared in whole KB, because integer division rounds down. Quality steps 100,
		// 90, … 0, so there are at most eleven encodes. If quality 0 is still over maxSize, that
		// last encode is the one used.
		while (baos.toByteArray().length / 1024 > maxSize && options > 0) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		// The JPEG bytes are decoded back into a new Bitmap, so the result carries the compression
		// artifacts and is separate from the input.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}


	public static boolean checkIsInstalledApk(Context ctx, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed. It
			// is logged in the catch and ends up as false.
			final PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, 0);
			if (info != null) return true;
		} catch (Exception e) {
			MJLogger.e("checkIsInstalledApk", e);
		}
		return false;
	}


	/**
	 * Works in two passes over the same list. The first pass finds the widest usable bitmap and
	 * the total height, adding top spacing, height and bottom spacing only for entries with no
	 * rect. The second pass draws every entry. Rect entries add no height, so they must fit inside
	 * the area made by the sequential entries. Null and recycled entries are skipped in both
	 * passes.
	 */
	public static Bitmap composeBitmap(List<BitmapCompose> composes) {

		Bitmap result = null;
		if (composes == null || composes.isEmpty()) {
			return null;
		}
		try {
			int composeWidth;
			int composeHeight = 0;
			// If every entry is skipped, the width stays MIN_VALUE. If only rect entries remain,
			// the height stays 0. Either way createBitmap throws, the catch logs it, and null is
			// returned.
			composeWidth = Integer.MIN_VALUE;
			Iterator<BitmapCompose> bitmaps = composes.iterator();
			while (bitmaps.hasNext()) {
				BitmapCompose compose = bitmaps.next();
				if (compose == null || compose.bitmap == null || compose.bitmap.isRecycled()) continue;
				if (composeWidth < compose.bitmap.getWidth()) {
					composeWidth = compose.bitmap.getWidth();
				}
				if (compose.rect == null) composeHeight += compose.topSpacing + compose.bitmap.getHeight() + compose.BottomSpacing;
			}
			float scaleFactor = 1.0F;
			// The canvas is capped at 720 px wide. For example, a widest bitmap of 1080 gives a
			// scaleFactor of about 0.667, and a 3000 px total height becomes 2000.
			if (composeWidth > 720) {
				scaleFactor = 720F / composeWidth;
				composeWidth = 720;
				composeHeight = (int) (composeHeight * scaleFactor);
			}
			result = Bitmap.createBitmap(composeWidth, composeHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Rect fullRect = new Rect();
			int currentHeight = 0;
			// 上一张顺序排列图片的起始高度，带rect的图片相对它定位
			int deInitValue = 0;
			Iterator<BitmapCompose> bitmaps1 = composes.iterator();
			while (bitmaps1.hasNext()) {
				BitmapCompose bitmapCompose = bitmaps1.next();
				if (bitmapCompose == null || bitmapCompose.bitmap == null || bitmapCompose.bitmap.isRecycled()) continue;
				// Rect coordinates are scaled and then shifted down by deInitValue. A rect entry
				// listed before any sequential entry is placed from the canvas top, since
				// deInitValue is 0. Rect bitmaps are not recycled here.
				if (bitmapCompose.rect != null) {
					fullRect.left = (int) (bitmapCompose.rect.left * scaleFactor);
					fullRect.top = (int) (bitmapCompose.rect.top * scaleFactor) + deInitValue;
					fullRect.right = (int) (bitmapCompose.rect.right * scaleFactor);
					fullRect.bottom = (int) (bitmapCompose.rect.bottom * scaleFactor) + deInitValue;
					canvas.drawBitmap(bitmapCompose.bitmap, null, fullRect, null);
				} else {
					// Sequential images are left-aligned at x = 0 with their own scaled width, so
					// an image narrower than the widest one leaves empty space on the right.
					fullRect.top = (int) (bitmapCompose.topSpacing * scaleFactor) + currentHeight;
					fullRect.left = 0;
					fullRect.right = (int) (bitmapCompose.bitmap.getWidth() * scaleFactor);
					fullRect.bottom = fullRect.top + (int) (bitmapCompose.bitmap.getHeight() * scaleFactor);
					canvas.drawBitmap(bitmapCompose.bitmap, null, fullRect, null);
					// The cursor advances by the scaled top spacing, the drawn height and the scaled
					// bottom spacing, so the next sequential image starts below this one's bottom spacing.
					int height = fullRect.bottom - currentHeight + (int) (bitmapCompose.BottomSpacing * scaleFactor);
					// Worked example at scale 1: topSpacing 10, height 100 and bottomSpacing 20,
					// starting at 0, draw from 10 to 110 and give height 130. deInitValue becomes
					// 0 and currentHeight becomes 130.
					deInitValue = currentHeight;
					currentHeight = height + currentHeight;
					// Each sequential bitmap is recycled once drawn, so the caller's BitmapCompose
					// objects hold dead bitmaps afterwards.
					bitmapCompose.bitmap.recycle();
				}
			}
		} catch (Throwable e) {
			MJLogger.e(logTag, e);
		}
		return result;

	}

	public static boolean isSDCardReady() {
		// True only when the external storage state is MEDIA_MOUNTED, meaning it is mounted for
		// reading and writing.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private static Bitmap blurBitmap(Bitmap src) throws Throwable {

		// Blur parameters are fixed for every caller. Any Throwable from FastBlur goes to the
		// caller.
		return FastBlur.doBlur(src, 80, 8f, false);
	}

	/**
	 * 添加二维码到分享页面
	 *
	 * @param content 当前内容
	 * @param bg      　背景图
	 * @param outPath 　导出路径
	 */
	public static void addQR2ShareMainWeather(final Context mContext, Bitmap content, Bitmap bg, String outPath) {
		// Each guard returns without writing anything to outPath.
		if (mContext == null) return;
		if (content == null || content.isRecycled()) return;
		if (bg == null || bg.isRecycled()) return;
		if (TextUtils.isEmpty(outPath)) return;
		// bitmap starts as bg. If rendering throws, the untouched background is still written to
		// outPath at the end.
		Bitmap bitmap = bg;
		try {
			View shareView = View.inflate(mContext, R.layout.share_layout_main, null);
			Bitmap bitmap_background = null;
			RelativeLayout share_common = (RelativeLayout) shareView.findViewById(R.id.share_common);
			ImageView imageQR = (ImageView) shareView.findViewById(R.id.shareQR);
			ImageView share_image_top = (ImageView) shareView.findViewById(R.id.share_image_top);
			ImageView shareImg = (ImageView) shareView.findViewById(R.id.share_image);
			RelativeLayout share_rl_bottom = (RelativeLayout) shareView.findViewById(R.id.share_rl_bottom);
			RelativeLayout share_rl_top = (RelativeLayout) shareView.findViewById(R.id.share_rl_top);
			share_image_top.setImageBitmap(content);
			shareImg.setImageBitmap(bg);
			final Uri path_BackGround = MJSceneManager.getInstance().getBgPath();
			if (path_BackGround == null) {
				share_rl_top.setBackgroundResource(R.drawable.fake_scene_preview);
			} else {
				// Picasso's get() loads synchronously and refuses to run on the main thread, so
				// this method must be called off the UI thread. Otherwise the outer catch falls
				// back to writing bg.
				bitmap_background = Picasso.with(mContext).load(path_BackGround).get();
				if (bitmap_background != null && !bitmap_background.isRecycled()) {
					// The top area is sized to exactly the content bitmap, so the scene background
					// lies behind the content image.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) share_rl_top.getLayoutParams();
					layoutParams.width = content.getWidth();
					layoutParams.height = content.getHeight();
					share_rl_top.setLayoutParams(layoutParams);
					BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap_background);
					share_rl_top.setBackground(bitmapDrawable);
				} else {
					share_rl_top.setBackgroundResource(R.drawable.fake_scene_preview);
				}
			}
			// Ratio of the bg width to the share_image_width dimension. It scales the QR strip and
			// QR image to match. For example, bg 1080 wide over a 360 dimension gives 3, so a 100
			// QR-strip height becomes 300.
			float scale_common = bg.getWidth() / DeviceTool.getDeminVal(R.dimen.share_image_width);
			RelativeLayout.LayoutParams layoutParams_common = (RelativeLayout.LayoutParams) share_common.getLayoutParams();
			layoutParams_common.width = bg.getWidth();
			layoutParams_common.height = (int) (DeviceTool.getDeminVal(R.dimen.share_qr_height) * scale_common);
			share_common.setLayoutParams(layoutParams_common);
			ViewGroup.LayoutParams layoutParams2 = imageQR.getLayoutParams();
			layoutParams2.width = (int) (DeviceTool.getDeminVal(R.dimen.qr_width) * scale_common);
			layoutParams2.height = (int) (DeviceTool.getDeminVal(R.dimen.qr_height) * scale_common);
			imageQR.setLayoutParams(layoutParams2);
			int width = bg.getWidth();
			// The total height stacks the bg, the scaled QR strip and the content. For example,
			// 1920 + 300 + 600 gives 2820.
			int height = bg.getHeight() + layoutParams_common.height + content.getHeight();
			int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
			// The view is never attached to a window, so it must be measured and laid out with
			// EXACTLY specs by hand. Without this it would have zero size before rendering.
			shareView.measure(widthSpec, heightSpec);
			shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
			// This inner try catches only OutOfMemoryError. A failed blur leaves the bottom area
			// without a set background, but rendering still goes on. Other throwables reach the
			// outer catch.
			try {
				if (bitmap_background != null) {
					Bitmap blurBitmap = blurBitmap(bitmap_background);
					if (blurBitmap != null && !blurBitmap.isRecycled()) {
						BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), blurBitmap);
						share_rl_bottom.setBackground(bitmapDrawable);
					} else {
						share_rl_bottom.setBackgroundResource(R.drawable.blur_bg);
					}
				} else {
					share_rl_bottom.setBackgroundResource(R.drawable.blur_bg);
				}
			} catch (OutOfMemoryError error) {
				MJLogger.e(logTag, error);
				System.gc();
			}
			bitmap = ShareManager.loadBitmapFromView(shareView, width, height, true);
			// content and bg are recycled only after rendering succeeds. The loaded scene bitmap
			// is not recycled here.
			if (content != null) content.recycle();
			if (bg != null) bg.recycle();
		} catch (Throwable e) {
			MJLogger.e(logTag, e);
		}
		// Quality 100. This runs both after success and after any caught failure.
		FileTool.writeBitmap(outPath, bitmap, 100);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// If the image already fits both requested sizes, the sample size stays 1.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = 1;
			if (reqHeight != 0) {
				heightRatio = Math.round((float) height / (float) reqHeight);
			}
			int widthRatio = 1;
			if (reqWidth != 0) {
				widthRatio = Math.round((float) width / (float) reqWidth);
			}
			// The smaller ratio keeps the decoded image at least as large as requested on one
			// side. For example, 4000×3000 with a 1000×1000 request gives widthRatio 4 and
			// heightRatio 3, so the result is 3. A zero request dimension gives ratio 1 and so
			// forces 1. A ratio that rounds to 0 can make the result 0, which BitmapFactory treats
			// as 1.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Returns the encoded JPEG stream, not a bitmap. Null input returns null.
	 */
	public static ByteArrayOutputStream compressImageTo32KB(Bitmap image) {
		if (image == null) return null;
		int yasuoFile = 1024 * 32;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;
		// Loops while the size is 32 KB or more in whole KB, so it stops once under 32768 bytes.
		// Qualities tried are 100 first, then 80, 70, … 0, so 90 is never encoded. The result can
		// still exceed the limit at quality 0.
		while (baos.toByteArray().length / 1024 >= yasuoFile / 1024 && options > 0) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return baos;
	}

	public static String getShareFromWhare(int shareFromWhereno) {
		String shareFromWhere = "";
		// The int is used as an index into ShareFromType.values(). A value out of range throws
		// ArrayIndexOutOfBoundsException, and any constant without a case returns the empty
		// string. Every suffix starts with an underscore.
		switch (ShareFromType.values()[shareFromWhereno]) {
			case AqiDetail://空气质量详情页
				shareFromWhere = "_aqi_detail";
				break;
			case AqiAct: // 空气质量
				shareFromWhere = "_aqi";
				break;
			case AqiSortAct://空气质量排名
				shareFromWhere = "_aqi_rank";
				break;
			case Feed: // 心情
				shareFromWhere = "_feed";
				break;
			case Forum://论坛
				shareFromWhere = "_forum_topic";
				break;
			case DailyDetail:// 15天
				shareFromWhere = "_weather_detail";
				break;
			case WeatherMainAct: // 主页天气
				shareFromWhere = "_weather";
				break;
			case UnusualWeather:
				shareFromWhere = "_unusual_weather";
				break;
			case Operation://运营广告分享
				shareFromWhere = "_operation";
				break;
			case Typhoon:
				shareFromWhere = "_typhoon";
				break;
			case WEATHER_CORRECT:
				shareFromWhere = "_weather_correct";
				break;
			case WebviewAct://网页
				shareFromWhere = "_web_page";
				break;
			case TideDetail://潮汐
				shareFromWhere = "_tide_detail";
				break;
			case WeatherAlertAct://预警
				shareFromWhere = "_alert";
				break;
			case PictureFragment:
				shareFromWhere = "_pic";
				break;
			case SkinDetailAct: // 皮肤详情
				shareFromWhere = "_skin_detail";
				break;
			case SkinDownloadDetailAct://皮肤下载分享
				shareFromWhere = "_skin_download";
				break;
			case ShortTime://短临
				shareFromWhere = "_short_time";
				break;
			case Summary://年终总结
				shareFromWhere = "_annual_report";
				break;
			case AirnutCard://相伴卡片
				shareFromWhere = "_airnut_card";
				break;
			case AirnutHome://自定义相伴主页
				shareFromWhere = "_airnut_home";
				break;
			case AirnutHistroy:
				shareFromWhere = "_airnut_history";
				break;
			case ImproveAct://提升计划
				shareFromWhere = "_airnut_improve";
				break;
			case WEATHERINDEX:
				shareFromWhere = "_weather_index";
				break;
		}
		return shareFromWhere;
	}

	public static boolean isNull(String str) {
		// Also treats the literal text "null", as produced by String.valueOf on a null reference,
		// as empty.
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	/**
	 * 添加二维码到分享页面
	 *
	 * @param bg      　背景图
	 * @param outPath 　导出路径
	 */
	public static void addQR2Share(final Context mContext, Bitmap bg, String outPath, boolean hasTitle, String title) {
		// -1 is the marker for no mask resource.
		addQR2Share(mContext, bg, outPath, hasTitle, title, -1);
	}

	/**
	 * 添加二维码到分享页面
	 *
	 * @param bg      　背景图
	 * @param outPath 　导出路径
	 */
	public static void addQR2Share(final Context mContext, Bitmap bg, String outPath, boolean hasTitle, String title, int maskRes) {
		// The scene blur background is allowed by default.
		addQR2Share(mContext, bg, outPath, hasTitle, title, maskRes, true);
	}

	public static void addQR2Share(final Context mContext, Bitmap bg, String outPath, boolean hasTitle, String title, int maskRes,
								   boolean allowBg) {
		// The bg is recycled by default; reWeatherVersion is passed as false.
		addQR2Share(mContext, bg, outPath, hasTitle, title, maskRes, allowBg, true, false);
	}

	/**
	 * 添加二维码到分享页面
	 *
	 * @param bg      　背景图
	 * @param outPath 　导出路径
	 */
	public static void addQR2Share(final Context mContext, Bitmap bg, String outPath, boolean hasTitle, String title, int maskRes,
								   boolean allowBg, boolean recycle, boolean reWeatherVersion) {
		// Each guard returns without writing anything to outPath.
		if (mContext == null) return;
		if (bg == null || bg.isRecycled()) return;
		if (TextUtils.isEmpty(outPath)) return;
		// If anything below throws, the original bg is written unchanged.
		Bitmap bitmap = bg;
		try {
			View shareView = View.inflate(mContext, R.layout.share_layout, null);
			RelativeLayout share_common = (RelativeLayout) shareView.findViewById(R.id.share_common);
			ImageView shareImg = (ImageView) shareView.findViewById(R.id.share_image);
			ImageView imageQR = (ImageView) shareView.findViewById(R.id.shareQR);
			TextView share_title = (TextView) shareView.findViewById(R.id.share_title);
			// The title is hidden unless hasTitle is true and title is non-empty.
			share_title.setVisibility(View.GONE);

			// Only a mask other than -1 is applied. -1 keeps the layout's own mask background.
			if (maskRes != -1) {
				View mask = shareView.findViewById(R.id.mask);
				mask.setBackgroundResource(maskRes);
			}

			ImageView share_background_blur = (ImageView) shareView.findViewById(R.id.background_blur);

			final Uri path_Blur = MJSceneManager.getInstance().getBlurPath();
			if (path_Blur == null) {
				share_background_blur.setBackgroundResource(R.drawable.blur_bg);
			} else {
				// A synchronous Picasso load, so this method must not run on the main thread.
				Bitmap bitmap_blur = Picasso.with(mContext).load(path_Blur).get();
				// When allowBg is false, the default blur drawable is used even though the scene
				// blur was loaded.
				if (allowBg && bitmap_blur != null && !bitmap_blur.isRecycled()) {
					share_background_blur.setImageBitmap(bitmap_blur);
				} else {
					share_background_blur.setBackgroundResource(R.drawable.blur_bg);
				}
			}
			shareImg.setImageBitmap(bg);
			if (hasTitle) {
				if (!TextUtils.isEmpty(title)) {
					share_title.setVisibility(View.VISIBLE);
					share_title.setText(title);
				} else {
					share_title.setVisibility(View.GONE);
				}
			}
			float scale_common = bg.getWidth() / DeviceTool.getDeminVal(R.dimen.share_image_width);
			RelativeLayout.LayoutParams layoutParams_common = (RelativeLayout.LayoutParams) share_common.getLayoutParams();
			layoutParams_common.width = bg.getWidth();
			layoutParams_common.height = (int) (DeviceTool.getDeminVal(R.dimen.share_qr_height) * scale_common);
			share_common.setLayoutParams(layoutParams_common);
			ViewGroup.LayoutParams layoutParams2 = imageQR.getLayoutParams();
			layoutParams2.width = (int) (DeviceTool.getDeminVal(R.dimen.qr_width) * scale_common);
			layoutParams2.height = (int) (DeviceTool.getDeminVal(R.dimen.qr_height) * scale_common);
			imageQR.setLayoutParams(layoutParams2);
			// Height is bg + QR strip + 55 dp whenever hasTitle is true, even when the title is
			// empty and hidden. For example, 1920 + 300 + 55 dp.
			bitmap = ShareManager.loadBitmapFromView(shareView, bg.getWidth(),
					bg.getHeight() + layoutParams_common.height
							+ (hasTitle ? DeviceTool.dp2px(46 + 9) : 0),
					false);
			// bg is recycled only when requested and only after rendering succeeded.
			if (recycle) bg.recycle();
		} catch (Throwable e) {
			MJLogger.e(logTag, e);
		}
		// Written at quality 100, whether rendering succeeded or not.
		FileTool.writeBitmap(outPath, bitmap, 100);
	}


	/**
	 * 回收bitmap，成功回收时返回true
	 *
	 * @param bitmap
	 * @return
	 */
	public static boolean recycledBitmap(Bitmap bitmap) {
		// Returns false for null or already recycled bitmaps, so calling it twice is harmless.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			return true;
		}
		return false;
	}

	/**
	 * 获取bitmap占用内存大小
	 *
	 * @param bitmap
	 * @return 占用内存大小
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		if (bitmap == null) return 0;
		// getByteCount gives the bytes used by the pixels: width × height × bytes per pixel.
		return bitmap.getByteCount();
	}

	/**
	 * One input to composeBitmap. With rect null it is stacked below the previous sequential
	 * entry, using its spacings. With rect set it is drawn into that rect, placed from the start
	 * of the latest sequential slot, and its spacings are ignored.
	 */
	public static class BitmapCompose {
		public Bitmap bitmap;
		public int topSpacing;
		public int BottomSpacing;
		/**
		 * In unscaled canvas coordinates. composeBitmap scales it when the canvas is narrowed to
		 * 720 px.
		 */
		public Rect rect;

		public static BitmapCompose getInstance(Bitmap bitmap) {
			// Stacked with no spacing above or below.
			return new BitmapCompose(bitmap, 0, 0);
		}

		public static BitmapCompose getInstance(Bitmap bitmap, int topSpacing, int BottomSpacing) {
			return new BitmapCompose(bitmap, topSpacing, BottomSpacing);
		}

		public static BitmapCompose getInstance(Bitmap bitmap, Rect rect) {
			return new BitmapCompose(bitmap, rect);
		}

		private BitmapCompose(Bitmap bitmap, int topSpacing, int BottomSpacing) {
			this.bitmap = bitmap;
			this.topSpacing = topSpacing;
			this.BottomSpacing = BottomSpacing;
		}

		public BitmapCompose(Bitmap bitmap, Rect rect) {
			this.bitmap = bitmap;
			this.topSpacing = 0;
			this.BottomSpacing = 0;
			this.rect = rect;
		}

	}
}
