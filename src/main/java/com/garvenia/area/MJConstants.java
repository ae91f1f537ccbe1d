/*
 * Shared integer codes for activity results and handler messages, plus string keys such as the
 * city id and name used in the add-area bundle.
 */
package com.garvenia.area;

public class MJConstants {
    public static final int RESULT_CODE_ADD_AREA_FIRST_RUN = 1001;

    public static final String SNS_ID = "sns_id";
	public static final String CITY_ID = "city_id";
	public static final String CITY_NAME = "city_name";
	public static final String KEY_IS_FIRST_RUN = "is_first_run";
	
	public static final int HANDLE_MSG_ADD_AREA = 1002;
	public static final int NOTIFY_SELECT_CITY = 1122;
}
