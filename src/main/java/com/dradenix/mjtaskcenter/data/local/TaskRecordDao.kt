/*
 * Reads and writes one progress row per id in the task progress table, through the
 * SQLiteOpenHelper it is given. findById looks a row up by its primary key and maps it to a
 * TaskRecord. save writes a whole record and replaces any row with the same id.
 */
package com.dradenix.mjtaskcenter.data.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 任务进度表的读写
 */
class TaskRecordDao internal constructor(private val helper: SQLiteOpenHelper) {

    fun findById(id: String): TaskRecord? {
        val db = helper.readableDatabase
        db.query(
            TABLE, arrayOf(COLUMN_ID, COLUMN_CURRENT_PROCESS, COLUMN_UPDATED_AT),
            "$COLUMN_ID = ?", arrayOf(id), null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) {
                // An id with no row yields null, and use still closes the cursor.
                return null
            }
            // Column indexes follow the projection order above: id, then current process, then
            // updated at.
            return TaskRecord(
                cursor.getString(0),
                cursor.getInt(1),
                cursor.getLong(2)
            )
        }
    }

    /**
     * 同一id的记录被替换
     */
    fun save(record: TaskRecord) {
        val values = ContentValues()
        values.put(COLUMN_ID, record.id)
        values.put(COLUMN_CURRENT_PROCESS, record.currentProcess)
        values.put(COLUMN_UPDATED_AT, record.updatedAt)
        // CONFLICT_REPLACE deletes the existing row with the same primary key before inserting
        // this one, so one call both creates and updates.
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    companion object {
        internal const val TABLE = "task_record"
        internal const val COLUMN_ID = "id"
        internal const val COLUMN_CURRENT_PROCESS = "current_process"
        internal const val COLUMN_UPDATED_AT = "updated_at"
    }
}
