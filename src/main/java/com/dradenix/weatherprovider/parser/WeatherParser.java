/*
 * Converts a weather-detail protobuf reply into the app's Weather model, writing into an object
 * the caller supplies. parseWeather checks the reply and stamps the times, then parseDetail copies
 * the city's scalar fields and passes each section the reply carries to its own builder. For the
 * day, hour and index lists the section must also hold at least one entry. Every builder creates a
 * fresh object and copies fields one by one, so a parsed section replaces the one held in Detail
 * instead of being updated in place. All methods are static and keep no state between calls.
 */
package com.dradenix.weatherprovider.parser;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.weather.bean.protobuf.GarveNia;
import com.dradenix.weatherprovider.data.AlertList;
import com.dradenix.weatherprovider.data.Aqi;
import com.dradenix.weatherprovider.data.Avatar;
import com.dradenix.weatherprovider.data.Condition;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.ForecastHourList;
import com.dradenix.weatherprovider.data.IndexList;
import com.dradenix.weatherprovider.data.Voice;
import com.dradenix.weatherprovider.data.Weather;

import java.util.ArrayList;

/**
 * Turns the protobuf reply of the weather detail endpoint into a Weather. Each section that the
 * reply carries is filled and marked non-empty with setEmpty(false), because Detail.merge ignores
 * empty sections; a section the reply leaves out stays empty, so a merge keeps the cached one.
 */
public class WeatherParser {
    private static final String TAG = "WeatherParser";

    /**
     * Only static helpers are offered, so no instance is ever created.
     */
    private WeatherParser() {
    }

    /**
     * Fills out from the first detail of pb (one city is requested at a time). Returns false when
     * the reply holds no detail or no city id; out is then left as it was.
     */
    public static boolean parseWeather(GarveNia.Weather pb, Weather out, boolean isLocation) {
        // Null input or a reply with no details is rejected before out is touched, so a failed
        // parse never leaves a half-written Weather.
        if (pb == null || out == null || pb.getDetailCount() == 0) {
            return false;
        }
        // Only the first detail is read; any further details in the reply are ignored.
        GarveNia.Detail pbDetail = pb.getDetail(0);
        // An unset protobuf int reads as 0, so a detail that omits the city id is caught here
        // along with negative ids.
        if (pbDetail.getCityId() <= 0) {
            MJLogger.w(TAG, "parseWeather: detail without city id");
            return false;
        }
        // One clock reading is used for both the local stamp and the fallback server stamp, so the
        // two are equal when the reply has no update time.
        long now = System.currentTimeMillis();
        // Repeated fields of a protobuf message are exposed as read-only lists, so a mutable copy
        // is stored.
        out.mDomain = new ArrayList<>(pb.getDomainList());
        // The server's time is preferred; without it the parse time stands in, so mUpdatetime is
        // never left at an old value.
        out.mUpdatetime = pb.hasUpdatetime() ? pb.getUpdatetime() : now;
        out.mLocalUpdatetime = now;
        out.setIsLocation(isLocation);
        // An existing Detail is reused, so sections missing from this reply keep their earlier
        // objects. For example, a reply with a condition but no hourly forecast replaces
        // mCondition and leaves mForecastHourList as it was.
        if (out.mDetail == null) {
            out.mDetail = new Detail();
        }
        parseDetail(pbDetail, out.mDetail);
        return true;
    }

    private static void parseDetail(GarveNia.Detail pb, Detail detail) {
        // Scalar fields are copied without presence checks, so a field the reply omits overwrites
        // the old value with the protobuf default (0, "" or false).
        detail.mRetry = pb.getRetry();
        detail.mCityId = pb.getCityId();
        detail.mCityName = pb.getCityName();
        detail.cityBriefName = pb.getCityBriefName();
        detail.mTimeZone = pb.getTimeZone();
        detail.mTimeStamp = pb.getTimeStamp();
        detail.mHasShort = pb.getHasShort();
        detail.country = pb.getCountry();
        detail.lat = pb.getLat();
        detail.lon = pb.getLon();
        detail.mWeatherShare = pb.getWeatherShare();
        if (pb.hasCondition()) {
            detail.mCondition = parseCondition(pb.getCondition());
        }
        // A day section with zero days counts as absent and keeps the old list; the hour and index
        // checks below work the same way.
        if (pb.hasForecastDay() && pb.getForecastDay().getDayCount() > 0) {
            detail.mForecastDayList = parseForecastDays(pb.getForecastDay());
        }
        if (pb.hasForecastHour() && pb.getForecastHour().getHourCount() > 0) {
            detail.mForecastHourList = parseForecastHours(pb.getForecastHour());
        }
        if (pb.hasIndex() && pb.getIndex().getIndexCount() > 0) {
            detail.mIndexList = parseIndexes(pb.getIndex());
        }
        // An alert section counts even without alerts: with forceUpdate 1 it clears the cached
        // ones on merge.
        if (pb.hasAlert()) {
            detail.mAlertList = parseAlerts(pb.getAlert());
        }
        // Presence alone decides whether an Aqi is built; parseAqi then decides whether it counts
        // as empty.
        if (pb.hasAqi()) {
            detail.mAqi = parseAqi(pb.getAqi());
        }
        if (pb.hasVoice()) {
            detail.mVoice = parseVoice(pb.getVoice());
        }
        if (pb.hasAvatar()) {
            detail.mAvatar = parseAvatar(pb.getAvatar());
        }
    }

    /**
     * The condition is marked non-empty whenever the section exists, even if every field holds its
     * default.
     */
    private static Condition parseCondition(GarveNia.Condition pb) {
        Condition condition = new Condition();
        condition.mIcon = pb.getIcon();
        condition.mTemperature = pb.getTemperature();
        condition.mCondition = pb.getCondition();
        condition.mConditionId = pb.getConditionId();
        condition.mHumidity = pb.getHumidity();
        condition.mPressure = pb.getPressure();
        condition.mWindDir = pb.getWindDir();
        condition.mWindLevel = pb.getWindLevel();
        condition.mWindSpeeds = pb.getWindSpeeds();
        condition.mUvi = pb.getUvi();
        condition.mRealFeel = pb.getRealFeel();
        condition.mSunRise = pb.getSunRise();
        condition.mSunSet = pb.getSunSet();
        condition.mTips = pb.getTips();
        condition.mWarnId = pb.getWarnId();
        condition.mWarnTitle = pb.getWarnTitle();
        condition.mWarnDesc = pb.getWarnDesc();
        condition.mComfortId = pb.getComfortId();
        condition.mSpecialWeather = pb.getSpecialWeather();
        condition.mUpdatetime = pb.getUpdatetime();
        condition.setEmpty(false);
        return condition;
    }

    /**
     * The section's own update time is kept, separate from the reply-level time stored in
     * parseWeather.
     */
    private static ForecastDayList parseForecastDays(GarveNia.ForecastDayList pb) {
        ForecastDayList list = new ForecastDayList();
        list.mUpdatetime = pb.getUpdatetime();
        for (GarveNia.ForecastDay pbDay : pb.getDayList()) {
            // ForecastDay is an inner class, so each entry is created through the list that will
            // hold it.
            ForecastDayList.ForecastDay day = list.new ForecastDay();
            day.mIconDay = pbDay.getIconDay();
            day.mIconNight = pbDay.getIconNight();
            day.mConditionDay = pbDay.getConditionDay();
            day.mConditionNight = pbDay.getConditionNight();
            day.mTemperatureHigh = pbDay.getTemperatureHigh();
            day.mTemperatureLow = pbDay.getTemperatureLow();
            day.mWindLevelDay = pbDay.getWindLevelDay();
            day.mWindLevelNight = pbDay.getWindLevelNight();
            day.mWindDirDay = pbDay.getWindDirDay();
            day.mWindDirNight = pbDay.getWindDirNight();
            day.mSunRise = pbDay.getSunRise();
            day.mSunSet = pbDay.getSunSet();
            day.mPredictDate = pbDay.getPredictDate();
            day.mWindSpeedDay = pbDay.getWindSpeedDay();
            day.mWindSpeedNight = pbDay.getWindSpeedNight();
            day.mLimitTail = pbDay.getLimitTail();
            day.mLimitType = pbDay.getLimitType();
            day.mLimitNumber = pbDay.getLimitNumber();
            day.mWindLevelDesc = pbDay.getWindLevelDesc();
            day.mWindDirDesc = pbDay.getWindDirDesc();
            day.mWindSpeedDays = pbDay.getWindSpeedDays();
            day.mWindSpeedNights = pbDay.getWindSpeedNights();
            day.mLunarDate = pbDay.getLunarDate();
            day.mAqiDescription = pbDay.getAqiDescription();
            day.mAqiLevel = pbDay.getAqiLevel();
            day.mAqiValue = pbDay.getAqiValue();
            day.mAqiBriefDescription = pbDay.getAqiBriefDescription();
            // Days are appended in reply order, with no sorting and no removal of duplicates.
            list.mForecastDay.add(day);
        }
        list.setEmpty(false);
        return list;
    }

    private static ForecastHourList parseForecastHours(GarveNia.ForecastHourList pb) {
        ForecastHourList list = new ForecastHourList();
        list.mUpdatetime = pb.getUpdatetime();
        // mHasAqi comes from the section, not from the hours, so it stays as the server sends it
        // even when no hour carries AQI values.
        list.mHasAqi = pb.getHasAqi();
        for (GarveNia.ForecastHour pbHour : pb.getHourList()) {
            ForecastHourList.ForecastHour hour = list.new ForecastHour();
            hour.mPredictTime = pbHour.getPredictTime();
            hour.mTemperature = pbHour.getTemperature();
            hour.mIcon = pbHour.getIcon();
            hour.mCondition = pbHour.getCondition();
            hour.mWindDir = pbHour.getWindDir();
            hour.mWindLevel = pbHour.getWindLevel();
            hour.mWindSpeed = pbHour.getWindSpeed();
            hour.mAqiLevel = pbHour.getAqiLevel();
            hour.mAqiValue = pbHour.getAqiValue();
            hour.mAqiDesc = pbHour.getAqiDesc();
            // Hours keep the reply's order; list position is the only ordering the parser
            // provides.
            list.mForecastHour.add(hour);
        }
        list.setEmpty(false);
        return list;
    }

    private static IndexList parseIndexes(GarveNia.IndexList pb) {
        IndexList list = new IndexList();
        // Index entries take no update time; only their own fields are copied.
        for (GarveNia.Index pbIndex : pb.getIndexList()) {
            IndexList.Index index = list.new Index();
            index.id = pbIndex.getId();
            index.mCode = pbIndex.getCode();
            index.mTitle = pbIndex.getTitle();
            index.mDescription = pbIndex.getDescription();
            index.mIconUrl = pbIndex.getIconUrl();
            index.mUrl = pbIndex.getUrl();
            index.mRecommend = pbIndex.getRecommend();
            list.mIndex.add(index);
        }
        list.setEmpty(false);
        return list;
    }

    private static AlertList parseAlerts(GarveNia.AlertList pb) {
        AlertList list = new AlertList();
        list.mUpdatetime = pb.getUpdatetime();
        // mForceUpdate is stored even when the alert list is empty, so an empty section can still
        // carry an instruction to clear alerts.
        list.mForceUpdate = pb.getForceUpdate();
        for (GarveNia.Alert pbAlert : pb.getAlertList()) {
            AlertList.Alert alert = list.new Alert();
            alert.mIcon = pbAlert.getIcon();
            alert.mContent = pbAlert.getContent();
            alert.mName = pbAlert.getName();
            alert.mLevel = pbAlert.getLevel();
            alert.mPublishTime = pbAlert.getPublishTime();
            alert.mReliveTime = pbAlert.getReliveTime();
            alert.mPublishSector = pbAlert.getPublishSector();
            alert.mIconDesc = pbAlert.getIconDesc();
            alert.mId = pbAlert.getId();
            alert.mAlertTypeId = pbAlert.getAlertTypeId();
            // Each alert gets its own mutable copy of the read-only notice list.
            alert.mNotices = new ArrayList<>(pbAlert.getNoticesList());
            list.mAlert.add(alert);
        }
        list.setEmpty(false);
        return list;
    }

    /**
     * mForceUpdate is read by Detail.merge even when the AQI carries no value.
     */
    private static Aqi parseAqi(GarveNia.Aqi pb) {
        Aqi aqi = new Aqi();
        aqi.mForceUpdate = pb.getForceUpdate();
        // Value, level and description are read only when a value is present; otherwise the new
        // Aqi keeps its defaults and stays marked empty.
        if (pb.hasValue()) {
            aqi.mValue = pb.getValue();
            aqi.mLevel = pb.getLevel();
            aqi.mDescription = pb.getDescription();
            aqi.setEmpty(false);
        }
        return aqi;
    }

    private static Voice parseVoice(GarveNia.Voice pb) {
        Voice voice = new Voice();
        // Voice fields are copied as plain values, with no presence checks on the nested fields.
        voice.mSequence = pb.getSequence();
        voice.mBackground = pb.getBackground();
        voice.mDomain = pb.getDomain();
        return voice;
    }

    private static Avatar parseAvatar(GarveNia.Avatar pb) {
        Avatar avatar = new Avatar();
        avatar.mAvatarId = pb.getAvatarId();
        avatar.mType = pb.getType();
        avatar.mUpdatetime = pb.getUpdatetime();
        avatar.mId = pb.getId();
        // Words are appended in reply order; their mOrder field is copied as given and not used to
        // sort here.
        for (GarveNia.Word pbWord : pb.getWordList()) {
            Avatar.Word word = avatar.new Word();
            word.mDescription = pbWord.getDescription();
            word.mUrl = pbWord.getUrl();
            word.mEntry = pbWord.getEntry();
            word.mOrder = pbWord.getOrder();
            word.mType = pbWord.getType();
            word.mCallback = pbWord.getCallback();
            word.mWordCallback = pbWord.getWordCallback();
            avatar.mWord.add(word);
        }
        // Equip fields are written into the avatar's own mEquip object; without an equip section
        // that object keeps its defaults.
        if (pb.hasEquip()) {
            GarveNia.Equip pbEquip = pb.getEquip();
            avatar.mEquip.mHead = pbEquip.getHead();
            avatar.mEquip.mUpper = pbEquip.getUpper();
            avatar.mEquip.mHand = pbEquip.getHand();
            avatar.mEquip.mLower = pbEquip.getLower();
            avatar.mEquip.mFoot = pbEquip.getFoot();
        }
        // Layers keep the reply's order, and their position is copied from each layer, not taken
        // from list position.
        for (GarveNia.Layer pbLayer : pb.getLayerList()) {
            Avatar.Layer layer = avatar.new Layer();
            layer.mPosition = pbLayer.getPosition();
            layer.mCode = pbLayer.getCode();
            layer.mCallback = pbLayer.getCallback();
            layer.mClickCallback = pbLayer.getClickCallback();
            avatar.mLayer.add(layer);
        }
        // The avatar is marked non-empty even when it has no words, equip or layers.
        avatar.setEmpty(false);
        return avatar;
    }
}
