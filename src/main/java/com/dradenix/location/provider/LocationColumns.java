/*
 * Defines the column names of a location-history content provider table and builds that table's
 * content URI. Each *_INDEX constant is the position of its column in LOCATION_QUERY_COLUMNS, so a
 * cursor queried with that projection can be read by index, for example
 * cursor.getString(CITY_INDEX). Position 0 is the _ID column inherited from BaseColumns, which is
 * why the first named column starts at index 1. The URI authority depends on the calling app's
 * package name, so the same code resolves to a different provider in each app that includes it.
 */
package com.dradenix.location.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public class LocationColumns implements BaseColumns {

    public static Uri getURI(Context context) {
        if (context == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append(context.getPackageName());
        sb.append(".location.history");
        sb.append("/location");
        return Uri.parse(sb.toString());
    }

    /**
     * The index is 1, not 0, because index 0 of the projection is BaseColumns._ID.
     */
    public static final String PROVINCE = "province";                   //省/自治区/直辖市
    public static final int PROVINCE_INDEX = 1;

    public static final String CITY = "city";                           //市
    public static final int CITY_INDEX = 2;

    public static final String DISTRICT = "district";                   //区
    public static final int DISTRICT_INDEX = 3;

    public static final String CITY_CODE = "cityCode";                  //城市编码
    public static final int CITY_CODE_INDEX = 4;

    public static final String AD_CODE = "adCode";                      //地址编码
    public static final int AD_CODE_INDEX = 5;

    public static final String ADDRESS = "address";                     //地址名称
    public static final int ADDRESS_INDEX = 6;

    public static final String POI_NAME = "poiName"; //普通兴趣点
    public static final int POI_NAME_INDEX = 7;

    public static final String COUNTRY = "country"; //国家
    public static final int COUNTRY_INDEX = 8;

    public static final String ROAD = "road"; //道路
    public static final int ROAD_INDEX = 9;

    public static final String STREET = "street";   //街道
    public static final int STREET_INDEX = 10;

    public static final String STREET_NUM = "streetNum";                //门牌号
    public static final int STREET_NUM_INDEX = 11;

    public static final String OFFSET = "offset";                       //GPS交互后的偏移量，distance#direction
    public static final int OFFSET_INDEX = 12;

    public static final String ERROR_CODE = "errorCode";                //错误码
    public static final int ERROR_CODE_INDEX = 13;

    /**
     * The column name keeps its mixed case "ErrorInfo" exactly as written, and that exact string
     * is the one the projection uses.
     */
    public static final String ERROR_INFO = "ErrorInfo";                //错误信息
    public static final int ERROR_INFO_INDEX = 14;

    public static final String LOCATION_DETAIL = "locationDetail";      //定位详细类型
    public static final int LOCATION_DETAIL_INDEX = 15;

    public static final String LOCATION_TYPE = "locationType";          //定位方式
    public static final int LOCATION_TYPE_INDEX = 16;

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * Latitude and longitude are declared as a pair, at positions 17 and 18 of the projection.
     */
    public static final int LATITUDE_INDEX = 17;
    public static final int LONGITUDE_INDEX = 18;

    public static final String SATELLITES = "satellites";               //定位结果的质量因子
    public static final int SATELLITES_INDEX = 19;

    public static final String AOI_NAME = "aoiName";
    public static final int AOI_NAME_INDEX = 20;

    public static final String GSM_MCC = "GsmMCC";
    public static final int GSM_MCC_INDEX = 21;

    public static final String GSM_MNC = "GsmMNC";
    public static final int GSM_MNC_INDEX = 22;

    public static final String GSM_LAC = "GsmLAC";
    public static final int GSM_LAC_INDEX = 23;

    public static final String GSM_CID = "GsmCID";
    public static final int GSM_CID_INDEX = 24;

    /**
     * These two columns have no index constants. Their positions in LOCATION_QUERY_COLUMNS are 25
     * and 26, which is why MJ_CITY_ID_INDEX is 27.
     */
    public static final String CDMA_LAT = "CDMALAT";
    public static final String CDMA_LNG = "CDMALNG";

    public static final String MJ_CITY_ID = "MJCityID";
    public static final int MJ_CITY_ID_INDEX = 27;

    public static final String MJ_CITY_NAME = "MJCityName";
    public static final int MJ_CITY_NAME_INDEX = 28;

    /**
     * The order of this array must match every *_INDEX constant above. Inserting, removing or
     * reordering an entry shifts all later positions, and index-based cursor reads would then
     * return the wrong columns.
     */
    public static final String[] LOCATION_QUERY_COLUMNS = {
            BaseColumns._ID,            //0
            PROVINCE,                   //1
            CITY,                       //2
            DISTRICT,                   //3
            CITY_CODE,                  //4
            AD_CODE,                    //5
            ADDRESS,                    //6
            POI_NAME,                   //7
            COUNTRY,                    //8
            ROAD,                       //9
            STREET,                     //10
            STREET_NUM,                 //11
            OFFSET,                     //12
            ERROR_CODE,                 //13
            ERROR_INFO,                 //14
            LOCATION_DETAIL,            //15
            LOCATION_TYPE,              //16
            LATITUDE,                   //17
            LONGITUDE,                  //18
            SATELLITES,                 //19
            AOI_NAME,                   //20
            GSM_MCC,                    //21
            GSM_MNC,                    //22
            GSM_LAC,                    //23
            GSM_CID,                    //24
            CDMA_LAT,                   //25
            CDMA_LNG,                   //26
            MJ_CITY_ID,                 //27
            MJ_CITY_NAME                //28
    };
}
