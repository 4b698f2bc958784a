/*
 * Robolectric tests showing that the app runs as XYApplication, logs foreground and background
 * changes as activities start and stop, and that ProxyApplication loads the listener class named
 * by the XY_APPLICATION_PROXY_NAME meta-data and forwards attach, create and configuration calls
 * to it.
 */
package com.xy51.hzxsjbt1hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lordalia.pay.virtual.IApplicationListener;
import com.lordalia.ysdk.business.ProxyApplication;
import com.lordalia.ysdk.business.XYApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XYApplicationTest {

    /**
     * Static because ProxyApplication creates the listener from its class name, so the test cannot
     * reach that instance and reads its calls here instead.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Listener implements IApplicationListener {
        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("config");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsAndTracksFrontAndBack() {
        assertTrue(app instanceof XYApplication);
        assertEquals("com.xy51.hzxsjbt1hf", app.getPackageName());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Starting the second activity while the first is started adds no second "info" entry.
        assertEquals(1, ShadowLog.getLogsForTag("info").size());
        assertEquals("前台", ShadowLog.getLogsForTag("info").get(0).msg);

        // One activity is still started after this, so no "onBack" entry is logged yet.
        first.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("onBack").isEmpty());
        second.pause().stop();
        // Stopping the last started activity logs a single "onBack" entry.
        assertEquals(1, ShadowLog.getLogsForTag("onBack").size());
        assertEquals("后台", ShadowLog.getLogsForTag("onBack").get(0).msg);
    }

    @Test
    public void loadsTheListenerNamedInMetaData() {
        // Both the full binary name and a name starting with "." relative to the package must
        // resolve to the same Listener.
        for (String name : new String[] {Listener.class.getName(), ".XYApplicationTest$Listener"}) {
            // Cleared for each name because the static list keeps entries across iterations and
            // tests.
            calls.clear();
            // The order follows the call order in runProxyWith.
            assertEquals(List.of("attach", "create", "config"), runProxyWith(name));
            assertEquals(name, ProxyApplication.getMetaData(app, "XY_APPLICATION_PROXY_NAME"));
        }
    }

    @Test
    public void leavesNoListenerForANameOfNoClass() {
        calls.clear();
        // An unknown class name leaves no listener, so no calls are recorded and nothing is
        // thrown.
        assertTrue(runProxyWith("com.xy51.hzxsjbt1hf.NoSuchListener").isEmpty());
        // An absent key gives an empty string, not null.
        assertEquals("", ProxyApplication.getMetaData(app, "ABSENT_KEY"));
    }

    private List<String> runProxyWith(String listenerName) {
        // Edits the package manager's stored ApplicationInfo so a new ProxyApplication reads the
        // changed name; metaData is null when the manifest declares none.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("XY_APPLICATION_PROXY_NAME", listenerName);
        // A new proxy is built for each run so that it reads the meta-data just written, rather
        // than using the one the app already holds.
        ProxyApplication proxy = new ProxyApplication(app);
        proxy.attachBaseContext(app.getBaseContext());
        proxy.onCreate();
        proxy.onConfigurationChanged(new Configuration());
        return calls;
    }
}
