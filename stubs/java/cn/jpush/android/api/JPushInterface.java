// Stand-in for JPush's entry point (cn.jpush.android.api): the push service is not reachable here.
// It records what the app asks of it (init, debug mode, alias) in static fields a test can read.
// The device never registers with the push server, so getRegistrationID answers "" as JPush does
// before registration.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Whether init(context) has run. */
    public static volatile boolean initialized;
    /** The debug mode last set. */
    public static volatile boolean debugMode;
    /** The alias set for this device, null when none (or deleted). */
    public static volatile String alias;
    /** The sequence number of the last alias call (set or delete). */
    public static volatile int lastSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
