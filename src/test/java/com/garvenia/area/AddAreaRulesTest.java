/*
 * Fills the city list to nine, removes the active network, and searches on AddAreaActivity through
 * AddAreaJobTest.search. No stub server is started here. The no-network toast must appear, yet a
 * result whose name starts with the expected city still comes back. Tapping that result must show
 * the over-nine toast, store nothing for city 105 and keep the screen open.
 */
package com.garvenia.area;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 rules: offline the search answers from the local city database; a tenth city is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddAreaRulesTest {

    /** The city list is kept process-wide: start and leave every test without cities. */
    @Before
    @After
    public void removeCities() {
        Application app = ApplicationProvider.getApplicationContext();
        for (AreaInfo area : MJAreaManager.getAllAreas(app)) {
            MJAreaManager.deleteArea(app, area.cityId);
        }
    }

    @Test
    public void offlineSearchUsesTheLocalDatabaseAndATenthCityIsRefused() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        new DefaultPrefer().setShowedAgree();
        // Nine ids that skip 105, the id the result is expected to carry, so the tap would add a
        // tenth city rather than a duplicate.
        int[] nine = {101, 102, 103, 104, 106, 107, 108, 109, 110};
        for (int id : nine) {
            MJAreaManager.addCommArea(app, id, "城市" + id);
        }
        // The network is removed before the activity is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddAreaActivity activity = Robolectric.buildActivity(AddAreaActivity.class,
                new Intent(app, AddAreaActivity.class)).setup().get();

        ListAdapter results = AddAreaJobTest.search(activity, "hangzhou");
        // The toast is read once search has returned, so it was shown by the time the results
        // filled.
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.lv_add_city_list_result);
        int first = list.getHeaderViewsCount();
        assertTrue("no local result", results.getCount() > first);
        View row = results.getView(first, null, list);
        String name = ((TextView) row.findViewById(R.id.tv_search_result_name)).getText().toString();
        assertTrue(name, name.startsWith("杭州"));

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.add_city_over_9), ShadowToast.getTextOfLatestToast());
        // City 105 stays absent and the screen stays open, unlike the successful add in
        // AddAreaJobTest.
        assertNull(MJAreaManager.getArea(app, 105));
        assertFalse(activity.isFinishing());
    }
}
