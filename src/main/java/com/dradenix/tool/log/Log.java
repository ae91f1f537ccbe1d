/*
 * Sends each message to logcat and to a shared in-memory buffer of formatted lines. When the
 * buffer reaches the limit, or on appenderFlush, its text is taken out and handed to a single
 * background thread that appends it to a per-day file in the log directory. The buffer is guarded
 * by its own monitor and file appends by sFileLock.
 */
package com.dradenix.tool.log;

import android.text.TextUtils;

import com.dradenix.tool.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 日志文件输出：日志先写入内存缓冲，缓冲满或调用 {@link #appenderFlush(boolean)} 时追加到
 * {@link FilePathUtil#getLogPath()} 下按天命名的文件，供反馈时打包上传
 */
public class Log {

    /**
     * 缓冲超过该长度时写入文件
     */
    private static final int BUFFER_LIMIT = 16 * 1024;

    private static final String FILE_PREFIX = "MJ_";
    private static final String FILE_SUFFIX = ".log";

    private static final StringBuilder sBuffer = new StringBuilder();
    private static final Object sFileLock = new Object();
    /**
     * One writer thread runs batches in the order they were submitted, which keeps the file
     * chronological.
     */
    private static final ExecutorService sWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "LogAppender");
        }
    });

    public static void v(String tag, String msg) {
        // String.valueOf sends a null message as the text null.
        android.util.Log.v(tag, String.valueOf(msg));
        append("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
        append("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
        append("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
        append("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        append("E", tag, msg);
    }

    /**
     * 把缓冲中的日志写入文件
     *
     * @param isSync true 在当前线程写完再返回；false 交给后台线程写
     */
    public static void appenderFlush(boolean isSync) {
        final String pending;
        Future<?> task;
        // Takes and clears the buffer and submits its text while holding the lock, so batches from
        // concurrent flushes enter the queue in buffer order; an empty buffer does nothing.
        synchronized (sBuffer) {
            if (sBuffer.length() == 0) {
                return;
            }
            pending = sBuffer.toString();
            sBuffer.setLength(0);
            task = sWriter.submit(new Runnable() {
                @Override
                public void run() {
                    writeToFile(pending);
                }
            });
        }
        // Waiting stops early if interrupted, restoring the interrupt flag; write errors are
        // already handled inside writeToFile.
        if (isSync) {
            try {
                task.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException ignore) {
            }
        }
    }

    private static void append(String level, String tag, String msg) {
        // A new SimpleDateFormat per call, since one instance is not safe across threads. A line
        // reads: time, level/tag, [pid:thread id], message.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + "[" + android.os.Process.myPid() + ":" + Thread.currentThread().getId() + "] "
                + msg + "\n";
        boolean full;
        synchronized (sBuffer) {
            sBuffer.append(line);
            // Example: 16,300 buffered chars plus a 100-char line reach 16,400, at least 16,384,
            // so an async flush follows, outside the lock.
            full = sBuffer.length() >= BUFFER_LIMIT;
        }
        if (full) {
            appenderFlush(false);
        }
    }

    private static void writeToFile(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        synchronized (sFileLock) {
            Writer writer = null;
            try {
                // 日志目录依赖 FilePathUtil 的根目录配置，未配置或外部存储不可用时只保留控制台输出
                File dir = new File(FilePathUtil.getLogPath());
                // The batch was already removed from the buffer, so it is dropped here.
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                // The day comes from the write time, not the log time, so lines buffered before
                // midnight land in the next day's file.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                File file = new File(dir, FILE_PREFIX + day + FILE_SUFFIX);
                writer = new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8"));
                writer.write(text);
                writer.flush();
            } catch (Throwable t) {
                // Uses android.util.Log directly so a failure doesn't feed back into this buffer.
                android.util.Log.w("Log", "append log file failed: " + t.getMessage());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
    }
}
