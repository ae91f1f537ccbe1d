/*
 * Holds the monitoring links for one download ad as public string fields with matching setters.
 * The fields form Url and Params pairs for download start, download finish, install finish,
 * activation and open.
 */
package com.dradenix.base.adDownloadStat;

import java.io.Serializable;

/**
 * Monitoring links of a download ad: reported when the download starts and finishes, and when the
 * app is installed and activated. Stored with Gson, so the fields keep their names.
 */
public class DownloadMonitors implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier Java-serialized copies readable after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each Url and its Params are stored separately, and nothing in this class combines them.
     */
    public String adStatDownStartUrl;
    public String adStatDownStartParams;
    public String adStatDownFinishUrl;
    public String adStatDownFinishParams;
    public String adStatInstallFinishUrl;
    public String adStatInstallFinishParams;
    /**
     * For activation, the Params field comes before the Url field, unlike the other pairs. Field
     * order does not affect storage by name.
     */
    public String adStatActiveParams;
    public String adStatActiveUrl;
    public String adStatOpenUrl;
    public String adStatOpenParams;

    /**
     * The setters only assign. Writing the public fields directly has the same effect.
     */
    public void setAdStatDownStartUrl(String adStatDownStartUrl) {
        this.adStatDownStartUrl = adStatDownStartUrl;
    }

    public void setAdStatDownStartParams(String adStatDownStartParams) {
        this.adStatDownStartParams = adStatDownStartParams;
    }

    public void setAdStatDownFinishUrl(String adStatDownFinishUrl) {
        this.adStatDownFinishUrl = adStatDownFinishUrl;
    }

    public void setAdStatDownFinishParams(String adStatDownFinishParams) {
        this.adStatDownFinishParams = adStatDownFinishParams;
    }

    public void setAdStatInstallFinishUrl(String adStatInstallFinishUrl) {
        this.adStatInstallFinishUrl = adStatInstallFinishUrl;
    }

    public void setAdStatInstallFinishParams(String adStatInstallFinishParams) {
        this.adStatInstallFinishParams = adStatInstallFinishParams;
    }

    public void setAdStatActiveParams(String adStatActiveParams) {
        this.adStatActiveParams = adStatActiveParams;
    }

    public void setAdStatActiveUrl(String adStatActiveUrl) {
        this.adStatActiveUrl = adStatActiveUrl;
    }

    public void setAdStatOpenUrl(String adStatOpenUrl) {
        this.adStatOpenUrl = adStatOpenUrl;
    }

    public void setAdStatOpenParams(String adStatOpenParams) {
        this.adStatOpenParams = adStatOpenParams;
    }

    @Override
    public String toString() {
        // Prints only four of the ten fields: the start, finish and install Url values and the
        // activation Params.
        return "DownloadMonitors{" +
                "adStatDownStartUrl='" + adStatDownStartUrl + '\'' +
                ", adStatDownFinishUrl='" + adStatDownFinishUrl + '\'' +
                ", adStatInstallFinishUrl='" + adStatInstallFinishUrl + '\'' +
                ", adStatActiveParams='" + adStatActiveParams + '\'' +
                '}';
    }
}
