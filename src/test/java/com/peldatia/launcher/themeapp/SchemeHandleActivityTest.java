/*
 * Tests SchemeHandleActivity on Robolectric. Without the launcher it opens the store page and
 * finishes. With the launcher it first starts an intent in the home category limited to the
 * launcher package, then the launcher's own component, and finishes. With its manifest meta-data
 * removed it shows an error toast and finishes.
 */
package com.peldatia.launcher.themeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.peldatia.launcher.LauncherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchemeHandleActivityTest {

    @Test
    public void opensMarketWithoutLauncher() {
        // No home app is registered, so the store's market link is started.
        SchemeHandleActivity activity = Robolectric.buildActivity(SchemeHandleActivity.class).setup().get();
        assertEquals(Uri.parse("market://details?id=com.peldatia.launcher"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startsUriThenLauncherWhenInstalled() {
        // Registered with its launch filter, so a launch component can be resolved for the
        // launcher package.
        StartThemeApp.installHomeApp(LauncherUtils.LAUNCHER_PACKAGE_NAME, true);
        SchemeHandleActivity activity = Robolectric.buildActivity(SchemeHandleActivity.class).setup().get();
        // getNextStartedActivity gives the newest first: the launch intent, then the URI's.
        assertEquals(LauncherUtils.LAUNCHER_PACKAGE_NAME + ".Launcher", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The older intent is the one from the URI, and it must carry the home category and the
        // launcher package.
        Intent uri = shadowOf(activity).getNextStartedActivity();
        assertTrue(uri.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(LauncherUtils.LAUNCHER_PACKAGE_NAME, uri.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingMetaDataShowsError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the registered ActivityInfo, clears its metaData and writes it back, so the
        // activity built next finds no meta-data.
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, SchemeHandleActivity.class), PackageManager.GET_META_DATA);
        info.metaData = null;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        SchemeHandleActivity activity = Robolectric.buildActivity(SchemeHandleActivity.class).setup().get();
        // This toast text is what the activity shows when it cannot start.
        assertEquals("App start error!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
