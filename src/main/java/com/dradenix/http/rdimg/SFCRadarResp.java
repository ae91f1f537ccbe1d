/*
 * Response holding radar frames; real starts null. Each frame gives an image URL, its time in
 * seconds, and two corners bounding the image's coverage.
 */
package com.dradenix.http.rdimg;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

/**
 * 雷达图帧列表，按时间先后排列
 */
public class SFCRadarResp extends MJBaseRespRc {
    public List<RealEntity> real;

    public static class RealEntity {
        /**
         * 帧图片地址
         */
        public String url;
        /**
         * 帧时间，秒
         */
        public long time;
        /**
         * 图片覆盖范围：左上角与右下角的经纬度
         */
        public double leftTopLat;
        public double leftTopLon;
        public double rightButtomLat;
        public double rightButtomLon;
    }
}
