/*
 * Drives AddAreaActivity with the stub server running. The search test taps the search button,
 * types "hangzhou", and checks the first row's name and its server-supplied label. It then taps
 * the row and expects the city stored and made current, and the screen closed with result code
 * 100. The location test denies location permissions and opens the screen twice, expecting a new
 * rationale dialog from the tile on each visit after the previous screen was destroyed. search and
 * findByText are also used by AddAreaRulesTest.
 */
package com.garvenia.area;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: searching a city on the add-city screen (after a tap on the search box) against the stand-in server and adding it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddAreaJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Types a word into the search box and waits for the result list to fill. */
    static ListAdapter search(AddAreaActivity activity, String word) throws InterruptedException {
        // Setting the text alone is expected to start the search; no key or button is pressed.
        EditText box = activity.findViewById(R.id.EditText01);
        box.setText(word);
        ListView results = activity.findViewById(R.id.lv_add_city_list_result);
        // The adapter counts header rows, so results exist only when the count exceeds the header
        // count. It waits up to 300 rounds of 20 ms and returns the adapter even if still empty,
        // leaving the assertion to callers.
        for (int i = 0; i < 300 && results.getAdapter().getCount() <= results.getHeaderViewsCount(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.getAdapter();
    }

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
    public void searchingHangzhouListsItFirstAndTappingItAddsItAsTheCurrentCity() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        // City 101 is stored first, so the tapped city is added as a second city rather than the
        // first.
        MJAreaManager.addCommArea(app, 101, "北京");

        ActivityController<AddAreaActivity> controller = Robolectric.buildActivity(AddAreaActivity.class,
                new Intent(app, AddAreaActivity.class)).setup();
        AddAreaActivity activity = controller.get();
        ListView results = activity.findViewById(R.id.lv_add_city_list_result);
        // a tap on the search box starts search mode: the box stays to type in, "取消" comes beside it
        activity.findViewById(R.id.rl_city_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("search box hidden in search mode", activity.findViewById(R.id.EditText01).isShown());
        assertTrue(activity.findViewById(R.id.tv_search_cancel).isShown());
        ListAdapter adapter = search(activity, "hangzhou");
        // Real rows start after any header views, so the first result's adapter index equals the
        // header count.
        int first = results.getHeaderViewsCount();
        assertTrue("no search result", adapter.getCount() > first);

        // getView with a null convertView builds a fresh row for the first result, so its texts
        // can be read without laying out the list.
        View row = adapter.getView(first, null, results);
        TextView name = row.findViewById(R.id.tv_search_result_name);
        assertTrue(String.valueOf(name.getText()), name.getText().toString().startsWith("杭州"));
        // the label line comes only with the server's answer (the local database has no labels)
        TextView label = row.findViewById(R.id.tv_search_result_local_name);
        assertTrue(String.valueOf(label.getText()), label.getText().toString().contains("省会"));

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tapped row is expected to carry city id 105.
        assertNotNull("the tapped city was not stored", MJAreaManager.getArea(app, 105));
        assertEquals(105, new ProcessPrefer().getCurrentAreaId());
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    /** The view under root whose text is the given one (the grid's rows are built at layout). */
    static View findByText(View root, String text) {
        // Searches depth-first and returns the first match in child order; contentEquals compares
        // the CharSequence without converting it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no TextView in the tree shows the text, which the caller asserts
        // against.
        return null;
    }

    @Test
    public void theLocationTileAsksAgainAfterTheScreenThatAskedWasClosed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // Location permissions are denied, so a tap on the tile has to ask for them.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        new DefaultPrefer().setShowedAgree();
        MJAreaManager.addCommArea(app, 101, "北京");

        // Holds the previous visit's dialog; it is null on the first visit, so assertNotSame
        // passes there trivially.
        Dialog before = null;
        for (int visit = 1; visit <= 2; visit++) {
            ActivityController<AddAreaActivity> controller = Robolectric.buildActivity(AddAreaActivity.class,
                    new Intent(app, AddAreaActivity.class)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The tile is found by its label, and the click goes to the label's parent view.
            View tile = findByText(controller.get().getWindow().getDecorView(), app.getString(R.string.location));
            assertNotNull("no location tile", tile);
            ((View) tile.getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the rationale before the system's request; the user leaves the screen while it shows
            Dialog rationale = ShadowDialog.getLatestDialog();
            assertTrue("visit " + visit + ": no location rationale", rationale != null && rationale.isShowing());
            // A different dialog object on the second visit shows the new screen asked again,
            // rather than reusing or skipping the first rationale.
            assertNotSame("visit " + visit + ": no new location rationale", before, rationale);
            before = rationale;
            // The screen is destroyed while its rationale is still showing, and the next visit
            // builds a fresh activity.
            controller.pause().stop().destroy();
        }
    }
}
