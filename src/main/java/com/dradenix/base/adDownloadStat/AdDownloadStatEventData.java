/*
 * Holds a file path together with an AdAppConversionEventData record; both values are set only in
 * the constructor, and no method changes them afterwards.
 */
package com.dradenix.base.adDownloadStat;

public class AdDownloadStatEventData {

    private String filePath;

    private AdAppConversionEventData data;

    public AdDownloadStatEventData(String filePath, AdAppConversionEventData data) {
        this.filePath = filePath;
        this.data = data;
    }

    public AdAppConversionEventData getData() {
        return data;
    }

    public String getFilePath() {
        return filePath;
    }
}
