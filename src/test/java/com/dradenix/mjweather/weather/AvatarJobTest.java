package com.dradenix.mjweather.weather;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.MainActivity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.avatar.AvatarView;
import com.dradenix.mjweather.weather.avatar.BaseAvatar;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * J12: the weather page draws the avatar from the layers of the city's weather (stubs/data/weather/101.json,
 * built-in avatar 2), and a tap on it shows its speech bubble with the words of the weather.
 * The layers are cut from the built-in pictures and drawn on a canvas, which only native graphics really do: under
 * the legacy ones the weather's avatar stayed blank, and only the stand-in's clothes ad, if it came in time, was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarJobTest {

    private static final String WORDS = "北京的风有点大，带件外套吧。";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
    }

    @Test
    public void pageDrawsTheAvatarAndATapShowsItsWords() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);
        NewProcess.avatarWindows();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AvatarView avatar = main.findViewById(R.id.avatar_view);
        ImageView picture = (ImageView) avatar.getChildAt(0);
        assertTrue("avatar drawn", MainLooper.waitFor(() -> drawn(picture.getDrawable()), 30000));

        // a tap after the bubbles' round has ended closes the round; the next one starts it again (the round may
        // open with the stand-in's ad cards)
        boolean shown = false;
        for (int tap = 0; tap < 4 && !shown; tap++) {
            float x = BaseAvatar.AVATAR_SCALE * 200;
            float y = BaseAvatar.AVATAR_SCALE * 250;
            long down = SystemClock.uptimeMillis();
            picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            picture.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            shown = MainLooper.waitFor(() -> WeatherPageUser.texts(main).contains(WORDS), 3000);
        }
        assertTrue("bubble with the words, screen: " + WeatherPageUser.texts(main), shown);
    }

    /** The avatar's picture is there and not blank. */
    private static boolean drawn(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if ((bitmap.getPixel(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
