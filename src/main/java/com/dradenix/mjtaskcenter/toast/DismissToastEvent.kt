package com.dradenix.mjtaskcenter.toast

/**
 * 关闭正在显示的任务完成提示
 */
class DismissToastEvent
