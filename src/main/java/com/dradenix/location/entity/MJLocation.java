/*
 * Location record that extends the platform Location with address fields (country down to street
 * number, point of interest, area of interest), an error code with its message, cell-tower fields,
 * CDMA coordinates and a city id and name. Latitude and longitude are mirrored in this class's own
 * fields, and its getters read those fields. The record can be turned into JSON at three levels of
 * detail, written to a Parcel and rebuilt by CREATOR, or Java-serialized by way of those same
 * Parcel bytes. writeToParcel and CREATOR must write and read the same fields in the same order.
 */
package com.dradenix.location.entity;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one location result together with its status. An instance starts with an unknown error
 * code and empty address strings until a caller fills them in through the setters.
 */
public class MJLocation extends android.location.Location implements Serializable {

    /**
     * Every address string starts as "" rather than null, so toString and toJsonStr print an empty
     * value for it instead of dropping it.
     */
    private String mProvince = "";

    private String mCity = "";

    private String mDistrict = "";

    private String mCityCode = "";

    private String mAdCode = "";

    private String mAddress = "";

    private String mPoiName = "";

    private String mCountry = "";

    private String mRoad = "";

    private String mStreet = "";

    private String mStreetNum = "";

    /**
     * Starts as true. It goes through the Parcel as an int, 1 for true and 0 for false, because
     * Parcel has no boolean writer here.
     */
    private boolean mOffset = true;

    /**
     * Error codes 1 to 11 each have a fixed message in setErrorCode. The codes that follow, 12, 13
     * and 97 to 99, are handled there case by case.
     */
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    public static final int ERROR_CODE_FAILURE_WIFI_INFO = 2;
    public static final int ERROR_CODE_FAILURE_LOCATION_PARAMETER = 3;
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;
    public static final int ERROR_CODE_FAILURE_PARSER = 5;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_AUTH = 7;
    public static final int ERROR_CODE_UNKNOWN = 8;
    public static final int ERROR_CODE_FAILURE_INIT = 9;
    public static final int ERROR_CODE_SERVICE_FAIL = 10;
    public static final int ERROR_CODE_FAILURE_CELL = 11;
    //定位权限
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    //wifi和ap都没有
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;
    //定位成功，但cityID获取失败
    public static final int ERROR_CODE_AMAP_SUCCESS_LBS_FAIL = 97;
    //定位被取消
    public static final int ERROR_CODE_LOCATION_CANCEL = 98;
    //定位超时
    public static final int ERROR_CODE_FAILURE_TIMEOUT = 99;
    /**
     * Starts as the unknown code, and the initial mErrorInfo is the same text that setErrorCode
     * assigns to that code, so a new instance already has a matching pair.
     */
    private int mErrorCode = ERROR_CODE_UNKNOWN;

    private String mErrorInfo = "其他错误";

    private String mLocationDetail = "";

    /**
     * Free integer that no shown method checks. It is written at every JSON level and carried
     * through the Parcel.
     */
    private int mLocationType = 0;

    /**
     * Own copy of the latitude, next to the base class's value. getLatitude returns this field, so
     * it stays 0 for an instance made from a provider name until setLatitude is called.
     */
    private double Latitude = 0;

    private double Longitude = 0;

    private int mSatellites = 0;

    private String mAoiName = "";

    /**
     * GSM基站信息：MCC
     */
    private String GsmMCC;
    /**
     * GSM基站信息：MNC
     */
    private String GsmMNC;
    /**
     * GSM基站信息：LAC
     */
    private String GsmLAC;
    /**
     * GSM基站信息：Cell Id
     */
    private String GsmCID;

    /**
     * These type codes and LOCATION_SUCCESS sit beside the error codes. LOCATION_SUCCESS (0) is
     * the code that setErrorCode maps to the message "success".
     */
    public static final int LOCATION_TYPE_GSM = 101;
    public static final int LOCATION_TYPE_CDMA = 102;
    public static final int LOCATION_SUCCESS = 0;
    /**
     * Extra coordinate pair, separate from the main latitude and longitude. Both start at 0.0 and
     * appear in JSON and the Parcel as is.
     */
    private double CDMALAT;
    private double CDMALNG;

    /**
     * Starts as 0. The name starts as null, unlike the other strings, so "mjCityName" is left out
     * of JSON until it is set.
     */
    private int mMJCityID;
    private String mMJCityName;


    /**
     * Only the base class holds the provider here. The own Latitude and Longitude fields remain 0
     * until the setters run.
     */
    public MJLocation(String provider) {
        super(provider);
    }

    /**
     * super(l) copies all base fields, including time, accuracy and extras. The own latitude and
     * longitude must be copied by hand as well, or the overridden getters would return 0 even
     * though the base holds the real values.
     */
    public MJLocation(android.location.Location l) {
        super(l);
        Latitude = l.getLatitude();
        Longitude = l.getLongitude();
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public void setAdCode(String adCode) {
        mAdCode = adCode;
    }

    public boolean isOffset() {
        return mOffset;
    }

    public void setOffset(boolean offset) {
        mOffset = offset;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setPoiName(String poiName) {
        mPoiName = poiName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Sets the code and replaces mErrorInfo with a fixed message for each listed code. For
     * example, setErrorCode(4) stores 4 with the connection message, and setErrorCode(0) stores
     * "success". Any code not listed, including 13, keeps the code but leaves the previous
     * mErrorInfo unchanged. Calling setErrorInfo afterwards overrides the message that was picked
     * here.
     */
    public void setErrorCode(int errorCode) {
        switch (errorCode) {
            case ERROR_CODE_INVALID_PARAMETER:
                mErrorInfo = "重要参数为空";
                break;
            case ERROR_CODE_FAILURE_WIFI_INFO:
                mErrorInfo = "WIFI信息不足";

                break;
            case ERROR_CODE_FAILURE_LOCATION_PARAMETER:
                mErrorInfo = "请求参数获取出现异常";

                break;
            case ERROR_CODE_FAILURE_CONNECTION:
                mErrorInfo = "网络连接异常";

                break;
            case ERROR_CODE_FAILURE_PARSER:
                mErrorInfo = "解析XML出错";

                break;
            case ERROR_CODE_FAILURE_LOCATION:
                mErrorInfo = "定位结果错误";

                break;
            case ERROR_CODE_FAILURE_AUTH:
                mErrorInfo = "KEY错误";

                break;
            case ERROR_CODE_UNKNOWN:
                mErrorInfo = "其他错误";
                break;
            case ERROR_CODE_FAILURE_INIT:
                mErrorInfo = "初始化异常";
                break;
            case ERROR_CODE_SERVICE_FAIL:
                mErrorInfo = "定位服务启动失败";
                break;
            case ERROR_CODE_FAILURE_CELL:
                mErrorInfo = "错误的基站信息，请检查是否插入SIM卡";
                break;
            case LOCATION_SUCCESS:
                mErrorInfo = "success";
                break;
            case ERROR_CODE_FAILURE_LOCATION_PERMISSION:
                mErrorInfo = "缺少定位权限";
                break;
            // These three cases assign the code themselves and return early. The result is the
            // same as breaking to the shared assignment at the end.
            case ERROR_CODE_FAILURE_TIMEOUT:
                mErrorInfo = "定位超时";
                mErrorCode = errorCode;
                return;
            case ERROR_CODE_LOCATION_CANCEL:
                mErrorInfo = "定位被取消";
                mErrorCode = errorCode;
                return;
            case ERROR_CODE_AMAP_SUCCESS_LBS_FAIL:
                mErrorInfo = "定位成功，但城市ID获取失败";
                mErrorCode = errorCode;
                return;
            default:
                break;
        }
        // Reached on break and on default, so every code passed in is stored, listed or not.
        mErrorCode = errorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    /**
     * Overwrites whatever message setErrorCode chose. This is why CREATOR calls it after
     * setErrorCode, so the message that was written into the Parcel is the one restored.
     */
    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return mLocationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        mLocationDetail = locationDetail;
    }

    public String getRoad() {
        return mRoad;
    }

    public void setRoad(String road) {
        mRoad = road;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getStreetNum() {
        return mStreetNum;
    }

    /**
     * Setter for the street number. Its name differs from the getter's, and CREATOR calls it under
     * this name.
     */
    public void setStreetNumber(String streetNum) {
        mStreetNum = streetNum;
    }

    public int getSatellites() {
        return mSatellites;
    }

    public void setSatellites(int satellites) {
        mSatellites = satellites;
    }

    public String getAoiName() {
        return mAoiName;
    }

    public void setAoiName(String aoiName) {
        mAoiName = aoiName;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getGsmMCC() {
        return GsmMCC;
    }

    public void setGsmMCC(String gsmMCC) {
        GsmMCC = gsmMCC;
    }

    public String getGsmMNC() {
        return GsmMNC;
    }

    public void setGsmMNC(String gsmMNC) {
        GsmMNC = gsmMNC;
    }

    public String getGsmLAC() {
        return GsmLAC;
    }

    public void setGsmLAC(String gsmLAC) {
        GsmLAC = gsmLAC;
    }

    public String getGsmCID() {
        return GsmCID;
    }

    public void setGsmCID(String gsmCID) {
        GsmCID = gsmCID;
    }

    public double getCDMALAT() {
        return CDMALAT;
    }

    public void setCDMALAT(double CDMALAT) {
        this.CDMALAT = CDMALAT;
    }

    public double getCDMALNG() {
        return CDMALNG;
    }

    public void setCDMALNG(double CDMALNG) {
        this.CDMALNG = CDMALNG;
    }

    public int getMJCityID() {
        return mMJCityID;
    }

    public void setMJCityID(int mMJCityID) {
        this.mMJCityID = mMJCityID;
    }

    public String getMJCityName() {
        return mMJCityName;
    }

    public void setMJCityName(String mMJCityName) {
        this.mMJCityName = mMJCityName;
    }

    /**
     * Latitude and longitude live in this class's own fields. These getters read only those
     * fields, and the setters below also write the base fields, which distanceTo, bearingTo and
     * copies into a plain Location read.
     */
    @Override
    public double getLatitude() {
        return Latitude;
    }

    /**
     * Updates the base value first and then the own field, so base-class methods and this class's
     * getter agree on the same latitude.
     */
    @Override
    public void setLatitude(double Latitude) {
        super.setLatitude(Latitude);
        this.Latitude = Latitude;
    }

    @Override
    public double getLongitude() {
        return Longitude;
    }

    /**
     * Same two-step update as setLatitude, applied to the longitude.
     */
    @Override
    public void setLongitude(double Longitude) {
        super.setLongitude(Longitude);
        this.Longitude = Longitude;
    }

    /**
     * Accuracy, altitude, bearing, speed and provider are not mirrored. These overrides only
     * delegate to the base class.
     */
    @Override
    public float getAccuracy() {
        return super.getAccuracy();
    }

    @Override
    public double getAltitude() {
        return super.getAltitude();
    }

    @Override
    public float getBearing() {
        return super.getBearing();
    }

    @Override
    public float getSpeed() {
        return super.getSpeed();
    }

    @Override
    public String getProvider() {
        return super.getProvider();
    }

    /**
     * 获取定位相关信息的字符串形式，在调试过程中可使用。
     * <p>请注意，不可通过解析该字段获取定位相关信息。
     *
     * @return 定位相关信息的字符串描述。
     */
    @Override
    public String toString() {
        // Built from the own latitude and longitude fields. Some entries end in "#" and others are
        // appended without any separator, so the result cannot be split back into fields. Unset
        // GSM and city-name values print as "null".
        return new StringBuffer()
                .append("latitude=" + Latitude).append("longitude=" + Longitude)
                .append("province=" + mProvince + "#").append("city=" + mCity + "#")
                .append("district=" + mDistrict + "#").append("cityCode=" + mCityCode + "#")
                .append("adCode=" + mAdCode + "#").append("address=" + mAddress + "#")
                .append("country=" + mCountry + "#").append("road=" + mRoad + "#")
                .append("poiName=" + mPoiName + "#").append("street=" + mStreet + "#")
                .append("streetNum=" + mStreetNum + "#").append("aoiName=" + mAoiName + "#")
                .append("errorCode=" + mErrorCode + "#").append("errorInfo=" + mErrorInfo + "#")
                .append("locationDetail=" + mLocationDetail + "#")
                .append("locationType=" + mLocationType)
                .append("GSM_MCC=" + GsmMCC)
                .append("GSM_MNC=" + GsmMNC)
                .append("GSM_LAC=" + GsmLAC)
                .append("GSM_CID=" + GsmCID)
                .append("CDMA_LAT=" + CDMALAT)
                .append("CDMA_LNG=" + CDMALNG)
                .append("MJCityID=" + mMJCityID)
                .append("MJCityName=" + mMJCityName)
                .toString();
    }

    /**
     * 获取URL拼装参数时的纬度参数字段名
     */
    public static final String URL_PARAM_LAT = "latitude";
    /**
     * 获取URL拼装参数时的经度参数字段名
     */
    public static final String URL_PARAM_LNG = "longitude";
    /**
     * 获取URL拼装参数时的坐标系类型参数字段名
     */
    public static final String URL_PARAM_COORDINATE_SYSTEM = "coordinate_system";
    /**
     * 获取URL拼装参数时的地址信息参数字段名
     */
    public static final String URL_PARAM_LOCATION = "location";
    //GSM业务增加的几个字段
    /**
     * 获取URL拼装参数时的 MCC
     */
    public static final String URL_PARAM_GSM_MCC = "mcc";
    /**
     * 获取URL拼装参数时的 MNC
     */
    public static final String URL_PARAM_GSM_MNC = "mnc";
    /**
     * 获取URL拼装参数时的 LAC
     */
    public static final String URL_PARAM_GSM_LAC = "lac";
    /**
     * 获取URL拼装参数时的 Cell Id
     */
    public static final String URL_PARAM_GSM_CID = "cid";

    /**
     * 获取URL拼装参数时的 纬度
     */
    public static final String URL_PARAM_CDMA_LAT = "cdma_latitude";

    /**
     * 获取URL拼装参数时的 经度
     */
    public static final String URL_PARAM_CDMA_LNG = "cdma_longitude";

    /**
     * 将定位信息拼装成JSON字符串
     */
    public String toJsonStr() {
        // Full-detail JSON, which is level 1 of toJsonStr(int).
        return toJsonStr(1);
    }

    /**
     * 将定位信息拼装成JSON字符串
     * <p>
     *
     * @param type 1:完整信息 2:基本信息及时间 3:基本信息，不含时间
     */
    public String toJsonStr(int type) {
        // The cases fall through on purpose. Level 1 adds the address, status, cell and city
        // fields and then runs into level 2. Level 2 adds "time" and runs into level 3. Level 3
        // adds the basic position fields. Any other level returns "{}". If put throws, for example
        // because a double such as altitude is NaN or infinite, the outer catch makes the method
        // return null.
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            switch (type) {
                case 1:
                    obj.put("country", mCountry);
                    obj.put("province", mProvince);
                    obj.put("city", mCity);
                    obj.put("cityCode", mCityCode);
                    obj.put("district", mDistrict);
                    obj.put("adCode", mAdCode);
                    obj.put("address", mAddress);
                    obj.put("road", mRoad);
                    obj.put("street", mStreet);
                    obj.put("number", mStreetNum);
                    obj.put("poiName", mPoiName);
                    obj.put("errorCode", mErrorCode);
                    obj.put("errorInfo", mErrorInfo);
                    obj.put("locationDetail", mLocationDetail);
                    obj.put("altitude", getAltitude());
                    obj.put("bearing", getBearing());
                    obj.put("speed", getSpeed());
                    obj.put("satellites", mSatellites);
                    obj.put("aoiName", mAoiName);
                    obj.put("mcc", GsmMCC);
                    obj.put("mnc", GsmMNC);
                    obj.put("lac", GsmLAC);
                    obj.put("cid", GsmCID);
                    obj.put("cdma_latitude", CDMALAT);
                    obj.put("cdma_longitude", CDMALNG);
                    obj.put("mjCityID", mMJCityID);
                    obj.put("mjCityName", mMJCityName);
                    // The extras bundle is read in its own try, so a failure reading "desc" loses
                    // only that key and the rest of the level-1 object survives.
                    try {
                        Bundle bundle = getExtras();
                        if (bundle != null) {
                            if (bundle.containsKey("desc")) {
                                obj.put("desc", bundle.getString("desc"));
                            }
                        }
                    } catch (Exception e) {
                        MJLogger.e("AMapLocation toJsonStr part1", e);
                    }
                    // No break here, so level 1 then reaches level 2, which puts "time" again with
                    // the same value. This second put leaves the result unchanged.
                    obj.put("time", getTime());
                case 2:
                    obj.put("time", getTime());
                case 3:
                    // These come last, so every level from 1 to 3 ends with the location type,
                    // accuracy, the own latitude and longitude, and the provider.
                    obj.put("locationType", mLocationType);
                    obj.put("accuracy", getAccuracy());
                    obj.put("latitude", getLatitude());
                    obj.put("longitude", getLongitude());
                    obj.put("provider", getProvider());
                    break;
                // An unrecognised level adds nothing, so toJsonStr returns the empty object "{}"
                // rather than null.
                default:
                    break;
            }
        } catch (Exception e) {
            MJLogger.e("AMapLocation toJsonStr part2", e);
            // Setting obj to null makes the method return null instead of a half-filled object.
            obj = null;
        }


        return obj != null ? obj.toString() : null;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The base fields go first, in this order: provider, time, latitude, longitude, altitude,
        // speed, bearing, accuracy, extras. CREATOR reads them in exactly this order. Inserting,
        // removing or reordering any write without the matching read shifts every value after it.
        parcel.writeString(getProvider());
        parcel.writeLong(getTime());
        parcel.writeDouble(getLatitude());
        parcel.writeDouble(getLongitude());
        parcel.writeDouble(getAltitude());
        parcel.writeFloat(getSpeed());
        parcel.writeFloat(getBearing());
        parcel.writeFloat(getAccuracy());
        // The extras bundle is carried whole, so the "desc" entry used by toJsonStr survives the
        // round trip.
        parcel.writeBundle(getExtras());

        parcel.writeString(mProvince);
        parcel.writeString(mCity);
        parcel.writeString(mDistrict);
        parcel.writeString(mCityCode);
        parcel.writeString(mAdCode);
        parcel.writeString(mAddress);
        parcel.writeString(mCountry);
        parcel.writeString(mRoad);
        parcel.writeString(mStreet);
        parcel.writeString(mStreetNum);
        parcel.writeString(mPoiName);
        parcel.writeInt(mErrorCode);
        parcel.writeString(mErrorInfo);
        parcel.writeString(mLocationDetail);
        parcel.writeInt(mSatellites);
        parcel.writeString(mAoiName);
        parcel.writeInt(mLocationType);
        // The GSM fields are written as CID, LAC, MNC, MCC, which is the reverse of their
        // declaration order. CREATOR reads them in this same reversed order.
        parcel.writeString(GsmCID);
        parcel.writeString(GsmLAC);
        parcel.writeString(GsmMNC);
        parcel.writeString(GsmMCC);
        parcel.writeDouble(CDMALAT);
        parcel.writeDouble(CDMALNG);
        parcel.writeInt(mMJCityID);
        parcel.writeString(mMJCityName);
        // Last value in the Parcel, encoded as 1 or 0. CREATOR decodes it with == 1.
        parcel.writeInt(mOffset ? 1 : 0);
    }

    /**
     * Typed for the base Location, but every instance it builds is an MJLocation, so callers may
     * cast the result. The first value read is the provider, because the constructor needs it.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            // Declared as Location, which is why each class-specific setter below needs a cast.
            // Latitude and longitude go through the overridden setters, so both the base and the
            // own fields are filled.
            Location l = new MJLocation(in.readString());
            l.setTime(in.readLong());
            ((MJLocation) l).setLatitude(in.readDouble());
            ((MJLocation) l).setLongitude(in.readDouble());
            l.setAltitude(in.readDouble());
            l.setSpeed(in.readFloat());
            l.setBearing(in.readFloat());
            l.setAccuracy(in.readFloat());
            // Called before setErrorCode and setErrorInfo. In CREATOR, setErrorInfo must follow
            // setErrorCode, or the message chosen by setErrorCode would replace the one that was
            // written.
            l.setExtras(in.readBundle());
            ((MJLocation) l).setProvince(in.readString());
            ((MJLocation) l).setCity(in.readString());
            ((MJLocation) l).setDistrict(in.readString());
            ((MJLocation) l).setCityCode(in.readString());
            ((MJLocation) l).setAdCode(in.readString());
            ((MJLocation) l).setAddress(in.readString());
            ((MJLocation) l).setCountry(in.readString());
            ((MJLocation) l).setRoad(in.readString());
            ((MJLocation) l).setStreet(in.readString());
            ((MJLocation) l).setStreetNumber(in.readString());
            ((MJLocation) l).setPoiName(in.readString());
            ((MJLocation) l).setErrorCode(in.readInt());
            ((MJLocation) l).setErrorInfo(in.readString());
            ((MJLocation) l).setLocationDetail(in.readString());
            ((MJLocation) l).setSatellites(in.readInt());
            ((MJLocation) l).setAoiName(in.readString());
            ((MJLocation) l).setLocationType(in.readInt());
            ((MJLocation) l).setGsmCID(in.readString());
            ((MJLocation) l).setGsmLAC(in.readString());
            ((MJLocation) l).setGsmMNC(in.readString());
            ((MJLocation) l).setGsmMCC(in.readString());
            ((MJLocation) l).setCDMALAT(in.readDouble());
            ((MJLocation) l).setCDMALNG(in.readDouble());
            ((MJLocation) l).setMJCityID(in.readInt());
            ((MJLocation) l).setMJCityName(in.readString());
            ((MJLocation) l).setOffset(in.readInt() == 1);
            // The result holds every field that writeToParcel wrote, in the same order.
            return l;
        }

        // Standard array factory required by Parcelable.Creator. It returns an array of nulls of
        // the requested size.
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * The base Location is not Serializable and has no no-argument constructor, so it cannot be
     * read back from a stream. An instance is written as its Parcel bytes instead, and read back
     * through CREATOR.
     */
    private Object writeReplace() {
        // The Parcel comes from the shared pool and is recycled after marshall copies out its
        // bytes. The byte array stays valid after the recycle.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        // Serialization writes this holder in place of the MJLocation, so the stream never has to
        // rebuild the base Location by itself.
        return new SerialForm(bytes);
    }

    private static class SerialForm implements Serializable {
        /**
         * Raw Parcel bytes exactly as produced by writeToParcel. They are only read back by
         * readResolve.
         */
        private final byte[] bytes;

        SerialForm(byte[] bytes) {
            this.bytes = bytes;
        }

        private Object readResolve() {
            Parcel parcel = Parcel.obtain();
            // unmarshall leaves the read position at the end of the data. setDataPosition(0)
            // rewinds it so that CREATOR starts with the provider string. Without the rewind,
            // every read would fall past the data.
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            // Rebuilding through CREATOR restores every field in the same order as writeToParcel.
            // The object returned takes the place of the SerialForm in the deserialized graph.
            Location l = CREATOR.createFromParcel(parcel);
            parcel.recycle();
            return l;
        }
    }
}
