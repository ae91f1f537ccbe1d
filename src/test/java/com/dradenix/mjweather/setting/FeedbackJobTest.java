/*
 * Runs the feedback chat, the developer console and the photo chooser against StubServer. The main
 * test sends a text line and waits for both the line and the reply to appear with send status 2.
 * It then types a command that opens the settings console instead of sending, and picks a gallery
 * picture through ChoicePhotosActivity, handing the result back to the chat so the picture is
 * uploaded and sent. chat flattens the adapter's FeedBackData items into status:content strings,
 * so the assertions compare plain lists. The other two tests check that the multi-picture chooser
 * hides its loading layer and that the console refuses a splash interval that is too long.
 */
package com.dradenix.mjweather.setting;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.http.ugc.bean.FeedBackData;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.activity.ChoicePhotosActivity;
import com.dradenix.mjweather.setting.activity.FeedBackActivity;
import com.dradenix.mjweather.setting.activity.SettingActivity;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import stubphone.PhoneGallery;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21: a feedback line goes to the stand-in service and its reply shows in the chat; ":develop" opens the console instead;
 * the photo button opens the photo chooser; a picture picked there (from the phone's gallery) is uploaded and sent as an image line.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedbackJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Adapter items that are not FeedBackData are skipped. A sent line with status 2 and text x
     * becomes "2:x".
     */
    private static List<String> chat(ListView list) {
        List<String> lines = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FeedBackData) {
                lines.add(((FeedBackData) item).send_status + ":" + ((FeedBackData) item).content);
            }
        }
        return lines;
    }

    @Test
    public void aLineAndAPictureAreSentAndAnsweredAndDevelopOpensTheConsole() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText input = feedback.findViewById(R.id.et_feed_back_input);
        ListView list = feedback.findViewById(R.id.lv_feed_back_msg);

        input.setText("明天的降雨预报不准");
        feedback.findViewById(R.id.btn_feed_back_send).performClick();
        // The input is cleared as soon as send is tapped, before any reply arrives.
        assertEquals("", input.getText().toString());
        List<String> lines = chat(list);
        // Runs up to 500 rounds of idling plus a 20 ms sleep, reading the chat again each round
        // until both the sent line and the reply carry status 2.
        for (int i = 0; i < 500 && !(lines.contains("2:明天的降雨预报不准") && lines.contains("2:感谢您的反馈，我们会尽快处理。")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            lines = chat(list);
        }
        assertTrue(lines.toString(), lines.contains("2:明天的降雨预报不准"));
        assertTrue("no reply in " + lines, lines.contains("2:感谢您的反馈，我们会尽快处理。"));

        // This text is not sent as feedback; the click starts the settings screen with the console
        // named as its data.
        input.setText(":develop");
        feedback.findViewById(R.id.btn_feed_back_send).performClick();
        // Read right after the click, with no looper turn, so the start happens during the click
        // itself.
        android.content.Intent next = shadowOf(feedback).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("setting_develop_console", next.getDataString());
        // the console's ad server row (below the screen's end) shows the ad host, its summary
        android.preference.PreferenceFragment console = (android.preference.PreferenceFragment) Robolectric.buildActivity(SettingActivity.class, next)
                .setup().get().getFragmentManager().findFragmentById(R.id.fl_container);
        // The row lies below the end of the screen, so its view is built directly from the
        // preference to read the value it shows.
        android.view.View hostRow = console.findPreference("setting_develop_console_ad_test_host_index").getView(null, console.getListView());
        assertEquals(AdSocketManager.getInstance().getAdHost(), ((android.widget.TextView) hostRow.findViewById(R.id.tv_value)).getText().toString());

        // the photo button: the picture chooser lists the phone's pictures; a tap on one hands it back
        PhoneGallery.install(app);
        // PhoneGallery.install runs before this tap, so the chooser has pictures to list.
        feedback.findViewById(R.id.iv_feed_back_select_photo).performClick();
        android.content.Intent choose = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ChoicePhotosActivity.class.getName(), choose.getComponent().getClassName());
        ChoicePhotosActivity chooser = Robolectric.buildActivity(ChoicePhotosActivity.class, choose).setup().get();
        GridView pictures = chooser.findViewById(R.id.choice_photo);
        assertTrue("no picture listed", MainLooper.waitFor(() -> pictures.getChildCount() > 0, 10000));
        // Tapping the first picture's select area must finish the chooser at once.
        pictures.getChildAt(0).findViewById(R.id.fl_image_select).performClick();
        assertTrue(chooser.isFinishing());
        // The two activities were built separately, so the chooser's result code and intent are
        // delivered to the feedback screen by hand.
        shadowOf(feedback).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Looks for an item of type "1" with send status 2 and an image URL on the upload host.
        // String.valueOf turns a null URL into the text "null", so the check fails instead of
        // throwing.
        assertTrue("the picture was not sent: " + chat(list), MainLooper.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof FeedBackData && "1".equals(((FeedBackData) item).type) && ((FeedBackData) item).send_status == 2
                        && String.valueOf(((FeedBackData) item).img_url).startsWith("https://ugc-upload.example/")) {
                    return true;
                }
            }
            return false;
        }, 10000));
        // the reply poll (every 10 s) rebuilds the chat from the history and what came after it: line and picture stay
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        // After the rebuild the chat must hold exactly four lines, with the text line first and
        // the picture third.
        assertTrue(chat(list).toString(), MainLooper.waitFor(() -> chat(list).size() == 4, 10000));
        assertEquals("2:明天的降雨预报不准", chat(list).get(0));
        assertTrue(chat(list).toString(), chat(list).get(2).startsWith("2:https://ugc-upload.example/"));
        // every row of the history shows its line or picture, not only the last one
        assertTrue(chat(list).toString(), list.getChildCount() >= 3);
        // A row passes if it has no chat text view, or if it shows either its text or its image.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            assertTrue("row " + i + " blank in " + chat(list), row.findViewById(R.id.tv_chatcontent) == null
                    || row.findViewById(R.id.tv_chatcontent).isShown() || row.findViewById(R.id.iv_suggest_image_to_send).isShown());
        }
    }

    @Test
    public void theChooserOfSeveralPicturesHidesItsLoadingOnceTheyAreListed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PhoneGallery.install(app);
        // A limit of 3 opens the chooser in its several-pictures form.
        android.content.Intent choose = new android.content.Intent(app, ChoicePhotosActivity.class).putExtra(ChoicePhotosActivity.IMAGE_LIMIT, 3);
        ChoicePhotosActivity chooser = Robolectric.buildActivity(ChoicePhotosActivity.class, choose).setup().get();
        GridView pictures = chooser.findViewById(R.id.choice_photo);
        assertTrue("no picture listed", MainLooper.waitFor(() -> pictures.getChildCount() > 0, 10000));
        assertTrue("the loading stays over the pictures",
                MainLooper.waitFor(() -> chooser.findViewById(R.id.loading_layout).getVisibility() == android.view.View.GONE, 10000));
    }

    @Test
    public void theConsoleKeepsItsSplashIntervalWhenTheTypedOneIsTooLong() throws Exception {
        new DefaultPrefer().setShowedAgree();
        // Opens SettingActivity directly on the console through the same data string that the
        // :develop command uses.
        android.content.Intent open = new android.content.Intent().setData(android.net.Uri.parse("setting_develop_console"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        android.preference.PreferenceFragment console = (android.preference.PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fl_container);
        com.dradenix.tool.preferences.ProcessPrefer prefer = new com.dradenix.tool.preferences.ProcessPrefer();
        // Saved first so the end of the test can show that the refused input changed nothing.
        long before = prefer.getSplashHotStartIntervalTime();
        android.preference.Preference splash = console.findPreference("setting_develop_console_ad_test_splash");
        // Calls the click listener directly instead of tapping the preference row.
        splash.getOnPreferenceClickListener().onPreferenceClick(splash);
        shadowOf(Looper.getMainLooper()).idle();
        com.dradenix.dialog.MJDialog dialog = (com.dradenix.dialog.MJDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.dradenix.dialog.control.MJDialogInputControl) dialog.getDialogControl()).getInputEditText().setText("99999999999");
        dialog.findViewById(R.id.buttonDefaultPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog stays open after the positive tap, and the stored interval keeps its earlier
        // value.
        assertTrue(dialog.isShowing());
        assertEquals(before, prefer.getSplashHotStartIntervalTime());
    }
}
