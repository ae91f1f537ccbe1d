package com.dradenix.mjweather.setting;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.http.ugc.bean.FeedBackData;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.activity.ChoicePhotosActivity;
import com.dradenix.mjweather.setting.activity.FeedBackActivity;
import com.dradenix.mjweather.setting.activity.SettingActivity;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: a feedback line goes to the stand-in service and its reply shows in the chat; ":develop" opens the console instead; the photo button opens the photo chooser. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedbackJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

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
    public void aLineIsSentAndAnsweredAndDevelopOpensTheConsole() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText input = feedback.findViewById(R.id.et_feed_back_input);
        ListView list = feedback.findViewById(R.id.lv_feed_back_msg);

        input.setText("明天的降雨预报不准");
        feedback.findViewById(R.id.btn_feed_back_send).performClick();
        assertEquals("", input.getText().toString());
        List<String> lines = chat(list);
        for (int i = 0; i < 500 && !(lines.contains("2:明天的降雨预报不准") && lines.contains("2:感谢您的反馈，我们会尽快处理。")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            lines = chat(list);
        }
        assertTrue(lines.toString(), lines.contains("2:明天的降雨预报不准"));
        assertTrue("no reply in " + lines, lines.contains("2:感谢您的反馈，我们会尽快处理。"));

        input.setText(":develop");
        feedback.findViewById(R.id.btn_feed_back_send).performClick();
        android.content.Intent next = shadowOf(feedback).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("setting_develop_console", next.getDataString());

        // the photo button opens the photo chooser, its strip of chosen photos one 35dp cell wide
        feedback.findViewById(R.id.iv_feed_back_select_photo).performClick();
        android.content.Intent pick = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ChoicePhotosActivity.class.getName(), pick.getComponent().getClassName());
        ChoicePhotosActivity chooser = Robolectric.buildActivity(ChoicePhotosActivity.class, pick).setup().get();
        View strip = chooser.findViewById(R.id.gv_select_photo);
        assertEquals((int) (35 * app.getResources().getDisplayMetrics().density), strip.getLayoutParams().width);
        assertTrue(chooser.findViewById(R.id.finish_select).isShown());
    }
}
