/*
 * Robolectric tests of AreaManageActivity. Each test adds cities through MJAreaManager, builds the
 * activity with setup(), drains the main looper and reads the ListView with id android.R.id.list
 * through its adapter. The first test collects each row's city-name text; the second enters edit
 * mode, removes position 0 and counts the rows left. tearDown deletes every stored area, so cities
 * from one test never reach the next.
 */
package com.garvenia.area;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjweather.R;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.garvenia.area.dragsortlistview.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15: the manage-cities screen lists the "locate now" row, then the user's cities newest first. */
@RunWith(RobolectricTestRunner.class)
public class AreaManageJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        WeatherProvider.init(app, false);
        NewProcess.cities();
    }

    @After
    public void tearDown() throws Exception {
        // Deletes by cityId every area MJAreaManager reports, which covers both cities the tests
        // add (101 and 102).
        for (AreaInfo info : MJAreaManager.getAllAreas(app)) {
            MJAreaManager.deleteArea(app, info.cityId);
        }
        NewProcess.cities();
    }

    @Test
    public void theListShowsLocateNowAndTheCitiesNewestFirst() {
        new DefaultPrefer().setShowedAgree();
        MJAreaManager.addCommArea(app, 101, "北京");
        MJAreaManager.addCommArea(app, 102, "上海");

        AreaManageActivity screen = Robolectric.buildActivity(AreaManageActivity.class).setup().get();
        // Runs the tasks posted to the main thread while the activity started, so the adapter is
        // read after that work and not before it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Adapter positions include header and footer views. With one header, three city rows and
        // no footer, the count is 4 and i runs from 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item_city_name)).getText().toString());
        }
        // 101 is added before 102, so 上海 comes ahead of 北京, both after the row whose text is the
        // location_at_once string.
        assertEquals(Arrays.asList(app.getString(R.string.location_at_once), "上海", "北京"), rows);
    }

    @Test
    public void deletingTheOnlyCityInEditModeLeavesAnEmptyList() {
        new DefaultPrefer().setShowedAgree();
        MJAreaManager.addCommArea(app, 101, "北京");

        AreaManageActivity screen = Robolectric.buildActivity(AreaManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the title bar's edit icon, then the row's red handle and its delete button
        ((MJTitleBar) screen.findViewById(R.id.mj_title_bar)).getCurrentActionView(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DragSortListView list = screen.findViewById(android.R.id.list);
        // getChildAt indexes laid-out child views, so this needs the layout done by setup() and
        // the idle calls above.
        list.getChildAt(0).findViewById(R.id.item_city_name_handle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.removeItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Header and footer views are subtracted so that only city rows are counted; removing the
        // one city added leaves 0.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
