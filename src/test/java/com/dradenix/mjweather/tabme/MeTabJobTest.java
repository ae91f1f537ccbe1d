/*
 * Exercises MePresenter without a fragment. A recording MeCallback collects the region list, the
 * cache flag and the city service region, and await pumps the main looper until the field being
 * waited on is set. The test asks for the page and checks that the built-in entries were offered
 * first and that the tool region "my#0" holds both built-in and server entries. It then renders
 * that region through ToolGridAdapter inside an inflated me_layout_grid and finally asks for the
 * service region of city 101.
 */
package com.dradenix.mjweather.tabme;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.me.MeServiceEntity.EntranceRegionResListBean;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjweather.R;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.dradenix.testsupport.NewProcess;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the me tab's tool grid (built-in entries plus the server's) and its city service grid from the entrance list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MeTabJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** No entrance list kept from an earlier me tab: the built-in one shows first, as on a new install. */
    @Before
    public void setUp() throws Exception {
        NewProcess.meMenu();
    }

    /**
     * Records only what the assertions need. The failure and empty callbacks store empty values
     * instead of leaving null, so await stops at once and the assertions that follow report the
     * problem instead of waiting out the whole loop.
     */
    private static class Callback implements MePresenter.MeCallback {
        List<EntranceRegionResListBean> regions;
        EntranceRegionResListBean service;
        boolean cacheShown;

        @Override
        public void onShowCache(MeServiceEntity cachedEntity, boolean isDefault) {
            cacheShown = true;
        }

        @Override
        public void onRequestSuccess(List<EntranceRegionResListBean> list, Map<MojiAdPosition, EntranceRegionResListBean.EntranceResListBean> adEntranceMap, Map<MojiAdPosition, CommonAdControl> adControlHashMap) {
            regions = list;
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onRequestAdSuccess(EntranceRegionResListBean.EntranceResListBean adEntranceBean, CommonAdControl adControl, MojiAdPosition position) {
        }

        @Override
        public void onPageFail(int code) {
            regions = new ArrayList<>();
        }

        @Override
        public void onServiceSuccess(EntranceRegionResListBean region) {
            service = region;
        }

        @Override
        public void onServiceFail(int code) {
            service = new EntranceRegionResListBean();
        }

        @Override
        public void onServiceEmpty() {
            service = new EntranceRegionResListBean();
        }
    }

    private static void await(Callback callback, boolean service) throws InterruptedException {
        // Runs at most 500 rounds of a main looper idle plus a 20 ms sleep, about 10 seconds of
        // sleeping. It returns quietly when time runs out, and the caller's following assertions
        // then fail. The service flag picks whether callback.service or callback.regions is
        // watched.
        for (int i = 0; i < 500 && (service ? callback.service == null : callback.regions == null); i++) {
            // idle runs the callbacks the presenter posted to the main thread, and the sleep gives
            // its background work time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static List<String> names(List<EntranceRegionResListBean.EntranceResListBean> entries) {
        List<String> names = new ArrayList<>();
        for (EntranceRegionResListBean.EntranceResListBean entry : entries) {
            names.add(entry.entrance_name);
        }
        return names;
    }

    @Test
    public void toolGridHoldsBuiltInAndServerEntriesAndTheServiceGridItsCityServices() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        Callback callback = new Callback();
        MePresenter presenter = new MePresenter(callback, true);
        // requestAd is called before requestAll. The Callback ignores onRequestAdSuccess, so the
        // ad result itself is not checked here.
        presenter.requestAd();
        presenter.requestAll();
        await(callback, false);
        assertTrue("the built-in entries were not shown first", callback.cacheShown);
        assertNotNull("no entrance list", callback.regions);
        EntranceRegionResListBean tools = null;
        // If the list holds more than one region with region_no "my#0", the last one found is
        // used.
        for (EntranceRegionResListBean region : callback.regions) {
            if ("my#0".equals(region.region_no)) {
                tools = region;
            }
        }
        assertNotNull("no tool region in " + callback.regions, tools);
        List<String> toolNames = names(tools.entrance_res_list);
        assertEquals("个性助手", toolNames.get(0));
        assertTrue(toolNames.toString(), toolNames.contains("设置") && toolNames.contains("意见反馈") && toolNames.contains("我的钱包"));

        // the grid draws each entry with its name under the icon
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = (GridView) View.inflate(activity, R.layout.me_layout_grid, null);
        grid.setAdapter(new ToolGridAdapter(activity, tools.entrance_res_list, false));
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        // getView asks the adapter for position 1 directly, so the check does not depend on the
        // grid laying out its children. The adapter is expected to draw "设置" at that position.
        View first = grid.getAdapter().getView(1, null, grid);
        assertEquals("设置", ((TextView) first.findViewById(R.id.tv_tool)).getText().toString());

        // Reuses the same callback, and await now watches callback.service. That field is still
        // null at this point because only the service callbacks set it.
        presenter.requestService("101");
        await(callback, true);
        assertEquals("城市服务", callback.service.region_name);
        // 3 is the number of entries in the service region that the server returns for city 101.
        assertEquals(3, callback.service.entrance_res_list.size());
    }
}
