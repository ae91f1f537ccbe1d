/*
 * Builds the request to the json/upgrade path that asks for upgrade, dot-config, background and
 * basic config data, parsed into DynamicConfigResp. Every boolean argument is sent as 1 or 0.
 */
package com.dradenix.http.upt;

import com.dradenix.http.upt.bean.DynamicConfigResp;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取升级信息
 */
public class UpgradeRequest extends UPTBaseRequest<DynamicConfigResp> {

    public UpgradeRequest(boolean isUpgrade, int netWorkType, boolean isDotConfig, boolean isBackground) throws JSONException {
        super("json/upgrade");
        // Sends 1 when isUpgrade is true and 0 when it is false. Only the true case adds
        // upgrade_param.
        addKeyValue("is_upgrade", isUpgrade? 1 : 0);
        if (isUpgrade) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", AppDelegate.getAppContext().getPackageName());
            jsonObject.put("version_code", DeviceTool.getAppVersionCode());
            // The package name and version code go inside one nested JSON object. JSONObject.put
            // can throw JSONException, so the constructor declares it.
            addKeyValue("upgrade_param", jsonObject);
        }
        // 0 means not ; 1 means yes
        addKeyValue("is_hotfix", 0);
        addKeyValue("is_dot_config", isDotConfig? 1 : 0);
        addKeyValue("network_type", netWorkType);
        addKeyValue("is_need_background", isBackground? 1 : 0);
        // is_hotfix is always sent as 0 and is_basic_config always as 1, whatever arguments are
        // passed.
        addKeyValue("is_basic_config",  1);
    }
}
