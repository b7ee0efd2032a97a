// Stand-in for LitePal's LitePalApplication (org.litepal): an Application that keeps itself in the
// static sContext when it is created, so the stand-in ORM (LitePal, LitePalSupport) can open its
// SQLite database without being handed a Context.
package org.litepal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    /** The running application, set in onCreate. */
    @SuppressLint("StaticFieldLeak")
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /** The context the database is opened with; fails clearly when no LitePalApplication has been created. */
    static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal: the application must extend org.litepal.LitePalApplication");
        }
        return sContext;
    }
}
