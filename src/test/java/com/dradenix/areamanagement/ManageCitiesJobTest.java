/*
 * Replays the manage-cities screen's steps through MJAreaManager and WeatherProvider: add cities,
 * add and rename the located city, save a dragged order, delete a city with its weather, and drop
 * the located city. order() reads the list as ids; NewProcess.cities() runs before, after and
 * mid-test so stored state, not the static cache, is what the later asserts read.
 */
package com.dradenix.areamanagement;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J15 bookkeeping as the manage-cities screen does it: new cities on top, the located city first, drag order kept, delete. */
@RunWith(RobolectricTestRunner.class)
public class ManageCitiesJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // The weather store is set up before the city cache is reset, since the test saves and
        // deletes weather by city id.
        WeatherProvider.init(app, false);
        NewProcess.cities();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
    }

    private List<Integer> order() {
        List<Integer> ids = new ArrayList<>();
        for (AreaInfo info : MJAreaManager.getAllAreas(app)) {
            ids.add(info.cityId);
        }
        return ids;
    }

    @Test
    public void citiesAreAddedOnTopSortedByDragAndDeletedWithTheLocatedCityFirst() throws Exception {
        MJAreaManager.addCommArea(app, 101, "北京");
        MJAreaManager.addCommArea(app, 102, "上海");
        MJAreaManager.addCommArea(app, 105, "杭州");
        // Each addCommArea puts the new city on top, so the order is the reverse of adding.
        assertEquals(Arrays.asList(105, 102, 101), order());

        // located: first, and renamed by its weather without moving
        MJAreaManager.addLocationArea(app, null);
        AreaInfo located = new AreaInfo();
        located.cityId = MJAreaManager.FLAG_LOCATED_CITY_ID;
        located.cityName = "朝阳区";
        located.isLocation = true;
        // updateAreaInfo renames the located entry in place: -99 stays first.
        MJAreaManager.updateAreaInfo(app, located);
        assertEquals(Arrays.asList(-99, 105, 102, 101), order());
        assertTrue(MJAreaManager.hasLocationArea());

        // drag 北京 up to the second row: each row is saved with its list position
        List<AreaInfo> dragged = MJAreaManager.getAllAreas(app);
        // Moves the last row up to index 1: [-99, 105, 102, 101] becomes [-99, 101, 105, 102].
        dragged.add(1, dragged.remove(3));
        for (int index = 0; index < dragged.size(); index++) {
            dragged.get(index).city_index = index;
            // Every row is rewritten with its new list position as city_index.
            MJAreaManager.updateAreaInfo(app, dragged.get(index), true);
        }
        assertEquals(Arrays.asList(-99, 101, 105, 102), order());
        // Clears the static cache so the next read must come from storage.
        NewProcess.cities();
        assertEquals("order not stored", Arrays.asList(-99, 101, 105, 102), order());
        assertEquals("朝阳区", MJAreaManager.getLocationArea(app).cityName);

        // delete 杭州 and its weather
        Weather weather = new Weather();
        weather.mDetail.mCityId = 105;
        WeatherProvider.getInstance().saveWeather(105, weather);
        // The city and its weather are deleted by separate calls, and each reports success.
        assertEquals(1, MJAreaManager.deleteArea(app, 105));
        assertTrue(WeatherProvider.getInstance().deleteWeather(105));
        assertNull(MJAreaManager.getArea(app, 105));
        assertNull(WeatherProvider.getInstance().getWeather(105));
        // locating given up: the located city goes
        assertEquals(1, MJAreaManager.deleteArea(app, MJAreaManager.FLAG_LOCATED_CITY_ID));
        assertFalse(MJAreaManager.hasLocationArea());
        assertEquals(Arrays.asList(101, 102), order());
        NewProcess.cities();
        // The two remaining cities keep their order after the cache is cleared again.
        assertEquals(Arrays.asList(101, 102), order());
    }
}
