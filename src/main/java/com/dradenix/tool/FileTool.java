/*
 * Static helpers for app file storage: copying, deleting and listing files and folders, picking
 * cache and files directories, reading and writing text, streams and PNG bitmaps, zipping and
 * unzipping, exclusive file locks, and preparing install intents. Most methods catch IOException,
 * log it through MJLogger and report failure as a false or null return, while zip rethrows it.
 * Stream writes chain inward: writeFile(String, InputStream) builds a File and calls
 * writeFile(File, InputStream, boolean), which makes parent folders through makeDirs and
 * getFolderName. A lock from lockOnFile keeps both the FileLock and its stream in an MJFileLock,
 * which must go to releaseFileLock to free both. getTempFile combines getMimeType, checkMimeType
 * and getFilesDir to name an import file.
 */
package com.dradenix.tool;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import com.dradenix.tool.log.MJLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileLock;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Description 文件存储读取工具类
 */
public final class FileTool {
    /**
     * Buffer length for copyFileFromRaw only; the other copy loops here use their own sizes of
     * 1024, 2048 or 10240 bytes.
     */
    public static final int BUFFER_SIZE = 8192;

    /**
     * 允许导入的扩展名
     */
    private final static String unfiltataAllExtension = ".jpg|.gif|.png|.bmp|.jpeg|.webp|";
    private static final String TAG = "FileTool";
    /**
     * Log tag used only for the checksum line written after zip finishes.
     */
    private static final String ZIP = "ZIP";

    /**
     * 根据mimetype判断是否允许导入
     *
     * @param mimeType
     * @return
     */
    public static boolean checkMimeType(Context context, String mimeType) {
        // Null or empty input is rejected before toLowerCase could be called on it.
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // This is a plain substring test against the "|"-separated list of dotted extensions, so
        // the bare extension from getMimeType matches too: "PNG" becomes "png", which is found
        // inside ".png|", giving true, while "pdf" appears nowhere and gives false.
        return unfiltataAllExtension.contains(mimeType.toLowerCase());
    }

    /**
     * 拷贝文件
     */
    public static boolean copyFile(String src, String dest) {
        InputStream inStream = null;
        try {
            // The opened source goes to writeFile, which truncates dest, makes its parent folders
            // and closes the stream itself; the close in the finally block then runs on a stream
            // that is already closed.
            inStream = new FileInputStream(src);
            return writeFile(dest, inStream);
        } catch (FileNotFoundException e) {
            MJLogger.e(TAG, e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
        }
        // Reached only when the source cannot be opened; writeFile's own result is returned from
        // inside the try.
        return false;
    }

    /**
     * 从资源文件目录拷贝文件
     */
    public static boolean copyFileFromRaw(int id, String dest) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = AppDelegate.getAppContext().getResources().openRawResource(id);
            // The resource id is opened through the application context. The destination is
            // truncated if it exists, and its parent folder must already exist, because none is
            // created here and the stream constructor fails otherwise.
            fos = new FileOutputStream(new File(dest));
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return false;
        } finally {
            // Both streams are closed in one try, so a failing close of the input skips closing
            // the output.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                MJLogger.e(TAG, e);
            }
        }
    }

    /**
     * 拷贝文件夹
     */
    public static boolean copyFolder(File oldFolder, File newFolder) {
        try {
            // Only IOException from KotlinFileWrapper is turned into false; other exceptions pass
            // through to the caller.
            KotlinFileWrapper.Companion.copyFolder(oldFolder,newFolder);
            return true;
        } catch (IOException e) {
            MJLogger.e(TAG, e);
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param path 要删除的文件的路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String path) {
        try {
            // A null, empty or all-blank path counts as nothing to delete and returns true, as
            // does a path that does not exist.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(path.trim())) {
                File file = new File(path);
                if (!file.exists()) {
                    return true;
                }

                // 如果是一个文件，则直接删除
                if (file.isFile()) {
                    return file.delete();
                } else {
                    // A path that exists but is neither a regular file nor a directory yields
                    // false.
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        // Children are deleted one by one and their results are ignored; the final
                        // delete of the folder fails if anything is left, so that result is what
                        // the caller sees. Any exception, including one from a listing that could
                        // not be read, is logged and gives false.
                        for (File file2 : files) {
                            // 删除子文件
                            if (file2.isFile()) {
                                file2.delete();
                            } else if (file2.isDirectory()) {
                                // The result of the recursive call is ignored too; a subfolder
                                // that stays behind makes the parent's own delete fail.
                                deleteFile(file2.getAbsolutePath()); // 递规的方式删除文件夹
                            }
                        }
                        return file.delete();// 删除目录本身
                    } else {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return false;
        }
    }

    /**
     * 清空一文件夹
     *
     * @param path 文件夹路径
     * @return 文件是否删除成功
     */
    public static boolean deleteFileInFolder(String path) {
        // Empties the folder but keeps it. A missing path or a plain file is left untouched and
        // returns true.
        File dir = new File(path);
        boolean deleteSuccess = true;
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return true;
            }
            for (File file : files) {
                // &= keeps the loop going after a failure so every child is still tried, and the
                // result is false if any single deletion failed.
                deleteSuccess &= deleteFile(file.getAbsolutePath());
            }
        }
        return deleteSuccess;
    }

    /**
     * 返回缓存目录下指定名称的文件夹
     *
     * @return
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache is chosen when storage is mounted or built in; getExternalCacheDir can
        // still return null, and then the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getAbsolutePath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // The subfolder is only named, not created, so callers must make it themselves. Example:
        // uniqueName "thumbs" gives <cache>/thumbs.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 去除文件的扩展名
     *
     * @return 返回去除扩展名后的String
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Cuts at the last dot: "a.tar.gz" gives "a.tar" and ".nomedia" gives "", while a name
            // with no dot, null or empty is returned unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 获得文件目录
     *
     * @param context
     * @param uniqueName 文件目录名 ，为空的话获取的是文件根目录
     * @return
     */
    public static File getFilesDir(Context context, String uniqueName) {
        // A null context falls back to the application context from AppDelegate.
        if (context == null) {
            context = AppDelegate.getAppContext();
        }
        // A null uniqueName asks for the external files root. When external storage is unavailable
        // the internal files directory is returned, which ignores uniqueName, so callers get no
        // subfolder in that case.
        File fileDir = context.getExternalFilesDir(uniqueName);
        if (fileDir == null) {
            fileDir = context.getFilesDir();
        }
        return fileDir;
    }

    /**
     * 根据文件路径获取其父目录
     *
     * @param filePath
     * @return
     */
    public static String getFolderName(String filePath) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        // Keeps everything before the last separator: "/sdcard/a/b.txt" gives "/sdcard/a" and
        // "b.txt" gives "". "/b.txt" also gives "", because the separator is at index 0, so
        // makeDirs reports false for a file directly under the root.
        int index = filePath.lastIndexOf(File.separator);
        String folderName = "";
        if (index == -1) {
            folderName = "";
        } else {
            folderName = filePath.substring(0, index);
        }
        return folderName;
    }

    /**
     * 获取文件对应mimeType
     *
     * @param activity
     * @param uri
     * @return
     */
    public static String getMimeType(Activity activity, Uri uri) {
        // Returns a file extension such as "jpg", not a MIME type; the result is null or empty
        // when neither source yields one.
        String extension;
        // For content URIs the resolver's declared type is asked first and the path is only a
        // fallback; for file and other URIs the order is reversed. Example: a content URI typed
        // "image/png" maps to "png".
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            if (TextUtils.isEmpty(extension)) {
                // The path is turned into a file URI string so MimeTypeMap can read the suffix of
                // its last segment, e.g. a path ending in "/pic.jpg" gives "jpg".
                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            if (TextUtils.isEmpty(extension)) {
                final MimeTypeMap mime = MimeTypeMap.getSingleton();
                extension = mime.getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            }
        }
        return extension;
    }

    /**
     * 获取应用文件存储的目录
     *
     * @param context
     * @return
     */
    @Deprecated
    public static File getMojiDir(Context context) {
        // Wraps the root path from FilePathUtil in a File without creating it.
        String rootPath = FilePathUtil.getRootMojiPath();
        return new File(rootPath);
    }

    /**
     * 获取一个临时文件，专门存放uri转化而来uri
     *
     * @param context
     * @param uri
     * @return 如果文件不允许导入，则返回null
     */
    public static File getTempFile(Activity context, Uri uri) {
        // The extension gates the import: anything outside the allowed image list gives null
        // before any folder is touched.
        String extension = getMimeType(context, uri);
        if (!checkMimeType(context, extension)) {
            return null;
        }
        // Files go under the Pictures subfolder of external files storage, or the internal files
        // root when that is unavailable; the folder is made if missing and the mkdirs result is
        // not checked.
        File dir = getFilesDir(context, Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only a path is returned and no file is created. The name is a random UUID plus the
        // extension, e.g. "<uuid>.png", so each call gives a fresh name.
        return (new File(dir, UUID.randomUUID().toString() + "." + extension));
    }

    /**
     * 判断文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean hasFile(String path) {
        // True for directories as well as files; a null path makes the File constructor throw
        // NullPointerException, which is caught and gives false.
        try {
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Description: 把inputStream 写入 某个文件  @param file
     */
    public static boolean inputStreamToFile(InputStream ins, File file) {
        // Takes ownership of ins: it is closed in the finally block whether or not the copy
        // succeeds. The target is truncated and its parent folder is not created.
        if (file == null || ins == null) {
            MJLogger.i(TAG, "inputStreamToFile:file not be null");
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[10240];
            while ((bytesRead = ins.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            MJLogger.e(TAG, "InputStream 写入文件出错:" + e.toString());
            return false;
        } finally {
            try {
                if (os != null) {
                    // Flush and both closes share one try, so a failing flush or close turns a
                    // complete copy into false, and a failing output close leaves ins unclosed.
                    os.flush();
                    os.close();
                }
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                MJLogger.e(TAG, e);
                return false;
            }
        }
        return true;
    }

    public static boolean isFileExist(String path) {

        // Stricter than hasFile: blank paths are rejected up front and directories return false.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path.trim())) {
            return false;
        }

        File file = new File(path);

        return file.exists() && file.isFile();
    }

    /**
     * 联合文件的
     *
     * @param path
     * @return 失败返回null
     */
    public static MJFileLock lockOnFile(String path) {
        // An empty path gives null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        return lockOnFile(file);
    }

    /**
     * @param path 文件路径，会创建其父目录
     */
    public static boolean makeDirs(String path) {
        String folderName = getFolderName(path);

        if (TextUtils.isEmpty(folderName)) {
            return false;
        }
        File dir = new File(folderName);
        // An existing directory counts as success; otherwise mkdirs makes all missing ancestors. A
        // regular file already at the folder's path makes mkdirs fail and gives false.
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    public static void processIntentToInstall(Intent intent, String fileName) {
        // Resolves fileName inside the download directory from FilePathUtil and lets the type be
        // picked from the name.
        File installFile = new File(FilePathUtil.getDirDownload(), fileName);
        processIntentToInstall(intent, installFile, null);
    }

    /**
     * 读文件
     *
     * @return 字符串
     */
    public static StringBuilder readFile(String path, String encode) {
        // Null means the path is not a regular file or reading failed; an empty file gives an
        // empty builder.
        File file = new File(path);
        StringBuilder result = new StringBuilder("");
        if (!file.isFile()) {
            return null;
        }
        // 按行读取
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // An unsupported encode name throws UnsupportedEncodingException, which is an
            // IOException, so it also yields null.
            inputStreamReader = new InputStreamReader(inputStream, encode);
            reader = new BufferedReader(inputStreamReader);
            String readText;
            boolean firstLine = true;
            while ((readText = reader.readLine()) != null) {
                // Lines are rejoined with "\r\n" only between them, so line endings become "\r\n"
                // and a trailing newline is dropped: "a\nb\n" becomes "a\r\nb".
                if (!firstLine) {
                    result.append("\r\n");
                }
                firstLine = false;
                result.append(readText);
            }
        } catch (IOException e) {
            MJLogger.e(TAG, e);
            return null;
        } finally {
            // Closing the reader already closes the streams it wraps; the later closes repeat on
            // closed streams.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
        }
        return result;
    }

    /**
     * 释放文件锁
     *
     * @param fileLock
     */
    public static void releaseFileLock(MJFileLock fileLock) {
        // A null lock is allowed, so this can follow a failed lockOnFile.
        if (fileLock == null) {
            return;
        }

        // The lock is released before its stream is closed, and each step logs its own failure, so
        // the close still runs if release throws.
        if (fileLock.lock != null) {
            try {
                fileLock.lock.release();
            } catch (IOException e) {
                MJLogger.e(TAG, e);
            }
        }

        if (fileLock.stream != null) {
            try {
                fileLock.stream.close();
            } catch (IOException e) {
                MJLogger.e(TAG, e);
            }
        }
    }

    /**
     * zip解压
     *
     * @param zipPath     解压文件的路径
     * @param descDirPath 解压目标目录的路径
     * @return true:解压缩成功;false:解压缩失败
     */
    public static boolean unzip(String zipPath, String descDirPath) throws IOException {
        // Extracts every entry of zipPath under descDirPath, making folders as needed. Any
        // failure, including an entry that resolves outside the target, stops extraction and
        // returns false; IOExceptions are caught here and turned into false.
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<?> entries = zipFile.entries();
            // The target folder is made first so its canonical path can be resolved; every entry
            // path is checked against it.
            new File(descDirPath).mkdirs();
            String descDirCanonical = new File(descDirPath + File.separator).getCanonicalPath();
            for (; entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                InputStream in = null;
                OutputStream out = null;
                try {
                    // 判断是否是文件夹
                    if (entry.isDirectory()) {
                        String descFileName = entry.getName();
                        // Directory entry names end in "/", which is cut off: "img/" becomes the
                        // folder "img".
                        String descFileDir = descFileName.substring(0, descFileName.length() - 1);
                        File descFile = new File(descDirPath + File.separator + descFileDir);
                        checkInsideDir(descDirCanonical, descFile);
                        descFile.mkdirs();
                        continue;
                    } else {
                        // 文件路径
                        String zipFileDir = "";
                        // Parent folders are taken from the part before the last backslash and
                        // then before the last slash, so both separator styles get their folders
                        // made; each is checked to lie inside the target first.
                        if (zipEntryName.lastIndexOf("\\") != -1) {
                            zipFileDir = zipEntryName.substring(0, zipEntryName.lastIndexOf("\\"));
                            File descFileDir = new File(descDirPath + File.separator + zipFileDir);
                            checkInsideDir(descDirCanonical, descFileDir);
                            descFileDir.mkdirs();
                        }
                        if (zipEntryName.lastIndexOf("/") != -1) {
                            zipFileDir = zipEntryName.substring(0, zipEntryName.lastIndexOf("/"));
                            File descFileDir = new File(descDirPath + File.separator + zipFileDir);
                            checkInsideDir(descDirCanonical, descFileDir);
                            descFileDir.mkdirs();
                        }

                        // The check runs before the output stream is opened, so a rejected entry
                        // writes nothing; its IOException lands in the per-entry catch, which
                        // returns false. Entries already extracted stay on disk.
                        File descFile = new File(descDirPath + File.separator + entry.getName());
                        checkInsideDir(descDirCanonical, descFile);
                        in = zipFile.getInputStream(entry);
                        out = new FileOutputStream(descFile);

                        byte[] buffer = new byte[1024];
                        int length = 0;

                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                        out.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The prefix
     * gets a trailing separator so a sibling that only shares the name's start is rejected: with
     * target "/data/out", "/data/out/a.txt" passes, "/data/x" from entry "../x" fails, and
     * "/data/outside/a" fails because it does not start with "/data/out/".
     */
    private static void checkInsideDir(String dirCanonical, File file) throws IOException {
        String path = file.getCanonicalPath();
        String prefix = dirCanonical.endsWith(File.separator) ? dirCanonical : dirCanonical + File.separator;
        if (!path.equals(dirCanonical) && !path.startsWith(prefix)) {
            throw new IOException("zip entry outside target dir: " + file.getPath());
        }
    }

    public static boolean writeBitmap(String path, Bitmap bitmap, int quality) {
        // Overwrites an existing file by default.
        return writeBitmap(path, bitmap, quality, true);
    }

    public static boolean writeFile(String path, String content, boolean append) {
        // Null or empty content returns false without creating or truncating the file.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream out = null;
        OutputStreamWriter outStream = null;
        BufferedWriter writer = null;
        try {
            // Parent folders are made first; the result is not checked, because the stream
            // constructor below fails on its own if the folder is still missing.
            FileTool.makeDirs(path);

            out = new FileOutputStream(path, append);
            // Text is always written as UTF-8; append chooses between adding to the end and
            // truncating.
            outStream = new OutputStreamWriter(out, "UTF-8");
            writer = new BufferedWriter(outStream);
            writer.write(content);
            // Closing the writer in the finally block is what flushes the buffered text into the
            // file.
            return true;
        } catch (IOException e) {
            MJLogger.e(TAG, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
        }
        return false;
    }

    /**
     * 压缩为zip文件
     *
     * @param zipBaseFolder
     * @param zipPath
     * @return
     * @throws IOException
     */
    public static boolean zip(final String zipBaseFolder, final String zipPath) throws IOException {
        // Wraps both paths in File objects for the File overload; nothing is checked here.
        final File baseFolder = new File(zipBaseFolder);
        final File zipFile = new File(zipPath);

        return zip(baseFolder, zipFile);
    }

    /**
     * 压缩为ZIP
     *
     * @param zos
     * @param fileToZip
     * @param filePath
     * @throws IOException
     */
    public static boolean zipFileOrDirectory(ZipOutputStream zos, File fileToZip, String filePath) throws IOException {

        // filePath is the entry prefix and must be empty or end in "/"; each nested level appends
        // the folder's name and "/". Example: folder "sub" holding "b.txt", called with "", writes
        // the entry "sub/b.txt".
        if (!fileToZip.isDirectory()) { // check that it's a file or directory
            byte[] buffer = new byte[2048];

            FileInputStream fis = new FileInputStream(fileToZip);
            BufferedInputStream bis = new BufferedInputStream(fis, buffer.length);
            try {
                ZipEntry zipEntry = new ZipEntry(filePath + fileToZip.getName());//存在文件夹中的文件
                zos.putNextEntry(zipEntry);

                int len;
                while ((len = bis.read(buffer, 0, buffer.length)) != -1) {
                    zos.write(buffer, 0, len);
                }
            } finally {
                // Only the input is closed here; zos stays open for the caller, and closeEntry
                // runs after the file is fully written.
                bis.close();
            }
            zos.closeEntry();
            return true;
        } else {
            File[] files = fileToZip.listFiles();
            // An empty or unreadable folder is kept as an explicit "name/" entry so it still
            // appears after extraction.
            if (files == null || files.length <= 0) {
                //空目录，直接写入
                ZipEntry folderEntry = new ZipEntry(filePath + fileToZip.getName() + "/");
                zos.putNextEntry(folderEntry);
                zos.closeEntry();
                return true;
            }

            boolean respond = true;
            for (File file : files) {
                // &= keeps adding the remaining children after one fails and reports false if any
                // did.
                respond &= zipFileOrDirectory(zos, file, filePath + fileToZip.getName() + "/");
            }
            return respond;
        }
    }

    public static boolean writeBitmap(String path, Bitmap bitmap, int quality, boolean overwrite) {
        // An empty path gives false before any File is built.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);

        return writeBitmap(file, bitmap, quality, overwrite);
    }

    /**
     * Children of baseFolder are added with an empty prefix, so the folder itself is not a
     * top-level entry: /x holding a.txt and sub/b.txt gives "a.txt" and "sub/b.txt". A single file
     * is stored under its own name, and an empty folder as "x/".
     */
    public static boolean zip(File baseFolder, File zipFile) throws IOException {
        ZipOutputStream zos = null;
        CheckedOutputStream cos = null;

        try {
            boolean respond = true;

            // When the zip is missing, its parent folder and an empty file are made first; failure
            // to make either returns false before anything is written.
            if (!zipFile.exists()) {
                if (!zipFile.getParentFile().exists() && !zipFile.getParentFile().mkdirs()) {
                    return false;
                }

                if (!zipFile.createNewFile()) {
                    return false;
                }
            }
            // append false truncates any existing archive.
            FileOutputStream fos = new FileOutputStream(zipFile, false);
            // Adler32 is computed over the compressed bytes as they pass to the file, giving a
            // checksum of the whole archive that is logged after close.
            cos = new CheckedOutputStream(fos, new Adler32());
            zos = new ZipOutputStream(new BufferedOutputStream(cos));
            if (baseFolder.isFile()) {
                respond = zipFileOrDirectory(zos, baseFolder, "");
            } else {
                File[] files = baseFolder.listFiles();
                if (files == null || files.length <= 0) {
                    //空目录，直接写入
                    ZipEntry folderEntry = new ZipEntry(baseFolder.getName() + "/");
                    zos.putNextEntry(folderEntry);
                    zos.closeEntry();
                } else {
                    for (File file : files) {
                        respond &= zipFileOrDirectory(zos, file, "");
                    }
                }
            }
            return respond;
        } catch (IOException e) {
            MJLogger.e(TAG, e);
            throw e;
        } finally {
            if (zos != null) {
                try {
                    // Closing zos writes the archive's central directory; until then the file is
                    // incomplete.
                    zos.flush();
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cos != null) {
                // Logged in hex even when zipping failed part-way, since this runs in finally.
                long value = cos.getChecksum().getValue();
                MJLogger.i(ZIP, "zip file:" + zipFile.getAbsolutePath() + ", checksum:" + Long.toHexString(value));
            }
        }
    }

    /**
     * 联合文件
     *
     * @param file
     * @return 失败返回null
     */
    public static MJFileLock lockOnFile(File file) {
        // A null file gives null without opening anything.
        if (file == null) {
            return null;
        }

        MJFileLock respond = null;
        FileOutputStream fos = null;
        try {
            // Opening a FileOutputStream truncates the file, so the lock file's content is emptied
            // on every attempt.
            fos = new FileOutputStream(file);
            // tryLock returns null when another process holds the lock. The stream is then closed
            // and null is returned.
            FileLock lock = fos.getChannel().tryLock();
            // A lock already held by this same process makes tryLock throw
            // OverlappingFileLockException, which is not caught here; the finally block still
            // closes the stream before it propagates.
            if (lock != null) {
                respond = new MJFileLock(lock, fos);
            }
        } catch (FileNotFoundException e) {
            MJLogger.e(TAG, e);
        } catch (IOException e) {
            MJLogger.e(TAG, e);
        } finally {
            // 成功时流由MJFileLock持有，关闭流会释放锁
            if (respond == null && fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                }
            }
        }

        return respond;
    }

    public static void processIntentToInstall(Intent intent, File file, String fileType) {
        Uri uri;
        // From API 24 a FileProvider content URI with a read grant is used, since file URIs cannot
        // be shared there; setFlags replaces any flags already on the intent. The authority is the
        // package name plus ".storage.fileprovider" and must match a provider declared for the
        // app, or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上安装新版本
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(AppDelegate.getAppContext(), AppDelegate.getAppContext().getPackageName() + ".storage.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);

        }
        if (!TextUtils.isEmpty(fileType)) {
            intent.setDataAndType(uri, fileType);
        } else {
            if (file.getName().contains("apk")) {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(uri, "*/*");
            }
        }
    }

    public static boolean writeBitmap(File file, Bitmap bitmap, int quality, boolean overwrite) {
        // A recycled bitmap cannot be compressed, so it is rejected along with null arguments.
        if (file == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        boolean respond = false;
        FileOutputStream fos = null;
        try {
            // With overwrite false an existing file is left alone and false is returned.
            if (!overwrite && file.exists()) {
                return false;
            }

            File dir = file.getParentFile();
            if (dir != null) {
                // Failures to make the folder or delete the old file are only logged; if the path
                // is still unusable, opening the stream fails and the exception gives false.
                if (!dir.exists() && !dir.mkdirs()) {
                    MJLogger.i(TAG, "writeBitmap make dirs failed");
                }
            }

            if (file.exists()) {
                if (!file.delete()) {
                    MJLogger.i(TAG, "writeBitmap delete old failed");
                }
            }

            fos = new FileOutputStream(file);
            // Always PNG; Bitmap.compress ignores quality for this lossless format, so the value
            // has no effect. The return of compress becomes the result.
            respond = bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);

            fos.flush();
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            respond = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                }
            }
        }

        return respond;
    }

    public static boolean copyFile(File src, File dest) {
        try {
            // Only IOException from KotlinFileWrapper is turned into false; other exceptions pass
            // through to the caller.
            KotlinFileWrapper.Companion.copyFile(src,dest);
            return true;
        } catch (IOException e) {
            MJLogger.e(TAG, e);
            return false;
        }
    }

    public static boolean writeFile(String path, InputStream inStream) {
        // Truncates rather than appends.
        return writeFile(path, inStream, false);
    }

    public static boolean writeFile(String path, InputStream inStream, boolean append) {
        File file = null;

        // A null path reaches the File overload as null, which returns false without closing
        // inStream.
        if (path != null) {
            file = new File(path);
        }

        return writeFile(file, inStream, append);
    }

    /**
     * Description:把inputStream写入文件  @param file  @param inStream
     */
    public static boolean writeFile(File file, InputStream inStream, boolean append) {
        // Takes ownership of inStream: once past this check it is closed in the finally block, so
        // callers must not read it again.
        if (file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // makeDirs is given the file's own path and makes its parent folders; its result is
            // not checked.
            makeDirs(file.getAbsolutePath());
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            MJLogger.e(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }

            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
        }

        return false;
    }

    /**
     * Pairs a FileLock with the stream whose channel it came from, so both can be freed together.
     * Closing the stream closes that channel and releases the lock, so the stream must stay open
     * while the lock is needed; the private constructor means instances come only from lockOnFile.
     */
    public static class MJFileLock {
        FileLock lock;
        FileOutputStream stream;

        public void release() {
            // Same as passing this object to releaseFileLock: the lock is released, then the
            // stream is closed.
            FileTool.releaseFileLock(this);
        }

        private MJFileLock(FileLock lock, FileOutputStream stream) {
            this.lock = lock;
            this.stream = stream;
        }
    }
}
