package com.dradenix.photo.view

/**
 * Views implement this contract to re-apply their theme-dependent look on demand through
 * updateStyle.
 */
interface Styleable {
    fun updateStyle()
}
