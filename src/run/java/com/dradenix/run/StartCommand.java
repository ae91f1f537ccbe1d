package com.dradenix.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: ./run): runs the app under Robolectric as the phone would. It starts
 * the launcher activity (or a named one with extras), follows the activities that get started, takes
 * the steps of the run file, and after each prints the screen and writes a PNG screenshot to run-out/.
 * Not a test: surefire runs it only when asked by name (-Dtest=StartCommand -Drun.file=FILE).
 * Run file lines: "activity CLASS", "extra KEY=VALUE" (VALUE may start with int:, long:, bool:),
 * then steps: "click ID_NAME_OR_TEXT", "type ID_NAME TEXT", "back", "wait MS", "restart" (closes every
 * activity of the run as a user leaving the app would, then starts the launcher again in the same process,
 * with the app's data kept: the app's next start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@org.robolectric.annotation.Config(shadows = StartCommand.ThreadSleepClock.class)
public class StartCommand {

    /**
     * SystemClock.sleep on a background thread blocks that thread, as on a phone; Robolectric would instead move
     * the shared clock on at once (a thread waiting 50 x 1 s ran every timer of the main looper, e.g. the
     * splash ad's countdown, ahead). On the main thread it still moves the clock on.
     */
    @org.robolectric.annotation.Implements(value = android.os.SystemClock.class, isInAndroidSdk = false)
    public static class ThreadSleepClock extends org.robolectric.shadows.ShadowPausedSystemClock {
        @org.robolectric.annotation.Implementation
        protected static void sleep(long ms) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                org.robolectric.shadows.ShadowPausedSystemClock.sleep(ms);
                return;
            }
            try {
                Thread.sleep(Math.max(ms, 0));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private File out;
    private int shot;

    /** The stand-in server answers the app's hosts before the application starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("run.file") != null) {
            stubserver.StubServer.start();
        }
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("run.file");
        if (file == null) {
            return;
        }
        out = new File(System.getProperty("run.out", "run-out"));
        out.mkdirs();
        List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        if (Boolean.getBoolean("run.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out; // -Drun.log=true: the app's log too
        }
        Application app = ApplicationProvider.getApplicationContext();
        // frames are drawn as the run's clock goes on; Robolectric would otherwise move the clock on by a frame
        // at every frame asked for, so a running animation ran every timer of the app (splash countdown) ahead
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // a phone's shared storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the user answers the permission dialogs with "allow" (no dialog is shown under Robolectric)
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) org.robolectric.Shadows.shadowOf(app).grantPermissions(asked);
        // the phone reports OpenGL ES 2.0 (GPUImage checks it; the host itself draws no GL)
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Intent intent = null;
        List<String> steps = new ArrayList<>();
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("activity ")) {
                intent = new Intent().setClassName(app, line.substring(9).trim());
            } else if (line.startsWith("extra ")) {
                if (intent == null) intent = launcherIntent(app);
                putExtra(intent, line.substring(6).trim());
            } else {
                steps.add(line);
            }
        }
        if (intent == null) intent = launcherIntent(app);
        start(intent);
        settle(1500);
        follow();
        print("start " + intent.getComponent().getClassName());
        for (String step : steps) {
            try {
                act(step);
            } catch (RuntimeException e) {
                System.out.println("!! step failed: " + step + ": " + e);
                e.printStackTrace(System.out);
            }
            settle(800);
            follow();
            print(step);
        }
    }

    private static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest; name one with -a");
        }
        return main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
    }

    private static void putExtra(Intent intent, String kv) {
        int eq = kv.indexOf('=');
        String key = kv.substring(0, eq), value = kv.substring(eq + 1);
        if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
        else if (value.startsWith("long:")) intent.putExtra(key, Long.parseLong(value.substring(5)));
        else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        else intent.putExtra(key, value);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            top().pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        try {
            c.setup();
        } catch (RuntimeException e) {
            System.out.println("!! " + cls.getName() + " failed to start: " + e);
            e.printStackTrace(System.out);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Starts what the app started, and closes activities that finished, handing results back. */
    private void follow() throws Exception {
        for (int round = 0; round < 20; round++) {
            boolean changed = false;
            Activity current = top().get();
            Intent next = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println(">> started " + next.getComponent().getClassName());
                start(next);
                changed = true;
            } else if (current.isFinishing() && stack.size() > 1) {
                finishTop();
                changed = true;
            }
            if (!changed) return;
            settle(800);
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        Activity finished = done.get();
        int resultCode = shadowOf(finished).getResultCode();
        Intent data = shadowOf(finished).getResultIntent();
        done.pause().stop().destroy();
        System.out.println("<< finished " + finished.getClass().getName());
        Activity previous = top().get();
        try {
            top().resume();
        } catch (RuntimeException e) {
            System.out.println("!! " + previous.getClass().getName() + " failed to resume: " + e);
            e.printStackTrace(System.out);
        }
        try {
            shadowOf(previous).receiveResult(finished.getIntent(), resultCode, data);
        } catch (RuntimeException notForResult) {
            // started without a request code: nothing to hand back
        }
    }

    private void act(String step) throws Exception {
        String[] parts = step.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "click": {
                View v = find(arg);
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            }
            case "type": {
                String[] kv = arg.split(" ", 2);
                View v = find(kv[0]);
                if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field " + kv[0]);
                ((EditText) v).setText(kv.length > 1 ? kv[1] : "");
                break;
            }
            case "back": {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.onBackPressed();
                else top().get().onBackPressed();
                break;
            }
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "scroll": {
                // a list or scroll view down by two thirds of its height
                View v = find(arg);
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(v.getHeight() * 2 / 3);
                else v.scrollBy(0, v.getHeight() * 2 / 3);
                break;
            }
            case "restart":
                restart();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Closes every activity of the run, top first, then starts the launcher again (same process, data kept). */
    private void restart() throws ClassNotFoundException {
        Application app = ApplicationProvider.getApplicationContext();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
        boolean resumed = true; // only the top activity is resumed; the ones under it were paused when it started
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            Activity a = c.get();
            try {
                if (!a.isFinishing()) a.finish();
                if (resumed) c.pause();
                resumed = false;
                c.stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("!! " + a.getClass().getName() + " failed to close: " + e);
                e.printStackTrace(System.out);
            }
            System.out.println("<< closed " + a.getClass().getName());
            settle(100);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // starts asked for while closing are not followed
        }
        settle(500);
        start(launcherIntent(app));
        // the launcher hands over to the activity it starts at once, as on a phone
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println(">> started " + next.getComponent().getClassName());
            start(next);
        }
    }

    private View find(String key) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View v = find(d.getWindow().getDecorView(), key);
            if (v != null) return v;
        }
        return find(top().get().getWindow().getDecorView(), key);
    }

    private View find(View view, String key) {
        if (!view.isShown()) return null;
        if (key.equals(idName(view))) return view;
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The drawing time that view animations read is now, as ViewRootImpl sets it before a frame: Robolectric draws
     * no frames and leaves it at 0, so a view that had faded out (the splash, kept while its fade has the last
     * say) was drawn as before the fade on the screenshots.
     */
    private static void setDrawingTime(View decor) {
        try {
            java.lang.reflect.Field f = View.class.getDeclaredField("mAttachInfo");
            f.setAccessible(true);
            Object info = f.get(decor);
            if (info == null) return;
            java.lang.reflect.Field t = info.getClass().getDeclaredField("mDrawingTime");
            t.setAccessible(true);
            t.setLong(info, android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            // left as it is
        }
    }

    /** Lets the main looper and the app's background threads run for about ms of real and clock time. */
    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (RuntimeException e) {
                // on a phone the app would stop here; the run reports it and goes on
                System.out.println("!! crash on the main thread: " + e);
                e.printStackTrace(System.out);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(String step) throws Exception {
        Activity a = top().get();
        System.out.println("== " + step);
        System.out.println("activity: " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), 1);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("dialog: " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), 1);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
        File png = new File(out, String.format("%02d.png", shot++));
        screenshot(a, d != null && d.isShowing() ? d : null, png);
        System.out.println("screenshot: " + png.getPath());
    }

    private static void dump(View view, int depth) {
        if (!view.isShown()) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view instanceof EditText && (text == null || text.length() == 0)) text = ((EditText) view).getHint();
        if (id != null || (text != null && text.length() > 0)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(view.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            System.out.println(sb);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void screenshot(Activity a, Dialog dialog, File png) throws Exception {
        View decor = a.getWindow().getDecorView();
        setDrawingTime(decor);
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View dv = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x66, 0, 0, 0);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
