package com.dradenix.open;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules of deep links by ids (assets/package.json): typed extras, required parameters, unknown keys. */
@RunWith(RobolectricTestRunner.class)
public class OpenPageFromOutTest {

    @Test
    public void typedExtrasGoThroughMissingRequiredOrUnknownKeysOpenNothing() {
        Application app = ApplicationProvider.getApplicationContext();
        // MainActivity makes one for each link
        new OpenPageFromOut(app).jumpToNewPageFromOut("ids=w&target_url=https://m.weather.example/a&title=天气");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dradenix.webview.BrowserActivity", browser.getComponent().getClassName());
        assertEquals("https://m.weather.example/a", browser.getStringExtra("target_url"));
        assertEquals("天气", browser.getStringExtra("title"));

        // the browser needs target_url: a toast, no page
        new OpenPageFromOut(app).jumpToNewPageFromOut("ids=w&title=天气");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(app.getResources().getIdentifier("open_page_fail", "string", app.getPackageName())),
                ShadowToast.getTextOfLatestToast());

        // a key that the page's config does not know stops the launch; an unknown ids opens nothing
        new OpenPageFromOut(app).jumpToNewPageFromOut("ids=m&tab_me=true&evil=1");
        new OpenPageFromOut(app).jumpToNewPageFromOut("ids=zz");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
