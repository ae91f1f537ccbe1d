/*
 * Base for ads delivered as zip archives, tracked in a subclass-chosen table of file paths and end
 * times. clearExpiredDynamic runs on a background thread, at most once per 24 hours as judged by
 * the subclass's stored clear time. It removes expired entries with their files, and entries whose
 * file is no longer on disk. parseMD5FileName turns an ad URL into an MD5 and a local file name
 * that subclasses use to find or name downloads. Subclasses supply the table manager and where the
 * last clear time is kept.
 */
package com.dradenix.mjad.common.preload;

import android.text.TextUtils;

import com.dradenix.mjad.common.data.AdDynamicExpiration;
import com.dradenix.mjad.common.db.AbsZipDBManager;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJThreadManager;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.wrapper.MJRunnable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsHandleZipAd {
    /**
     * Both fields are created lazily. Subclasses read mojiAdPreference directly, so they also
     * create it when it is null.
     */
    protected AbsZipDBManager absZipDBManager;
    protected MojiAdPreference mojiAdPreference;

    protected void checkManagerValid() {

        if (absZipDBManager == null) {
            absZipDBManager = initAbsZipDBManager();
        }
        if (mojiAdPreference == null) {
            mojiAdPreference = new MojiAdPreference();
        }

    }

    /**
     * Called only when checkManagerValid finds no manager yet.
     */
    protected abstract AbsZipDBManager initAbsZipDBManager();

    /**
     * Expected in milliseconds, since it is subtracted from System.currentTimeMillis.
     */
    protected abstract long getLastClearTime();

    protected abstract void saveLastClearTime();


    /**
     * 清理过期的动态活动
     */
    public void clearExpiredDynamic() {

        MJThreadManager.getInstance().execute(new MJRunnable(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                // A class-level lock, so cleanups from any subclass run one at a time.
                synchronized (AbsHandleZipAd.class) {
                    if (mojiAdPreference == null) {
                        mojiAdPreference = new MojiAdPreference();
                    }

                    long lastClearTime = getLastClearTime();
                    // The window is 86,400,000 ms. The clear time is saved before the work begins,
                    // so later calls inside the window return without touching files.
                    if (System.currentTimeMillis() - lastClearTime > 24 * 60 * 60 * 1000) {
                        checkManagerValid();
                        saveLastClearTime();
                        if (absZipDBManager != null) {
                            List<AdDynamicExpiration> originData = absZipDBManager.getDatas();
                            if (originData != null && originData.size() > 0) {
                                // End times are stored in seconds, so the current time is
                                // converted before comparing.
                                long cuurentTime = System.currentTimeMillis() / 1000;
                                for (AdDynamicExpiration deleteItem : originData) {
                                    File zipFile = new File(deleteItem.mZipFilePath);

                                    // An expired row is deleted first, then its file if present. A
                                    // row not yet expired is removed only when its file is gone.
                                    if (cuurentTime > deleteItem.mEndTime) {
                                        absZipDBManager.deleteData(deleteItem.mZipFilePath);
                                        if (zipFile.exists()) {

                                            MJLogger.v("zdxmona", "   ----删除 1--- " + zipFile.getPath());

                                            AdFileUtil.deleteFile(zipFile);
                                        }
                                    } else {
                                        if (!zipFile.exists()) {
                                            absZipDBManager.deleteData(deleteItem.mZipFilePath);
                                        }
                                    }
                                }
                            }

                            //对于时间没有过期，但是本地文件已不存在的数据，也要清理
                            List<AdDynamicExpiration> newData = absZipDBManager.getDatas();

                            if (originData != null && newData.size() >= 0) {

                                // A second pass over the original list deletes the row for each
                                // non-empty path with no file on disk. That includes files the
                                // first pass just deleted.
                                for (AdDynamicExpiration deleteItem : originData) {

                                    if (TextUtils.isEmpty(deleteItem.mZipFilePath)) {
                                         continue;
                                    }

                                    File zipfile = new File(deleteItem.mZipFilePath);
                                    if (!zipfile.exists()) {
                                        MJLogger.v("zdxmona", "   ----删除 222--- " + deleteItem.mZipFilePath);

                                        absZipDBManager.deleteData(deleteItem.mZipFilePath);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    /**
     * 解析MD5文件名称
     *
     * @param httpUrlString
     * @return
     */
    public Map parseMD5FileName(String httpUrlString) {
        // A null or empty input returns null. Every other path returns a map holding both keys.
        if (TextUtils.isEmpty(httpUrlString)) {
            return null;
        }
        Map exchangeMap = new HashMap();

        // getName keeps only the text after the last separator, so any query string stays attached
        // to the name.
        File fileUrl = new File(httpUrlString);
        String mzFileName = fileUrl.getName();
        String mzFileType = ".zip";
        String md5Value = "";
        String fileAbosoultName = mzFileName;

        if (!TextUtils.isEmpty(mzFileName)) {
            // The name is lowercased here, so the returned MD5 and file name are always lowercase.
            mzFileName = mzFileName.trim().toLowerCase();

            if (!TextUtils.isEmpty(mzFileName)) {
                // When there is a query, the extension comes from the part before "?", with ".zip"
                // as the default, and an md5 query parameter takes priority.
                if (mzFileName.contains("?")) {
                    String[] nameArray = mzFileName.split("[?]");
                    if (nameArray != null) {
                        //取第一
                        if (nameArray.length > 0 && !TextUtils.isEmpty(nameArray[0])) {
                            if (nameArray[0].contains(".")) {
                                // The extension starts at the last dot, so "a.b.zip" gives ".zip".
                                mzFileType = nameArray[0].substring(nameArray[0].lastIndexOf("."));
                            } else {
                                mzFileType = ".zip";
                            }
                        }
                        //取第二
                        if (nameArray.length > 1 && !TextUtils.isEmpty(nameArray[1])) {
                            String[] eachParam = nameArray[1].split("[&]");
                            if (eachParam != null && eachParam.length > 0) {
                                for (String itemParam : eachParam) {
                                    if (!TextUtils.isEmpty(itemParam)) {
                                        String[] mzKeyArray = itemParam.split("[=]");
                                        if (mzKeyArray != null && mzKeyArray.length > 1 && !TextUtils.isEmpty(mzKeyArray[0])) {
                                            // The first md5 parameter ends the scan. Because the
                                            // name was lowercased, a key like "MD5" also matches.
                                            if (mzKeyArray[0].equals("md5")) {
                                                md5Value = mzKeyArray[1];
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                        }


                    }

                    // "ab12.zip?v=3" has no md5 parameter, so it gives MD5 "ab12" (the text before
                    // the first dot) and file name "ab12.zip". "x.zip?md5=ABC" gives MD5 "abc" and
                    // file name "abc.zip".
                    if (TextUtils.isEmpty(md5Value)) {
                        if (mzFileName.contains(".")) {
                            md5Value = mzFileName.substring(0, mzFileName.indexOf("."));
                        }
                        fileAbosoultName = mzFileName.substring(0, mzFileName.indexOf("?"));
                    } else {
                        fileAbosoultName = md5Value + mzFileType;
                    }

                } else {
                    // Without a query, the whole name is kept and the MD5 is the text before the
                    // first dot. A name with no dot gets an empty MD5.
                    if (mzFileName.contains(".")) {
                        md5Value = mzFileName.substring(0, mzFileName.indexOf("."));
                    }
                }
            }
        }


        // Both keys are always present, though either value may be empty.
        exchangeMap.put("md5", md5Value);
        exchangeMap.put("filename", fileAbosoultName);

        return exchangeMap;
    }
}
