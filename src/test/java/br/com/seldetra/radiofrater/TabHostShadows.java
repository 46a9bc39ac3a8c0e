/*
 * Each nested class is an empty shadow of one Android class, so Robolectric runs that class's real
 * code; the one override makes the SDK sandbox check answer false for every intent, so tab
 * activities start as plain activities. They apply only where the Robolectric configuration lists
 * them.
 */
package br.com.seldetra.radiofrater;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration, not app code: Robolectric's stock shadows fake TabHost (no tab widgets, no child activities).
 * These pass-through shadows let the real TabHost, TabActivity and ActivityGroup run, so MainActivity's tabs start
 * their activities; Robolectric has no system context for the SDK sandbox check, which answers false.
 */
public class TabHostShadows {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * Named by string with isInAndroidSdk false because the class is not in the public SDK jar and
     * cannot be referenced by type.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
