/*
 * Plain stand-in for com.startup.helper.StartupHelper, an outside service that is not served here:
 * configure and start do nothing.
 */
package com.startup.helper;

import android.app.Activity;

public final class StartupHelper {
    public StartupHelper(Activity activity) {
    }

    public StartupHelper configure() {
        return this;
    }

    public void start() {
    }
}
