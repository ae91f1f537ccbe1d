/*
 * Creates PathInterpolator instances from one or two Bezier control points or from a Path, each
 * method a direct pass-through.
 */
package com.dradenix.tool;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The annotation only silences lint; PathInterpolator exists from API 21, so callers must check
 * the SDK level first.
 */
@TargetApi(21)
class PathInterpolatorApi21 {


    public static Interpolator createQuad(float controlX, float controlY) {
        return new PathInterpolator(controlX, controlY);
    }


    public static Interpolator createCubic(float controlX1, float controlY1,
                                           float controlX2, float controlY2) {
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }


    public static Interpolator createFromPath(Path path) {
        return new PathInterpolator(path);
    }
}
