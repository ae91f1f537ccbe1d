package com.dradenix.statistics;

import com.dradenix.statistics.entity.InvalidEntity;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

/**
 * Writes event lines to the event log file (lla.log, one JSON line per event) and zips it for the
 * upload. The file work is guarded by FILE_LOCK, which EventLogUploadTask also holds while it
 * flushes, zips, uploads and deletes the log.
 */
public abstract class AbsEventLogWriter {
    public static final Object FILE_LOCK = new Object();

    /**
     * 事件日志文件名
     */
    public static final String EVENT_LOG_FILE = "lla.log";

    /**
     * Whether the cached lines should be written now (instead of waiting for more).
     */
    abstract boolean checkShouldWriteFile();

    public abstract Vector<String> getCache();

    /**
     * The folder of lla.log.
     */
    public abstract String getEventLogPath();

    /**
     * The folder the zip for the upload is made in.
     */
    public abstract String getUploadEventLogPath();

    public abstract Vector<InvalidEntity> getInvalidEntities();

    /**
     * Appends the lines to lla.log, one per line; empty lines are skipped.
     *
     * @return false when the file could not be written, so the caller can keep the lines
     */
    public boolean writeFile(List<String> lines) {
        if (lines == null || lines.isEmpty()) {
            return true;
        }
        synchronized (FILE_LOCK) {
            File dir = new File(getEventLogPath());
            if (!dir.exists() && !dir.mkdirs()) {
                MJLogger.w("AbsEventLogWriter", "event log dir not created: " + dir);
                return false;
            }
            Writer writer = null;
            try {
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(new File(dir, EVENT_LOG_FILE), true), StandardCharsets.UTF_8));
                for (String line : lines) {
                    if (line == null || line.isEmpty()) {
                        continue;
                    }
                    writer.write(line);
                    writer.write('\n');
                }
                writer.flush();
                return true;
            } catch (IOException e) {
                MJLogger.e("AbsEventLogWriter", e);
                return false;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        MJLogger.e("AbsEventLogWriter", e);
                    }
                }
            }
        }
    }

    /**
     * Zips origin into desFile (one entry named as origin); an old desFile is replaced.
     */
    public boolean zip(File origin, File desFile) {
        if (origin == null || !origin.exists() || desFile == null) {
            return false;
        }
        if (desFile.exists() && !desFile.delete()) {
            MJLogger.w("AbsEventLogWriter", "old zip not deleted: " + desFile);
        }
        try {
            return FileTool.zip(origin, desFile);
        } catch (IOException e) {
            MJLogger.e("AbsEventLogWriter", e);
            return false;
        }
    }
}
