package com.elvivex.mobile;

import android.content.Intent;
import android.os.Build;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowViewGroup;

/** The host's part where Robolectric's own shadows differ from the platform. */
public final class HostShadows {
    /**
     * Only holds the shadow classes.
     */
    private HostShadows() {
    }

    /**
     * Android binds a service by an implicit intent for an app that targets SDK 20 or lower, as
     * this one does, and refuses it only from SDK 21 on; Robolectric refuses it for every target.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class ImplicitServiceIntents extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent service) {
            // LOLLIPOP is SDK 21. Below it the check is skipped, as on the platform.
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                super.validateServiceIntent(service);
            }
        }
    }

    /**
     * Robolectric's TabHost keeps the tabs in a list and never puts their indicators in the
     * TabWidget; these two let the platform's TabHost and TabSpec run.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Empty like RealTabHost, so the platform TabSpec builds the indicators.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
