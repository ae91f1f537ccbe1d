// Stand-in for the one-key login vendor SDK "GY" (com.g.gysdk.GYManager), which no registry serves.
// The app only sets it up (GYHelper.initSDK) and asks it for no login, so it only keeps the options;
// one-key login itself runs through the com.mob.secverify stand-in.
package com.g.gysdk;

import android.content.Context;

public class GYManager {
    private static final GYManager INSTANCE = new GYManager();

    private boolean onlyUseELogin;
    private String channel;
    private Context context;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void setOnlyUseELogin(boolean onlyUseELogin) {
        this.onlyUseELogin = onlyUseELogin;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
