package com.dradenix.tool;

import android.graphics.Path;
import android.os.Build;
import android.view.animation.Interpolator;

/**
 * 这个类用来模拟Cubic Bezier曲线的产生，第一个和最后一个一定是0和1
 */
public final class PathInterpolatorCompat {
    private PathInterpolatorCompat() {
        // prevent instantiation
    }

    public static Interpolator create(Path path) {
        if (Build.VERSION.SDK_INT >= 21) {
            return PathInterpolatorApi21.createFromPath(path);
        }
        return PathInterpolatorLegacy.createFromPath(path);
    }

    public static Interpolator create(float controlX, float controlY) {
        if (Build.VERSION.SDK_INT >= 21) {
            return PathInterpolatorApi21.createQuad(controlX, controlY);
        }
        return PathInterpolatorLegacy.createQuad(controlX, controlY);
    }

    public static Interpolator create(float controlX1, float controlY1,
            float controlX2, float controlY2) {
        if (Build.VERSION.SDK_INT >= 21) {
            return PathInterpolatorApi21.createCubic(controlX1, controlY1, controlX2, controlY2);
        }
        return PathInterpolatorLegacy.createCubic(controlX1, controlY1, controlX2, controlY2);
    }
}
