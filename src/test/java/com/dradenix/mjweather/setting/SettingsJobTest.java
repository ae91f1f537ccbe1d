/*
 * Drives two settings screens under Robolectric. SettingActivity, started with an intent whose
 * data is "setting_fragment", must put a SettingFragment into R.id.fl_container.
 * SettingCommonUnitsActivity must write the temperature unit picked on its radio group into the
 * SettingCenter singleton and restore the default through its reset view. The singleton outlives
 * each test, so the unit is forced to CENTIGRADE before the units screen is built and again in
 * tearDown.
 */
package com.dradenix.mjweather.setting;

import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.activity.SettingActivity;
import com.dradenix.mjweather.setting.fragment.SettingCommonUnitsActivity;
import com.dradenix.mjweather.setting.fragment.SettingFragment;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.tool.preferences.units.UNIT_TEMP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J20: the settings screen opens on its main fragment; the units screen stores a new temperature unit and resets it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @After
    public void tearDown() {
        // SettingCenter is a process-wide singleton. Without this reset, an assertion failing
        // after the Fahrenheit click would leave FAHENHEIT stored for the next test in the same
        // run.
        SettingCenter.getInstance().setCurrentUnitTemperature(UNIT_TEMP.CENTIGRADE);
    }

    @Test
    public void settingsShowTheMainListAndTheUnitsScreenSwitchesToFahrenheitAndBack() {
        Intent main = new Intent().setData(Uri.parse("setting_fragment"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, main).setup().get();
        android.app.Fragment shown = settings.getFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(String.valueOf(shown), shown instanceof SettingFragment);

        // This is set before setup(), so the units screen reads centigrade when it checks its
        // radio buttons and decides whether reset is enabled.
        SettingCenter.getInstance().setCurrentUnitTemperature(UNIT_TEMP.CENTIGRADE);
        ActivityController<SettingCommonUnitsActivity> units = Robolectric.buildActivity(SettingCommonUnitsActivity.class).setup();
        RadioButton fahrenheit = units.get().findViewById(R.id.unit_rg_temp_f);
        TextView reset = units.get().findViewById(R.id.reset);
        assertFalse("reset offered while the units are the defaults", reset.isEnabled());

        fahrenheit.performClick();
        assertEquals(UNIT_TEMP.FAHENHEIT, SettingCenter.getInstance().getCurrentUnitTemperature());
        assertTrue(reset.isEnabled());

        reset.performClick();
        assertEquals(UNIT_TEMP.CENTIGRADE, SettingCenter.getInstance().getCurrentUnitTemperature());
        assertTrue(((RadioButton) units.get().findViewById(R.id.unit_rg_temp_centigrade)).isChecked());
        // Moves the activity through the rest of its lifecycle so it does not stay in the resumed
        // state after the test.
        units.pause().stop().destroy();
    }
}
