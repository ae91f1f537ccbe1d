/*
 * Opens the moon page inside Robolectric against the stub server and checks the phase shown for a
 * date passed in the launch Intent. The test first sets up device state the page relies on:
 * network permissions, a GL ES version, the agreement flag, the weather provider and a current
 * city. It then waits on the main looper for values that load asynchronously, namely the phase
 * label, the lit percentage, the moonrise time and a banner from the server. The teardown removes
 * every city it added, so the next test starts with none.
 */
package com.dradenix.mjlunarphase;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjweather.R;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: the moon page opened for a date (the "open_date" the app passes) shows that date's phase for the current city. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MoonPhaseJobTest {

    /** Full moon of 2026-12-24 01:28 UTC. */
    private static final long FULL_MOON = 1798075680000L;

    /**
     * The server is started once for the whole class, before any activity issues a request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Every area returned by MJAreaManager is deleted by its cityId, so the city added in the
        // test does not leak into later tests.
        Application app = ApplicationProvider.getApplicationContext();
        for (AreaInfo info : MJAreaManager.getAllAreas(app)) {
            MJAreaManager.deleteArea(app, info.cityId);
        }
        NewProcess.cities();
    }

    @Test
    public void showsTheFullMoonOnItsDate() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Both network permissions are granted up front, because requests are made from within the
        // activity as it starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // a host setting: the phone reports OpenGL ES 2.0, which GPUImage (the moon's blur) requires
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The configuration is set on the shadow of the ActivityManager, which is where the page
        // reads the device's GL ES version.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        new DefaultPrefer().setShowedAgree();
        // The provider is initialised before the city is added, because the area manager calls
        // follow it.
        WeatherProvider.init(app, false);
        MJAreaManager.addCommArea(app, 101, "北京");
        // The page shows the phase for the current area, so city 101 is added and then made
        // current.
        MJAreaManager.setCurrentArea(MJAreaManager.getArea(app, 101));

        // "open_date" is the full-moon instant in epoch milliseconds; the page should show that
        // date rather than today.
        Intent intent = new Intent(app, MJLunarPhaseActivity.class).putExtra("open_from", 1).putExtra("open_date", FULL_MOON);
        MJLunarPhaseActivity page = Robolectric.buildActivity(MJLunarPhaseActivity.class, intent).setup().get();
        TextView phase = page.findViewById(R.id.phase_text_view);
        TextView percent = page.findViewById(R.id.percent_value);
        // The label is filled in after the activity is set up, so the main looper is polled for up
        // to 10000 ms until the expected text appears.
        MainLooper.waitFor(() -> phase != null && "满月".contentEquals(phase.getText()), 10000);
        assertEquals("满月", phase.getText().toString());
        // nearly all of the disc is lit at the full moon
        String lit = percent.getText().toString();
        // The percentage text is read by stripping the "%" sign and parsing the rest as a double;
        // values just below full, such as 99.8, still pass.
        assertTrue(lit, Double.parseDouble(lit.replace("%", "")) > 99.0);
        TextView rise = page.findViewById(R.id.moonrise_value);
        // Only the shape of the moonrise value is checked: a two-digit hour, a colon and two-digit
        // minutes somewhere in the text.
        assertTrue(rise.getText().toString(), rise.getText().toString().matches(".*\\d{2}:\\d{2}.*"));
        // the moon banner of the stand-in's entrance list (moon#2) shows its entrance
        TextView banner = page.findViewById(R.id.txt_front_top);
        // The banner text comes from the server's response, so it is polled separately from the
        // phase label.
        MainLooper.waitFor(() -> "赏月指南".contentEquals(banner.getText()), 10000);
        assertEquals("赏月指南", banner.getText().toString());
    }
}
