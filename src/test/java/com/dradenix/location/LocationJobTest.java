/*
 * Exercises MJLocationManager's locating and reverse-geocoding calls under Robolectric. The
 * position comes from the system property named by POSITION, and locate starts a request and then
 * polls the main looper until either callback fills its slot. The first test chains failure,
 * success and an answer from history, so its steps depend on their order. The no-network test
 * advances the looper clock instead of sleeping, and the last two tests check MJLocation's
 * distance and serialization without making any request.
 */
package com.dradenix.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.geo.MJLatLonPoint;
import com.dradenix.location.geo.MJReGeoCodeQuery;
import com.dradenix.location.geo.MJReGeoCodeResult;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J16: locating through the location stand-in, its failure path, and the history it leaves. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    /**
     * The system property that supplies the position; clearPosition removes it after each test so
     * that a set value does not carry over.
     */
    private static final String POSITION = "stub.amap.location";

    @After
    public void clearPosition() {
        System.clearProperty(POSITION);
    }

    private static MJLocation[] locate(Application app) throws InterruptedException {
        // Slot 0 receives a success and slot 1 an error; both stay null if neither callback
        // arrives in time.
        final MJLocation[] result = new MJLocation[2];
        new MJLocationManager().startLocation(app, new MJLocationListener() {
            @Override
            public void onLocateSuccess(MJLocation location) {
                result[0] = location;
            }

            @Override
            public void onLocateError(MJLocation location) {
                result[1] = location;
            }
        });
        // Polls up to 100 rounds of 20 ms, about two seconds, and stops as soon as either slot is
        // set; the sleeps give other threads time to deliver between idles.
        for (int i = 0; i < 100 && result[0] == null && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    @Test
    public void locatingFailsWithoutAPositionThenReportsTheSetPositionAndKeepsItAsHistory() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // the location service is built only after the privacy prompt was shown
        new DefaultPrefer().setShowedAgree();
        // Clears any position left behind so that this first request has none to report.
        System.clearProperty(POSITION);
        MJLocation[] failed = locate(app);
        assertNull(failed[0]);
        assertNotNull("no answer on the failure path", failed[1]);

        // The value is "latitude,longitude", matching the order of the values read back below.
        System.setProperty(POSITION, "30.2741,120.1551");
        MJLocation[] located = locate(app);
        assertNull(located[1]);
        assertNotNull("no answer on the success path", located[0]);
        assertEquals(30.2741, located[0].getLatitude(), 1e-6);
        assertEquals(120.1551, located[0].getLongitude(), 1e-6);

        // just located: the next request is answered from history, even with no position set now
        System.clearProperty(POSITION);
        // Depends on the success just above in this same test; run alone, this step has no history
        // to answer from.
        MJLocation[] again = locate(app);
        assertNotNull(again[0]);
        assertEquals(30.2741, again[0].getLatitude(), 1e-6);
    }

    @Test
    public void locatingWithoutANetworkFailsOnceWithNoInternet() {
        Application app = ApplicationProvider.getApplicationContext();
        // A null active network makes the device appear to have no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<Integer> errors = new ArrayList<>();
        new MJLocationManager().startLocation(app, new MJLocationListener() {
            @Override
            public void onLocateSuccess(MJLocation location) {
            }

            @Override
            public void onLocateError(MJLocation location) {
                errors.add(location.getErrorCode());
            }
        });
        // past the 15 s timeout of the default options
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        // Exactly one error callback with code 4; a second callback would lengthen the list and
        // fail the comparison.
        assertEquals(Collections.singletonList(4), errors);
    }

    @Test
    public void reverseGeocodingFindsThePlaceUnderALocaleWithADecimalComma() throws Exception {
        // Started here rather than in a @BeforeClass because only this test in the class contacts
        // the server.
        StubServer.start();
        final MJReGeoCodeResult[] result = new MJReGeoCodeResult[1];
        final int[] code = new int[1];
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so 39.9 becomes "39,9" in any
        // locale-dependent formatting; the query must still find the place.
        Locale.setDefault(Locale.GERMANY);
        try {
            new MJLocationManager().startGeoQuery(ApplicationProvider.getApplicationContext(),
                    new MJReGeoCodeQuery(new MJLatLonPoint(39.9, 116.4), 0f), (geo, rCode) -> {
                        result[0] = geo;
                        code[0] = rCode;
                    });
            // Up to 250 rounds of 20 ms, about five seconds; a code of 0 means no callback has
            // arrived yet.
            for (int i = 0; i < 250 && code[0] == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // Restored in the finally block so that a failed or timed-out wait does not leave
            // GERMANY as the default for later tests.
            Locale.setDefault(locale);
        }
        // The callback must report code 1000 and a province in the returned address.
        assertEquals(1000, code[0]);
        assertEquals("北京市", result[0].getAddress().getProvince());
    }

    /** A location given its coordinates measures distances from them: Beijing to Shanghai is about 1067 km. */
    @Test
    public void aSetLocationMeasuresTheDistanceFromItsCoordinates() {
        // The provider string given here is what getProvider returns in the stream test below.
        MJLocation beijing = new MJLocation("MJLocation");
        beijing.setLatitude(39.9042);
        beijing.setLongitude(116.4074);
        Location shanghai = new Location("gps");
        shanghai.setLatitude(31.2304);
        shanghai.setLongitude(121.4737);
        // Expects 1,067,000 m with a tolerance of 10,000 m, so any result between 1,057 km and
        // 1,077 km passes.
        assertEquals(1067000, beijing.distanceTo(shanghai), 10000);
    }

    /** A location written to a stream and read back keeps its provider, time, coordinates and address. */
    @Test
    public void aLocationReadBackFromAStreamKeepsItsFields() throws Exception {
        MJLocation location = new MJLocation("MJLocation");
        // A fixed millisecond timestamp lets the value read back be compared exactly.
        location.setTime(1700000000000L);
        location.setLatitude(30.2741);
        location.setLongitude(120.1551);
        location.setCity("杭州市");
        location.setOffset(false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject succeeds only if MJLocation and the fields it writes can be serialized.
        new ObjectOutputStream(bytes).writeObject(location);
        MJLocation back = (MJLocation) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("MJLocation", back.getProvider());
        assertEquals(1700000000000L, back.getTime());
        assertEquals(30.2741, back.getLatitude(), 1e-6);
        assertEquals("杭州市", back.getCity());
        assertFalse(back.isOffset());
    }
}
