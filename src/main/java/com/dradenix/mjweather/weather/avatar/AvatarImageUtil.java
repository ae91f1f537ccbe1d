/*
 * Cuts a set of avatar source images into individual PNG pieces described by a CSV config, stores
 * them under a per-avatar directory, and composes a 500x600 default image from them.
 * spliteDownloadPic reads the config through getAvatarConfigDataList, sorts the entries by source
 * image, region-decodes each cell, writes it with saveAvatarBitmap and finishes with
 * composeDefaultAvatar. isAvatarFileNotExisted checks that output and, when it is missing, falls
 * back to createDefaultAvatar. That method fills the shared static avatarCoordinate map through
 * loadAvatarCoordinates before drawAvatarLayer reads it. The remaining methods read and write the
 * selected avatar's name, id, type and switch in DefaultPrefer, and keep an in-memory ad avatar
 * record.
 */
package com.dradenix.mjweather.weather.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.mjad.avatar.data.AvatarClothInfo;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.assshop.voice.VoicePathManger;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.BitmapTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.weatherprovider.data.Avatar;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 形象图片拼接工具类
 *
 */
public class AvatarImageUtil {
    private static final String logTag = AvatarImageUtil.class.getSimpleName();
    /** 形象图片保存文件目录 */
    public static final String AVATAR_FILE_PATH = FilePathUtil.getDirAvatar();
    /** 形象文件名 */
    public static final String AVATAR_STRING = "avatar";
    /** 形象组图配置文件名的后缀 */
    public static final String AVATAR_CONFIG_SUFFIX = ".csv";
    /** 形象模块显示广告形象的标注，“ad_suit_avatar” */
    public static final String AD_SUIT_AVATAR = "ad_suit_avatar";

    public static final int AVATAR_ID_XMM = 0x2;
    private static AvatarClothInfo replaceAvatarInfo = null;

    public static final String xmmFaceUrl = "http://cdn.weather.example/xmlink/at/d9/2b/aa/3a/d92baa3a18016bf7de6684fd50c795d5.png";
    public static final String xmmTrialUrl = "http://cdn.weather.example/xmlink/at/f1/88/99/48/f1889948ccf6c8855515c1661e46b4e3.mp3";

    /**
     * Maps a piece file name (column 0 of the config) to its x,y position; cleared and refilled by
     * each loadAvatarCoordinates call and read by drawAvatarLayer, so loading must happen before
     * drawing.
     */
    protected static final Map<String, Point> avatarCoordinate = new HashMap<String, Point>();
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;
    public static final Object LOCK = new Object();
    /**
     * Keys are the source image indices from column 3 of the config for the bundled XMM set;
     * indices with no entry here, such as 12, make get return null.
     */
    private static final SparseArray<Integer> avatarResIds = new SparseArray<>();
    static {
        DeviceTool.getDeminVal(R.dimen.avatar_height);
        avatarResIds.put(1, R.drawable.xmm_1);
        avatarResIds.put(2, R.drawable.xmm_2);
        avatarResIds.put(3, R.drawable.xmm_3);
        avatarResIds.put(4, R.drawable.xmm_4);
        avatarResIds.put(5, R.drawable.xmm_5);
        avatarResIds.put(6, R.drawable.xmm_6);
        avatarResIds.put(7, R.drawable.xmm_7);
        avatarResIds.put(8, R.drawable.xmm_8);
        avatarResIds.put(9, R.drawable.xmm_9);
        avatarResIds.put(10, R.drawable.xmm_10);
        avatarResIds.put(11, R.drawable.xmm_11);
        avatarResIds.put(13, R.drawable.xmm_13);
        avatarResIds.put(19, R.drawable.xmm_19);
    }

    /**
     * Receives the fraction of config entries processed so far, computed in spliteDownloadPic as i
     * / size.
     */
    public interface SpliteProgressListener {
        /**
         * 进度变化的回调
         */
        void progressUpdate(double x);
    }

    /**
     * 形象文件是否存在
     */
    public static boolean isAvatarConfigExisted(int id, String name) {
        // && binds tighter than ||, so the XMM id returns true with no file check, and any other
        // id needs both the base directory and its CSV config file.
        return id == AVATAR_ID_XMM || FileTool.hasFile(AVATAR_FILE_PATH) && FileTool.hasFile(getAvatarConfigFilePath(name));
    }

    /**
     * 判断形象语音文件是否存在
     */
    public static boolean isAvatarVoiceExisted(int id) {
        VoicePathManger mVoicePathManger = new VoicePathManger();
        String strVoiceFilePath = mVoicePathManger.getVoiceFolderById(id);
        File srcFile = new File(strVoiceFilePath + "voice.zip");
        File trailFile = new File(strVoiceFilePath + "voice_trail.mp3");

        // Without voice.zip the voice counts as absent, whatever else the folder holds.
        if (!srcFile.exists()) {
            return false;
        } else {
            boolean bTrail = trailFile.exists();
            String[] children = new File(strVoiceFilePath).list();
            // The folder must hold more than the known files: with voice.zip and voice_trail.mp3
            // present it needs at least 3 entries, and with only voice.zip at least 2.
            if (bTrail) {
                return children.length > 0x2;
            }
            return children.length > 0x1;
        }
    }


    /**
     * 按当前形象拆分组图
     */
    public static boolean spliteDownloadPic(String filePath) {
        // Uses the avatar name and id currently stored in preferences, with no progress listener.
        String type = getAvatarPrefix();
        int id = getAvatarId();
        return spliteDownloadPic(filePath, type, id, null);
    }

    /**
     * 压缩包中的图片拼接成冶图
     */
    public static boolean spliteDownloadPic(String filePath, String type, int id, SpliteProgressListener listener) {
        // Any exception or OutOfMemoryError below ends in a false return; on OOM a GC is also
        // requested.
        try {
            // 需要先创建目录
            File file = new File(AVATAR_FILE_PATH);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                if (!mkdirs) {
                    MJLogger.w(logTag, "File mkdirs failed");
                    return false;
                }
            }
            // Per-avatar directory, e.g. type "xmm" gives AVATAR_FILE_PATH + "avatarxmm/"; every
            // piece and the composed image are written here.
            File subFile = new File(AVATAR_FILE_PATH + AVATAR_STRING + type + File.separator);
            if (!subFile.exists()) {
                boolean mkdirs = subFile.mkdirs();
                if (!mkdirs) {
                    MJLogger.w(logTag, "File mkdirs failed");
                    return false;
                }
            }
            boolean bRet = true;
            // For the XMM id the config comes from the bundled raw resource and is copied to
            // filePath first; if the copy fails bRet stays false, splitting is skipped and the
            // method returns false.
            if (id == AVATAR_ID_XMM) {
                bRet = FileTool.copyFileFromRaw(R.raw.avatar_xmm, filePath);
            }
            Bitmap tempBitmap;
            if (bRet) {
                List<AvatarConfigData> list = getAvatarConfigDataList(filePath);
                // Sort configList. Guarantee regions of the same source image stay
                // together
                Collections.sort(list, new Comparator<AvatarConfigData>() {
                    @Override
                    public int compare(AvatarConfigData src1, AvatarConfigData src2) {
                        // Ascending by source image index, so entries sharing one source sit next
                        // to each other and each source is opened once.
                        return src1.srcImgSuffixIndex - src2.srcImgSuffixIndex;
                    }
                });
                int size = list.size();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                InputStream io = null;
                BitmapRegionDecoder bitmapDecoder = null;
                try {
                for (int i = 0; i < size; i++) {
                    // A decoder is opened on the first entry and whenever the source index
                    // changes; e.g. indices 1,1,2 open two decoders. The previous decoder is
                    // recycled and its stream closed before the next one is opened.
                    if (i == 0 || (list.get(i).srcImgSuffixIndex != list.get(i - 1).srcImgSuffixIndex)) {
                        if (bitmapDecoder != null && !bitmapDecoder.isRecycled()) {
                            bitmapDecoder.recycle();
                            closeQuietly(io);
                        }
                        // XMM sources are bundled drawables looked up by index; other avatars read
                        // downloaded files, e.g. type "abc" with index 3 gives AVATAR_FILE_PATH +
                        // "avatarabc/abc_3.png".
                        if (id == AVATAR_ID_XMM) {
                            io = MJApplication.sContext.getResources()
                                    .openRawResource(
                                            avatarResIds.get(list.get(i).srcImgSuffixIndex)
                                    );
                        } else {
                            String tAvatarBitmapPath = AVATAR_FILE_PATH + AVATAR_STRING + type + File.separator + type + "_" + list.get(i).srcImgSuffixIndex + ".png";
                            io = new FileInputStream(tAvatarBitmapPath);
                        }
                        bitmapDecoder = BitmapRegionDecoder.newInstance(io, true);
                    }
                    if (bitmapDecoder != null && !bitmapDecoder.isRecycled()) {
                        Point point = list.get(i).srcBmpPoint;
                        // The source y is always 0 (see the config parser), so each cell is the
                        // strip x..x+width by 0..height; e.g. x 100, width 50, height 80 gives
                        // Rect(100,0,150,80).
                        Rect rect = new Rect(point.x, point.y, point.x + list.get(i).cellWidth, point.y + list.get(i).cellHeight);
                        tempBitmap = bitmapDecoder.decodeRegion(rect, opt);
                        String picName = list.get(i).picName;
                        // For "avatarDefault_" pieces, and only when isBelow7 is true, the same
                        // region is also saved under the unrenamed name. The main copy is then
                        // saved as "avatarDefault7_...".
                        if (picName.indexOf("avatarDefault_") >= 0) {
                            if (isBelow7()) {
                                Bitmap below7Bitmap = bitmapDecoder.decodeRegion(rect, opt);
                                // 保存7.0以下的底图
                                saveAvatarBitmap(below7Bitmap, picName, type);
                                BitmapTool.recycledBitmap(below7Bitmap);
                            }
                            picName = picName.replace("avatarDefault_", "avatarDefault7_");
                        }
                        // A null decode or a failed save stops the whole split with false; the
                        // pieces already written stay on disk.
                        if (tempBitmap != null && !tempBitmap.isRecycled() && saveAvatarBitmap(tempBitmap, picName, type)) {
                            BitmapTool.recycledBitmap(tempBitmap);
                        } else {
                            bRet = false;
                            break;
                        }
                    }
                    if (listener != null) {
                        // Reported values run from 0 to (size-1)/size, e.g. 0, 0.25, 0.5, 0.75 for
                        // four entries; 1.0 is not reported here.
                        listener.progressUpdate(i / (double) size);
                    }
                }
                } finally {
                // Releases the last decoder and its stream even after a break or an exception
                // inside the loop.
                if (bitmapDecoder != null && !bitmapDecoder.isRecycled()) {
                    bitmapDecoder.recycle();
                }
                closeQuietly(io);
                }
            }
            // After a full split, the composed default image is built from the
            // "avatarDefault7_<id>.png" piece just written.
            return bRet ? composeDefaultAvatar(type, id, "avatarDefault7_") : bRet;
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        } catch (OutOfMemoryError e) {
            MJLogger.e(logTag, e);
            System.gc();
        }
        return false;
    }

    /**
     * Parses each CSV line as name, avatar x, avatar y, source index, source x, width, height. A
     * missing file gives an empty list. A line with fewer than seven fields or a non-number
     * throws, is logged, and ends reading, so the entries parsed so far are returned.
     */
    public static List<AvatarConfigData> getAvatarConfigDataList(String filePath) {
        File file = new File(filePath);
        List<AvatarConfigData> list = new ArrayList<AvatarConfigData>();
        if (file.exists()) {
            InputStream io = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                io = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(io, Charset.forName("UTF-8"));
                bufferedReader = new BufferedReader(inputStreamReader);
                String readLine = null;
                while ((readLine = bufferedReader.readLine()) != null) {
                    AvatarConfigData configData = new AvatarConfigData();
                    String[] split = readLine.split(",");
                    String picName = split[0x0];
                    // When isBelow7 is true, a line naming an "avatarDefault_" piece yields two
                    // entries: one with the original name, then the renamed "avatarDefault7_" one.
                    if (picName.indexOf("avatarDefault_") >= 0) {
                        if (isBelow7()) {
                            AvatarConfigData defaultAvatarConfigData = new AvatarConfigData();
                            defaultAvatarConfigData.picName = picName;
                            defaultAvatarConfigData.avatarPoint.x = Integer.parseInt(split[0x1].trim());
                            defaultAvatarConfigData.avatarPoint.y = Integer.parseInt(split[0x2].trim());
                            defaultAvatarConfigData.srcImgSuffixIndex = Integer.parseInt(split[0x3].trim());
                            defaultAvatarConfigData.srcBmpPoint.x = Integer.parseInt(split[0x4].trim());
                            // The source y is fixed at 0, so every cell is read from the top edge
                            // of its source image.
                            defaultAvatarConfigData.srcBmpPoint.y = 0x0;
                            defaultAvatarConfigData.cellWidth = Integer.parseInt(split[0x5].trim());
                            defaultAvatarConfigData.cellHeight = Integer.parseInt(split[0x6].trim());
                            list.add(defaultAvatarConfigData);
                        }
                        picName = picName.replace("avatarDefault_", "avatarDefault7_");
                    }
                    configData.picName = picName;
                    configData.avatarPoint.x = Integer.parseInt(split[0x1].trim());
                    configData.avatarPoint.y = Integer.parseInt(split[0x2].trim());
                    configData.srcImgSuffixIndex = Integer.parseInt(split[0x3].trim());
                    configData.srcBmpPoint.x = Integer.parseInt(split[0x4].trim());
                    configData.srcBmpPoint.y = 0x0;
                    configData.cellWidth = Integer.parseInt(split[0x5].trim());
                    configData.cellHeight = Integer.parseInt(split[0x6].trim());
                    list.add(configData);
                }
            } catch (Exception e) {
                MJLogger.e(logTag, e);
            } finally {
                if (io != null) {
                    try {
                        io.close();
                    } catch (IOException e) {
                        MJLogger.e(logTag, e);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取形象配置文件路径
     */
    public static String getAvatarConfigFilePath() {
        return getAvatarConfigFilePath(getAvatarPrefix());
    }

    /**
     * E.g. type "xmm" gives AVATAR_FILE_PATH + "avatarxmm/avatar_xmm.csv".
     */
    public static String getAvatarConfigFilePath(String type) {
        return AVATAR_FILE_PATH + AVATAR_STRING + type + File.separator + AVATAR_STRING + "_" + type + AVATAR_CONFIG_SUFFIX;
    }

    /**
     * 保存形象底图
     */
    public static boolean saveAvatarBitmap(Bitmap bmp, String fileName, String type) {
        FileOutputStream fos = null;
        boolean result = false;
        try {
            File mavatarFile = new File(AVATAR_FILE_PATH + AVATAR_STRING + type + File.separator);
            if (!mavatarFile.exists()) {
                boolean mkdirs = mavatarFile.mkdirs();
                if (!mkdirs) {
                    MJLogger.e(logTag, "File mkdirs failed");
                }
            }
            fos = new FileOutputStream(mavatarFile.getPath() + File.separator + fileName);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            result = true;
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    MJLogger.e(logTag, e);
                }
            }
        }
        return result;
    }

    /**
     * 获取当前显示形象名字，即是哪一组形象
     */
    public static String getAvatarPrefix() {
        DefaultPrefer builder = new DefaultPrefer();
        return builder.getAvatarName();
    }

    /**
     * Defaults to 0 when unset; type 0 is the case that isAvatarFileNotExisted checks piece by
     * piece and avatarHasNoVoiceFile tests for.
     */
    public static int getAvatarType() {
        DefaultPrefer builder = new DefaultPrefer();
        return builder.getInt(DefaultPrefer.KeyConstant.AVATAR_TYPE, 0x0);
    }

    public static int getUsingForceAvatarId() {
        DefaultPrefer builder = new DefaultPrefer();
        return builder.getForceAvatarId();
    }

    /**
     * True when the app's version code is below 7000000; the config parser and the splitter use it
     * to decide whether the unrenamed "avatarDefault_" copy is also kept.
     */
    public static boolean isBelow7() {
        return DeviceTool.getAppVersionCode() < 7000000;
    }

    public static void setUsingForceAvatarId(int id) {
        DefaultPrefer builder = new DefaultPrefer();
        builder.setForceAvatarId(id);
    }

    /**
     * 获取当前形象id
     */
    public static int getAvatarId() {
        DefaultPrefer builder = new DefaultPrefer();
        return builder.getAvatarId();
    }

    public static boolean isAvatarEnable() {
        DefaultPrefer builder = new DefaultPrefer();
        return builder.getAvatarSwitch();
    }

    /**
     * 重置形象为默认形象
     */
    public static void resetAvatarData() {
        DefaultPrefer builder = new DefaultPrefer();
        builder.setAvatarName("xmm");
        builder.setAvatarId(AVATAR_ID_XMM, true);
        builder.setForceAvatarId(-0x1);
        builder.setInt(DefaultPrefer.KeyConstant.AVATAR_TYPE, AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.id);
        builder.setString(DefaultPrefer.KeyConstant.AVATAR_AD_SHOW_TIME, "");
    }

    /**
     * 判断形象是否被系统或用户删除
     */
    public static boolean isAvatarFileNotExisted() {
        // Reads id, name and type from preferences and delegates to the three-argument check.
        int id = getAvatarId();
        String prefix = getAvatarPrefix();
        int type = getAvatarType();
        return isAvatarFileNotExisted(id, prefix, type);
    }

    /**
     * 判断形象是否被系统或用户删除
     */
    public static boolean isAvatarFileNotExisted(int id, String prefix, int type) {
        // The composed "avatarDefault7_<id>.png" is used as the marker of a present avatar. If it
        // or the base directory is missing, a rebuild is attempted, and the avatar counts as
        // missing only when that rebuild fails.
        final String configFilePath = AVATAR_FILE_PATH + AVATAR_STRING + prefix + File.separator + "avatarDefault7_" + id + ".png";
        if (!FileTool.hasFile(AVATAR_FILE_PATH) || !FileTool.hasFile(configFilePath)) {
            return !createDefaultAvatar(id, prefix);
        } else if (type != 0) {
            return false;
        } else {
            boolean result = true;
            try {
                // For type 0, every piece named in the config must exist and decode to positive
                // bounds. An empty config, a missing or unreadable piece, or an exception all
                // return true (missing).
                List<AvatarConfigData> list = getAvatarConfigDataList(getAvatarConfigFilePath(prefix));
                if (list != null && !list.isEmpty()) {
                    final int listLen = list.size();
                    for (int i = 0; i < listLen; i++) {
                        AvatarConfigData data = list.get(i);
                        String filePath = AVATAR_FILE_PATH + AVATAR_STRING + prefix + File.separator + data.picName;
                        File file = new File(filePath);
                        if (!file.exists()) {
                            return result;
                        } else {
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // Reads only the image header to get its size, so no pixel memory is
                            // allocated for the check.
                            opt.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filePath, opt);
                            if (opt.mCancel || opt.outHeight <= 0x0 || opt.outWidth <= 0x0) {
                                return result;
                            }
                        }
                    }
                    result = false;
                    return result;
                }
            } catch (Exception e) {
                MJLogger.e(logTag, e);
            }
            return result;
        }
    }

    /**
     * 删除形象缓存文件
     */
    private static void deleteAvatarCache(final String type) {
        String currentAvatarPath = AVATAR_FILE_PATH + AVATAR_STRING + type;
        File currentAvatarDir = new File(currentAvatarPath);
        if (currentAvatarDir.isDirectory()) {
            String[] children = currentAvatarDir.list();
            int len = children.length;
            for (int i = 0; i < len; i++) {
                String fileName = children[i];
                if (fileName.startsWith(type)) {
                    FileTool.deleteFile(currentAvatarPath + File.separator + fileName);
                }
            }
        }
        File imgCacheDir = new File(FilePathUtil.getDirUgcImgCache());
        if (imgCacheDir.isDirectory()) {
            String[] children = imgCacheDir.list();
            int len = children.length;
            for (int i = 0; i < len; i++) {
                String fileName = children[i];
                if (fileName.startsWith("avatar_")) {
                    FileTool.deleteFile(FilePathUtil.getDirUgcImgCache() + File.separator +
                            fileName);
                }
            }
        }
    }


    /**
     * Runs only for the "xmm" avatar and only when the piece "xmm_3-4.png" is present. The cleanup
     * and re-split then run on a high-priority IO pool thread, so the caller returns at once.
     */
    public static void refreshAvatarResouce() {
        final String type = getAvatarPrefix();
        if ("xmm".equalsIgnoreCase(type) && FileTool.hasFile(AVATAR_FILE_PATH + "avatarxmm" +
                File.separator + "xmm_3-4.png")) {
            MJPools.executeWithMJThreadPool(new Runnable() {
                @Override
                public void run() {
                    // 删除旧的形象文件
                    deleteAvatarCache(type);
                    // 重新拼接形象
                    spliteDownloadPic(getAvatarConfigFilePath(type),
                            getAvatarPrefix(), getAvatarId(), null);
                }
            }, ThreadType.IO_THREAD, ThreadPriority.HIGH);
        }
    }

    /**
     * With a readable config, draws each weather avatar layer for the current area onto a blank
     * 500x600 canvas and saves it as "<prefix>_default_7.png". The area id is -99 when the current
     * area is the location city. Without a config file it falls back to copyDefaultAvatarFile.
     */
    private static boolean createDefaultAvatar(int id, String prefix) {
        if (loadAvatarCoordinates(getAvatarConfigFilePath(prefix))) {
            if (avatarCoordinate != null && !avatarCoordinate.isEmpty()) {
                int areaId = -99;
                if (!MJAreaManager.isLocationAreaCity(AppDelegate.getAppContext())) {
                    areaId = MJAreaManager.getCurrentAreaRealId(AppDelegate.getAppContext());
                }
                Weather weather = WeatherProvider.getInstance()
                        .getWeather(areaId);
                if (weather != null) {
                    List<Avatar.Layer> layerList = weather.mDetail.mAvatar.mLayer;
                    if (layerList != null && !layerList.isEmpty()) {
                        layerList = weather.mDetail.mAvatar.mLayer;
                        Bitmap srcBitmap = Bitmap.createBitmap(500, 600, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(srcBitmap);
                        Rect rect = new Rect();
                        for (Avatar.Layer layer : layerList) {
                            // One layer that cannot be drawn makes the whole rebuild fail, so no
                            // partial image is saved.
                            if (!drawAvatarLayer(layer.mCode, canvas, rect, prefix)) {
                                return false;
                            }
                        }
                        return saveAvatarBitmap(srcBitmap, prefix + "_default_" + 7 + ".png", prefix);
                    }
                }
                return false;
            }
        }
        return copyDefaultAvatarFile(id, prefix);
    }

    /**
     * Null is accepted; close errors are logged, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        }
    }

    /**
     * Composes the default image only when the downloaded "avatarDefault_<id>.png" piece exists;
     * otherwise returns false.
     */
    private static boolean copyDefaultAvatarFile(int id, String prefix) {
        String filePath = AVATAR_FILE_PATH + AVATAR_STRING + prefix + File.separator + "avatarDefault_" + id + ".png";
        if (FileTool.hasFile(filePath)) {
            return composeDefaultAvatar(prefix, id, "avatarDefault_");
        }
        return false;
    }

    /**
     * Draws the source piece at offset (143,167) on a blank 500x600 canvas and saves it as
     * "<prefix>_default_7.png". E.g. a 200x300 piece covers x 143..343 and y 167..467. Returns
     * false when the source file is missing or cannot be decoded.
     */
    private static boolean composeDefaultAvatar(String prefix, int id, String destFileNamePrefix) {
        boolean bRet = false;
        try {
            Bitmap defaultSrcBitmap = BitmapFactory.decodeFile(AVATAR_FILE_PATH + AVATAR_STRING + prefix + File.separator + destFileNamePrefix + id + ".png");
            if (defaultSrcBitmap != null) {
                Bitmap recordBitmap = Bitmap.createBitmap(500, 600, CONFIG);
                Canvas canvas = new Canvas(recordBitmap);
                canvas.drawBitmap(defaultSrcBitmap, 143, 167, null);
                bRet = saveAvatarBitmap(recordBitmap, prefix + "_default_" + 7 + ".png", prefix);
                BitmapTool.recycledBitmap(recordBitmap);
                BitmapTool.recycledBitmap(defaultSrcBitmap);
            }
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        } catch (OutOfMemoryError e) {
            MJLogger.e(logTag, e);
            System.gc();
        }
        return bRet;
    }

    /**
     * 加载形象坐标系到内存
     */
    private static boolean loadAvatarCoordinates(String filePath) {
        // The map is cleared before the existence check, so a missing config also leaves it empty.
        File confFile = new File(filePath);
        avatarCoordinate.clear();
        if (confFile.exists()) {
            InputStream io = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                io = new FileInputStream(confFile);
                inputStreamReader = new InputStreamReader(io, Charset.forName("UTF-8"));
                bufferedReader = new BufferedReader(inputStreamReader);
                String readLine = null;
                while ((readLine = bufferedReader.readLine()) != null) {
                    Point point = new Point();
                    String[] split = readLine.split(",");
                    point.x = Integer.parseInt(split[0x1].trim());
                    point.y = Integer.parseInt(split[0x2].trim());
                    // A later line with the same file name replaces the earlier point.
                    avatarCoordinate.put(split[0x0], point);
                }
                return true;
            } catch (Exception e) {
                // 解析失败时保留已读取的坐标
            } finally {
                if (io != null) {
                    try {
                        io.close();
                    } catch (IOException e) {
                        MJLogger.e(logTag, e);
                    }
                }
            }
            // Returns true whenever the config file exists, even if parsing stopped early; false
            // only when the file is absent.
            return true;
        }
        return false;

    }

    /**
     * 根据设置的形象图层绘图，当前功能用于组合默认组图 code 图层的编码 rect 所有图层拼成形象的大小
     */
    private static boolean drawAvatarLayer(String code, Canvas canvas, Rect rect, String avatarType) {
        // Looks for "<code>.png" in the avatar directory and takes its position from
        // avatarCoordinate under the same file name.
        File file = new File(new StringBuilder(AVATAR_FILE_PATH).append(AVATAR_STRING).append(avatarType).append(File.separator).append(code).append(".png").toString());
        if (file.exists()) {
            Bitmap srcBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Point point = avatarCoordinate.get(code + ".png");
            if (point != null && srcBitmap != null && !srcBitmap.isRecycled() && srcBitmap.getHeight() > 0x0) {
                // rect grows to the union of all drawn layers, with 0 in left or top meaning
                // unset. E.g. layers at (10,20) sized 100x50 and at (5,40) sized 30x30 give left
                // 5, top 20, right 110, bottom 70.
                if (rect.left == 0) {
                    rect.left = point.x;
                } else {
                    rect.left = Math.min(rect.left, point.x);
                }
                rect.right = Math.max(point.x + srcBitmap.getWidth(), rect.right);
                if (rect.top == 0) {
                    rect.top = point.y;
                } else {
                    rect.top = Math.min(rect.top, point.y);
                }
                rect.bottom = Math.max(point.y + srcBitmap.getHeight(), rect.bottom);
                // 绘制图层
                canvas.drawBitmap(srcBitmap, point.x, point.y, null);
                BitmapTool.recycledBitmap(srcBitmap);
                return true;
            }
            BitmapTool.recycledBitmap(srcBitmap);
        }
        // Returns false when the file is missing, has no coordinate, or cannot be decoded.
        return false;
    }

    /**
     * 设置用户是否更换了广告形象
     */
    public static void setUserChangeAdAvatar(boolean changed) {
        DefaultPrefer builder = new DefaultPrefer();
        builder.setChangedReplaceAvatar(changed);
    }

    /**
     * 设置新的广告形象信息
     */
    public static void setReplaceAvatarInfo(AvatarClothInfo info) {
        // Held only in this static field, not in preferences, so it lasts only as long as the
        // process.
        replaceAvatarInfo = info;
    }

    /**
     * 获取广告形象信息
     */
    public static AvatarClothInfo getReplaceAvatarInfo() {
        return replaceAvatarInfo;
    }

    /**
     * 形象是否没有语音文件
     */
    public static boolean avatarHasNoVoiceFile(int type, int id) {
        // True only for a non-XMM avatar whose type is 0.
        return (id != AVATAR_ID_XMM) && type == 0;
    }


}
