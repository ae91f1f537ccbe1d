/*
 * Resolves a weather condition code and day flag to a SceneData for one theme. It uses a
 * downloaded JSON config when one is present and a built-in table of scene names otherwise. The
 * config sits in the theme folder, named by its MD5 with a .json suffix, and is parsed with Gson;
 * updateThemeConfigFile fetches and checks a new one, then moves the theme to the id it names and
 * records both in WeatherScenePreference. When a configured scene fails validation, the static
 * scene is returned and, if the device is connected, a background download fetches the scene,
 * checks its MD5, unzips it, blurs it and caches it for later lookups.
 */
package com.dradenix.weathersence;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradenix.download.MJDownLoadManager;
import com.dradenix.download.MJDownloadRequest;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.weathersence.data.SceneData;
import com.dradenix.weathersence.data.ThemeConfig;
import com.dradenix.weathersence.data.WeatherScenePreference;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SceneTheme {

    public static final String DEFAULT_THEME_ID = "s0001";
    public static final String ASSETS_FOLDER = "file:///android_asset/" + DEFAULT_THEME_ID + File.separator;

    /**
     * Condition code whose match key carries no day or night suffix.
     */
    public static final int WEATHER_NA = 99;

    /**
     * Keys of scene downloads in progress, shared by every SceneTheme instance, so the same zip is
     * not fetched twice at once.
     */
    private static Vector<String> downloadingIds = new Vector<>();

    /**
     * Fallback scene names keyed by the condition code, an underscore, then 0 for day or 1 for
     * night; for example condition 3 at night gives "3_1" and "weather_rain_night". A key that is
     * absent here yields a null name.
     */
    public static Map<String, String> DEFAULT_STATIC_MATCH = new HashMap<String, String>() {
        {
            put("0_0", "weather_sunny_day");
            put("0_1", "weather_sunny_night");
            put("1_0", "weather_cloudy_day");
            put("1_1", "weather_cloudy_night");
            put("2_0", "weather_overcast");
            put("2_1", "weather_overcast");
            put("3_0", "weather_rain_day");
            put("3_1", "weather_rain_night");
            put("4_0", "weather_thunder_storm");
            put("4_1", "weather_thunder_storm");
            put("5_0", "weather_thunder_storm");
            put("5_1", "weather_thunder_storm");
            put("6_0", "weather_snow_day");
            put("6_1", "weather_snow_night");
            put("7_0", "weather_rain_day");
            put("7_1", "weather_rain_night");
            put("8_0", "weather_rain_day");
            put("8_1", "weather_rain_night");
            put("9_0", "weather_rain_day");
            put("9_1", "weather_rain_night");
            put("10_0", "weather_rain_day");
            put("10_1", "weather_rain_night");
            put("13_0", "weather_snow_day");
            put("13_1", "weather_snow_night");
            put("14_0", "weather_snow_day");
            put("14_1", "weather_snow_night");
            put("15_0", "weather_snow_day");
            put("15_1", "weather_snow_night");
            put("16_0", "weather_snow_day");
            put("16_1", "weather_snow_night");
            put("17_0", "weather_snow_day");
            put("17_1", "weather_snow_night");
            put("18_0", "weather_fog_day");
            put("18_1", "weather_fog_night");
            put("19_0", "weather_rain_day");
            put("19_1", "weather_rain_night");
            put("20_0", "weather_sand_storm");
            put("20_1", "weather_sand_storm");
            put("29_0", "weather_sand_storm");
            put("29_1", "weather_sand_storm");
            put("45_0", "weather_haze");
            put("45_1", "weather_haze");
            put("99", "weather_na");
        }
    };
    /**
     * Folder under the weatherbg directory named by the theme id and ending with a separator;
     * config files and scene folders live inside it.
     */
    private String themeFolder;
    private String themeId;
    private String configMD5;
    private WeatherScenePreference preference = new WeatherScenePreference();
    /**
     * findMatchScene stores scenes under their mMD5, and a finished download stores one under its
     * scene name; the download thread writes while lookups read, hence the synchronized wrapper.
     */
    private Map<String, SceneData> sceneDataCache = Collections.synchronizedMap(new HashMap<String, SceneData>());
    /**
     * Null when no config file exists or it fails to parse; lookups then use the static table.
     */
    private ThemeConfig config;

    SceneTheme(String id, String md5) {
        this.themeId = id;
        this.themeFolder = FilePathUtil.getDirWeatherbg() + themeId + File.separator;
        this.configMD5 = md5;
        // themeFolder must be set before this call because loadConfig builds the file path from
        // it.
        this.config = loadConfig(md5);
    }

    /**
     * Downloads synchronously into path and deletes the file on a false result or an IOException,
     * so a failed fetch leaves nothing behind.
     */
    private boolean downloadFile(String url, String path) {
        boolean downloadAction = true;
        MJDownloadRequest request = new MJDownloadRequest(url, path);
        try {
            downloadAction = MJDownLoadManager.getInstance().startDownloadSync(request);
        } catch (IOException e) {
            MJLogger.e(SceneTheme.class.getSimpleName(), e);
            downloadAction = false;
        }
        if (!downloadAction) {
            FileTool.deleteFile(path);
        }
        return downloadAction;
    }

    private String getSceneFolder(String sceneKey) {
        return themeFolder + sceneKey + File.separator;
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links, and requires the base plus
     * a separator as a prefix. With base "/data/bg", the path "/data/bg/x" passes, while
     * "/data/bgx" and "/data/bg/../y" fail. Any IOException counts as outside.
     */
    private static boolean isWithinDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            MJLogger.e(SceneTheme.class.getSimpleName(), e);
            return false;
        }
    }

    /**
     * Returns a cached scene stored under the fallback name if there is one; otherwise returns a
     * new non-dynamic SceneData with that name, which this method does not cache.
     */
    private SceneData getDefaultScene(String matcode) {
        String defaultSceneName = DEFAULT_STATIC_MATCH.get(matcode);
        return sceneDataCache.containsKey(defaultSceneName) ? sceneDataCache.get(defaultSceneName) : new SceneData(DEFAULT_STATIC_MATCH.get(matcode), false, this);
    }

    private String getCurrentConfigFile() {
        return getConfigFilePath(this.configMD5);
    }

    private String getConfigFilePath(String md5) {
        return themeFolder + md5 + ".json";
    }

    /**
     * Returns null when the file is absent or when reading or parsing throws; the reader is closed
     * in every case.
     */
    private ThemeConfig loadConfig(String md5) {
        FileReader reader = null;
        try {
            String filePath = getConfigFilePath(md5);
            if (!FileTool.isFileExist(filePath)) {
                return null;
            }
            reader = new FileReader(filePath);
            return new Gson().fromJson(reader, ThemeConfig.class);
        } catch (Exception e) {
            MJLogger.e(SceneTheme.class.getSimpleName(), e);
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException e) {
                MJLogger.e(SceneTheme.class.getSimpleName(), e);
            }
        }
        return null;
    }

    /**
     * The in-progress check and the adding of the key both happen under this instance's lock, and
     * the worker removes the key in finally whatever the outcome.
     */
    public synchronized void downloadMathArrScene(String key) {
        if (downloadingIds.contains(key)) {
            return;
        }
        final String folder = getSceneFolder(key);
        final String zipPath = FilePathUtil.getDirDownload() + key + ".zip";
        // Gives up quietly when the key would place the scene folder or the zip outside their base
        // directories.
        if (!isWithinDir(themeFolder, folder) || !isWithinDir(FilePathUtil.getDirDownload(), zipPath)) {
            return;
        }
        MJLogger.e(SceneTheme.class.getSimpleName(), "DoanloadBeginMath：" + key);
        downloadingIds.add(key);
        // config is read without a null check, so this must only be reached once a config is
        // loaded, as findMatchScene ensures.
        final String url = config.base_url + key + ".zip";
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                MJDownloadRequest request = new MJDownloadRequest(url, zipPath);
                try {
                    if (MJDownLoadManager.getInstance().startDownloadSync(request)) {
                        String md5 = MD5Util.encryptToMD5(new File(zipPath));
                        // The scene key must equal the MD5 of the downloaded zip; on a mismatch
                        // the zip is deleted without being unzipped.
                        if (key.equals(md5)) {
                            MJLogger.e(SceneTheme.class.getSimpleName(), "checkMD5Success：" + url);
                            boolean UnzipResult = FileTool.unzip(zipPath, folder);
                            if (UnzipResult) {
                                MJLogger.e(SceneTheme.class.getSimpleName(), "UnZipSuccessMath：" + url);
                                // The scene is validated and cached only when its blur images are
                                // generated; the zip is deleted after a successful unzip either
                                // way.
                                if (SceneData.generateBlurImgSync(folder)) {
                                    MJLogger.e(SceneTheme.class.getSimpleName(), "generateBlurImgSuccessMath：" + folder);
                                    switchDefaultDynamicScene(key);
                                } else {
                                    MJLogger.e(SceneTheme.class.getSimpleName(), "generateBlurImgFailedMath：" + folder);
                                }
                                FileTool.deleteFile(zipPath);
                            } else {
                                MJLogger.e(SceneTheme.class.getSimpleName(), "UnzipFailedMath：" + url);
                                // A failed unzip removes the scene folder, so no partly extracted
                                // scene is kept.
                                FileTool.deleteFile(folder);
                            }
                        } else {
                            MJLogger.e(SceneTheme.class.getSimpleName(), "checkMD5Failed：" + url);
                            FileTool.deleteFile(zipPath);
                        }
                    } else {
                        MJLogger.e(SceneTheme.class.getSimpleName(), "DowanloadFailedMath：" + url);
                        FileTool.deleteFile(zipPath);
                    }
                } catch (IOException e) {
                    MJLogger.e(SceneTheme.class.getSimpleName(), e);
                    FileTool.deleteFile(folder);
                } finally {
                    downloadingIds.remove(key);
                }
            }
        });

    }

    /**
     * There are three paths. With no config, the static table is used. A configured name is served
     * from the cache, or else built and validated, falling back to the static name if it is
     * invalid. A missing configured name goes to getDefaultScene. Example: the config maps "1_0"
     * to a scene "abc" that is not on disk, so a static "weather_cloudy_day" scene is returned and
     * "abc" starts downloading when connected.
     */
    public SceneData findMatchScene(int skycon, boolean isDay) {
        String matcode = generateMatchKay(skycon, isDay);
        SceneData theScene;
        if (config == null) {
            MJLogger.d(SceneTheme.class.getSimpleName(), "mConfig == null");
            theScene = getDefaultScene(matcode);
        } else {
            String theSceneName = config.match_arr.get(matcode);
            if (!TextUtils.isEmpty(theSceneName)) {
                if (sceneDataCache.containsKey(theSceneName)) {
                    MJLogger.d(SceneTheme.class.getSimpleName(), "mSceneDataCache " + theSceneName);
                    theScene = sceneDataCache.get(theSceneName);
                } else {
                    theScene = new SceneData(theSceneName, true, this);
                    if (!theScene.validate()) {
                        MJLogger.d(SceneTheme.class.getSimpleName(), "date invalidate " + theSceneName);
                        if (DeviceTool.isConnected()) {
                            downloadMathArrScene(theSceneName);
                        }
                        theScene = new SceneData(DEFAULT_STATIC_MATCH.get(matcode), false, this);
                    }
                }
            } else {
                MJLogger.d(SceneTheme.class.getSimpleName(), "mConfig.match_arr md5 empty");
                theScene = getDefaultScene(matcode);
            }
        }
        // Each result is cached under its mMD5 unless an entry already exists there, so the first
        // scene stored for that key is kept.
        if (!sceneDataCache.containsKey(theScene.mMD5)) {
            sceneDataCache.put(theScene.mMD5, theScene);
        }

        return theScene;
    }

    // Maps special condition codes onto the base condition whose scene they share.
    public String generateMatchKay(int skycon, boolean isDay) {
        // Example: code 32 at night becomes 18 and gives "18_1"; codes not listed pass through
        // unchanged.
        switch (skycon) {
            case 30:
                skycon = 0;
                break;
            case 31:
                skycon = 1;
                break;
            case 33:
                skycon = 3;
                break;
            case 35:
                skycon = 29;
                break;
            case 36:
                skycon = 20;
                break;
            case 46:
                skycon = 45;
                break;
            case 34:
                skycon = 13;
                break;
            case 32:
                skycon = 18;
                break;
        }
        // This yields the bare key "99", which matches the only table entry without a suffix.
        if (skycon == WEATHER_NA) {
            return String.valueOf(skycon);
        } else {
            return String.valueOf(skycon) + (isDay ? "_0" : "_1");
        }
    }

    public String getAssetThemeFolder() {
        return DEFAULT_THEME_ID + File.separator;
    }

    public ThemeConfig getConfig() {
        return config;
    }

    public String getThemeFolder() {
        return themeFolder;
    }

    public String getThemeID() {
        return themeId;
    }

    /**
     * The scene is cached under its name only if it validates, so a later findMatchScene for that
     * name finds it without building it again.
     */
    public void switchDefaultDynamicScene(String sceneName) {
        SceneData sceneData = new SceneData(sceneName, true, this);
        MJLogger.d(SceneTheme.class.getSimpleName(), "switchDynamicScene");
        if (sceneData.validate()) {
            MJLogger.e(SceneTheme.class.getSimpleName(), "AutoMaticSwtich：");
            sceneDataCache.put(sceneName, sceneData);
        }

    }

    /**
     * Returns true only when a new config was fetched or selected, parsed, and its theme id
     * resolves inside the weatherbg directory.
     */
    public boolean updateThemeConfigFile(String url, String md5) {
        boolean updated = false;
        String destFile = getConfigFilePath(md5);
        if (!isWithinDir(themeFolder, destFile)) {
            return false;
        }
        // A missing file, or one whose hash differs from md5, is downloaded; a matching file
        // already on disk that is not the current config is adopted without a download.
        if (!FileTool.isFileExist(destFile)) {
            updated = downloadFile(url, destFile);
        } else {
            String currentfileMd5 = MD5Util.encryptToMD5(new File(destFile));
            if (!md5.equals(currentfileMd5)) {
                updated = downloadFile(url, destFile);
            } else {
                if (!md5.equals(this.configMD5)) {
                    updated = true;
                }
            }
        }

        if (updated) {
            // configMD5 is switched before parsing and restored on failure, so a bad config leaves
            // the previous state in place.
            String oldMd5 = this.configMD5;
            this.configMD5 = md5;
            ThemeConfig themeConfig = loadConfig(md5);
            // The theme id from the file becomes a folder name, so it must resolve under the
            // weatherbg directory.
            if (themeConfig == null || !isWithinDir(FilePathUtil.getDirWeatherbg(),
                    FilePathUtil.getDirWeatherbg() + themeConfig.themeid + File.separator)) {
                updated = false;
                this.configMD5 = oldMd5;
            } else {
                preference.setCurrSceneConfigMD5(md5);
                preference.setCurrSceneThemeId(themeConfig.themeid);
                // The old config file is removed only once the new one is committed, so a failed
                // download or an invalid config leaves the current config usable.
                if (!TextUtils.isEmpty(oldMd5) && !md5.equals(oldMd5)) {
                    FileTool.deleteFile(getConfigFilePath(oldMd5));
                }
                // themeFolder moves to the new id's folder, and the config file is moved there if
                // the path differs. Example: a file fetched into .../s0001/abc.json whose themeid
                // is s0002 ends up at .../s0002/abc.json.
                this.config = themeConfig;
                this.themeId = config.themeid;
                this.themeFolder = FilePathUtil.getDirWeatherbg() + themeId + File.separator;
                File newConfigFile = new File(getConfigFilePath(md5));
                if (!newConfigFile.getPath().equals(destFile)) {
                    newConfigFile.getParentFile().mkdirs();
                    new File(destFile).renameTo(newConfigFile);
                }
            }
        }
        return updated;
    }
}
