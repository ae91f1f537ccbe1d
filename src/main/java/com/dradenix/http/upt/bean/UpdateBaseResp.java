package com.dradenix.http.upt.bean;

import java.io.Serializable;

/**
 * 升级信息（upgrade_result），客户端目前不读取其中字段
 */
public class UpdateBaseResp implements Serializable {
}
