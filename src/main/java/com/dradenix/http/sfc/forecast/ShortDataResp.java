/*
 * Response entity for the nowcast request, holding one RadarData with text, rain state, per-step
 * percentages, icons and confirmation info. RadarData also chooses the banner text shown to the
 * user and a shortened form of it. Each nested class is Serializable with a fixed
 * serialVersionUID.
 */
package com.dradenix.http.sfc.forecast;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.http.R;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.AppDelegate;

import java.io.Serializable;
import java.util.List;

public class ShortDataResp extends MJBaseRespRc {
    public RadarData radarData;

    @Override
    public String toString() {
        return "ShortDataResp{" +
                "radarData=" + radarData +
                '}';
    }

    public static class RadarData implements Serializable {
        /**
         * With a fixed UID, Java serialization matches stream fields by name and ignores fields
         * missing on either side.
         */
        private static final long serialVersionUID = 1L;


        public String content;   // 文字
        public String banner;
        public String dbz;    // 雷达回波
        public String title;      // 通知栏文案标题
        public String weather;
        public List<Percent> percent;
        public long timestamp; // 最后更新时间
        public String tips;
        /**
         * Only the value 1 counts as raining in getBannerText.
         */
        public int rain;  // 1表示有雨
        public int rcCode;  // 错误码
        public String rcMsg; // 错误码描述
        public ConfirmInfo confirmInfo;
        public double nearRainLat;   // 最近有雨的纬度
        public double nearRainLon;  // 最近有雨的经度
        public int type;
        public String noRainBanner;
        public String noRainContent;
        public int dataSource; //数据源
        public String sfcDesc;
        public IconConvention iconConvention;

        public static final int DATA_SOURCE_WEATHER_PROVIDER = 1; // 天气供应商
        public static final int DATA_SOURCE_SHORT_API = 1; // shortapi数据源


        /**
         * Picks the first usable text: banner only when the switch is on, rain is 1 and banner is
         * non-empty; otherwise sfcDesc if non-empty; otherwise an empty string, so it never
         * returns null.
         */
        public CharSequence getBannerText(boolean isRealTimeSwitchOpen) {
            boolean isRaining = rain == 1;

            if (isRealTimeSwitchOpen && isRaining && !TextUtils.isEmpty(banner)) {
                return banner;
            } else if (!TextUtils.isEmpty(sfcDesc)) {
                return sfcDesc;
            } else {
                return "";
            }
        }

        public CharSequence getShorBannerText(boolean isRealTimeSwitchOpen) {
            CharSequence sequence = getBannerText(isRealTimeSwitchOpen);
            String text = String.valueOf(sequence);
            // Texts of up to 10 characters pass unchanged. A longer one keeps its first 9
            // characters plus the short_banner_has_more string, e.g. a 12-character text becomes 9
            // characters and the suffix.
            if (text.length() > 10) {
                CharSequence highlightText;
                int lengthQC = 9;
                highlightText = text.subSequence(0, lengthQC);

                Context context = AppDelegate.getAppContext();
                highlightText = highlightText + context.getString(R.string.short_banner_has_more);
                return highlightText;
            }
            return text;
        }


        @Override
        public String toString() {
            // Lists only some fields: confirmInfo, the nearest-rain coordinates, type, dataSource,
            // sfcDesc and the no-rain texts are left out.
            return "RadarData{" +
                    "content='" + content + '\'' +
                    ", banner='" + banner + '\'' +
                    ", dbz='" + dbz + '\'' +
                    ", title='" + title + '\'' +
                    ", weather='" + weather + '\'' +
                    ", percent=" + percent +
                    ", timestamp=" + timestamp +
                    ", tips='" + tips + '\'' +
                    ", rain=" + rain +
                    ", iconConvention=" + iconConvention +
                    ", rcCode=" + rcCode +
                    ", rcMsg='" + rcMsg + '\'' +
                    '}';
        }
    }

    public static class Percent implements Serializable {
        private static final long serialVersionUID = 1L;
        public float percent;
        public int icon;
        public String desc;
        public long timestamp;

        /**
         * The only constructor; icon, desc and timestamp start at their Java defaults (0, null,
         * 0).
         */
        public Percent(float x) {
            percent = x;
        }
    }


    public static class IconConvention implements Serializable {
        private static final long serialVersionUID = 1L;
        public String conditionDay;
        public int iconDay;
        public int iconNight;
    }


    public static class ConfirmInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        //需要用户点亮选项时的提示
        public String tip;
        public int comfirmIcon;
        public String comfirmIconDesc;
        public int isConfirm;
        public int confirmType;
    }

}
