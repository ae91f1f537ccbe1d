package com.dradenix.mjad.common;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjweather.MainActivity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.webview.BrowserActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.dradenix.mjad.common.CommonAdRulesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: an ad inside a screen. The weather page asks the ad server for its slots; the data (stubs/data/ad/ads.json)
 * has an ad for the top position (7, picture weather_top.png) and none for the middle and bottom ones, so the top
 * slot shows that ad's picture and no other ad slot shows; a click on it opens its clickUrl in the in-app browser.
 * J43 (ad statistics): its show and its click are reported to the stand-in's ad statistics host with the data's
 * adStatShowParams and adStatClickParams.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonAdJobTest {

    /** The colours of the stand-in's picture weather_top.png (stubserver.AdEndpoints.pictureBytes): ground, band. */
    private static final int TOP_GROUND = 0xf2aa85;
    private static final int TOP_BAND = 0xb36036;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
    }

    @Test
    public void weatherPageShowsTheTopAdOnlyAndItsClickOpensItsPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);
        int asked = StubServer.requestLog().size();
        long statFrom = statLog().length();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        CommonAdView top = main.findViewById(R.id.ad_front_top);
        assertNotNull(top);
        assertTrue("the top slot shows the data's picture",
                waitFor(() -> top.isShown() && showsPicture(top), 30000));
        // the page asked for its middle (8) and bottom (9) slots too, and the data has none for them
        assertTrue("middle and bottom asked", waitFor(() -> asked(asked, "/8 -> 0 ads") && asked(asked, "/9 -> 0 ads"), 20000));
        List<CommonAdView> shown = new ArrayList<>();
        collectShownAds(main.getWindow().getDecorView(), shown);
        assertEquals("only the top slot shows an ad", 1, shown.size());
        assertEquals(top, shown.get(0));
        // down the page's cards (the middle and bottom slots are cards of its list): no other ad shows
        ListView cards = main.findViewById(android.R.id.list);
        assertNotNull(cards);
        for (int card = 1; card < cards.getCount(); card++) {
            cards.setSelection(card);
            waitFor(() -> false, 100);
            shown.clear();
            collectShownAds(main.getWindow().getDecorView(), shown);
            shown.remove(top);
            assertTrue("an ad in card " + card + " of the page", shown.isEmpty());
        }
        cards.setSelection(0);
        waitFor(() -> top.isShown(), 3000);

        // a click on the ad opens what its data says: its page in the in-app browser
        View ad = top.getChildAt(0);
        ad.performClick();
        waitFor(() -> false, 300);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the ad click opened nothing", next);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.weatherapp.example/ad/70001.html", next.getStringExtra("target_url"));

        // J43: the show and the click are reported to the ad statistics host with the data's stat params
        assertTrue("show and click reported", waitFor(() -> reported(statFrom, "show")
                && reported(statFrom, "click"), 20000));
        controller.pause().stop().destroy();
    }

    private static File statLog() {
        return new File(StubServer.uploadsDir(), "adstat/ad.api.weatherapp.example.log");
    }

    /** A line the stand-in kept after offset holds the ad's stat params for the given kind. */
    private static boolean reported(long offset, String kind) {
        try {
            File log = statLog();
            if (log.length() <= offset) {
                return false;
            }
            byte[] all = Files.readAllBytes(log.toPath());
            String added = new String(all, (int) offset, all.length - (int) offset, StandardCharsets.UTF_8);
            for (String line : added.split("\n")) {
                if (line.contains("\"ad_id\":70001") && line.contains("\"stat\":\"" + kind + "\"")) {
                    return true;
                }
            }
        } catch (java.io.IOException e) {
            return false;
        }
        return false;
    }

    private static boolean asked(int from, String line) {
        List<String> log = StubServer.requestLog();
        for (int i = from; i < log.size(); i++) {
            if (log.get(i).startsWith("TCP adlaunch.example") && log.get(i).endsWith(line)) {
                return true;
            }
        }
        return false;
    }

    /** The ad's picture view holds a bitmap in the colours of weather_top.png. */
    private static boolean showsPicture(ViewGroup slot) {
        ImageView picture = slot.findViewById(com.dradenix.mjad.R.id.iv_moji_ad_pic);
        if (picture == null || !picture.isShown()) {
            return false;
        }
        Drawable drawable = picture.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        boolean ground = false;
        boolean band = false;
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            int rgb = bitmap.getPixel(bitmap.getWidth() / 2, y) & 0xffffff;
            ground |= rgb == TOP_GROUND;
            band |= rgb == TOP_BAND;
        }
        return ground && band;
    }

    private static void collectShownAds(View view, List<CommonAdView> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof CommonAdView && ((CommonAdView) view).getChildCount() > 0) {
            out.add((CommonAdView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShownAds(group.getChildAt(i), out);
            }
        }
    }
}
