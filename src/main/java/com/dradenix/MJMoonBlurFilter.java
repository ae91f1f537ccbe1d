package com.dradenix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Soft edge for the moon's shadow shape: a two-pass Gaussian blur whose size is set from the bitmap
 * size (see LunarPhaseBlurView).
 */
public class MJMoonBlurFilter extends GPUImageGaussianBlurFilter {

    public MJMoonBlurFilter(float blurSize) {
        super(blurSize);
    }

    @Override
    public void setBlurSize(float blurSize) {
        super.setBlurSize(blurSize);
    }
}
