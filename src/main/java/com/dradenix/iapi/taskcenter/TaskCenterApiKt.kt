/*
 * Top-level shortcut for the task center lookup, seen from Java as
 * TaskCenterApiKt.getTaskCenter().
 */
@file:JvmName("TaskCenterApiKt")

package com.dradenix.iapi.taskcenter

fun getTaskCenter() = ITaskCenterAPI.getLocal()
