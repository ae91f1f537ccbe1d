/*
 * cityIds starts as an empty list; provinceId and countryId default to 0.
 */
package com.dradenix.mjad.splash.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前城市在城市库里的层级：城市自身及上级城市 id、所在省和国家
 */
public class CityInfo {
    public List<Integer> cityIds = new ArrayList<>();
    public int provinceId;
    public int countryId;
}
