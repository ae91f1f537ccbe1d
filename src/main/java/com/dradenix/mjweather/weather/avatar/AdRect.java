package com.dradenix.mjweather.weather.avatar;

/**
 * A rectangle of the avatar layout (image layers, hot areas) in pixels: left and top inclusive,
 * right and bottom exclusive, like android.graphics.Rect. up is the layer index of an image
 * (0 for the bottom layer).
 */
public class AdRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int up;

    public AdRect() {
    }

    public AdRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public boolean contains(int x, int y) {
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    public void set(AdRect src) {
        left = src.left;
        top = src.top;
        right = src.right;
        bottom = src.bottom;
    }

    public void offset(int dx, int dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    /**
     * Scales every side by scale; left and top round up and right and bottom round down, so the
     * result stays inside the scaled rectangle.
     */
    public void scaleRoundIn(float scale) {
        if (scale != 1.0f) {
            left = (int) Math.ceil(left * scale);
            top = (int) Math.ceil(top * scale);
            right = (int) Math.floor(right * scale);
            bottom = (int) Math.floor(bottom * scale);
        }
    }

    @Override
    public String toString() {
        return "AdRect(" + left + ", " + top + " - " + right + ", " + bottom + ")";
    }
}
