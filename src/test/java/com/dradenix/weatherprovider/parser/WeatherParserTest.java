/*
 * Builds a protobuf weather reply for one city and checks two things: how
 * WeatherParser.parseWeather copies it into a Weather model, and how Detail.merge combines two
 * parsed details. The first test sends the reply through toByteArray and parseFrom, checks each
 * section, and checks that a reply without a usable detail is refused. The second test parses the
 * full reply as the old state and a condition-only reply as the update, then merges them.
 */
package com.dradenix.weatherprovider.parser;

import com.dradenix.weather.bean.protobuf.GarveNia;
import com.dradenix.weatherprovider.data.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeatherParser's mapping of the wire Weather, and Detail.merge of what it parsed. */
@RunWith(RobolectricTestRunner.class)
public class WeatherParserTest {

    /**
     * Each call builds a new reply for city 101. It has a condition, two forecast days, and an
     * avatar with one word and two layers. Only the second layer carries a click callback.
     */
    private static GarveNia.Weather full() {
        return GarveNia.Weather.newBuilder()
                .setUpdatetime(1700000000000L)
                .addDetail(GarveNia.Detail.newBuilder()
                        .setCityId(101)
                        .setCityName("北京")
                        .setCondition(GarveNia.Condition.newBuilder().setTemperature(12).setCondition("晴"))
                        .setForecastDay(GarveNia.ForecastDayList.newBuilder()
                                .addDay(GarveNia.ForecastDay.newBuilder().setTemperatureHigh(15).setPredictDate(1L))
                                .addDay(GarveNia.ForecastDay.newBuilder().setTemperatureHigh(18).setPredictDate(2L)))
                        .setAvatar(GarveNia.Avatar.newBuilder()
                                .setAvatarId(2)
                                .addWord(GarveNia.Word.newBuilder().setDescription("出门记得看看天。").setOrder(1))
                                .addLayer(GarveNia.Layer.newBuilder().setPosition(1).setCode("2001"))
                                .addLayer(GarveNia.Layer.newBuilder().setPosition(2).setCode("2002").setClickCallback("cb"))))
                .build();
    }

    @Test
    public void parseFillsTheModelAndRefusesAReplyWithoutACity() throws Exception {
        Weather weather = new Weather();
        // through the wire, as the detail endpoint sends it
        assertTrue(WeatherParser.parseWeather(GarveNia.Weather.parseFrom(full().toByteArray()), weather, true));
        assertEquals(101, weather.mDetail.mCityId);
        assertEquals("北京", weather.mDetail.mCityName);
        assertEquals(1700000000000L, weather.mUpdatetime);
        // Only this parse passes true as the third argument, and isLocation is expected to report
        // it.
        assertTrue(weather.isLocation());
        assertEquals(12, weather.mDetail.mCondition.mTemperature);
        assertEquals("晴", weather.mDetail.mCondition.mCondition);
        // A section present in the reply must come out non-empty, since merge uses that flag to
        // choose which side's section to keep.
        assertFalse(weather.mDetail.mCondition.isEmpty());
        assertEquals(2, weather.mDetail.mForecastDayList.mForecastDay.size());
        // Index 1 holds the second day added, with a high of 18, so the parsed list keeps the
        // reply's order.
        assertEquals(18, weather.mDetail.mForecastDayList.mForecastDay.get(1).mTemperatureHigh);
        assertFalse(weather.mDetail.mForecastDayList.isEmpty());
        assertFalse(weather.mDetail.mAvatar.isEmpty());
        assertEquals(2, weather.mDetail.mAvatar.mAvatarId);
        assertEquals("出门记得看看天。", weather.mDetail.mAvatar.mWord.get(0).mDescription);
        assertEquals(2, weather.mDetail.mAvatar.mLayer.size());
        assertEquals("2001", weather.mDetail.mAvatar.mLayer.get(0).mCode);
        // Position and callback are read from the second layer because it is the only one with a
        // callback set.
        assertEquals(2, weather.mDetail.mAvatar.mLayer.get(1).mPosition);
        assertEquals("cb", weather.mDetail.mAvatar.mLayer.get(1).mClickCallback);
        // sections the reply lacks stay empty, so a merge keeps the old ones
        assertTrue(weather.mDetail.mForecastHourList.isEmpty());

        // Two replies must return false: one with no detail at all, and one whose detail has a
        // name but no city id set.
        assertFalse(WeatherParser.parseWeather(GarveNia.Weather.newBuilder().build(), new Weather(), false));
        assertFalse(WeatherParser.parseWeather(GarveNia.Weather.newBuilder()
                .addDetail(GarveNia.Detail.newBuilder().setCityName("无")).build(), new Weather(), false));
    }

    @Test
    public void mergeTakesTheNewSectionsAndKeepsTheOldWhereTheNewAreEmpty() {
        Weather old = new Weather();
        WeatherParser.parseWeather(full(), old, false);
        Weather update = new Weather();
        // Same city id, a new name and only a condition, so the update's forecast and avatar
        // sections stay empty.
        WeatherParser.parseWeather(GarveNia.Weather.newBuilder()
                .addDetail(GarveNia.Detail.newBuilder()
                        .setCityId(101)
                        .setCityName("北京市")
                        .setCondition(GarveNia.Condition.newBuilder().setTemperature(-3).setCondition("雪")))
                .build(), update, false);

        // merge changes old in place. The update's condition and name replace the old ones, while
        // its empty forecast and avatar leave the old two days and layers untouched.
        old.mDetail.merge(update.mDetail);
        assertEquals(-3, old.mDetail.mCondition.mTemperature);
        assertEquals("雪", old.mDetail.mCondition.mCondition);
        assertEquals("北京市", old.mDetail.mCityName);
        assertEquals(2, old.mDetail.mForecastDayList.mForecastDay.size());
        assertEquals("2001", old.mDetail.mAvatar.mLayer.get(0).mCode);
    }
}
