/*
 * Lazily creates one shared instance on the first getInstance call and returns it afterwards.
 */
package com.dradenix.push;

public class GeTuiUtil {

    private static GeTuiUtil instance;

    private GeTuiUtil() {

    }

    public static GeTuiUtil getInstance() {
        if (instance == null) {
            instance = new GeTuiUtil();
        }
        return instance;
    }

    public void downloadGeTuiContent() {
    }
}
