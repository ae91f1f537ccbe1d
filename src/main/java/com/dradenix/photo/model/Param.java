/*
 * Serializable upload settings held in public fields; focus() reads the int flag as true only when
 * it equals 1, so any other value reads false.
 */
package com.dradenix.photo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 上传配置参数
 */
public class Param implements Serializable {
    public List<String> photograph;
    public int pic_num;
    // 是否要求提供照片焦点信息 1提供
    public int focus;
    public List<String> focus_list;

    public double compress;

    public int upload_type;

    public boolean fromPublishPage;

    public boolean focus() {
        return focus == 1;
    }
}
