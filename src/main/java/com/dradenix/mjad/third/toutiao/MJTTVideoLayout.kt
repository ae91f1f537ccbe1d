/*
 * A FrameLayout that draws through a software layer instead of hardware acceleration.
 */
package com.dradenix.mjad.third.toutiao

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class MJTTVideoLayout : FrameLayout {

    /**
     * Every constructor calls this, so the layer type is set whether the layout is created in code
     * or inflated from XML.
     */
    private fun enableSoftwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    constructor(context: Context) : super(context) {
        enableSoftwareLayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        enableSoftwareLayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        enableSoftwareLayer()
    }
}
