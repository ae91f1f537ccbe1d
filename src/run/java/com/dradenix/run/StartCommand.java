package com.dradenix.run;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: ./run): runs the app under Robolectric as the phone would. It starts
 * the launcher activity (or a named one with extras), follows the activities that get started, takes
 * the steps of the run file, and after each prints the screen and writes a PNG screenshot to run-out/.
 * Not a test: surefire runs it only when asked by name (-Dtest=StartCommand -Drun.file=FILE).
 * Run file lines: "activity CLASS", "extra KEY=VALUE" (VALUE may start with int:, long:, bool:),
 * "data URI" (started as an outside link: VIEW, BROWSABLE, to the activity whose intent-filter takes it),
 * then steps: "click ID_NAME_OR_TEXT", "type ID_NAME TEXT", "back", "wait MS", "restart" (closes every
 * activity of the run as a user leaving the app would, then starts the launcher again in the same process,
 * with the app's data kept: the app's next start), "alarm" (the next alarm the app set goes off now), "alarm CLASS"
 * (the next alarm whose intent goes to that component goes off, the phone's clock moved on to its time),
 * "longclick NAME", "scroll [NAME] DY", "tap NAME [X Y]",
 * "swipe NAME DX DY", "clickspan TEXT", "home", "resume". NAME is an id name or a text, NAME#INDEX the INDEX-th
 * (from 0) of them; a view with neither that a finger can act on is named CLASS#INDEX (its index among such views
 * of its class in its window). Permission requests are answered "allow", but "deny" for the permissions of
 * -Drun.deny=PERMISSION[,PERMISSION], which stay refused. Starts the app makes in the background are blocked.
 * An activity that finishes under another is closed, its result handed to the one under it; when the last one
 * finishes, no activity of the app is left (the home screen) until "restart" starts the launcher again.
 * When the app ends its process in a step (System.exit, refused for the run by ProcessExit; clearApplicationUserData,
 * its data deleted) its activities close; an alarm it set for one of its activities starts that anew, else the run ends.
 * An activity's moveTaskToBack puts the app in the background as "home" does; "resume" brings it back.
 * The phone's side: services the app starts run (runServices), the notification bar is printed when it changes,
 * "notification TEXT" taps a notification, "widget CLASS" places a widget on the home screen (HomeScreen), the system
 * chooser takes share intents (printed with the intent it offers).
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

    /**
     * The app's clock that a step's own settling runs on, and each round of following what the app started (a "wait"
     * runs it by its time): clicks in a row land this far apart, as quick taps do. Its real time (STEP_WALL) lets
     * background threads finish meanwhile.
     */
    private static final long STEP_CLOCK = 100, STEP_WALL = 800;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private int serviceStarts;
    private List<String> notificationBar = new ArrayList<>();
    /** Activities stopped by "home": restarted before they resume. */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** A notification was tapped: the start it makes is the user's, taken even with the app in the background. */
    private boolean userTap;
    private File out;
    private int shot;
    /** The app called System.exit (refused by ProcessExit): its process ended. */
    private static volatile boolean appExited;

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
        // the app's System.exit ends its process, not the run's JVM (taken off again by endRun)
        System.setSecurityManager(new ProcessExit());
        List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        if (Boolean.getBoolean("run.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out; // -Drun.log=true: the app's log too
        }
        Application app = ApplicationProvider.getApplicationContext();
        // frames are drawn as the run's clock goes on; Robolectric would otherwise move the clock on by a frame
        // at every frame asked for, so a running animation ran every timer of the app (splash countdown) ahead
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // binding one of the app's own services creates it and hands its binder over, as the system does
        System.setProperty("robolectric.bindRealServices", "true");
        // a phone's shared storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the phone's music volume is up, at half its range (Robolectric's starts at 0)
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC) / 2, 0);
        // the user answers the permission dialogs with "allow" (no dialog is shown under Robolectric)
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) org.robolectric.Shadows.shadowOf(app).grantPermissions(allowed(asked));
        // the phone reports OpenGL ES 2.0 (GPUImage checks it; the host itself draws no GL)
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        phoneApps(app);
        Intent intent = null;
        Uri data = null;
        List<String> steps = new ArrayList<>();
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("activity ")) {
                intent = new Intent().setClassName(app, line.substring(9).trim());
            } else if (line.startsWith("extra ")) {
                if (intent == null) intent = launcherIntent(app);
                putExtra(intent, line.substring(6).trim());
            } else if (line.startsWith("data ")) {
                data = Uri.parse(line.substring(5).trim());
            } else {
                steps.add(line);
            }
        }
        if (data != null) intent = linkIntent(app, intent, data);
        if (intent == null) intent = launcherIntent(app);
        start(intent);
        settle(1500);
        follow();
        print("start " + intent.getComponent().getClassName());
        for (int i = 0; i < steps.size(); i++) {
            String step = steps.get(i);
            try {
                act(step);
            } catch (ProcessExit.Refused e) {
                // the app ended its process: played by processEnded
            } catch (RuntimeException e) {
                System.out.println("!! step failed: " + step + ": " + e);
                e.printStackTrace(System.out);
            }
            if (processEnded(steps, i)) return;
            settle(STEP_CLOCK, STEP_WALL);
            follow();
            print(step);
        }
    }

    /** The app's System.exit works again as the JVM's own once the run is over. */
    @org.junit.After
    public void endRun() {
        if (System.getSecurityManager() instanceof ProcessExit) System.setSecurityManager(null);
    }

    /**
     * Installed for the run only: an exit asked for while it runs is the app's (System.exit), which ends the app's
     * process on a phone, not the run's JVM. It is refused (Refused thrown where the app called it) and recorded in
     * appExited; everything else is allowed.
     */
    private static class ProcessExit extends SecurityManager {
        static class Refused extends SecurityException {
            Refused(int status) {
                super("System.exit(" + status + ") of the app: its process ended");
            }
        }

        @Override
        public void checkExit(int status) {
            appExited = true;
            throw new Refused(status);
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }
    }

    /**
     * The app's process ended after the step, as on a phone: it cleared its data (clearApplicationUserData: its data
     * deleted) or called System.exit. Its activities close as at "restart"; an alarm set for one of its activities then
     * starts it when due, in a new process as it were (data kept), and the run goes on. Otherwise no app is left: the
     * step is printed with the steps not taken, and true ends the run.
     */
    private boolean processEnded(List<String> steps, int at) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        boolean cleared = shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared();
        if (!cleared && !appExited) return false;
        appExited = false;
        System.out.println("-- the app's process ended (" + (cleared ? "clearApplicationUserData" : "System.exit") + ")");
        closeAll();
        if (cleared) {
            deleteAppData(app);
        } else {
            Intent due = alarmedActivity(app);
            if (due != null) {
                System.out.println(">> started " + due.getComponent().getClassName() + " (new start)");
                start(due);
                return false;
            }
        }
        System.out.println("== " + steps.get(at));
        System.out.println("-- no process of the app left: the run ends here");
        for (String rest : steps.subList(at + 1, steps.size())) System.out.println("-- not taken: " + rest);
        return true;
    }

    /**
     * The app's data deleted as clearApplicationUserData does on a phone: its data folder (shared preferences, also
     * emptied where the app holds them in memory, databases, files, cache) and its folder on the shared storage.
     */
    private static void deleteAppData(Application app) throws java.io.IOException {
        String[] prefs = new File(app.getDataDir(), "shared_prefs").list();
        for (String name : prefs == null ? new String[0] : prefs) {
            if (name.endsWith(".xml")) app.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
        }
        java.util.Map<String, File> folders = new java.util.LinkedHashMap<>();
        File[] data = app.getDataDir().listFiles();
        for (File f : data == null ? new File[0] : data) folders.put(f.getName(), f);
        File shared = app.getExternalFilesDir(null); // in its folder on the shared storage, Android/data/PACKAGE
        while (shared != null && !shared.getName().equals(app.getPackageName())) shared = shared.getParentFile();
        if (shared != null) folders.put("Android/data/" + shared.getName() + " on the shared storage", shared);
        List<String> gone = new ArrayList<>();
        for (java.util.Map.Entry<String, File> folder : folders.entrySet()) {
            if (!folder.getValue().exists()) continue;
            List<java.nio.file.Path> all;
            try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(folder.getValue().toPath())) {
                all = walk.sorted(java.util.Comparator.reverseOrder()).collect(java.util.stream.Collectors.toList());
            }
            long files = all.stream().filter(Files::isRegularFile).count();
            for (java.nio.file.Path p : all) Files.deleteIfExists(p);
            gone.add(folder.getKey() + " (files: " + files + ")");
        }
        System.out.println("-- the app's data deleted: " + String.join(", ", gone));
    }

    /**
     * The next alarm the app set for one of its activities, taken off the schedule with the phone's clock moved on to
     * its time (alarmFor): its intent, or null when none is set.
     */
    private static Intent alarmedActivity(Application app) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).isActivityIntent()
                    && (next == null || a.getTriggerAtMs() < next.getTriggerAtMs())) next = a;
        }
        if (next == null) return null;
        Intent intent = shadowOf(next.operation).getSavedIntent();
        alarmFor(manager, intent.getComponent().getClassName());
        System.out.println("alarm set for " + new java.util.Date(next.getTriggerAtMs()) + " goes off: " + intent.getComponent());
        return intent;
    }

    private static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest; name one with -a");
        }
        return main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
    }

    /** The asked permissions less those of -Drun.deny (full names, or the part after android.permission.). */
    private static String[] allowed(String[] asked) {
        List<String> deny = new ArrayList<>();
        for (String p : System.getProperty("run.deny", "").split(",")) {
            if (!p.trim().isEmpty()) deny.add(p.contains(".") ? p.trim() : "android.permission." + p.trim());
        }
        List<String> allowed = new ArrayList<>(Arrays.asList(asked));
        allowed.removeAll(deny);
        if (!deny.isEmpty()) System.out.println("refused: " + deny);
        return allowed.toArray(new String[0]);
    }

    /**
     * The intent of an outside link (-d URI): VIEW, BROWSABLE, with the data, to the exported activity whose
     * intent-filter takes it (as the system resolves it), or to the activity named with -a; extras of -e kept.
     */
    private static Intent linkIntent(Application app, Intent given, Uri data) {
        Intent link = new Intent(Intent.ACTION_VIEW, data).addCategory(Intent.CATEGORY_BROWSABLE);
        if (given != null && given.getExtras() != null) link.putExtras(given.getExtras());
        if (given != null && given.getAction() == null) return link.setComponent(given.getComponent());
        ResolveInfo found = app.getPackageManager().resolveActivity(new Intent(link).setPackage(app.getPackageName()), PackageManager.MATCH_DEFAULT_ONLY);
        if (found == null || !found.activityInfo.exported) {
            throw new IllegalStateException("no exported activity of the manifest takes the link " + data);
        }
        return link.setComponent(new ComponentName(app, found.activityInfo.name));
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
        if (stack.isEmpty()) throw new IllegalStateException("no activity of the app left (home screen): \"restart\" starts it");
        return stack.get(stack.size() - 1);
    }

    /** Starts what the app started, and closes activities that finished, handing results back. */
    private void follow() throws Exception {
        for (int round = 0; round < 20; round++) {
            boolean changed = runServices();
            changed |= closeFinishedUnder();
            changed |= taskMovedToBack();
            Activity current = stack.isEmpty() ? null : top().get(); // none: the app's last activity closed
            Intent next = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getNextStartedActivity();
            if (next != null && current != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                answerPermissions(current, next);
                changed = true;
            } else if (next != null && (current == null || stopped.contains(top())) && !userTap) {
                // Android 15 (the run's sdk 35) blocks an app's activity starts from the background
                System.out.println("-- blocked (app in the background): start of " + (next.getComponent() != null ? next.getComponent().getClassName() : next.toUri(0)));
                changed = true;
            } else if (next != null && otherApp(current, next)) {
                changed = true;
            } else if (next != null && next.getComponent() != null) {
                System.out.println(">> started " + next.getComponent().getClassName());
                if (!toRunningTask(next)) start(next);
                changed = true;
            } else if (current != null && current.isFinishing()) {
                finishTop();
                changed = true;
            }
            if (!changed) break;
            settle(STEP_CLOCK, STEP_WALL);
        }
        userTap = false;
    }

    /**
     * Activities under the top that finished (a launcher that handed over to the one it started) are closed, higher
     * ones first, each handing its result to the activity under it (its caller gets it now, where it stays).
     */
    private boolean closeFinishedUnder() {
        boolean closed = false;
        for (int i = stack.size() - 2; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            stack.remove(i);
            if (stopped.remove(c)) c.destroy();
            else c.stop().destroy();
            System.out.println("<< finished " + c.get().getClass().getName());
            if (i > 0) handResult(c.get(), stack.get(i - 1).get());
            closed = true;
        }
        return closed;
    }

    /** The finished activity's result goes to its caller (the activity under it), when it was started for one. */
    private static void handResult(Activity finished, Activity caller) {
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without a request code: nothing to hand back
        }
    }

    /**
     * The other apps of the phone (stand-ins in stubs/phone): the gallery, the camera and their media store, and with
     * -Dstub.wechat=installed the WeChat client. A start that neither the app nor one of them takes fails with
     * ActivityNotFoundException, as on a phone.
     */
    private static void phoneApps(Application app) throws java.io.IOException {
        shadowOf(app).checkActivities(true);
        // the system's permission dialog, an activity of the permission controller, takes the permission requests
        String controller = app.getPackageManager().getPermissionControllerPackageName();
        android.content.IntentFilter request = new android.content.IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        request.addCategory(Intent.CATEGORY_DEFAULT);
        stubphone.PhoneGallery.app(app, new ComponentName(controller, controller + ".GrantPermissionsActivity"), request);
        // the system's chooser (the share sheet) takes the chooser intents
        android.content.IntentFilter choose = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        stubphone.PhoneGallery.app(app, new ComponentName("com.android.intentresolver", "com.android.intentresolver.ChooserActivity"), choose);
        stubphone.PhoneGallery.install(app);
        if ("installed".equals(System.getProperty(stubphone.WeChatClient.SETTING))) {
            stubphone.WeChatClient.install(app, com.tencent.mm.opensdk.constants.Build.SDK_INT);
        }
    }

    /**
     * An activity the app started in another app of the phone: WeChat gets what the app handed it (printed); the
     * gallery or camera answers a request for a picture made for a result, handing the picture back as the user
     * who takes it would; anything else is printed as handed to the app that takes it (the system chooser with the
     * intent it offers). Returns false for the app's own activities (an intent that names none gets the one the
     * phone resolves it to).
     */
    private boolean otherApp(Activity current, Intent next) throws java.io.IOException {
        Application app = ApplicationProvider.getApplicationContext();
        if (stubphone.WeChatClient.isFor(next)) {
            System.out.println(">> WeChat: " + stubphone.WeChatClient.describe(next));
            return true;
        }
        ResolveInfo taker = app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
        if (taker == null) return false;
        if (app.getPackageName().equals(taker.activityInfo.packageName)) {
            if (next.getComponent() == null) next.setComponent(new ComponentName(app, taker.activityInfo.name));
            return false;
        }
        android.app.Instrumentation.ActivityResult answer = stubphone.PhoneGallery.answer(app, next);
        if (answer == null) {
            System.out.println(">> handed to " + taker.activityInfo.packageName + "/" + taker.activityInfo.name + ": " + next.toUri(0) + offered(next));
            return true;
        }
        System.out.println(">> " + next.getAction() + " answered: " + answer.getResultCode() + " "
                + (answer.getResultData() == null ? "" : answer.getResultData().toUri(0)));
        top().pause();
        try {
            shadowOf(current).receiveResult(next, answer.getResultCode(), answer.getResultData());
        } catch (RuntimeException notForResult) {
            System.out.println("   (not asked for a result: nothing handed back)");
        }
        top().resume();
        return true;
    }

    /** For the system chooser, a line with the intent it offers the user (EXTRA_INTENT): action, type, stream. */
    private static String offered(Intent next) {
        Intent offer = next.getParcelableExtra(Intent.EXTRA_INTENT);
        if (!Intent.ACTION_CHOOSER.equals(next.getAction()) || offer == null) return "";
        return "\n   the chooser offers " + offer.getAction() + " " + offer.getType() + " " + offer.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** A web view's page as the screen print shows it: its title and address. */
    private static String webPage(android.webkit.WebView web) {
        return web.getUrl() == null ? "(no page)" : "page \"" + web.getTitle() + "\" " + web.getUrl();
    }

    /**
     * The user answers the activity's permission request (the system dialog it started) as that dialog would: allow,
     * but "deny" for the permissions of -Drun.deny (all others were granted at the start). The answer goes back as the
     * dialog's result, so the activity may ask again.
     */
    private void answerPermissions(Activity a, Intent request) {
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        for (int i = 0; i < results.length; i++) results[i] = a.checkSelfPermission(asked[i]);
        System.out.println("-- permissions asked " + Arrays.toString(asked) + ", answered " + Arrays.toString(results) + " (0 allow, -1 deny)");
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        Activity finished = done.get();
        boolean away = stopped.remove(done); // finished in the background: the one under it stays stopped
        if (away) done.destroy();
        else done.pause().stop().destroy();
        System.out.println("<< finished " + finished.getClass().getName());
        if (stack.isEmpty()) {
            System.out.println("-- no activity of the app left: the home screen shows");
            return;
        }
        Activity previous = top().get();
        try {
            if (!away && stopped.remove(top())) top().restart();
            if (!away) top().resume();
        } catch (RuntimeException e) {
            System.out.println("!! " + previous.getClass().getName() + " failed to resume: " + e);
            e.printStackTrace(System.out);
        }
        handResult(finished, previous);
    }

    private void act(String step) throws Exception {
        String[] parts = step.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "click": {
                View v = find(arg);
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                click(v);
                break;
            }
            case "longclick": {
                View v = find(arg);
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                longClick(v);
                break;
            }
            case "scroll":
                scroll(arg.split(" "));
                break;
            case "tap":
            case "swipe": {
                String[] a = arg.split(" ");
                View v = find(a[0]);
                if (v == null) throw new IllegalArgumentException("no view " + a[0]);
                if (parts[0].equals("swipe")) touch(v, v.getWidth() / 2f, v.getHeight() / 2f, Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                else if (a.length >= 3) touch(v, Float.parseFloat(a[1]), Float.parseFloat(a[2]), 0, 0);
                else touch(v, v.getWidth() / 2f, v.getHeight() / 2f, 0, 0);
                break;
            }
            case "clickspan":
                clickSpan(arg);
                break;
            case "home":
                home();
                break;
            case "resume":
                resumeApp();
                break;
            case "type": {
                String[] kv = arg.split(" ", 2);
                View v = find(kv[0]);
                if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field " + kv[0]);
                ((EditText) v).setText(kv.length > 1 ? kv[1] : "");
                break;
            }
            case "back": {
                Dialog d = topDialog();
                backKey(d != null ? d.getWindow().getDecorView() : top().get().getWindow().getDecorView());
                break;
            }
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "restart":
                restart();
                break;
            case "notification":
                tapNotification(arg);
                break;
            case "widget":
                placeWidget(arg);
                break;
            case "alarm":
                alarm(arg.trim());
                break;
            case "js":
                PageScript.play(top().get(), arg);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * The system's next alarm goes off now, as when its time comes: its service runs, or its broadcast is sent. With a
     * target (a class, or its simple name), the next alarm whose intent goes to that component goes off, the phone's
     * clock moved on to its time first.
     */
    @SuppressWarnings("unchecked")
    private void alarm(String target) throws ClassNotFoundException {
        Application app = ApplicationProvider.getApplicationContext();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = target.isEmpty() ? shadowOf(manager).getNextScheduledAlarm() : alarmFor(manager, target);
        if (next == null || next.operation == null) throw new IllegalArgumentException("no alarm set" + (target.isEmpty() ? "" : " for " + target));
        Intent intent = shadowOf(next.operation).getSavedIntent();
        System.out.println("alarm set for " + new java.util.Date(next.getTriggerAtMs()) + " goes off: " + intent.getComponent());
        if (shadowOf(next.operation).isServiceIntent()) {
            Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent)
                    .create().startCommand(0, 1);
        } else {
            app.sendBroadcast(intent);
        }
    }

    /**
     * The next alarm whose intent goes to the target component, taken off the schedule as the system does when it goes
     * off, with the phone's clock (SystemClock: the app's timers) moved on to its time; null when none is set.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(AlarmManager manager, String target) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
            ComponentName to = a.operation == null ? null : shadowOf(a.operation).getSavedIntent().getComponent();
            if (to != null && (to.getClassName().equals(target) || to.getClassName().endsWith("." + target))
                    && (found == null || a.getTriggerAtMs() < found.getTriggerAtMs())) found = a;
        }
        if (found == null) return null;
        manager.cancel(found.operation);
        boolean wall = found.type == AlarmManager.RTC || found.type == AlarmManager.RTC_WAKEUP;
        long ahead = found.getTriggerAtMs() - (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
        if (ahead > 0) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(ahead));
            System.out.println("-- phone's clock moved on by " + Duration.ofMillis(ahead).toMinutes() + " min");
        }
        return found;
    }

    /** Closes every activity of the run, top first, then starts the launcher again (same process, data kept). */
    private void restart() throws ClassNotFoundException {
        Application app = ApplicationProvider.getApplicationContext();
        closeAll();
        start(launcherIntent(app));
        // the launcher hands over to the activity it starts at once, as on a phone
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println(">> started " + next.getComponent().getClassName());
            start(next);
        }
    }

    /** Closes every activity of the run, top first, its open dialog dismissed; starts asked for meanwhile are not followed. */
    private void closeAll() {
        Application app = ApplicationProvider.getApplicationContext();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
        boolean resumed = true; // only the top activity is resumed; the ones under it were paused when it started
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            Activity a = c.get();
            try {
                if (!a.isFinishing()) a.finish();
                if (resumed && !stopped.contains(c)) c.pause();
                resumed = false;
                if (!stopped.remove(c)) c.stop();
                c.destroy();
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
    }

    /**
     * The latest dialog still showing of the top activity (as the screen shows it): a dialog of an activity under it,
     * or of one that finished, is not on screen and takes no keys.
     */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == top().get()) return d;
        }
        return null;
    }

    private View find(String key) {
        Dialog d = topDialog();
        if (d != null) {
            View v = find(d.getWindow().getDecorView(), key);
            if (v != null) return v;
        }
        View v = find(top().get().getWindow().getDecorView(), key);
        if (v == null && key.matches(".+#\\d+")) v = findNth(key);
        return v;
    }

    /**
     * NAME#INDEX: the INDEX-th (from 0, in print order, dialog first) of the views with that id name or text (rows
     * of a list repeat them), else the view with neither that the screen print names so.
     */
    private View findNth(String key) {
        Dialog d = topDialog();
        List<View> all = new ArrayList<>();
        if (d != null) shown(d.getWindow().getDecorView(), all);
        shown(top().get().getWindow().getDecorView(), all);
        String name = key.substring(0, key.lastIndexOf('#'));
        int index = Integer.parseInt(key.substring(key.lastIndexOf('#') + 1));
        for (View v : all) {
            if ((name.equals(idName(v)) || v instanceof TextView && name.contentEquals(((TextView) v).getText())) && index-- == 0) return v;
        }
        for (View v : all) {
            if (key.equals(unnamedName(v))) return v;
        }
        return null;
    }

    /** The shown views under root, in screen-print order. */
    private static void shown(View view, List<View> found) {
        if (!view.isShown()) return;
        found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) shown(g.getChildAt(i), found);
        }
    }

    private static boolean hasLabel(View v) {
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof EditText && (text == null || text.length() == 0)) text = ((EditText) v).getHint();
        return text != null && text.length() > 0;
    }

    /** A view with neither id nor text that a finger can act on: clickable, long-clickable or a row of a list. */
    private static boolean isUnnamed(View v) {
        return idName(v) == null && !hasLabel(v) && (v.isClickable() || v.isLongClickable() || v.getParent() instanceof AdapterView);
    }

    /** CLASS#INDEX of an unnamed view: its index among the unnamed views of its class in its window; null for others. */
    private static String unnamedName(View v) {
        if (!isUnnamed(v)) return null;
        List<View> all = new ArrayList<>();
        shown(v.getRootView(), all);
        int index = 0;
        for (View o : all) {
            if (o == v) return v.getClass().getSimpleName() + "#" + index;
            if (o.getClass() == v.getClass() && isUnnamed(o)) index++;
        }
        return null;
    }

    /** A click as a tap gives it: on the view or its clickable parent, or the row's item click inside an AdapterView. */
    private static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A long press: on the view or its parent that takes it, or the row's item long click inside an AdapterView. */
    private static void longClick(View v) {
        while (!v.isLongClickable() && !v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                if (l == null || !l.onItemLongClick(list, v, position, list.getItemIdAtPosition(position))) list.showContextMenuForChild(v);
                return;
            }
            v = (View) v.getParent();
        }
        v.performLongClick();
    }

    /** "scroll [NAME] DY": the named view or its nearest parent that scrolls that way, or the first such view on screen. */
    private void scroll(String[] a) {
        int dy = Integer.parseInt(a[a.length - 1]), way = dy < 0 ? -1 : 1;
        View v = null;
        if (a.length > 1) {
            v = find(a[0]);
            if (v == null) throw new IllegalArgumentException("no view " + a[0]);
            while (!v.canScrollVertically(way) && v.getParent() instanceof View) v = (View) v.getParent();
        } else {
            List<View> all = new ArrayList<>();
            shown(top().get().getWindow().getDecorView(), all);
            for (View o : all) {
                if (o.canScrollVertically(way)) {
                    v = o;
                    break;
                }
            }
        }
        if (v == null || !v.canScrollVertically(way)) throw new IllegalArgumentException("nothing scrolls by " + dy);
        if (!(v instanceof AbsListView)) {
            v.scrollBy(0, dy);
            return;
        }
        AbsListView list = (AbsListView) v; // a list moves by less than its height at a time
        for (int left = dy; left != 0 && list.canScrollList(way); ) {
            int step = way * Math.min(Math.abs(left), Math.max(list.getHeight() / 2, 1));
            list.scrollListBy(step);
            left -= step;
        }
    }

    /**
     * A finger on the view at x, y (view coordinates): down, then moves in 10 steps of 16 ms to dx, dy away when it
     * moves, then up, through its window (activity or dialog) as the screen hands touches over.
     */
    private static void touch(View v, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        float wx = at[0] + x, wy = at[1] + y;
        long down = SystemClock.uptimeMillis();
        dispatch(window, down, MotionEvent.ACTION_DOWN, wx, wy);
        int steps = dx == 0 && dy == 0 ? 0 : 10;
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            dispatch(window, down, MotionEvent.ACTION_MOVE, wx + dx * i / steps, wy + dy * i / steps);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(steps == 0 ? 60 : 16));
        dispatch(window, down, MotionEvent.ACTION_UP, wx + dx, wy + dy);
    }

    private static void dispatch(View window, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Clicks the first ClickableSpan on screen (dialog first) whose text contains the given text. */
    private void clickSpan(String text) {
        Dialog d = topDialog();
        List<View> all = new ArrayList<>();
        if (d != null) shown(d.getWindow().getDecorView(), all);
        shown(top().get().getWindow().getDecorView(), all);
        for (View v : all) {
            if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) continue;
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains(text)) {
                    span.onClick(v);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no link with text " + text);
    }

    /** The back key, down and up, through the window's callback (activity or dialog): onKeyDown, onKeyUp, onBackPressed. */
    private static void backKey(View window) {
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** The home key: the app goes to the background, its activities stopped (top first), none finished. */
    private void home() {
        if (stopped.contains(top())) throw new IllegalStateException("already in the background");
        top().userLeaving();
        toBackground();
    }

    /**
     * An activity of the app asked moveTaskToBack (MainActivity's back on the weather tab): the app goes to the
     * background as at "home", without the user's leaving hint. Robolectric keeps the request marked for good, so
     * the mark is cleared once taken: each request is taken once. True when the app went to the background.
     */
    private boolean taskMovedToBack() {
        Activity asked = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (!shadowOf(c.get()).isTaskMovedToBack()) continue;
            org.robolectric.util.ReflectionHelpers.setField(shadowOf(c.get()), "isTaskMovedToBack", false);
            asked = c.get();
        }
        if (asked == null || stopped.contains(top())) return false;
        System.out.println("-- " + asked.getClass().getName() + " moved the task to the back");
        toBackground();
        return true;
    }

    /** The app goes to the background: its activities stopped (top first), none finished. */
    private void toBackground() {
        top().pause();
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (stopped.add(c)) c.stop().saveInstanceState(new Bundle()); // those under the top stay stopped since the last "home"
        }
        System.out.println("-- app in the background");
    }

    /** Back from the background: the top activity is started and resumed again; those below stay stopped. */
    private void resumeApp() {
        if (!stopped.remove(top())) throw new IllegalStateException("not in the background");
        top().restart().resume();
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

    /** Lets the main looper and the app's background threads run for ms of the app's clock and about ms of real time. */
    private static void settle(long ms) {
        settle(ms, ms);
    }

    /**
     * Runs the app's (main looper's) clock on by clock ms, spread over about wall ms of real time in which the app's
     * background threads run and the main looper takes what they post (at most 50 ms of the clock at a time).
     */
    private static void settle(long clock, long wall) {
        long start = System.currentTimeMillis(), moved = 0;
        do {
            long due = wall <= 0 ? clock : Math.min(clock, clock * (System.currentTimeMillis() - start) / wall);
            long by = Math.min(Math.max(due - moved, 0), 50);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(by));
            } catch (RuntimeException e) {
                // on a phone the app would stop here; the run reports it and goes on
                System.out.println("!! crash on the main thread: " + e);
                e.printStackTrace(System.out);
            }
            moved += by;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (moved < clock || System.currentTimeMillis() - start < wall);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(String step) throws Exception {
        Activity a = stack.isEmpty() ? null : top().get();
        System.out.println("== " + step);
        System.out.println("activity: " + (a == null ? "none (no activity of the app left: home screen)" : a.getClass().getName()));
        if (a != null) dump(a.getWindow().getDecorView(), 1);
        Dialog d = a == null ? null : topDialog();
        if (d != null) {
            System.out.println("dialog: " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), 1);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        android.widget.Toast latest = ShadowToast.getLatestToast();
        if (toast == null && latest != null && latest.getView() != null) { // a toast with its own view (MJTipView): its texts
            List<String> texts = new ArrayList<>();
            viewTexts(latest.getView(), texts);
            toast = String.join(" ", texts);
        }
        if (toast != null) System.out.println("toast: " + toast);
        printNotifications();
        if (a == null) return; // no screen of the app to take
        File png = new File(out, String.format("%02d.png", shot++));
        screenshot(a, d, png);
        System.out.println("screenshot: " + png.getPath());
    }

    private static void dump(View view, int depth) {
        if (!view.isShown()) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view instanceof EditText && (text == null || text.length() == 0)) text = ((EditText) view).getHint();
        if (view instanceof android.webkit.WebView) text = webPage((android.webkit.WebView) view);
        String unnamed = unnamedName(view);
        if (id != null || (text != null && text.length() > 0) || unnamed != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(unnamed != null ? unnamed : view.getClass().getSimpleName());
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

    /**
     * Runs the services the app started, as the phone would: the first start of a service creates it, each start
     * hands it its start command; a service that stopped itself, or that the app stopped, is destroyed.
     */
    private boolean runServices() {
        Application app = ApplicationProvider.getApplicationContext();
        boolean ran = false;
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
            if (stop.getComponent() != null) stopService(stop.getComponent().getClassName());
        }
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ran = true) {
            ResolveInfo found = app.getPackageManager().resolveService(start, 0);
            if (found == null || !app.getPackageName().equals(found.serviceInfo.packageName)) {
                System.out.println("!! no service of the app for " + start);
                continue;
            }
            String name = found.serviceInfo.name;
            System.out.println(">> service " + name + (start.getAction() != null ? " " + start.getAction() : ""));
            try {
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> s = services.get(name);
                if (s == null) {
                    s = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), start).create();
                    services.put(name, s);
                }
                s.withIntent(start).startCommand(0, ++serviceStarts);
            } catch (RuntimeException | ClassNotFoundException e) {
                System.out.println("!! service " + name + " failed: " + e);
                e.printStackTrace(System.out);
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) stopService(name);
        }
        return ran;
    }

    private void stopService(String name) {
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> s = services.remove(name);
        if (s == null) return;
        try {
            s.destroy();
        } catch (RuntimeException e) {
            System.out.println("!! service " + name + " failed to stop: " + e);
            e.printStackTrace(System.out);
        }
        System.out.println("<< service " + name + " stopped");
    }

    /**
     * A singleTask activity that runs already is brought to the front with the new intent, as on a phone: the
     * activities above it close, it gets onNewIntent and resumes. False: the intent starts a new activity.
     */
    private boolean toRunningTask(Intent next) throws Exception {
        android.content.pm.ActivityInfo info;
        try {
            info = ApplicationProvider.getApplicationContext().getPackageManager().getActivityInfo(next.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (info.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) return false;
        int at = stack.size() - 1;
        while (at >= 0 && !stack.get(at).get().getClass().getName().equals(info.name)) at--;
        if (at < 0) return false;
        top().pause();
        while (stack.size() > at + 1) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            c.get().finish();
            c.stop().destroy();
            System.out.println("<< closed " + c.get().getClass().getName());
        }
        top().newIntent(next).resume();
        return true;
    }

    /** The notification bar, when it changed since the last screen: title, text, the texts of its views and its tap. */
    private void printNotifications() {
        List<String> bar = new ArrayList<>();
        for (android.service.notification.StatusBarNotification posted : notifications()) {
            android.app.Notification n = posted.getNotification();
            bar.add("  [" + posted.getId() + "] " + notificationText(n) + " -> " + tapTarget(n.contentIntent));
        }
        if (bar.equals(notificationBar)) return;
        notificationBar = bar;
        System.out.println("notifications:" + (bar.isEmpty() ? " none" : ""));
        for (String line : bar) System.out.println(line);
    }

    private static android.service.notification.StatusBarNotification[] notifications() {
        Application app = ApplicationProvider.getApplicationContext();
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getActiveNotifications();
    }

    private static String notificationText(android.app.Notification n) {
        StringBuilder sb = new StringBuilder();
        CharSequence title = n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
        CharSequence text = n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        if (title != null) sb.append('"').append(title).append('"');
        if (text != null) sb.append(sb.length() > 0 ? " " : "").append('"').append(text).append('"');
        android.graphics.drawable.Drawable large = n.getLargeIcon() == null ? null
                : n.getLargeIcon().loadDrawable(ApplicationProvider.getApplicationContext());
        if (large instanceof android.graphics.drawable.BitmapDrawable) { // its size and centre colour
            Bitmap b = ((android.graphics.drawable.BitmapDrawable) large).getBitmap();
            sb.append(String.format(" large icon %dx%d #%08X", b.getWidth(), b.getHeight(), b.getPixel(b.getWidth() / 2, b.getHeight() / 2)));
        }
        if (n.contentView != null) {
            Application app = ApplicationProvider.getApplicationContext();
            List<String> texts = new ArrayList<>();
            try {
                viewTexts(n.contentView.apply(app, new android.widget.FrameLayout(app)), texts);
            } catch (RuntimeException e) {
                texts.add("(views not drawn: " + e + ")");
            }
            sb.append(sb.length() > 0 ? " " : "").append("views ").append(texts);
        }
        return sb.toString();
    }

    private static void viewTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) viewTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static String tapTarget(android.app.PendingIntent tap) {
        if (tap == null) return "no tap";
        Intent intent = shadowOf(tap).getSavedIntent();
        String target = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent.getAction());
        if (shadowOf(tap).isActivity()) return "opens " + target;
        return (shadowOf(tap).isBroadcast() ? "broadcast " : "service ") + target;
    }

    /** Taps the posted notification whose title, text or view texts hold the text: sends its content PendingIntent. */
    private void tapNotification(String text) throws Exception {
        for (android.service.notification.StatusBarNotification posted : notifications()) {
            android.app.Notification n = posted.getNotification();
            if (!notificationText(n).contains(text)) continue;
            if (n.contentIntent == null) throw new IllegalArgumentException("the notification has no tap: " + notificationText(n));
            if ((n.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                Application app = ApplicationProvider.getApplicationContext();
                ((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancel(posted.getTag(), posted.getId());
            }
            n.contentIntent.send();
            userTap = true;
            return;
        }
        throw new IllegalArgumentException("no notification with " + text);
    }

    /**
     * Goes to the home screen (HomeScreen) and places a widget of the provider (class name, or the simple name of a
     * receiver of the manifest) on it; the app then updates it, and a click on its views sends their PendingIntents.
     */
    private void placeWidget(String provider) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String name = provider;
        if (!name.contains(".")) {
            for (android.content.pm.ActivityInfo r : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                if (r.name.endsWith("." + provider)) name = r.name;
            }
        }
        if (stack.isEmpty() || !(top().get() instanceof HomeScreen)) start(new Intent(app, HomeScreen.class));
        int id = HomeScreen.place(app, Class.forName(name).asSubclass(android.appwidget.AppWidgetProvider.class));
        System.out.println(">> widget " + id + " " + name);
    }
}
