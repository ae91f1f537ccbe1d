/*
 * Tests how a tapped ad decides which screen to open, checking the Intent the router starts
 * instead of any real page. A plain or JSON click url leads to the in-app browser with the url in
 * the "target_url" extra. A coordinate flag decides whether the url's placeholders are filled. A
 * native click reaches the native page only when its bundle carries cards. Each case goes through
 * the shared helper `next`, which runs the main looper and then takes the most recent start
 * recorded by the activity's shadow.
 */
package com.dradenix.mjad.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.nativepage.AdNativeActivity;
import com.dradenix.webview.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Click routing of an ad: the click url (plain or JSON) decides between the in-app browser, a coordinate macro and the native page. */
@RunWith(RobolectricTestRunner.class)
public class AdClickRulesTest {

    /** The router starts the page from the main looper. */
    private static Intent next(Activity activity) {
        // Without idling, the posted start has not run yet, so getNextStartedActivity would return
        // null even when the routing worked.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded start, so each call only sees the page
        // opened since the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void jsonClickUrlOpensItsUrlInTheInAppBrowserAndPlainTextIsTakenAsTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON form holds the target url under "url" next to an open_type of 0, and the
        // browser receives only that url, not the whole JSON text.
        AdUtil.setMojiClick(activity, "{\"open_type\":0,\"url\":\"https://h5.weatherapp.example/ad/1.html\"}", MojiAdSkipType.SKIPIN, 0);
        Intent next = next(activity);
        assertNotNull(next);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.weatherapp.example/ad/1.html", next.getStringExtra("target_url"));

        // A string that is not JSON is passed through unchanged as the browser's target url.
        AdUtil.setMojiClick(activity, "https://h5.weatherapp.example/ad/2.html", MojiAdSkipType.SKIPIN, 0);
        next = next(activity);
        assertEquals("https://h5.weatherapp.example/ad/2.html", next.getStringExtra("target_url"));
    }

    @Test
    public void coordinatesAreFilledIntoTheUrlOnlyWhenTheAdAsksForThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://h5.weatherapp.example/c?w=__WIDTH__&x=__DOWN_X__&y=__UP_Y__";
        // With the flag argument set to 1, each macro is replaced by its value: __WIDTH__ by 640,
        // __DOWN_X__ by the first coordinate 12 and __UP_Y__ by the last coordinate 78, which
        // gives w=640&x=12&y=78.
        AdUtil.setMojiClick(activity, url, 1, 640, 200, 12, 34, 56, 78, "", MojiAdOpenType.OPEN_DEFAULT_URL, MojiAdSkipType.SKIPIN, null, null, null, 0);
        assertEquals("https://h5.weatherapp.example/c?w=640&x=12&y=78", next(activity).getStringExtra("target_url"));
        // The same call with the flag set to 0 leaves the macros in place, so the browser receives
        // the url exactly as given.
        AdUtil.setMojiClick(activity, url, 0, 640, 200, 12, 34, 56, 78, "", MojiAdOpenType.OPEN_DEFAULT_URL, MojiAdSkipType.SKIPIN, null, null, null, 0);
        assertEquals(url, next(activity).getStringExtra("target_url"));
    }

    @Test
    public void nativeClickOpensTheNativePageOnlyWithItsCards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<AdCardNativeInfo> cards = new ArrayList<>();
        // no cards: nothing opens
        AdUtil.setMojiClick(activity, "a01", MojiAdOpenType.OPEN_NATIVE, MojiAdSkipType.SKIPIN, null, () -> {
            Bundle b = new Bundle();
            b.putParcelableArrayList("ad_native_params", cards);
            return b;
        });
        // An empty card list under "ad_native_params" must start nothing, so `next` returns null.
        assertNull(next(activity));

        // The constructor arguments are placeholders; only the card's presence and its text matter
        // to the routing.
        AdCardNativeInfo card = new AdCardNativeInfo(null, 0, 0);
        card.text = "卡片一";
        cards.add(card);
        AdUtil.setMojiClick(activity, "a01", MojiAdOpenType.OPEN_NATIVE, MojiAdSkipType.SKIPIN, null, () -> {
            Bundle b = new Bundle();
            b.putParcelableArrayList("ad_native_params", cards);
            return b;
        });
        Intent next = next(activity);
        assertNotNull(next);
        assertEquals(AdNativeActivity.class.getName(), next.getComponent().getClassName());
        // The native page gets the card list back from its extras under the same
        // "ad_native_params" key, with exactly the one card added.
        assertEquals(1, next.getExtras().getParcelableArrayList("ad_native_params").size());
    }
}
