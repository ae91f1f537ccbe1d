/*
 * Tests city bookkeeping at three levels: MJAreaManager's list and current city, the area content
 * provider's URIs, and the local city search in LocalCityDBHelper. MJAreaManager caches cities in
 * statics, so each test begins and ends with NewProcess.cities() to clear that state; the provider
 * and search tests call their classes directly.
 */
package com.dradenix.areamanagement;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.db.LocalCityDBHelper;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.http.ugc.bean.CitySearchResultData;
import com.dradenix.areamanagement.provider.ProConfig;
import com.dradenix.testsupport.NewProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules: current-city bookkeeping, the provider's URIs, the local city search fallback. */
@RunWith(RobolectricTestRunner.class)
public class AreaRulesTest {

    /**
     * Builds an AreaInfo with an empty street and a zero timestamp; index sets its place in the
     * list order.
     */
    private static AreaInfo city(int id, String name, int index) {
        AreaInfo info = new AreaInfo();
        info.cityId = id;
        info.cityName = name;
        info.streetName = "";
        info.timestamp = "0";
        info.city_index = index;
        return info;
    }

    /** MJAreaManager keeps its city cache in statics: start and leave each test as a new process would. */
    @Before
    @After
    public void forgetCities() throws Exception {
        NewProcess.cities();
    }

    @Test
    public void addingSettingCurrentDeletingAndOrderKeepTheCurrentCityStraight() {
        Application app = ApplicationProvider.getApplicationContext();
        MJAreaManager.addCommArea(app, 101, "Beijing");
        // The first city added becomes current.
        assertEquals(101, MJAreaManager.getCurrentArea(app).cityId);

        // addAreaSetCurrent both adds and switches; the real id of an ordinary city is its own id.
        MJAreaManager.addAreaSetCurrent(city(105, "Hangzhou", 1), app);
        assertEquals(105, MJAreaManager.getCurrentArea(app).cityId);
        assertEquals(105, MJAreaManager.getCurrentAreaRealId(app));

        // adding an existing city again neither duplicates nor renames it
        MJAreaManager.saveArea(app, city(105, "Renamed", 1));
        // The stored name is kept: saving id 105 again as Renamed leaves Hangzhou.
        assertEquals("Hangzhou", MJAreaManager.getArea(app, 105).cityName);

        // the located city comes first; while current its real id is unknown (-1)
        MJAreaManager.addLocationArea(app, null);
        // Adding the located city with null data makes it current, under the flag id instead of a
        // real one.
        assertEquals(MJAreaManager.FLAG_LOCATED_CITY_ID, MJAreaManager.getCurrentArea(app).cityId);
        assertEquals(-1, MJAreaManager.getCurrentAreaRealId(app));
        List<Integer> order = new ArrayList<>();
        for (AreaInfo info : MJAreaManager.getAllAreas(app)) {
            order.add(info.cityId);
        }
        // Three cities: the located one, Hangzhou and Beijing; the list is put in the message to
        // show the order on failure.
        assertEquals(order.toString(), 3, order.size());
        assertEquals(order.toString(), MJAreaManager.FLAG_LOCATED_CITY_ID, (int) order.get(0));

        // Switching back to Hangzhou by its AreaInfo makes the real id 105 again.
        MJAreaManager.setCurrentArea(MJAreaManager.getArea(app, 105));
        assertEquals(105, MJAreaManager.getCurrentAreaRealId(app));

        // Deleting a city that is not current leaves the current one as it was.
        MJAreaManager.deleteArea(app, 101);
        assertNull(MJAreaManager.getArea(app, 101));
        assertEquals(105, MJAreaManager.getCurrentArea(app).cityId);
    }

    private static ContentValues values(int id, String name) {
        ContentValues values = new ContentValues();
        values.put(ProConfig.AreaColumn.CITY_ID, id);
        values.put(ProConfig.AreaColumn.CITY_NAME, name);
        // The -99 id is marked as the location row; both rows get index 0.
        values.put(ProConfig.AreaColumn.IS_LOCATION, id == -99 ? 1 : 0);
        values.put(ProConfig.AreaColumn.INDEX, 0);
        return values;
    }

    @Test
    public void providerAnswersTheWholeTableAndOneCityByItsUri() {
        Application app = ApplicationProvider.getApplicationContext();
        ContentResolver resolver = app.getContentResolver();
        // Rows are inserted through the per-city URI carrying the id.
        resolver.insert(ProConfig.AreaColumn.getUri(app, 102), values(102, "Shanghai"));
        resolver.insert(ProConfig.AreaColumn.getUri(app, -99), values(-99, "Located"));

        try (Cursor all = resolver.query(ProConfig.AreaColumn.getUriForAll(app), null, null, null, null)) {
            // The all-rows URI returns both inserted rows.
            assertEquals(2, all.getCount());
            all.moveToFirst();
            // default order is the city index: the located city first
            assertEquals(-99, all.getInt(all.getColumnIndexOrThrow(ProConfig.AreaColumn.CITY_ID)));
        }
        // A city's own URI narrows the query to that one row.
        try (Cursor one = resolver.query(ProConfig.AreaColumn.getUri(app, 102), null, null, null, null)) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("Shanghai", one.getString(one.getColumnIndexOrThrow(ProConfig.AreaColumn.CITY_NAME)));
        }
        // Delete by city URI reports one row removed, leaving only the located row.
        assertEquals(1, resolver.delete(ProConfig.AreaColumn.getUri(app, 102), null, null));
        try (Cursor all = resolver.query(ProConfig.AreaColumn.getUriForAll(app), null, null, null, null)) {
            assertEquals(1, all.getCount());
        }
    }

    @Test
    public void localSearchFindsCitiesByNameAndTheCitiesUnderAMatchedProvince() {
        LocalCityDBHelper helper = new LocalCityDBHelper(ApplicationProvider.getApplicationContext());
        try {
            List<Integer> ids = new ArrayList<>();
            // zhejiang is expected to match a province and return exactly its cities, 105 and 106.
            for (CitySearchResultData data : helper.findSomeLocalCityByKey("zhejiang")) {
                ids.add(data.newId);
            }
            assertTrue(ids.toString(), ids.contains(105) && ids.contains(106));
            assertEquals(ids.toString(), 2, ids.size());
            // A city name match returns that city first.
            assertEquals(107, helper.findSomeLocalCityByKey("chengdu").get(0).newId);
            assertTrue(helper.findSomeLocalCityByKey("nowhere").isEmpty());
            // The key is not trimmed: a leading space finds nothing.
            assertTrue(helper.findSomeLocalCityByKey(" chengdu").isEmpty());
        } finally {
            helper.close();
        }
    }
}
