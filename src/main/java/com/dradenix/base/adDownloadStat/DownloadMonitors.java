package com.dradenix.base.adDownloadStat;

/**
 * Monitoring links of a download ad: reported when the download starts and finishes, and when the
 * app is installed and activated. Stored with Gson, so the fields keep their names.
 */
public class DownloadMonitors {
    public String adStatDownStartUrl;
    public String adStatDownStartParams;
    public String adStatDownFinishUrl;
    public String adStatDownFinishParams;
    public String adStatInstallFinishUrl;
    public String adStatInstallFinishParams;
    public String adStatActiveParams;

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

    @Override
    public String toString() {
        return "DownloadMonitors{" +
                "adStatDownStartUrl='" + adStatDownStartUrl + '\'' +
                ", adStatDownFinishUrl='" + adStatDownFinishUrl + '\'' +
                ", adStatInstallFinishUrl='" + adStatInstallFinishUrl + '\'' +
                ", adStatActiveParams='" + adStatActiveParams + '\'' +
                '}';
    }
}
