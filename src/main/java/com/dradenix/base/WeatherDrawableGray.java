/*
 * Maps an integer weather code to a drawable id from the g set, choosing a day or night drawable
 * for paired codes. Unlisted codes get g44 rather than na, which is only the initial value.
 */
package com.dradenix.base;

public class WeatherDrawableGray {
    private int weatherCode; // 天气状况
    public WeatherDrawableGray(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getWeatherDrawable(boolean isDay) {
        // Never returned: every path assigns resId, and the default replaces it with g44.
        int resId = R.drawable.na;
        switch (weatherCode) {
            // For the pairs 0/30, 1/31, 3/33, 18/32 and 13/34, only isDay decides, so code 33 by
            // day gives g3 and by night gives g33.
            case 0:
            case 30:
                resId = isDay ? R.drawable.g0 : R.drawable.g30;
                break;
            case 1:
            case 31:
                resId = isDay ? R.drawable.g1 : R.drawable.g31;
                break;
            case 2:
                resId = R.drawable.g2;
                break;
            case 3:
            case 33:
                resId = isDay ? R.drawable.g3 : R.drawable.g33;
                break;
            case 4:
                resId = R.drawable.g4;
                break;
            case 5:
                resId = R.drawable.g5;
                break;
            case 6:
                resId = R.drawable.g6;
                break;
            case 7:
                resId = R.drawable.g7;
                break;
            case 8:
                resId = R.drawable.g8;
                break;
            case 9:
                resId = R.drawable.g9;
                break;
            case 10:
                resId = R.drawable.g10;
                break;
            // Code 11 reuses g10.
            case 11:
                resId = R.drawable.g10;
                break;
            case 14:
                resId = R.drawable.g14;
                break;
            case 15:
                resId = R.drawable.g15;
                break;
            case 16:
                resId = R.drawable.g16;
                break;
            case 17:
                resId = R.drawable.g17;
                break;
            case 18:
            case 32:
                resId = isDay ? R.drawable.g18 : R.drawable.g32;
                break;
            case 19:
                resId = R.drawable.g19;
                break;
            // Codes 20 and 36 both resolve to g36.
            case 20:
                resId = R.drawable.g36;
                break;
            case 29:
                resId = R.drawable.g29;
                break;
            case 34:
            case 13:
                resId = isDay ? R.drawable.g13 : R.drawable.g34;
                break;
            case 35:
                resId = R.drawable.g35;
                break;
            // Codes 45 and 46 both give g46.
            case 45:
            case 46:
                resId = R.drawable.g46;
                break;
            case 36:
                resId = R.drawable.g36;
                break;
            default:
                // Unlisted codes such as 12 or 21 fall back to g44.
                resId = R.drawable.g44;
                break;
        }
        return resId;
    }
}
