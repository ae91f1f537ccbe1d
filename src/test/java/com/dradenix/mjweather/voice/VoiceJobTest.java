/*
 * Plays the current city's voice forecast through PlayerUtil.doPlayVoice and checks that it runs
 * to completion. PlayerUtil's private static fields player and playing are read and reset by
 * reflection. The test polls playing until it turns true, then advances the main looper's clock in
 * 200 ms steps until the completion callback fires. tearDown nulls player and resets playing so
 * the next test starts without the old player or its first context.
 */
package com.dradenix.mjweather.voice;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: the voice button downloads the city's voice snippets (stand-in CDN), joins them and plays them to the end
 * (the media player stand-in, stubphone.ShadowClipPlayer, plays each clip for the length of its file).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VoiceJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
        // PlayerUtil keeps its player (and the first context) in statics: a new process
        for (String name : new String[]{"player", "playing"}) {
            Field field = PlayerUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            // playing is read with getBoolean, so it is a primitive boolean, and Field.set would
            // reject null for it; it gets Boolean.FALSE, while player is set to null.
            field.set(null, name.equals("playing") ? Boolean.FALSE : null);
        }
    }

    private static boolean playing() throws Exception {
        Field field = PlayerUtil.class.getDeclaredField("playing");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    @Test
    public void voiceButtonPlaysTheCityForecastToTheEnd() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);
        boolean[] finished = new boolean[1];

        // the button's click (WeatherAndShortView, R.id.iv_voice)
        PlayerUtil.doPlayVoice(app, () -> {
            finished[0] = true;
            // The completion callback clears playing itself, so once it has run playing() must
            // read false.
            PlayerUtil.setPlaying(false);
        });
        assertTrue("voice files of the city downloaded and playing",
                MainLooper.waitFor(() -> {
                    try {
                        return playing();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }, 20000));

        for (int i = 0; i < 100 && !finished[0]; i++) {
            // idleFor moves the looper clock ahead so clips timed on the main looper can finish.
            // 100 steps of 200 ms allow up to 20 seconds of playback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("the forecast played to its end", finished[0]);
        assertFalse(playing());
    }
}
