package com.dradenix.mjtaskcenter.adapter

/**
 * 任务列表标题
 */
internal class TaskTitleItem : BaseTaskCenterItem(TaskCenterViewType.TASK_TITLE)
