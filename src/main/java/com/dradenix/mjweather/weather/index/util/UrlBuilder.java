/*
 * Edits a base URL by swapping placeholder text and returns the result from build(); replace()
 * returns this so calls can be chained.
 */
package com.dradenix.mjweather.weather.index.util;

import com.dradenix.tool.log.MJLogger;

public class UrlBuilder {

    private StringBuilder buffer;

    public UrlBuilder(String baseUrl) {
        buffer = new StringBuilder(baseUrl);
    }

    public String build() {
        return buffer.toString();
    }

    public UrlBuilder replace(String str, String to) {
        // Only the first match is replaced; when str is absent the miss is logged and the text
        // stays unchanged.
        int idx = buffer.indexOf(str);
        if (-1 != idx) {
            int length = str.length();
            buffer.replace(idx, idx + length, to);
        } else {
            MJLogger.d("UrlBuilder", "can't find " + str + " in: " + buffer.toString());
        }

        return this;
    }
}
