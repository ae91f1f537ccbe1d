/*
 * Checks the ad module's rules under Robolectric. AdParamsFactory fills a request's common fields
 * from the chosen city, the device and the stored weather. MjAdCommonRequestCallback turns an
 * AdResponse into AdCommon entries and maps the server's positions to the app's. CommonAdView
 * applies the close types together with the stored close time. Fallback ads are cached, named in
 * the next request and dropped again. Every test starts from the cities and weather reset in
 * setUp, and tearDown clears the close record of the weather top position so that a day close does
 * not reach later tests.
 */
package com.dradenix.mjad.common;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.launchserver.AdCommonInterface.AdPositionStat;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.bid.BaseSortAd;
import com.dradenix.mjad.bid.LoadedAdBidPrice2;
import com.dradenix.mjad.cache.db.CacheDbManager;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.data.AdParamsFactory;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.common.network.MjAdCommonRequestCallback;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.download.AdMultiDownloadManager;
import com.dradenix.mjad.download.interfaces.IAdPreloadCallback;
import com.dradenix.mjad.download.task.AdBgDownLoadTask;
import com.dradenix.mjad.enumdata.AdCommonCloseType;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.third.ThirdSDKAdUtils;
import com.dradenix.mjad.third.ThirdSDkAdManager;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the ads inside screens (J24) rest on: what the ad request carries from the device and the city, how
 * the ad server's answer becomes AdCommons, the position lookup, the close rule, and the local cache of
 * fallback ads (videoType 2) that the next request names.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonAdRulesTest {

    /**
     * The application context, fetched again for every test in setUp; requests, bid sorting and
     * SDK managers are built on it.
     */
    private Application app;

    /**
     * The server starts once for the whole class, so its request log builds up across tests and
     * topRequests can only compare counts taken before and after a step.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // the pictures of the ads come from the stand-in
        StubServer.start();
    }

    /**
     * Every test begins with the network permissions granted, the user agreement marked as shown,
     * and the city and weather stores reset through NewProcess, so cities added or weather saved
     * by one test are not seen by the next.
     */
    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        NewProcess.cities();
        NewProcess.weather();
    }

    /**
     * Saving 0 as the close time of the weather top position undoes a day close made by a test;
     * without it AdUtil.isNeedShowAd would stay false for that position in later tests.
     */
    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
        new MojiAdPreference().saveMojiCloseAdInfo(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP.name(), 0);
    }

    /**
     * Runs the main looper with its clock as real time passes: Picasso hands a loaded picture over after a delayed
     * message on its own looper (its 200 ms batch), which the paused clock of Robolectric would otherwise hold back.
     */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each round moves the paused main-looper clock on by 20 ms and then sleeps 20 ms of real
        // time, so delayed main-thread messages and work on other threads both go forward; a 15000
        // ms limit allows at most about 750 rounds.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A last idle runs whatever fell due in the final step, so the result is read from a
        // settled looper and is false only if the condition still fails after the deadline.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    @Test
    public void requestCarriesTheCityOfThePageOrTheCurrentCityAndTheDevice() {
        // City 101 is added and made current, so a request that names no city of its own (-1)
        // falls back to it.
        MJAreaManager.addCommArea(app, 101, "北京");
        MJAreaManager.setCurrentArea(MJAreaManager.getAllAreas(app).get(0));

        // no city of its own (-1): the current city
        AdCommonInterface.AdRequest.Builder request = AdParamsFactory.integrateBuilder(-1, app,
                AdCommonInterface.AdRequest.newBuilder().addPosition(AdPosition.POS_WEATHER_FRONT_PAGE_TOP));
        AdCommonInterface.AdRequestCommon common = request.getRequestCommon();
        assertEquals(101, common.getCityId());
        // The current city was added as a common city, not located, so isLocation is false.
        assertFalse(common.getIsLocation());
        assertEquals(AdCommonInterface.Platform.ANDROID, common.getOsType());
        // The OS version is sent as the SDK level in text, such as "30", not as a release name.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), common.getOsVersion());
        assertEquals(DeviceTool.getScreenWidth(), common.getScreenWidth());
        assertEquals(DeviceTool.getScreenHeight(), common.getScreenHeight());
        assertEquals(app.getPackageName(), common.getPkgname());
        // no weather stored: day; an unset version goes out as 1
        assertEquals(AdCommonInterface.DayOrNight.DAY, request.getDayOrNight());
        assertEquals(1, request.getVersion());
        // the current city's stored weather: the sun is up now, day; it rises in an hour, night
        storeSun(-1, 1);
        assertEquals(AdCommonInterface.DayOrNight.DAY, AdParamsFactory.integrateBuilder(-1, app,
                AdCommonInterface.AdRequest.newBuilder().addPosition(AdPosition.POS_WEATHER_FRONT_PAGE_TOP)).getDayOrNight());
        storeSun(1, 10);
        assertEquals(AdCommonInterface.DayOrNight.NIGHT, AdParamsFactory.integrateBuilder(-1, app,
                AdCommonInterface.AdRequest.newBuilder().addPosition(AdPosition.POS_WEATHER_FRONT_PAGE_TOP)).getDayOrNight());

        // a page's own city wins over the current one, and is not the located city
        common = AdParamsFactory.integrateBuilder(202, app,
                AdCommonInterface.AdRequest.newBuilder().addPosition(AdPosition.POS_WEATHER_FRONT_PAGE_TOP)).getRequestCommon();
        assertEquals(202, common.getCityId());
        assertFalse(common.getIsLocation());

        // a request without a position carries no common fields
        assertFalse(AdParamsFactory.integrateBuilder(101, app, AdCommonInterface.AdRequest.newBuilder())
                .getRequestCommon().hasCityId());
    }

    /**
     * Stores city 101's weather with sunrise and sunset the given hours from now, in a zone (whole hours, as the
     * weather gives it) where it is about noon now, so that they fall on the same day as now.
     */
    private static void storeSun(int riseHours, int setHours) {
        // The zone is chosen so that local time is about noon: at 03:xx UTC, now / 3600000 % 24 is
        // 3 and the zone is +9, giving 12:xx locally; at 20:xx UTC it is -8, again about noon.
        long now = System.currentTimeMillis();
        Weather weather = new Weather();
        weather.mDetail.mCityId = 101;
        weather.mDetail.mTimeZone = 12 - (int) (now / 3_600_000L % 24);
        // With local time near noon, offsets of -1 to +10 hours stay on the same local day: a
        // sunset 10 hours on falls at about 22:xx.
        weather.mDetail.mCondition.mSunRise = now + riseHours * 3_600_000L;
        weather.mDetail.mCondition.mSunSet = now + setHours * 3_600_000L;
        // saveWeather must succeed; otherwise the day/night checks would read no weather and fall
        // back to day without notice.
        assertTrue(WeatherProvider.getInstance().saveWeather(101, weather));
    }

    /** The answer of the ad server for a page as the ad callback parses it (no main thread hop). */
    private static List<AdCommon> parse(AdCommonInterface.AdResponse response) {
        // got[0] takes the parsed list and got[1] the error code; an array is used because the
        // anonymous callback can write only through captured final variables.
        final Object[] got = new Object[2];
        MjAdCommonRequestCallback callback = new MjAdCommonRequestCallback() {
            @Override
            public void onFailed(ERROR_CODE errCode, String sessionId) {
                got[1] = errCode;
            }

            @Override
            public void onSuccess(List<AdCommon> data, String sessionId) {
                got[0] = data;
            }
        };
        // With the main-thread hop off, onSuccess or onFailed runs inside onRequestSucceed, so got
        // is filled before the next line reads it.
        callback.setNeedMainThread(false);
        callback.onRequestSucceed(response);
        // Any failure fails the test with its error code in the message; if neither callback ran,
        // null is returned, which the fallback test allows.
        assertNull("failed: " + got[1], got[1]);
        @SuppressWarnings("unchecked") List<AdCommon> list = (List<AdCommon>) got[0];
        return list;
    }

    /**
     * A self-priority detail for a position, built on the shared description below; only the id
     * and the click field vary between callers.
     */
    private static AdCommonInterface.AdUtilDetail.Builder selfAd(AdPosition position, long id, String clickUrl) {
        return selfAd(position, description(position, id, clickUrl));
    }

    /**
     * Takes a description builder that the caller may change first, as the fallback test does to
     * set its type.
     */
    private static AdCommonInterface.AdUtilDetail.Builder selfAd(AdPosition position, AdCommonInterface.AdUtilDescription.Builder description) {
        return AdCommonInterface.AdUtilDetail.newBuilder()
                .setPosStat(AdPositionStat.AD_SELF_PRIORITY)
                .setPositionId(position)
                .setAdUtilDescription(description);
    }

    /**
     * Every description here has CLOSE_ONE_DAY, style 1, the same title and a 640 by 200 picture
     * at one URL, with the given start and end times.
     */
    private static AdCommonInterface.AdUtilDescription.Builder description(AdPosition position, long id, String clickUrl) {
        return AdCommonInterface.AdUtilDescription.newBuilder()
                .setAdId(id)
                .setPosition(position)
                .setAdStyle(1)
                .setTitle("春季出行好去处")
                .setCloseType(AdCommonInterface.CloseType.CLOSE_ONE_DAY)
                .setImageInfo(AdCommonInterface.ImageInfo.newBuilder()
                        .setImageUrl("https://adlaunch.example/img/weather_top.png").setWidth(640).setHeight(200))
                .setClickUrl(clickUrl)
                .setStartTime(0)
                .setEndTime(4102444800000L);
    }

    @Test
    public void answerBecomesAdCommonsWithTheClickOfItsDataAndUnavailablePositionsMarked() {
        // Three details in one answer: a self ad whose click is JSON, one whose click is a plain
        // link, and a position marked unavailable with no description; the list keeps the answer's
        // order.
        List<AdCommon> ads = parse(AdCommonInterface.AdResponse.newBuilder()
                .addAdUtilDetail(selfAd(AdPosition.POS_WEATHER_FRONT_PAGE_TOP, 70001,
                        "{\"open_type\":0,\"url\":\"https://h5.weatherapp.example/ad/70001.html\"}"))
                .addAdUtilDetail(selfAd(AdPosition.POS_AIR_INDEX_MIDDLE_BANNER, 54001, "https://h5.weatherapp.example/ad/54001.html"))
                .addAdUtilDetail(AdCommonInterface.AdUtilDetail.newBuilder()
                        .setPosStat(AdPositionStat.AD_UNAVAILABLE)
                        .setPositionId(AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE))
                .build());
        assertEquals(3, ads.size());

        AdCommon top = ads.get(0);
        assertEquals(70001L, top.id);
        assertEquals(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP, top.position);
        assertEquals(MojiAdPositionStat.AD_SELF_PRIORITY, top.adPositionStat);
        assertEquals(AdCommonCloseType.CLOSE_ONE_DAY, top.closeType);
        assertEquals("春季出行好去处", top.title);
        assertEquals(1, top.adStyle);
        assertEquals(640, top.imageInfo.width);
        // Only the start of the stored picture URL is checked, so anything the parser appends to
        // it does not fail the test.
        assertTrue(top.imageInfo.imageUrl.startsWith("https://adlaunch.example/img/weather_top.png"));
        // a click given as JSON: its url and its open type
        assertEquals("https://h5.weatherapp.example/ad/70001.html", top.clickUrl);
        // open_type 0 in the click JSON becomes OPEN_DEFAULT_URL.
        assertEquals(MojiAdOpenType.OPEN_DEFAULT_URL, top.openType);

        // a click given as a plain link is kept whole
        assertEquals("https://h5.weatherapp.example/ad/54001.html", ads.get(1).clickUrl);
        assertEquals(MojiAdPosition.POS_AIR_INDEX_MIDDLE_BANNER, ads.get(1).position);

        // a position without an ad: an entry that says so, for that position
        assertEquals(MojiAdPositionStat.AD_UNAVAILABLE, ads.get(2).adPositionStat);
        assertEquals(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE, ads.get(2).position);
    }

    @Test
    public void serverPositionsMapToTheAppsPositionsByNumberSaveTheRenamedOnes() {
        // Both callbacks are empty because only getMojiAdPosition is used, and it needs an
        // instance.
        MjAdCommonRequestCallback callback = new MjAdCommonRequestCallback() {
            @Override
            public void onFailed(ERROR_CODE errCode, String sessionId) {
            }

            @Override
            public void onSuccess(List<AdCommon> data, String sessionId) {
            }
        };
        // These two server positions map to app positions with other names; the loop skips them
        // and they are checked on their own at the end.
        List<AdPosition> renamed = Arrays.asList(AdPosition.POS_TIME_SCENE_DETAIL_ICON, AdPosition.POS_ANNOUNCEMENT_TEXT_CHAIN);
        int mapped = 0;
        for (AdPosition position : AdPosition.values()) {
            MojiAdPosition local = callback.getMojiAdPosition(position);
            // Server positions with no app counterpart (null) are skipped; every other one must
            // match the app's position by name and number.
            if (local == null || renamed.contains(position)) {
                continue;
            }
            mapped++;
            // the app's position has the server's number and name; where the dispatcher knows it, the same
            assertEquals(position.name(), local.name());
            assertEquals(position.getNumber(), local.value);
            MojiAdPosition dispatched = AdDispatcher.getMojiAdPosition(position);
            // AdDispatcher may not know a position and return null, but where it knows one it must
            // give the same app position as the callback.
            assertTrue(position.name(), dispatched == null || dispatched == local);
        }
        for (AdPosition weatherPage : Arrays.asList(AdPosition.POS_WEATHER_FRONT_PAGE_TOP, AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE,
                AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM)) {
            assertEquals(weatherPage.name(), AdDispatcher.getMojiAdPosition(weatherPage).name());
        }
        // Requiring more than 30 matches keeps the loop from passing when nearly every position is
        // skipped.
        assertTrue(mapped > 30);
        assertEquals(MojiAdPosition.POS_FEED_STREAM_FLOTAGE_ICON, callback.getMojiAdPosition(AdPosition.POS_TIME_SCENE_DETAIL_ICON));
        assertEquals(MojiAdPosition.POS_FEED_FIRST_SCREEN_BANNER, callback.getMojiAdPosition(AdPosition.POS_ANNOUNCEMENT_TEXT_CHAIN));
        // A null server position gives null rather than throwing.
        assertNull(callback.getMojiAdPosition(null));
    }

    /** A parsed top ad with the given close rule. */
    private static AdCommon topAd(AdCommonCloseType closeType) {
        // Parses one top ad through the callback, then replaces its close type, so one answer
        // serves for any close rule.
        AdCommon ad = parse(AdCommonInterface.AdResponse.newBuilder()
                .addAdUtilDetail(selfAd(AdPosition.POS_WEATHER_FRONT_PAGE_TOP, 70002, "https://h5.weatherapp.example/ad/70002.html"))
                .build()).get(0);
        ad.closeType = closeType;
        return ad;
    }

    /**
     * An ad counts as shown only when the view is visible and its close button exists and is shown
     * together with all its ancestors.
     */
    private static boolean shown(CommonAdView view) {
        View close = view.findViewById(R.id.iv_moji_ad_close);
        return view.getVisibility() == View.VISIBLE && close != null && close.isShown();
    }

    private static int topRequests() {
        // Counts the request-log lines that begin with this prefix; the log is shared by all
        // tests, so callers compare counts taken before and after a step.
        int n = 0;
        for (String line : StubServer.requestLog()) {
            if (line.startsWith("TCP adlaunch.example/7 ")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void closingAnAdThatClosesForTheDayHidesItsPositionForTheDayOthersOnlyThisTime() throws Exception {
        // A plain activity hosts the view so that it is attached to a window and can report
        // isShown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonAdView view = new CommonAdView(activity);
        activity.setContentView(view);

        // the weather page's top slot with the ad of the data (ads.json "7", closed "while the ad", CLOSE_WHILE_AD)
        view.updateAdData(-1, null, AdPosition.POS_WEATHER_FRONT_PAGE_TOP);
        // The 15 s limit covers the ad request and the picture load from the server.
        assertTrue("the ad shows", waitFor(() -> shown(view), 15000));
        view.findViewById(R.id.iv_moji_ad_close).performClick();
        assertTrue("closed", waitFor(() -> view.getVisibility() == View.GONE, 3000));
        // A close for this time only leaves no lasting record, so the position is still wanted.
        assertTrue(AdUtil.isNeedShowAd(AdPosition.POS_WEATHER_FRONT_PAGE_TOP));

        // an ad closed "for the day" (CLOSE_ONE_DAY): the slot asks for no ad again today
        view.loadAdData(topAd(AdCommonCloseType.CLOSE_ONE_DAY), null, "test");
        assertTrue("the ad shows", waitFor(() -> shown(view), 15000));
        view.findViewById(R.id.iv_moji_ad_close).performClick();
        assertTrue("closed", waitFor(() -> view.getVisibility() == View.GONE, 3000));
        // The day close is recorded, so the position is no longer wanted.
        assertFalse(AdUtil.isNeedShowAd(AdPosition.POS_WEATHER_FRONT_PAGE_TOP));
        // The count is taken before the next update, to show that the update does not go to the
        // server at all.
        int asked = topRequests();
        view.updateAdData(-1, null, AdPosition.POS_WEATHER_FRONT_PAGE_TOP);
        // A condition that never holds just runs the looper for the full 1.5 s, giving any request
        // time to reach the log.
        waitFor(() -> false, 1500);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(asked, topRequests());

        // closed on an earlier day (26 hours ago: the day the clocks go back has 25): it shows again
        new MojiAdPreference().saveMojiCloseAdInfo(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP.name(),
                System.currentTimeMillis() - 26 * 3600 * 1000L);
        // A close time 26 hours back lies on an earlier day even across a 25-hour day, so the
        // position is wanted again.
        assertTrue(AdUtil.isNeedShowAd(AdPosition.POS_WEATHER_FRONT_PAGE_TOP));
    }

    @Test
    public void aWordLinkAdWithItsIconAndNoTitleShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonAdView view = new CommonAdView(activity);
        activity.setContentView(view);
        // A word-link position with no title and only an icon; success here is that the view has
        // children and is shown, without the close-button check of shown().
        AdCommon ad = topAd(AdCommonCloseType.CLOSE_ONE_DAY);
        ad.position = MojiAdPosition.POS_HOME_INDEX_WORD_LINK;
        ad.title = null;
        ad.iconInfo = new AdIconInfo();
        // The icon reuses the picture URL so that it loads from the same server.
        ad.iconInfo.iconUrl = ad.imageInfo.imageUrl;
        view.loadAdData(ad, null, "test");
        assertTrue("the ad shows", waitFor(() -> view.getChildCount() > 0 && view.isShown(), 15000));
    }

    @Test
    public void fallbackAdsAreCachedApartNamedInTheNextRequestAndDroppedWhenTheServerNoLongerLists() {
        AdPosition middle = AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE;
        // setType(2) on the description marks the ad as a fallback ad, and the same answer lists
        // it as a valid ad for its position.
        AdCommonInterface.AdUtilDetail.Builder fallback = selfAd(middle,
                description(middle, 80808, "https://h5.weatherapp.example/ad/80808.html").setType(2));
        // an answer with a fallback ad (videoType 2) that the server lists as valid for the position
        List<AdCommon> ads = parse(AdCommonInterface.AdResponse.newBuilder()
                .addAdUtilDetail(fallback)
                .addValidPositionAds(AdCommonInterface.PositionAdHandle.newBuilder().setPosition(middle).addAdIds(80808))
                .build());
        // it is not shown now, but kept
        assertTrue(ads == null || ads.isEmpty());
        // The fallback ad is stored both as a database row for its position and as an id in the
        // preferences list of that position.
        List<AdCommon> cached = new CacheDbManager().getDataByAdPosition(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE);
        assertEquals(1, cached.size());
        assertEquals(80808L, cached.get(0).id);
        assertEquals(Collections.singletonList(80808L), new MojiAdPreference().getCaheAdIdsByAdPos(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE));

        // the next request for the position names the cached ad
        AdCommonInterface.AdRequest.Builder request = AdParamsFactory.integrateBuilder(-1, app,
                AdCommonInterface.AdRequest.newBuilder().addPosition(middle));
        // The request carries one cachePositionAds entry for the position, with the single cached
        // id.
        assertEquals(1, request.getCachePositionAdsCount());
        assertEquals(middle, request.getCachePositionAds(0).getPosition());
        assertEquals(Collections.singletonList(80808L), request.getCachePositionAds(0).getAdIdsList());
        // a position that keeps no cache names none
        assertEquals(0, AdParamsFactory.integrateBuilder(-1, app,
                AdCommonInterface.AdRequest.newBuilder().addPosition(AdPosition.POS_WEATHER_FRONT_PAGE_TOP)).getCachePositionAdsCount());

        // the server lists no ad for the position any more: the cache of the position is emptied
        parse(AdCommonInterface.AdResponse.newBuilder()
                .addValidPositionAds(AdCommonInterface.PositionAdHandle.newBuilder().setPosition(middle))
                .build());
        // A valid-positions entry with no ids empties both the database rows and the id list for
        // that position.
        assertTrue(new CacheDbManager().getDataByAdPosition(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE).isEmpty());
        List<Long> ids = new MojiAdPreference().getCaheAdIdsByAdPos(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE);
        // Once cleared, the id list may come back as null or as an empty list.
        assertTrue(ids == null || ids.isEmpty());
    }

    @Test
    public void aQueuedBackgroundPreloadThatCannotBeFetchedTellsItsCallback() throws Exception {
        // The download runs away from the test thread; the array lets the callback pass the failed
        // id back.
        final String[] failed = new String[1];
        // the ad server has no such file
        AdMultiDownloadManager.getInstance().adToDownload(new AdBgDownLoadTask("90909", "5d41402abc4b2a76b9719d911017c592", "https://adlaunch.example/img/bg_none.zip", 0)
                .setIAdPreloadCallback(new IAdPreloadCallback() {
                    @Override
                    public void onPreloadSuccess(String adId, String filePath) {
                    }

                    @Override
                    public void onPreloadFailed(String adId) {
                        failed[0] = adId;
                    }
                }));
        // Waits up to 15 s for onPreloadFailed, then checks that it names the task's own id.
        assertTrue("the callback hears of the failure", waitFor(() -> failed[0] != null, 15000));
        assertEquals("90909", failed[0]);
    }

    @Test
    public void aWinningC2SAdReachesTheCallerWithItsOwnPriceInItsReportParameters() throws Exception {
        // A C2S bid ad (biddingType 2) whose show and click parameters both carry a price of 100.
        AdCommon ad = new AdCommon();
        ad.biddingType = 2;
        ad.partener = ThirdAdPartener.PARTENER_GDT;   // no GDT data loaded: its own price is 0
        ad.adShowParams = "{\"price\":\"100\"}";
        ad.adClickParams = "{\"price\":\"100\"}";
        LoadedAdBidPrice2 bid = new LoadedAdBidPrice2(app);
        // mAdPosition is a private field of BaseSortAd, so reflection sets it to the position the
        // sorting needs.
        Field position = BaseSortAd.class.getDeclaredField("mAdPosition");
        position.setAccessible(true);
        position.set(bid, AdPosition.POS_AIR_INDEX_MIDDLE_BANNER);
        final String[] seen = new String[2];
        bid.setISDKRequestCallBack(new ISDKRequestCallBack() {
            @Override
            public void onFailed(ERROR_CODE errorCode, String sessionId) {
            }

            @Override
            public void onSuccess(AdCommon adCommon, String sessionId) {
                seen[0] = adCommon.adShowParams;
                seen[1] = adCommon.adClickParams;
            }
        });
        // onLoadedAd is private; calling it directly with the ad as both winner and only loaded ad
        // skips any real loading.
        Method onLoadedAd = LoadedAdBidPrice2.class.getDeclaredMethod("onLoadedAd", AdCommon.class, List.class);
        onLoadedAd.setAccessible(true);
        onLoadedAd.invoke(bid, ad, new ArrayList<>(Collections.singletonList(ad)));
        // The callback receives both parameter strings with the price of 100 replaced by the ad's
        // own price, 0 here.
        assertEquals("{\"price\":\"0\"}", seen[0]);
        assertEquals("{\"price\":\"0\"}", seen[1]);
    }

    @Test
    public void anSdkAdAtAPositionWithoutSdkAdsFailsItsRequest() {
        // For each of two partners, a third-party SDK ad at the air-index banner position must
        // fail with NODATA.
        for (ThirdAdPartener partner : new ThirdAdPartener[]{ThirdAdPartener.PARTENER_BAIDU, ThirdAdPartener.PARTENER_TOUTIAO}) {
            AdCommon ad = new AdCommon();
            ad.adPositionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
            ad.partener = partner;
            // Each partner gets its own app id constant from ThirdSDKAdUtils, so the failure does
            // not come from a wrong id.
            ad.appId = partner == ThirdAdPartener.PARTENER_BAIDU ? ThirdSDKAdUtils.BD_APP_ID : ThirdSDKAdUtils.TT_APP_ID;
            ad.adRequeestId = "r1";
            ad.position = MojiAdPosition.POS_AIR_INDEX_MIDDLE_BANNER;
            final ERROR_CODE[] failed = new ERROR_CODE[1];
            new ThirdSDkAdManager(app).loadThirdAdData("s1", ad, new ISDKRequestCallBack() {
                @Override
                public void onFailed(ERROR_CODE errorCode, String sessionId) {
                    failed[0] = errorCode;
                }

                @Override
                public void onSuccess(AdCommon adCommon, String sessionId) {
                }
            });
            // Checked right after the call, so onFailed must have run during loadThirdAdData; the
            // partner's name labels the failing case.
            assertEquals(partner.name(), ERROR_CODE.NODATA, failed[0]);
        }
    }
}
