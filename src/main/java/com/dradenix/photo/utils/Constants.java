/*
 * Shared constants for the photo module: temp folder paths under the app root name, a file
 * extension, request codes for picking, cropping and permission results, and an image source type.
 */
package com.dradenix.photo.utils;

import com.dradenix.tool.FilePathUtil;

public class Constants {

    /**
     * Relative paths that FileUtils prefixes with FilePathUtil.getRootMobile(); the crop and
     * compress folders sit inside this temp folder.
     */
    public static final String _MOJI_TEMP_ = "/" + FilePathUtil.getRootMojiName() + "/temp/";
    public static final String _MOJI_TEMP_CROP_ = "/" + FilePathUtil.getRootMojiName() + "/temp/crop/";

    public static final String _MOJI_TEMP_COMPRESS_ = "/" + FilePathUtil.getRootMojiName() + "/temp/compress/";

    public static final String JPG = "jpg";

    public static final int RC_PICK_FROM_CAPTURE = 1003; // 相机
    public static final int RC_PICK_FROM_DOCUMENTS = 1005; // 文件系统
    public static final int RC_PICK_FROM_GALLERY = 1007; // 相册

    public static final int REQUEST_CROP = 6709;

    public static final int PERMISSION_REQUEST_TAKE_PHOTO = 2000;
    public static final int PERMISSION_REQUEST_SELECT_PICTURE = 2001;
    public static final int PERMISSION_REQUEST_ONLY_EXIF = 2002;
    public static final int PERMISSION_REQUEST_EXIF = 2003;

    /**
     * 图片来源
     */
    public final static class SourceType {
        //官方活动
        public static final int SOURCE_TYPE_PROMOTION = 0x01;

    }


    public static final String LIVEVIEW_PHOTO = "liveview_photo";
}
