/*
 * Upgrade reply that groups one result object per requested section, plus a long value named
 * upload_log.
 */
package com.dradenix.http.upt.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class DynamicConfigResp extends MJBaseRespRc {

    public UpdateBaseResp upgrade_result;
    public DotConfigResp dot_config_result;
    public BaseConfig basic_config;
    public BackgroundResp background_result;
    public long upload_log;

}
