package com.dradenix.tool.action

/**
 * The first login earned a gold reward; the weather tab refreshes its gold coins.
 */
class GetGoldRewardFirstLoginEvent
