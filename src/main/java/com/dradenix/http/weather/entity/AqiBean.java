/*
 * Serializable pollutant readings for six pollutants, each given as an int and as a matching
 * string value.
 */
package com.dradenix.http.weather.entity;

import java.io.Serializable;

public class AqiBean implements Serializable {

    public int co;
    public int no2;
    public int o3;
    public int pm10;
    public int pm25;
    public int so2;
    /**
     * The _value strings sit beside the int fields of the same pollutant, and they stay null when
     * the reply leaves them out.
     */
    public String co_value;
    public String no2_value;
    public String o3_value;
    public String pm10_value;
    public String pm25_value;
    public String so2_value;

    @Override
    public String toString() {
        // Prints the ints first and then the string values. Unlike the other entity strings, these
        // are printed without quotes.
        return "AqiBean{" +
                "co=" + co +
                ", no2=" + no2 +
                ", o3=" + o3 +
                ", pm10=" + pm10 +
                ", pm25=" + pm25 +
                ", so2=" + so2 +
                ", co_value=" + co_value +
                ", no2_value=" + no2_value +
                ", o3_value=" + o3_value +
                ", pm10_value=" + pm10_value +
                ", pm25_value=" + pm25_value +
                ", so2_value=" + so2_value +
                '}';
    }
}
