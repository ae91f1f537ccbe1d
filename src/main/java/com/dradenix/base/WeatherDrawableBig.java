/*
 * Maps an integer weather code to a large drawable resource id from the ww set, choosing a day or
 * night drawable for paired codes and falling back to wna.
 */
package com.dradenix.base;

public class WeatherDrawableBig {
    private int weatherCode; // 天气状况

    public WeatherDrawableBig(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getWeatherIconBig(boolean isDay) {
        // Overwritten on every path; the default assigns wna as well.
        int resId = R.drawable.wna;
        switch (weatherCode) {
            // For the pairs 0/30, 1/31, 3/33, 18/32 and 13/34, only isDay decides, so code 31 by
            // day gives ww1 and code 1 by night gives ww31.
            case 0:
            case 30:
                resId = isDay ? R.drawable.ww0 : R.drawable.ww30;
                break;
            case 1:
            case 31:
                resId = isDay ? R.drawable.ww1 : R.drawable.ww31;
                break;
            case 2:
                resId = R.drawable.ww2;
                break;
            case 3:
            case 33:
                resId = isDay ? R.drawable.ww3 : R.drawable.ww33;
                break;
            case 4:
                resId = R.drawable.ww4;
                break;
            case 5:
                resId = R.drawable.ww5;
                break;
            case 6:
                resId = R.drawable.ww6;
                break;
            case 7:
                resId = R.drawable.ww7;
                break;
            case 8:
                resId = R.drawable.ww8;
                break;
            case 9:
                resId = R.drawable.ww9;
                break;
            case 10:
                resId = R.drawable.ww10;
                break;
            // Codes 11 and 36 reuse ww10 and ww20, and codes 45 and 46 share ww45.
            case 11:
                resId = R.drawable.ww10;
                break;
            case 14:
                resId = R.drawable.ww14;
                break;
            case 15:
                resId = R.drawable.ww15;
                break;
            case 16:
                resId = R.drawable.ww16;
                break;
            case 17:
                resId = R.drawable.ww17;
                break;
            case 18:
            case 32:
                resId = isDay ? R.drawable.ww18 : R.drawable.ww32;
                break;
            case 19:
                resId = R.drawable.ww19;
                break;
            case 20:
                resId = R.drawable.ww20;
                break;
            case 29:
                resId = R.drawable.ww29;
                break;
            // The night code appears first in this pair, yet daytime still yields ww13.
            case 34:
            case 13:
                resId = isDay ? R.drawable.ww13 : R.drawable.ww34;
                break;
            case 35:
                resId = R.drawable.ww35;
                break;
            case 36:
                resId = R.drawable.ww20;
                break;
            case 45:
                resId = R.drawable.ww45;
                break;
            case 46:
                resId = R.drawable.ww45;
                break;
            // Codes 204 and 205 map onto the existing drawables ww8 and ww15 and have cases only
            // in this class, not in WeatherDrawable or WeatherDrawableGray.
            case 204:
                resId = R.drawable.ww8;
                break;
            case 205:
                resId = R.drawable.ww15;
                break;
            // Unlisted codes, including 21, 12 and 22 to 28, yield wna.
            default:
                resId = R.drawable.wna;
                break;
        }
        return resId;
    }

}
