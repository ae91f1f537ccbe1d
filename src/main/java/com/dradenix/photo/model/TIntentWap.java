/*
 * Pairs an Intent with the request code to start it with, set through either the two-argument
 * constructor or the setters; the no-argument form leaves the intent null and the code 0.
 */
package com.dradenix.photo.model;

import android.content.Intent;

public class TIntentWap {
    private Intent intent;
    private int requestCode;

    public TIntentWap() {
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public TIntentWap(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
