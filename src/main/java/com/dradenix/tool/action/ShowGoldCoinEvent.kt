/*
 * Carries a possibly null list of gold coin views together with a flag for showing the gold click
 * guide.
 */
package com.dradenix.tool.action

import android.view.View

class ShowGoldCoinEvent(var goldCoinViews: MutableList<View>?, var isShowGoldClickGuide: Boolean)
