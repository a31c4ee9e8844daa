// Stand-in for the AppSerenity ad SDK, which is not to be had here: it keeps what the app tells it
// and nothing more.
package com.appserenity;

import android.app.Activity;

public final class AppSerenity {

    public enum Orientation { PORTRAIT }

    public static String appId, secret;
    public static boolean debugLog;
    /** The activity between onCreate and onDestroy, and whether it is in front. */
    public static Activity activity;
    public static boolean resumed;

    private AppSerenity() {
    }

    public static void setAppIdAndSecret(Activity activity, String appId, String secret, Orientation orientation) {
        AppSerenity.appId = appId;
        AppSerenity.secret = secret;
    }

    public static void setDebugLog(boolean debugLog) {
        AppSerenity.debugLog = debugLog;
    }

    public static void onCreate(Activity activity) {
        AppSerenity.activity = activity;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onDestroy(Activity activity) {
        AppSerenity.activity = null;
        resumed = false;
    }
}
