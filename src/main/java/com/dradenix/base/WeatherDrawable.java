/*
 * Maps an integer weather code to a drawable resource id, picking between a day and a night
 * drawable for some codes; codes with no case fall back to na.
 */
package com.dradenix.base;

public class WeatherDrawable {
    private int weatherCode;

    public WeatherDrawable(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getWeatherDrawable(boolean isDay) {
        // Placeholder only: every switch path, the default included, assigns resId.
        int resId = R.drawable.na;
        switch (weatherCode) {
            // Paired codes share one case and only isDay picks the drawable, so code 30 by day
            // gives w0 and code 0 by night gives w30; the pairs 1/31, 3/33, 18/32 and 13/34 work
            // the same way.
            case 0:
            case 30:
                resId = isDay ? R.drawable.w0 : R.drawable.w30;
                break;
            case 1:
            case 31:
                resId = isDay ? R.drawable.w1 : R.drawable.w31;
                break;
            case 2:
                resId = R.drawable.w2;
                break;
            case 3:
            case 33:
                resId = isDay ? R.drawable.w3 : R.drawable.w33;
                break;
            case 4:
                resId = R.drawable.w4;
                break;
            case 5:
                resId = R.drawable.w5;
                break;
            case 6:
                resId = R.drawable.w6;
                break;
            case 7:
                resId = R.drawable.w7;
                break;
            case 8:
                resId = R.drawable.w8;
                break;
            case 9:
                resId = R.drawable.w9;
                break;
            case 10:
                resId = R.drawable.w10;
                break;
            // Code 11 has no drawable of its own and reuses w10.
            case 11:
                resId = R.drawable.w10;
                break;
            case 14:
                resId = R.drawable.w14;
                break;
            case 15:
                resId = R.drawable.w15;
                break;
            case 16:
                resId = R.drawable.w16;
                break;
            case 17:
                resId = R.drawable.w17;
                break;
            case 18:
            case 32:
                resId = isDay ? R.drawable.w18 : R.drawable.w32;
                break;
            case 19:
                resId = R.drawable.w19;
                break;
            case 20:
                resId = R.drawable.w20;
                break;
            case 21:
                resId = R.drawable.w21;
                break;
            case 29:
                resId = R.drawable.w29;
                break;
            case 34:
            // The night code is listed first here, but daytime still yields w13.
            case 13:
                resId = isDay ? R.drawable.w13 : R.drawable.w34;
                break;
            case 35:
                resId = R.drawable.w35;
                break;
            // Code 36 reuses w20, and codes 45 and 46 both give w45.
            case 36:
                resId = R.drawable.w20;
                break;
            case 45:
            case 46:
                resId = R.drawable.w45;
                break;
            // Unlisted codes, such as 12, 22 to 28, or negative values, yield na.
            default:
                resId = R.drawable.na;
                break;
        }
        return resId;
    }

}
