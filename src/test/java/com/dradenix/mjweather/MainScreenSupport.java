package com.dradenix.mjweather;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tutorial.MJTutorialManager;
import com.garvenia.area.AreaManagePrefer;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What the start-up job tests share: a fresh install, the user's answers and the views on the screen. */
public final class MainScreenSupport {

    private MainScreenSupport() {
    }

    /** The user answers the permission dialogs with "allow", as in the start command. */
    public static void grantAskedPermissions() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
    }

    /** A start after the first one: the agreement accepted, its layer hidden for good, one city. */
    static void agreedWithOneCity() {
        new DefaultPrefer().setShowedAgree();
        new DefaultPrefer().setInt(DefaultPrefer.KeyConstant.TEMP_KEY_IS_FIRST_RUN, 1);
        AreaManagePrefer.getInstance().saveIsHideFirstRunPermissionDialogForever(1);
        MJAreaManager.addCommArea(ApplicationProvider.getApplicationContext(), 101, "北京");
    }

    /**
     * MJAreaManager keeps its city cache in statics, AreaManagePrefer and MJTutorialManager keep
     * the first test's context, all outliving one test's application: back to a fresh install.
     */
    public static void forgetCities() throws Exception {
        AreaManagePrefer.getInstance().saveIsHideFirstRunPermissionDialogForever(0);
        Field guide = MJTutorialManager.class.getDeclaredField("userGuidePreference");
        guide.setAccessible(true);
        guide.set(MJTutorialManager.getInstance(), null);
        NewProcess.cities();
    }

    /** The shown view whose id name or text is key, or null. */
    static View shown(FragmentActivity activity, String key) {
        return find(activity.getWindow().getDecorView(), key);
    }

    private static View find(View view, String key) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() > 0) {
            try {
                if (key.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
