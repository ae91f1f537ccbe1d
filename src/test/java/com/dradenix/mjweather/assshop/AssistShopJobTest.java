package com.dradenix.mjweather.assshop;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.activity.AssistShopActivity;
import com.dradenix.mjweather.assshop.activity.AvatarDialogActivity;
import com.dradenix.mjweather.assshop.voice.modle.VoiceDataManager;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J35: the assistant shop lists the stand-in's avatars (banners, official tab); a banner opens its
 * avatar, which is downloaded (zip unpacked and split, voice package) and then used.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AssistShopJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The ad link is a process-wide singleton: each test starts with its own, as a new process would. */
    @Before
    public void freshAdLink() {
        AdSocketManager.getInstance().cancleLink();
    }

    @After
    public void cleanUp() {
        AdSocketManager.getInstance().cancleLink();
        AvatarImageUtil.resetAvatarData();
        new VoiceDataManager().setUsingVoice(1, 0);
    }

    @Test
    public void bannerAvatarIsDownloadedAndUsed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        new DefaultPrefer().setShowedAgree();
        // the phone's shared storage is mounted (the download checks it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AssistShopActivity shop = Robolectric.buildActivity(AssistShopActivity.class).setup().get();
        GridView official = shop.findViewById(R.id.gv_voice_shop);
        MainLooper.waitFor(() -> official.getAdapter() != null && official.getAdapter().getCount() > 0
                && shop.findViewById(R.id.iv_avs_banner) != null, 10000);
        // stubs/data/assist/shop.json: four official avatars (the ad answer's star avatar is not among them)
        assertTrue("official tab empty", official.getAdapter().getCount() >= 4);

        // the first banner is 星云 (id 21, voice 201)
        shop.findViewById(R.id.iv_avs_banner).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertNotNull("banner opened nothing", next);
        assertEquals(AvatarDialogActivity.class.getName(), next.getComponent().getClassName());
        AvatarDialogActivity dialog = Robolectric.buildActivity(AvatarDialogActivity.class, next).setup().get();
        TextView name = dialog.findViewById(R.id.tv_avatar_dialog_name);
        assertEquals("星云", name.getText().toString());

        dialog.findViewById(R.id.ll_avatar_downlad).performClick();
        TextView button = dialog.findViewById(R.id.tv_avatar_download);
        MainLooper.waitFor(() -> button.getVisibility() == View.VISIBLE && "使用".contentEquals(button.getText()), 10000);
        assertEquals("使用", button.getText().toString());
        // the package was unpacked and split into the pieces the weather page draws
        assertFalse(AvatarImageUtil.isAvatarFileNotExisted(21, "xingyun", 0));
        assertTrue(AvatarImageUtil.isAvatarVoiceExisted(201));

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, AvatarImageUtil.getAvatarId());
        assertEquals(201, new VoiceDataManager().getUsingVoiceId());
    }
}
