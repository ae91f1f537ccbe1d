/*
 * Process-wide list of activities held through weak references, in insertion order, with the last
 * entry treated as the top. Adding and removing are package-private. Removal also dismisses the
 * shared reminder dialog when that dialog belongs to the activity being removed. Both peek methods
 * read from the end and never change the list.
 */
package com.dradenix.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;
import androidx.core.util.Predicate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MJActivityStack {
    /**
     * Shared dialog slot that removeActivity dismisses and clears once its owning activity is
     * removed.
     */
    public static Dialog sReminderDialog;
    private List<WeakReference<Activity>> activities;
    private MJActivityStack() {
        this.activities = new ArrayList();
    }

    /**
     * The singleton is created when getInstance first loads this holder class, and class
     * initialization makes that thread-safe.
     */
    private static class StackHolder {
        private static MJActivityStack instance = new MJActivityStack();

        private StackHolder() {
        }
    }

    public static MJActivityStack getInstance() {
        return StackHolder.instance;
    }

    void addActivity(Activity activity) {
        this.activities.add(new WeakReference<>(activity));
    }

    void removeActivity(Activity activity) {
        Dialog dialog = sReminderDialog;
        if (dialog != null) {
            // The dialog's context may be the activity itself or a ContextWrapper around it. Any
            // error from dismiss is ignored, and the slot is cleared either way.
            if (dialog.getContext() == activity || ((sReminderDialog.getContext() instanceof ContextWrapper) && ((ContextWrapper) sReminderDialog.getContext()).getBaseContext() == activity)) {
                try {
                    sReminderDialog.dismiss();
                } catch (Throwable th) {
                }
                sReminderDialog = null;
            }
        }
        for (int i = 0; i < this.activities.size(); i++) {
            WeakReference<Activity> reference = this.activities.get(i);
            // Entries whose activity has already been collected are not removed here.
            if (reference != null && reference.get() != null && reference.get() == activity) {
                this.activities.remove(reference);
            }
        }
    }

    public Activity peekTopActivity() {
        List<WeakReference<Activity>> list = this.activities;
        if (list != null && list.size() > 0) {
            // Only the last entry is checked: if it has been collected, the result is null even
            // when earlier activities are still alive.
            WeakReference<Activity> reference = this.activities.get(this.activities.size() - 1);
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
            return null;
        }
        return null;
    }

    @Nullable
    public Activity peekTopActivity(Predicate<Activity> predicate) {
        List<WeakReference<Activity>> list = this.activities;
        if (list != null && list.size() > 0) {
            // Walks from the top down and returns the first activity the predicate accepts. A
            // collected reference passes null to the predicate.
            for (int i = this.activities.size() - 1; i >= 0; i--) {
                Activity activity = this.activities.get(i).get();
                if (predicate.test(activity)) {
                    return activity;
                }
            }
        }
        return null;
    }
}
