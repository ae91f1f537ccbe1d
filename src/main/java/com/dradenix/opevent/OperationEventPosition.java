/*
 * Value holder for the city, page and region used to look up cached operation configuration.
 * convert2Page maps a page string back to its OperationEventPage.
 */
package com.dradenix.opevent;

import android.text.TextUtils;

import com.dradenix.opevent.model.OperationEventPage;
import com.dradenix.opevent.model.OperationEventRegion;

/**
 * 运营事件位置定位
 */
public class OperationEventPosition {
    //定位的城市id
    private int cityID;
    //定位自哪一级界面
    private OperationEventPage page;
    //定位自哪一块区域
    private OperationEventRegion region;

    public OperationEventPosition(int cityID, OperationEventPage page, OperationEventRegion region) {
        this.cityID = cityID;
        this.page = page;
        this.region = region;
    }

    /**
     * Compares ignoring case against five pages in a fixed order and returns the first match.
     * Empty or unmatched strings return null, and only the five constants listed here can be
     * returned.
     */
    public static OperationEventPage convert2Page(String pageStr) {
        if (TextUtils.isEmpty(pageStr)) {
            return null;
        }
        OperationEventPage page = OperationEventPage.P_WEATHER_MAIN;
        if (page.getPageStr().equalsIgnoreCase(pageStr)) {
            return page;
        }
        page = OperationEventPage.P_SHORT_DETAIL;
        if (page.getPageStr().equalsIgnoreCase(pageStr)) {
            return page;
        }
        page = OperationEventPage.P_WEATHER_CORRECT;
        if (page.getPageStr().equalsIgnoreCase(pageStr)) {
            return page;
        }
        page = OperationEventPage.P_LITE;
        if (page.getPageStr().equalsIgnoreCase(pageStr)) {
            return page;
        }
        page = OperationEventPage.P_LOGIN;
        if (page.getPageStr().equalsIgnoreCase(pageStr)) {
            return page;
        }
        return null;
    }

    public int getCityID() {
        return cityID;
    }

    public OperationEventPage getPage() {
        return page;
    }

    public OperationEventRegion getRegion() {
        return region;
    }
}
