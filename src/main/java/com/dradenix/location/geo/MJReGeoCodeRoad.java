/*
 * Carries one road's id, name, distance, direction and point, and moves it between processes
 * through Android's Parcel. writeToParcel flattens the fields in a fixed order, and the private
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.dradenix.location.geo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 存储与其交互的道路信息的实体类。包括交互道路的id，连接交互道路的方向，连接交互道路的距离，交互道路的名字等。
 */

public class MJReGeoCodeRoad implements Parcelable {
    /**
     * 交互道路的id
     */
    private String id;
    /**
     * 交互道路的名字
     */
    private String name;
    /**
     * 连接交互道路的距离
     */
    private float distance;
    /**
     * 连接交互道路的方向
     */
    private String direction;
    /**
     * 该道路的坐标
     */
    private MJLatLonPoint latLngPoint;

    /**
     * 构造一个空的逆地理编码的道路信息<strong>MJReGeoCodeRoad</strong>。
     */
    public MJReGeoCodeRoad() {
        super();
    }

    /**
     * 连接交互道路的方向
     *
     * @return 连接交互道路的方向
     */
    public String getDirection() {
        return direction;
    }

    /**
     * 连接交互道路的距离
     *
     * @return 交互道路的距离
     */
    public float getDistance() {
        return distance;
    }

    /**
     * 交互道路的id
     *
     * @return 交互道路的id
     */
    public String getId() {
        return id;
    }

    /**
     * 该道路的坐标
     *
     * @return 该道路的坐标
     */
    public MJLatLonPoint getLatLngPoint() {
        return latLngPoint;
    }

    /**
     * 交互道路的名字
     *
     * @return 交互道路的名字
     */
    public String getName() {
        return name;
    }

    /**
     * 连接交互道路的方向
     *
     * @param direction 连接交互道路的方向
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * 连接交互道路的距离
     *
     * @param distance 连接交互道路的距离
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * 交互道路的id
     *
     * @param id 交互道路的id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the road's point; because it is written with writeValue, null is accepted.
     */
    public void setLatLngPoint(MJLatLonPoint latLngPoint) {
        this.latLngPoint = latLngPoint;
    }

    /**
     * 交互道路的名字
     *
     * @param name 交互道路的名字
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the private constructor exactly; reordering either side
        // makes reads land in the wrong fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeFloat(distance);
        dest.writeString(direction);
        // writeValue tags the value with its type so that readValue can restore it, including
        // null.
        dest.writeValue(latLngPoint);
    }

    /**
     * Required by the Parcelable contract; the framework calls it to rebuild single instances and
     * arrays.
     */
    public static final Creator<MJReGeoCodeRoad> CREATOR = new Creator<MJReGeoCodeRoad>() {
        @Override
        public MJReGeoCodeRoad createFromParcel(Parcel source) {
            return new MJReGeoCodeRoad(source);
        }

        @Override
        public MJReGeoCodeRoad[] newArray(int size) {
            return new MJReGeoCodeRoad[size];
        }
    };

    private MJReGeoCodeRoad(Parcel p) {
        id = p.readString();
        name = p.readString();
        distance = p.readFloat();
        direction = p.readString();
        // The point's class loader lets readValue find the point's class when the parcel is read
        // in another context.
        latLngPoint = (MJLatLonPoint) p.readValue(MJLatLonPoint.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }
}
