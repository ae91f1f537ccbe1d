/*
 * Builds the about screen under Robolectric and checks three of its text views: the version label
 * and the privacy and service agreement links.
 */
package com.dradenix.mjweather.me.activity;

import android.widget.TextView;

import com.dradenix.mjweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J22: the about page shows the version with the channel and the agreement links. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void aboutShowsVersionAndAgreements() {
        // setup() runs the activity from create through resume, so the views are filled in before
        // they are read.
        MojiAboutActivity about = Robolectric.buildActivity(MojiAboutActivity.class).setup().get();
        String version = ((TextView) about.findViewById(R.id.about_text_version)).getText().toString();
        // The version text is passed as the failure message, so a failing run shows what was
        // displayed instead of a leading V.
        assertTrue(version, version.startsWith("V"));
        assertFalse(((TextView) about.findViewById(R.id.setting_about_privacy)).getText().toString().isEmpty());
        assertFalse(((TextView) about.findViewById(R.id.setting_about_service)).getText().toString().isEmpty());
    }
}
