/*
 * Opens one SQLite database per process for local task progress and hands out the DAO that reads
 * and writes its single table. getDefault lazily builds the instance from the application context,
 * and the DAO shares this helper, so the database file opens on the DAO's first read or write.
 * onCreate creates the table, and any version change drops it and creates it again empty.
 */
package com.dradenix.mjtaskcenter.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dradenix.tool.AppDelegate

/**
 * 任务中心本地库：记录多进度任务当天在本地累计的进度
 */
class TaskCenterDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    private val taskRecordDao = TaskRecordDao(this)

    fun taskRecordDao(): TaskRecordDao = taskRecordDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${TaskRecordDao.TABLE} (" +
                "${TaskRecordDao.COLUMN_ID} TEXT PRIMARY KEY NOT NULL, " +
                "${TaskRecordDao.COLUMN_CURRENT_PROCESS} INTEGER NOT NULL, " +
                "${TaskRecordDao.COLUMN_UPDATED_AT} INTEGER NOT NULL)"
        )
    }

    /**
     * Drops all stored progress rather than migrating it, then rebuilds the table through
     * onCreate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ${TaskRecordDao.TABLE}")
        onCreate(db)
    }

    companion object {
        private const val DB_NAME = "task_center.db"
        private const val DB_VERSION = 1

        @Volatile
        private var sInstance: TaskCenterDatabase? = null

        @JvmStatic
        fun getDefault(): TaskCenterDatabase {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock keeps two racing threads from creating two
            // helpers.
            return sInstance ?: synchronized(this) {
                sInstance ?: TaskCenterDatabase(AppDelegate.getAppContext()).also { sInstance = it }
            }
        }
    }
}
