package com.dradenix.tool.action

import android.view.View

/**
 * A floating gold coin was claimed; mView is the coin view to remove, which may be null.
 */
class GoldClickEvent(@JvmField var mView: View?)
