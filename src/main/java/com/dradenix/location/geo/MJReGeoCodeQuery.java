/*
 * Mutable value holding a point and a search radius for one reverse-geocode lookup. equals and
 * hashCode use the same two fields, so two queries with equal points and bit-identical radii
 * behave as the same map key.
 */
package com.dradenix.location.geo;

public class MJReGeoCodeQuery {
    /**
     * 要进行逆地理编码的地理坐标点。
     */
    private MJLatLonPoint point;
    /**
     * 搜索半径。
     */
    private float radius;

    /**
     * 构造逆地理编码查询类<strong>MJReGeoCodeQuery</strong>。
     *
     * @param point  当前的地理坐标。
     * @param radius 搜索半径。
     */
    public MJReGeoCodeQuery(MJLatLonPoint point, float radius) {
        this.point = point;
        this.radius = radius;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MJReGeoCodeQuery other = (MJReGeoCodeQuery) obj;
        if (point == null) {
            if (other.point != null) {
                return false;
            }
        } else if (!point.equals(other.point)) {
            return false;
        }
        // The bitwise float comparison matches hashCode: NaN equals NaN, but 0.0f and -0.0f
        // differ.
        return Float.floatToIntBits(radius) == Float.floatToIntBits(other.radius);
    }

    /**
     * 获得点。
     *
     * @return 当前的地理坐标。
     */
    public MJLatLonPoint getPoint() {
        return point;
    }

    /**
     * 获得查询半径
     *
     * @return 搜索半径。
     */
    public float getRadius() {
        return radius;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Example: a null point and radius 0f give 31 * (31 * 1 + 0) + 0 = 961.
        int result = 1;
        result = prime * result + ((point == null) ? 0 : point.hashCode());
        result = prime * result + Float.floatToIntBits(radius);
        return result;
    }

    /**
     * 设置要进行逆地理编码的地理坐标点。
     *
     * @param point 当前的地理坐标。
     */
    public void setPoint(MJLatLonPoint point) {
        // Changing the point or radius of a query already used as a hash key changes its hash, so
        // later lookups under that key miss.
        this.point = point;
    }

    /**
     * 设置查询半径
     *
     * @param radius 搜索半径。
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
