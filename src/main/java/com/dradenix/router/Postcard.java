/*
 * Mutable, chainable description of one navigation: path, extras Bundle, flags, action, data and
 * type, categories, an options bundle and whether dispatch errors are caught. Each with or set
 * call changes this object and returns it. A start overload then hands it to MJRouter.navigate,
 * which copies most fields into an Intent before returning. The options bundle and the catching
 * flag are read only when the posted dispatch runs. The no-argument start uses the Application.
 * The overloads taking an int pass it as the requestCode.
 */
package com.dradenix.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

public class Postcard {
    // base
    private Bundle extras;
    /**
     * -1 marks no flags set; MJRouter then adds none, or only NEW_TASK for non-activity contexts.
     */
    private int flags = -1;
    private String path;

    private String action;
    private Uri data;
    private String type;
    private ArrayList<String> categories;

    /**
     * Null unless withOptionsCompat gets a non-null argument; passed as startActivity's options.
     */
    private Bundle optionsBundle;

    /**
     * When true, MJRouter logs most errors from starting the activity instead of letting them
     * propagate on the main thread.
     */
    private boolean exceptionCatching = false;

    @NonNull
    public Postcard catchExceptions() {
        exceptionCatching = true;
        return this;
    }

    public Postcard(String path) {
        this.path = path;
        // Starts as an empty Bundle, so the with methods can write without a null check.
        extras = new Bundle();
    }

    public Postcard addFlags(int paramInt) {
        // The first call replaces the -1 marker and later calls OR in, so addFlags(0x10000000)
        // then addFlags(0x04000000) gives 0x14000000. Since -1 has every bit set, addFlags(-1)
        // always leaves -1, the unset state.
        flags = (flags == -1) ? paramInt : (paramInt | flags);
        return this;
    }

    public String getAction() {
        return this.action;
    }

    public ArrayList<String> getCategory() {
        return this.categories;
    }

    @Nullable
    public Uri getData() {
        return this.data;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public int getFlags() {
        return this.flags;
    }

    public Bundle getOptionsBundle() {
        return this.optionsBundle;
    }

    public String getPath() {
        return this.path;
    }

    @Nullable
    public String getType() {
        return this.type;
    }

    public boolean needCatchExceptions() {
        return this.exceptionCatching;
    }

    public Postcard setFlags(int paramInt) {
        // Replaces any earlier flags; passing -1 returns to the unset state.
        flags = paramInt;
        return this;
    }

    public void start() {
        // Starts from the stored Application, so NEW_TASK is forced and no result can come back.
        MJRouter.getInstance().startFromApplication(this);
    }

    public Postcard withAction(String paramString) {
        action = paramString;
        return this;
    }


    public Postcard withBoolean(@Nullable String key, boolean value) {
        // Bundle keys share one namespace: putting a key again, even with another type, overwrites
        // the earlier value.
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withBundle(Bundle paramBundle) {
        // Replaces extras instead of merging, so values added before are lost and later with calls
        // write into the passed Bundle itself.
        extras = paramBundle;
        return this;
    }

    public Postcard withByte(@Nullable String key, byte value) {
        extras.putByte(key, value);
        return this;
    }

    public Postcard withByteArray(@Nullable String key, @Nullable byte[] value) {
        extras.putByteArray(key, value);
        return this;
    }

    public Postcard withCategory(String paramString) {
        // Null or empty categories are skipped. The list is created on first use, so getCategory
        // returns null until then; duplicates are kept.
        if (!TextUtils.isEmpty(paramString)) {
            if (categories == null) {
                categories = new ArrayList<>();
            }
            categories.add(paramString);
        }
        return this;
    }

    public Postcard withChar(@Nullable String key, char value) {
        extras.putChar(key, value);
        return this;
    }

    public Postcard withCharArray(@Nullable String key, @Nullable char[] value) {
        extras.putCharArray(key, value);
        return this;
    }

    public Postcard withCharSequence(@Nullable String key, @Nullable CharSequence value) {
        extras.putCharSequence(key, value);
        return this;
    }

    public Postcard withCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value) {
        extras.putCharSequenceArray(key, value);
        return this;
    }

    public Postcard withCharSequenceArrayList(@Nullable String key,
                                              @Nullable ArrayList<CharSequence> value) {
        extras.putCharSequenceArrayList(key, value);
        return this;
    }

    @NonNull
    public Postcard withContentAndType(@Nullable Uri paramUri, @Nullable String paramString) {
        // Both values are stored as given; MJRouter sets them together when either is non-null.
        data = paramUri;
        type = paramString;
        return this;
    }

    public Postcard withDouble(@Nullable String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public Postcard withFloat(@Nullable String key, float value) {
        extras.putFloat(key, value);
        return this;
    }

    public Postcard withFloatArray(@Nullable String key, @Nullable float[] value) {
        extras.putFloatArray(key, value);
        return this;
    }

    public Postcard withInt(@Nullable String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value) {
        extras.putIntegerArrayList(key, value);
        return this;
    }

    public Postcard withIntent(@NonNull Intent paramIntent) {
        // Merges only the other intent's extras, overwriting equal keys; its action, data, flags
        // and categories are not taken.
        Bundle intentExtras = paramIntent.getExtras();
        if (intentExtras != null) {
            extras.putAll(intentExtras);
        }
        return this;
    }

    public Postcard withLong(@Nullable String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    @RequiresApi(16)
    public Postcard withOptionsCompat(ActivityOptionsCompat paramActivityOptionsCompat) {
        if (null != paramActivityOptionsCompat) {
            // A null argument keeps any options bundle set earlier.
            optionsBundle = paramActivityOptionsCompat.toBundle();
        }
        return this;
    }

    public Postcard withParcelable(@Nullable String key, @Nullable Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArray(@Nullable String key, @Nullable Parcelable[] value) {
        extras.putParcelableArray(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(@Nullable String key,
                                            @Nullable ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    public Postcard withSerializable(@Nullable String key, @Nullable Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withShort(@Nullable String key, short value) {
        extras.putShort(key, value);
        return this;
    }

    public Postcard withShortArray(@Nullable String key, @Nullable short[] value) {
        extras.putShortArray(key, value);
        return this;
    }

    public Postcard withSparseParcelableArray(@Nullable String key,
                                              @Nullable SparseArray<? extends Parcelable> value) {
        extras.putSparseParcelableArray(key, value);
        return this;
    }

    public Postcard withString(@Nullable String key, @Nullable String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withStringArrayList(@Nullable String key, @Nullable ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    public void start(Context context) {
        // An Activity passed through this overload still takes the Activity branch at dispatch,
        // and no NEW_TASK is forced for it.
        MJRouter.getInstance().navigate(context, -1, this);
    }

    public void start(Activity activity) {
        MJRouter.getInstance().navigate(activity, -1, this);
    }

    public void start(Fragment fragment) {
        MJRouter.getInstance().navigate(fragment, -1, this);
    }

    public void start(android.app.Fragment fragment) {
        MJRouter.getInstance().navigate(fragment, -1, this);
    }

    public void start(Activity activity, int paramInt) {
        // Starts for result only when paramInt is positive; 0 or a negative code gives an ordinary
        // start.
        MJRouter.getInstance().navigate(activity, paramInt, this);
    }

    public void start(Fragment fragment, int paramInt) {
        MJRouter.getInstance().navigate(fragment, paramInt, this);
    }

    public void start(android.app.Fragment fragment, int paramInt) {
        // The platform Fragment gets the options bundle only from JELLY_BEAN on; below that it is
        // dropped.
        MJRouter.getInstance().navigate(fragment, paramInt, this);
    }


}
