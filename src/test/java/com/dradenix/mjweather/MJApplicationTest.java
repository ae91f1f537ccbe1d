/*
 * Checks under Robolectric that the test's application object has already set the static state
 * other code reads at start-up: the context held by AppDelegate and by MJApplication, the process
 * name, the stored channel and a registered event uploader API.
 */
package com.dradenix.mjweather;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.api.APIManager;
import com.dradenix.iapi.statistics.IEventUploaderAPI;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** J1: the application's start-up that the rest of the program reads. */
@RunWith(RobolectricTestRunner.class)
public class MJApplicationTest {

    @Test
    public void startUpInitialisesContextChannelAndApis() {
        MJApplication app = ApplicationProvider.getApplicationContext();
        assertSame(app, AppDelegate.getAppContext());
        assertSame(app, MJApplication.sContext);
        assertEquals(app.getPackageName(), MJApplication.sProcessName);
        // The channel stored in ProcessPrefer must equal the static field, and the null default
        // means a missing stored value fails unless the field is null too.
        assertEquals(MJApplication.mPKGChannel, new ProcessPrefer().getString(ProcessPrefer.KeyConstant.CHANNEL, null));
        assertNotNull(APIManager.getLocal(IEventUploaderAPI.class));
    }
}
