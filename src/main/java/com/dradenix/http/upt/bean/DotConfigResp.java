package com.dradenix.http.upt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 打点配置：dot_id 为配置版本，white_list 为需统计的 http 地址，black_list 为不上报的事件 tag
 */
public class DotConfigResp implements Serializable {
    public long dot_id;
    public List<String> white_list;
    public List<String> black_list;
}
