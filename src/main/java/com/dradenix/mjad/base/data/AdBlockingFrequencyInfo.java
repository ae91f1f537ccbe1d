/*
 * Plain serializable holder of the display frequencies for one blocking-page ad position: a total,
 * plus separate counts for API, brand and SDK ads, with getters, setters and a debug toString.
 */
package com.dradenix.mjad.base.data;

import java.io.Serializable;

/**
 * 阻断页广告的展示频次
 */
public class AdBlockingFrequencyInfo implements Serializable {
    /**
     * Kept fixed so serialized instances still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Frequency over all ad sources; every count stays 0 until set.
     */
    private int total_frequency;
    private int api_frequency;
    private int brand_frequency;
    private int sdk_frequency;
    /**
     * Id of the ad position these counts belong to.
     */
    private int position_id;

    public int getTotal_frequency() {
        return total_frequency;
    }

    public void setTotal_frequency(int total_frequency) {
        this.total_frequency = total_frequency;
    }

    public int getApi_frequency() {
        return api_frequency;
    }

    public void setApi_frequency(int api_frequency) {
        this.api_frequency = api_frequency;
    }

    public int getBrand_frequency() {
        return brand_frequency;
    }

    public void setBrand_frequency(int brand_frequency) {
        this.brand_frequency = brand_frequency;
    }

    public int getSdk_frequency() {
        return sdk_frequency;
    }

    public void setSdk_frequency(int sdk_frequency) {
        this.sdk_frequency = sdk_frequency;
    }

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "AdBlockingFrequencyInfo{" +
                "total_frequency=" + total_frequency +
                ", api_frequency=" + api_frequency +
                ", brand_frequency=" + brand_frequency +
                ", sdk_frequency=" + sdk_frequency +
                ", position_id=" + position_id +
                '}';
    }
}
