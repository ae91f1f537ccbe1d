/*
 * Static lookups that turn AQI level numbers into drawable and color resource ids. Out-of-range
 * levels fall back to the default branch of each switch. It also buckets a raw AQI value and trims
 * a level description string.
 */
package com.dradenix.base;

public class AqiValueProvider {
    /**
     * Removes every occurrence of the fixed substring and returns other text unchanged. A null
     * argument throws NullPointerException from contains.
     */
    public static final String foramtAqiLevelDesc(String str) {
        return str.contains("污染") ? str.replace("污染", "") : str;
    }

    /**
     * Levels 1 to 6 each have their own drawable. Level 0 and any other value share the "other"
     * drawable.
     */
    public static int getAQIDrawable(int i) {
        switch (i) {
            case 0:
            default:
                return R.drawable.aqi_main_other;
            case 1:
                return R.drawable.aqi_main_best;
            case 2:
                return R.drawable.aqi_main_good;
            case 3:
                return R.drawable.aqi_main_mild;
            case 4:
                return R.drawable.aqi_main_moderate;
            case 5:
                return R.drawable.aqi_main_severe;
            case 6:
                return R.drawable.aqi_main_bad;
        }
    }

    /**
     * Rounds up to the top of a bucket: 0–50 gives 50, 51–100 gives 100, 101–200 gives 200, and so
     * on up to 400. Everything else gives 500, including negatives. For example, 150 fails the
     * first two ranges, lands in 100–200 and returns 200, while -5 returns 500.
     */
    public static int getAqiWrapValue(int i) {
        return (i < 0 || i > 50) ? (i < 50 || i > 100) ? (i < 100 || i > 200) ? (i < 200 || i > 300) ? (i < 300 || i > 400) ? 500 : 400 : 300 : 200 : 100 : 50;
    }

    /**
     * Levels 1 to 7 map to notif_level1..7. Level 0 and out-of-range values reuse the level 1
     * background.
     */
    public static int getIndexBg(int i) {
        switch (i) {
            case 0:
            default:
                return R.drawable.notif_level1;
            case 1:
                return R.drawable.notif_level1;
            case 2:
                return R.drawable.notif_level2;
            case 3:
                return R.drawable.notif_level3;
            case 4:
                return R.drawable.notif_level4;
            case 5:
                return R.drawable.notif_level5;
            case 6:
                return R.drawable.notif_level6;
            case 7:
                return R.drawable.notif_level7;
        }
    }

    /**
     * Uses the same level scheme as getAQIDrawable, but returns color resources instead of
     * drawables.
     */
    public static int getIndexColor(int i) {
        switch (i) {
            case 0:
            default:
                return R.color.aqi_main_other;
            case 1:
                return R.color.aqi_main_best;
            case 2:
                return R.color.aqi_main_good;
            case 3:
                return R.color.aqi_main_mild;
            case 4:
                return R.color.aqi_main_moderate;
            case 5:
                return R.color.aqi_main_severe;
            case 6:
                return R.color.aqi_main_bad;
        }
    }

    /**
     * Several levels share one icon: 0–2 (and the default), 3–4, 5, and 6–7.
     */
    public static int getSimpleIcon(int i) {
        switch (i) {
            case 0:
            default:
                return R.drawable.simple_aqi_level_1_2;
            case 1:
                return R.drawable.simple_aqi_level_1_2;
            case 2:
                return R.drawable.simple_aqi_level_1_2;
            case 3:
                return R.drawable.simple_aqi_level_3_4;
            case 4:
                return R.drawable.simple_aqi_level_3_4;
            case 5:
                return R.drawable.simple_aqi_level_5;
            case 6:
                return R.drawable.simple_aqi_level_6;
            case 7:
                return R.drawable.simple_aqi_level_6;
        }
    }
}
