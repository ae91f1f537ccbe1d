/*
 * Holds one banner page; callers must cast the untyped headerObject back before using it.
 */
package com.dradenix.mjweather.assshop.data;

/**
 * 横幅翻页里的一页，headerObject 是这一页的 View
 */
public class AssistHeaderData {
    public Object headerObject;

    public AssistHeaderData(Object headerObject) {
        this.headerObject = headerObject;
    }
}
