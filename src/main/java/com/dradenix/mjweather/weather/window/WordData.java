package com.dradenix.mjweather.weather.window;

import android.text.TextUtils;

import com.dradenix.http.show.IWindowData;
import com.dradenix.weatherprovider.data.Avatar;

/**
 * One word of a star avatar (weather reply) as window data: its text is the content, its url opens
 * in the in-app browser (link type 1, sub type 1); a word without url has no link.
 */
public class WordData implements IWindowData {

    private final Avatar.Word word;

    public WordData(Avatar.Word word) {
        this.word = word;
    }

    @Override
    public long getId() {
        return word.mOrder;
    }

    @Override
    public String getTitle() {
        return word.mEntry;
    }

    @Override
    public String getContent() {
        return word.mDescription;
    }

    @Override
    public int getShowType() {
        return word.mType;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getBox() {
        return null;
    }

    @Override
    public String getBtnContent() {
        return word.mEntry;
    }

    @Override
    public String getBtnBox() {
        return null;
    }

    @Override
    public int getLinkType() {
        return TextUtils.isEmpty(word.mUrl) ? 0 : 1;
    }

    @Override
    public int getLinkSubType() {
        return TextUtils.isEmpty(word.mUrl) ? 0 : 1;
    }

    @Override
    public String getLinkParam() {
        return word.mUrl;
    }
}
