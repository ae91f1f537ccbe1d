package com.dradenix.tool.action

/**
 * A gold coin task was claimed; type is the task number, which pages compare with their own.
 */
class GoldBelow24HourClickEvent(@JvmField var type: Int)
