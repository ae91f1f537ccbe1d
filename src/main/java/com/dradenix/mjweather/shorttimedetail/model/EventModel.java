/*
 * Holds what ShortDateModel.checkResult extracts: one rain entry and a list of event entries,
 * either of which may be null.
 */
package com.dradenix.mjweather.shorttimedetail.model;

import com.dradenix.http.me.MeServiceEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 短时模块描述
 */
public class EventModel implements Serializable {

    public MeServiceEntity.EntranceRegionResListBean.EntranceResListBean mRain;
    public ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> mEvents;

}
