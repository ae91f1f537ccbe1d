package com.dradenix.tool;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

@TargetApi(9)
class PathInterpolatorCurve implements Interpolator {

    private static final float PRECISION = 0.002f;

    private final float[] xs;
    private final float[] ys;

    public PathInterpolatorCurve(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        
        float pathLength = pathMeasure.getLength();
        int numPoints = (int) (pathLength / PRECISION) + 1;
        xs = new float[numPoints];
        ys = new float[numPoints];
        float[] position = new float[2];
        
        for (int i = 0; i < numPoints; ++i) {
            float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null);
            xs[i] = position[0];
            ys[i] = position[1];
        }
    }


    public PathInterpolatorCurve(float controlX, float controlY) {
        this(quadPath(controlX, controlY));
    }


    public PathInterpolatorCurve(float controlX1, float controlY1,
                                 float controlX2, float controlY2) {
        this(cubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    private static Path cubicPath(float controlX1, float controlY1,
                                  float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        return path;
    }

    private static Path quadPath(float controlX, float controlY) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.quadTo(controlX, controlY, 1f, 1f);
        return path;
    }

    @Override
    public float getInterpolation(float t) {
        // Clamp to the beginning
        if (t <= 0.f) {
            return 0;
        }

        // Clamp to the end
        if (t >= 1.f) {
            return 1;
        }

        // Do a binary search for the correct x to interpolate between
        int startIndex = 0;
        int endIndex = xs.length - 1;

        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (t < xs[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xs[endIndex] - xs[startIndex];
        if (xRange == 0) {
            return ys[startIndex];
        }

        float tInRange = t - xs[startIndex];
        float fraction = tInRange / xRange;

        float startY = ys[startIndex];
        float endY = ys[endIndex];
        return startY + (fraction * (endY - startY));
    }
}
