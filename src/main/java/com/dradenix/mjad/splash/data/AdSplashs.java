/*
 * Serializable splash response result; each list field starts null and stays so unless set, and
 * thirdAdDelayTime defaults to 0.
 */
package com.dradenix.mjad.splash.data;

import com.dradenix.mjad.enumdata.MojiAdPositionStat;

import java.io.Serializable;
import java.util.List;

/**
 * 开屏接口的解析结果：自有开屏列表、三方开屏候选以及三方竞价等待时间
 */
public class AdSplashs implements Serializable {
    public static final long serialVersionUID = 1L;

    public MojiAdPositionStat adPositionStat;
    public List<AdSplash> adSplashMojis;
    public List<AdSplashThird> thirdAdSplashs;
    public long thirdAdDelayTime;
}
