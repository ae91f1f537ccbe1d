/*
 * Checks how PushTypeFactory.createPushType picks a push type from the name in a payload. The
 * first test maps each known name to its class. An unknown or null name gives NoticePush, and null
 * data gives null. The second test turns three notification switches off in the shared preferences
 * and expects null for gated kinds, while aqi keeps its type.
 */
package com.dradenix.push;

import com.dradenix.push.type.AlertPush;
import com.dradenix.push.type.FeedCommentPush;
import com.dradenix.push.type.LifeH5Push;
import com.dradenix.push.type.NativeSkipPush;
import com.dradenix.push.type.NoticePush;
import com.dradenix.push.type.ShortForecastPush;
import com.dradenix.push.type.SubscribePush;
import com.dradenix.push.type.WeatherAqiPush;
import com.dradenix.tool.preferences.SettingNotificationPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rule push handling rests on: the kind a payload names gives its type, a switch turned off gives none. */
@RunWith(RobolectricTestRunner.class)
public class PushTypeFactoryTest {

    /**
     * Only name varies between cases; title and alert are filled with fixed non-empty text.
     */
    private static PushData push(String name) {
        PushData data = new PushData();
        data.name = name;
        data.title = "t";
        data.alert = "a";
        return data;
    }

    /**
     * Reduces the result to its class, with null staying null, so one assertEquals covers both the
     * kind and its absence.
     */
    private static Class<?> typeOf(String name) {
        AbsPushType type = PushTypeFactory.createPushType(push(name));
        return type == null ? null : type.getClass();
    }

    @Test
    public void eachKindBecomesItsTypeAndUnknownOrNamelessKindsBecomeNotices() {
        assertEquals(AlertPush.class, typeOf("alert"));
        assertEquals(WeatherAqiPush.class, typeOf("aqi"));
        assertEquals(ShortForecastPush.class, typeOf("snatch_notice"));
        assertEquals(FeedCommentPush.class, typeOf("c_feed"));
        assertEquals(LifeH5Push.class, typeOf("life_h5"));
        assertEquals(NativeSkipPush.class, typeOf("native_skip"));
        assertEquals(SubscribePush.class, typeOf("subscribe"));
        assertEquals(NoticePush.class, typeOf("no_such_kind"));
        assertEquals(NoticePush.class, typeOf(null));
        assertNull(PushTypeFactory.createPushType(null));
    }

    @Test
    public void aKindWhoseSwitchIsOffGivesNoTypeAndIsNotShownAsAnother() {
        SettingNotificationPrefer prefer = SettingNotificationPrefer.getInstance();
        // The switches are written to the shared preferences instance and are not turned back on
        // within this test.
        prefer.setNotificationStat(SettingNotificationPrefer.KeyConstant.PREF_KEY_MN_COMMENT, false);
        prefer.setNotificationStat(SettingNotificationPrefer.KeyConstant.PREF_KEY_MN_RAIN_REMIND, false);
        prefer.setNotificationStat(SettingNotificationPrefer.KeyConstant.PREF_KEY_MN_DISASTER_REMIND, false);
        // With those switches off, these kinds give null rather than falling back to NoticePush as
        // an unknown name does.
        assertNull(typeOf("c_feed"));
        assertNull(typeOf("snatch_notice"));
        assertNull(typeOf("alert"));
        // an ungated kind is not touched by those switches
        assertEquals(WeatherAqiPush.class, typeOf("aqi"));
    }
}
