/*
 * Builds a weather avatar bitmap by painting image layers onto a fixed 500x600 canvas, and sizes
 * the avatar on screen from the device's screen metrics. A subclass supplies the Avatar data from
 * the constructor. It draws each layer into a shared Canvas and grows a Rect around what it
 * painted. getAvatarBitmap holds AvatarImageUtil.LOCK while it loads the per-avatar CSV coordinate
 * table into avatarCoords and then runs drawAvatar(), so the table is filled before any layer
 * reads it. splitAvatar stores the grown Rect as mAvatarRect, which then gates addAssistLayers;
 * that call turns an AvatarProperty into scaled rectangles and two ImageViews, held in assistData
 * until clearAssisData releases them.
 */
package com.dradenix.mjweather.weather.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjad.avatar.data.AvatarProperty;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjweather.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weatherprovider.data.Avatar;
import com.dradenix.weatherprovider.data.Weather;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAvatar {
    private static final String logTag = BaseAvatar.class.getSimpleName();

    /**
     * 标准数据
     */
    protected static final int WHOLE_AVATAR_WIDTH = 500; //全人
    protected static final int WHOLE_AVATAR_HEIGHT = 600; //全人
    /**
     * Computed once when the class is first loaded, so the app context and device metrics must
     * already be available. It must stay declared before AVATAR_SCALE and AVATAR_WIDTH, because
     * static fields initialize in textual order and those two read it.
     */
    public static final int AVATAR_HEIGHT = computeAvatarHeight();

    /**
     * Ratio from the 500x600 design canvas to the on-screen avatar. For example, an AVATAR_HEIGHT
     * of 660 gives 1.1, and AVATAR_WIDTH becomes (int)(500 * 1.1) = 550.
     */
    public static final float AVATAR_SCALE = AVATAR_HEIGHT * 1.0f / WHOLE_AVATAR_HEIGHT;
    public static final int AVATAR_WIDTH = (int)(WHOLE_AVATAR_WIDTH * AVATAR_SCALE);

    /**
     * Takes 0.446 of the on-screen width, truncated; with AVATAR_WIDTH 550 this is (int)245.3 =
     * 245.
     */
    public static final int AVATAR_PIX_WIDTH = (int)(AVATAR_WIDTH * 0.446);

    /**
     * 形象名称
     */
    protected final String mAvatarName;

    /**
     * 数据实体
     */
    protected Avatar mAvatar;
    /**
     * Maps a layer file name such as "head.png" to its top-left point on the 500x600 canvas. It is
     * cleared and refilled from the CSV on every getAvatarBitmap call and read by subclasses while
     * they draw.
     */
    protected final Map<String, Point> avatarCoords = new HashMap<>();
    private final Context context;
    /**
     * Opaque area of the last drawn avatar on the 500x600 canvas, set by splitAvatar or
     * setAvatarRectInCatch. addAssistLayers builds nothing while it is null.
     */
    protected AdRect mAvatarRect;
    protected AdRect mAvatarLayoutRect;
    /**
     * Assist image data for the current AvatarProperty. It is reset on every addAssistLayers call
     * and stays null when the property has no usable image.
     */
    private AssistDataEntity assistData;

    /**
     * 根据屏幕高度计算人物高度
     */
    private static int computeAvatarHeight() {
        int homePageTitleHeight = 0;
        int statusBarHeight = DeviceTool.getStatusHeight(); //状态栏
        int titleBarHeight = (int)DeviceTool.getDeminVal(R.dimen.main_title_bar_height); //除去标题栏
        int bottomTabHeight = (int)DeviceTool.getDeminVal(R.dimen.main_fragment_tab_height); //除去底部Tab

        int screenHeight = DeviceTool.getScreenHeight();
        // Height left after the status bar, title bar and bottom tab. With sample values of screen
        // 1920, status 72, title 144 and tab 150, this is 1554.
        int allHeight = screenHeight - statusBarHeight - titleBarHeight - bottomTabHeight + homePageTitleHeight;

        int conditionHeight = AppDelegate.getAppContext().getResources().getDimensionPixelSize(R.dimen.main_condition_press);
        int twoDayHeight = AppDelegate.getAppContext().getResources().getDimensionPixelSize(R.dimen.homepage_bottom_two_day_height); //2日预报
        int timeCurveHeight = AppDelegate.getAppContext().getResources().getDimensionPixelSize(R.dimen.main_short_time_curve_height); //短时曲线

        int avatarHeight;
        // Normal devices scale the room left after the condition, two-day and curve blocks by 1.3.
        // With 1554 and blocks of 300, 400 and 300, that is (int)(554 * 1.3) = 720; mini devices
        // take a third of the screen height instead.
        if (!DeviceTool.isMiniDevice()) {
            double scale = 1.3;
            avatarHeight = (int)((allHeight - conditionHeight - twoDayHeight - timeCurveHeight) * scale);
        } else {
            avatarHeight = screenHeight / 3;
        }

        int avatarHeightFinal = AppDelegate.getAppContext().getResources().getDimensionPixelSize(R.dimen.avatar_height);
        // Screens with density below 2 and a cap of at most 300 px get the cap raised by 1.3, so
        // 300 becomes 390.
        if (DeviceTool.getDensity() < 2 && avatarHeightFinal <= 300) {
            avatarHeightFinal = (int)(avatarHeightFinal * 1.3);
        }
        // The dimen only caps the result: the 720 above would drop to a cap of 660, while a
        // smaller computed height is kept as is.
        if (avatarHeight > avatarHeightFinal) {
            avatarHeight = avatarHeightFinal;
        }
        return avatarHeight;
    }

    /**
     * 初始化数据
     *
     * @param context 上下文
     * @param weather 天气数据，用于获取avatar实例
     */
    public BaseAvatar(Context context, Weather weather) {
        // getAvatar is abstract and runs here, before the subclass's own field assignments, so
        // implementations must not read subclass fields. The avatar name is read from preferences
        // once and stays fixed for the object's life.
        this.context = context;
        DefaultPrefer prefer = new DefaultPrefer();
        mAvatarName = prefer.getAvatarName();
        mAvatar = getAvatar(weather);
        MJLogger.d("tonglei", "BaseAvatar: " + mAvatar);
    }

    /**
     * 获取子类Avatar的一个实例
     *
     * @param weather weather
     * @return avatar
     */
    protected abstract Avatar getAvatar(Weather weather);

    /**
     * 绘制人物
     *
     * @param avatar 资源文件的名称
     * @param canvas 画板
     * @param rect 人物快的大小
     * @return false 表示绘制失败
     */
    protected abstract boolean drawAvatar(String avatar, Canvas canvas, Rect rect);

    /**
     * 计算人物图片的MD5值
     *
     * @param extra
     * @return 人物图片的MD5 值
     */
    public abstract String getAvatarMD5(String extra);

    /**
     * 加载坐标并绘制人物图片
     *
     * @return
     */
    public Bitmap getAvatarBitmap() {
        // 判断请求头像是否是最新的
        if (mAvatar != null) {
            // A stale request is dropped: if preferences now hold a different avatar id than the
            // loaded data, nothing is drawn and null is returned. When mAvatar is null the check
            // is skipped and drawAvatar decides.
            int avatarId = mAvatar.mAvatarId;
            int newAvatarId = new DefaultPrefer().getAvatarId();
            if (avatarId != newAvatarId) {
                return null;
            }
        }

        Bitmap bitMap = null;
        // Loading and drawing share one lock because avatarCoords is cleared and refilled on each
        // call and the layer draws read it, so the load must come first.
        synchronized (AvatarImageUtil.LOCK) {
            loadAvatarCoords(getCoordFilePath());
            bitMap = drawAvatar();
        }

        // A recycled bitmap is reported as null, the same as a failed draw.
        if (bitMap == null || bitMap.isRecycled()) {
            return null;
        }

        return bitMap;
    }

    /**
     * 记录人物区域并复制组装好的Bitmap
     *
     * @param originAvatar Bitmap
     * @return
     */
    protected Bitmap splitAvatar(Bitmap originAvatar, Rect rect) {
        // The Rect grown by the layer draws becomes the avatar's area. The returned bitmap is
        // still the full canvas, not cropped to that area.
        this.mAvatarRect = new AdRect(rect.left, rect.top, rect.right, rect.bottom);
        // A copy, as createBitmap gives for a mutable source on a device (Robolectric hands back the source, which the caller recycles).
        return originAvatar.copy(originAvatar.getConfig(), false);
    }

    protected Bitmap drawAvatar() {
        try {
            // Data with no layers is treated as a failure.
            if (mAvatar == null || mAvatar.mLayer == null || mAvatar.mLayer.isEmpty()) {
                MJLogger.e(logTag, "mAvatarInfo 数据异常");
                return null;
            }
            Bitmap avatarBitmap = Bitmap.createBitmap(WHOLE_AVATAR_WIDTH, WHOLE_AVATAR_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(avatarBitmap);
            // Starts as (0,0,0,0); each subclass draw widens it to cover what it painted.
            Rect rect = new Rect();
            List<Avatar.Layer> layerList = mAvatar.mLayer;
            // Layers are drawn in list order, so later layers paint over earlier ones, and a
            // single failed layer aborts the whole avatar.
            for (Avatar.Layer layer : layerList) {
                String code = layer.mCode;
                if (!drawAvatar(code, canvas, rect)) {
                    return null;
                }
            }
            // splitAvatar returns a separate bitmap, so the working canvas bitmap can be recycled
            // right after.
            Bitmap splitBitmap = splitAvatar(avatarBitmap, rect);
            if (avatarBitmap != null) {
                avatarBitmap.recycle();
            }
            return splitBitmap;
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        } catch (OutOfMemoryError e) {
            MJLogger.e(logTag, e);
        }

        return null;
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 uppercase hex characters; a digest byte 0x0A,
     * for example, becomes "0A".
     */
    protected String encryptToMD5(String s) {
        MessageDigest md5 = null;
        byte[] Digest = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(s.getBytes(Charset.forName("UTF-8"))); // 转换为MD5码
            Digest = md5.digest();
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        }

        return bytesToHex(Digest);
    }

    private String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer("");
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes 255 and prints as
            // "ff" instead of a sign-extended value.
            digital = bytes[i] & 0xFF;
            String hexStr = Integer.toHexString(digital);
            // Single-digit values are left-padded so every byte gives exactly two characters; 5
            // becomes "05".
            if (hexStr.length() == 1) {
                md5str.append("0" + hexStr);
            } else {
                md5str.append(hexStr);
            }

        }
        return md5str.toString().toUpperCase(); // 字母大写
    }

    public AdRect getAvatarRect() {
        return mAvatarRect;
    }

    private String getCoordFilePath() {
        StringBuilder path = new StringBuilder(AvatarImageUtil.AVATAR_FILE_PATH);
        // A name of "A" gives avatarA/avatar_A.csv appended to the base path.
        path.append("avatar").append(mAvatarName).append(File.separator).append("avatar_").append(mAvatarName).append(".csv");
        return path.toString();
    }

    private void loadAvatarCoords(String coordPath) {
        File dataFile = new File(coordPath);
        // Cleared first, so a missing file leaves the map empty and no coordinates from an earlier
        // avatar survive.
        avatarCoords.clear();

        if (dataFile.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(dataFile);
                InputStreamReader inputStreamReader = new InputStreamReader(in, Charset.forName("UTF-8"));
                BufferedReader bufferReader = new BufferedReader(inputStreamReader);
                String line = "";
                String[] arrs;
                while ((line = bufferReader.readLine()) != null) {
                    Point p = new Point();
                    // Each line is name,x,y. Lines with fewer than three fields are skipped, extra
                    // fields are ignored, the name is kept untrimmed, and a repeated name keeps
                    // the later point. For example, "head.png, 12, 40" stores key "head.png" with
                    // point (12,40).
                    arrs = line.split(",");
                    if (arrs.length < 3) {
                        continue;
                    }

                    // A value that is not an integer throws NumberFormatException and stops
                    // reading at that line.
                    p.x = Integer.parseInt(arrs[1].trim());
                    p.y = Integer.parseInt(arrs[2].trim());
                    avatarCoords.put(arrs[0], p);
                }

            } catch (Exception e) {
                // 解析失败时保留已读取的坐标
                MJLogger.e(logTag, e);
            } finally {
                if (in != null) {
                    try {
                        // Closing the FileInputStream releases the file; the reader wrappers hold
                        // no handle of their own.
                        in.close();
                    } catch (IOException e) {
                        MJLogger.e(logTag, e);
                    }
                }
            }
        }
    }

    public void setAvatarRectInCatch(AdRect adRect) {
        // Sets the area without drawing; addAssistLayers then proceeds as if a draw had stored it.
        this.mAvatarRect = adRect;
    }

    /**
     * 根据布局区域计算人物布局位置
     *
     * @param layoutRect
     */
    public void setAvatarLayoutRect(AdRect layoutRect) {
        // A null layout leaves any previous mAvatarLayoutRect unchanged.
        if (layoutRect == null) {
            return;
        }
        if (mAvatarLayoutRect == null) {
            mAvatarLayoutRect = new AdRect();
        }
        mAvatarLayoutRect.set(layoutRect);

        int avatarHeight = BaseAvatar.AVATAR_HEIGHT;
        int avatarWidth = BaseAvatar.AVATAR_WIDTH;
        float scaleHeight = (float)avatarHeight / layoutRect.height();
        float scaleWidth = (float)avatarWidth / layoutRect.width();
        // The smaller ratio is kept. Example: an avatar of 550x660 and a layout of
        // (100,200,400,800), which is 300 wide and 600 high, give scaleHeight 1.1, scaleWidth
        // about 1.83 and scale 1.1.
        float scale = Math.min(scaleHeight, scaleWidth);
        // The offset is -left horizontally and avatarHeight/scale - bottom vertically, applied
        // before scaling. In the example that is (-100, (int)(600 - 800)) = (-100, -200), after
        // which scaleRoundIn(1.1) is applied.
        mAvatarLayoutRect.offset(-layoutRect.left, (int)(avatarHeight / scale - layoutRect.bottom));
        mAvatarLayoutRect.scaleRoundIn(scale);
    }

    public void addAssistLayers(AvatarProperty mAvatarProperty) {
        // Reset first, so a property without a usable image, or a missing mAvatarRect, leaves no
        // data from an earlier call; addAssistViews then returns at once.
        assistData = null;
        if (mAvatarRect != null) {
            buildAssistData(mAvatarProperty);
        }
        addAssistViews(assistData);
    }

    private void buildAssistData(AvatarProperty mAvatarProperty) {
        if (mAvatarRect == null) {
            return;
        }
        if (!hasValidImage(mAvatarProperty)) { //没有有效数据
            return;
        }
        AssistDataEntity tmpData = new AssistDataEntity(mAvatarProperty);
        int hotAreaX = mAvatarProperty.clickX;
        int hotAreaY = mAvatarProperty.clickY;
        int hotAreaWidth = mAvatarProperty.clickW;
        int hotAreaHeight = mAvatarProperty.clickH;
        tmpData.mHotArea = new AdRect(hotAreaX, hotAreaY, hotAreaX + hotAreaWidth, hotAreaY + hotAreaHeight);

        int layerIndex = mAvatarProperty.imageLayer.getmId(); //所在图层
        // Layer position and image size are given on the 500x600 canvas and scaled to the screen.
        // With AVATAR_SCALE 1.1, layerX 100 and width 200 give x 110 and width 220.
        int layerX = (int)(mAvatarProperty.layerX * AVATAR_SCALE);
        int layerY = (int)(mAvatarProperty.layerY * AVATAR_SCALE);
        int layerWidth = (int)(mAvatarProperty.imageInfo.width * AVATAR_SCALE);
        int layerHeight = (int)(mAvatarProperty.imageInfo.height * AVATAR_SCALE);

        tmpData.mImgRect = new AdRect(layerX, layerY, layerX + layerWidth, layerY + layerHeight);
        tmpData.mHotArea = new AdRect(layerX, layerY, layerX + layerWidth, layerY + layerHeight);
        MJLogger.e(logTag,
                " Assist layerX = " + mAvatarProperty.layerX + " , layerY = " + mAvatarProperty.layerY
                        + " , width = " + mAvatarProperty.imageInfo.width + " , height = "
                        + mAvatarProperty.imageInfo.height);

        tmpData.mImgRect.up = layerIndex;
        // Assigned only after every field is built, so assistData stays null from the reset if
        // anything above throws.
        assistData = tmpData;
    }

    private void addAssistViews(AssistDataEntity assistData) {
        if (assistData == null || assistData.mImgRect == null) { //没有有效数据
            return;
        }
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(assistData.mImgRect.width(),
                assistData.mImgRect.height());
        imageView.setLayoutParams(params);

        try {
            // Statistics type id, sent with the session id when this image request starts,
            // succeeds or fails.
            final int requestCommonImg = 208;
            AdStatistics.getInstance().startRequestCommonImg(assistData.mAssist.sessionId, requestCommonImg,
                    System.currentTimeMillis());
            // GIF URLs are not loaded here, so their view gets no bitmap. Other URLs use Picasso's
            // blocking get(), which must not run on the main thread.
            if (!assistData.mAssist.imageInfo.imageUrl.endsWith("gif")) {
                Bitmap mBitmap = Picasso.with(context).load(assistData.mAssist.imageInfo.imageUrl).get();
                if (mBitmap != null) {
                    AdStatistics.getInstance().endRequestCommonImg(assistData.mAssist.sessionId, requestCommonImg,
                            System.currentTimeMillis());
                    imageView.setImageBitmap(mBitmap);
                } else {
                    AdStatistics.getInstance().requestCommonImgFail(assistData.mAssist.sessionId, requestCommonImg);
                }

            }
        } catch (Exception e) {
            // A failed load is only logged; both views are still created below.
            MJLogger.e(logTag, e);
        }

        imageView.setTag(assistData.mImgRect);
        assistData.mImageView = imageView;

        // A second view with the same size and tag but no image, stored as the hot view.
        imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setTag(assistData.mImgRect);
        assistData.mHotImageView = imageView;

        MJLogger.d("tonglei", "addADIntoView: 2");
    }

    public AssistDataEntity getAssistData() {
        return assistData;
    }

    public void clearAssisData() {
        // Clears the bitmaps and drops both view references but keeps assistData and its
        // rectangles.
        if (assistData != null && assistData.mImageView != null) {
            assistData.mImageView.setImageBitmap(null);
            assistData.mImageView = null;
        }
        if (assistData != null && assistData.mHotImageView != null) {
            assistData.mHotImageView.setImageBitmap(null);
            assistData.mHotImageView = null;
        }
    }

    private boolean hasValidImage(AvatarProperty mAvatarProperty) {
        // Usable means an image URL that is neither null nor empty; the click and layer fields are
        // not checked.
        if (mAvatarProperty == null || mAvatarProperty.imageInfo == null
                || TextUtils.isEmpty(mAvatarProperty.imageInfo.imageUrl)) {
            return false;
        } else {
            return true;
        }

    }
}
