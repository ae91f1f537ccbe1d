/*
 * Serializable set of basic config entries, each a string array that is null when the reply leaves
 * it out.
 */
package com.dradenix.http.upt.bean;

import java.io.Serializable;

public class BaseConfig implements Serializable {
    public String[] disableFeeds;
    public String[] disableIMEI;
    public String[] disableAdDeviceID;
    public String[] disableAdLocation;
    public String[] adLogHttps;
    public String[] adLocalSDKStat;
    public String[] oneClickLogin;
    public String[] storageDialogTimes;
    public String[] storageDialogInterval;
    public String[] uploadLargeLog;
    public String[] goldReward;
    public String[] pushLock;
}
