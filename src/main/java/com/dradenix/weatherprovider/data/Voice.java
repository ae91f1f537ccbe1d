package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;

/**
 * Voice broadcast script of an area. Detail.merge takes it only when isNull() is false.
 */
public class Voice implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * mp3 file names in playing order, separated by ","
     */
    public String mSequence = "";
    /**
     * Background music file names, separated by ","
     */
    public String mBackground = "";
    /**
     * "d" followed by the index of the download prefix in Weather.mDomain, e.g. "d0"
     */
    public String mDomain = "";

    /**
     * True when there is nothing to play.
     */
    public boolean isNull() {
        return mSequence == null || mSequence.length() == 0;
    }

    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            return "Voice{" +
                "mSequence='" + mSequence + '\'' +
                ", mBackground='" + mBackground + '\'' +
                ", mDomain='" + mDomain + '\'' +
                '}';
        } else {
            return super.toString();
        }
    }
}
