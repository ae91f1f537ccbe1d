/*
 * Wraps one entrance bean in the IWindowData interface. Only the link type, link sub type, link
 * parameter and ID come from the entrance; the show type is 0 and every display string is null.
 */
package com.dradenix.mjweather.tabme;

import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.show.IWindowData;

public class MeData implements IWindowData {
    private MeServiceEntity.EntranceRegionResListBean.EntranceResListBean entrance;

    /**
     * The entrance must not be null, because the link and ID getters read its fields directly.
     */
    public MeData(MeServiceEntity.EntranceRegionResListBean.EntranceResListBean entrance) {
        this.entrance = entrance;
    }

    @Override
    public int getShowType() {
        return 0;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getBtnContent() {
        return null;
    }

    @Override
    public String getBox() {
        return null;
    }

    @Override
    public String getBtnBox() {
        return null;
    }

    @Override
    public int getLinkType() {
        return entrance.link_type;
    }

    @Override
    public int getLinkSubType() {
        return entrance.link_sub_type;
    }

    @Override
    public String getLinkParam() {
        return entrance.link_param;
    }

    @Override
    public long getId() {
        return entrance.entrance_id;
    }
}
