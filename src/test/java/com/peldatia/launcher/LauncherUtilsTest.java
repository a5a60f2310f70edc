/*
 * Checks against Robolectric's package manager how LauncherUtils finds and starts the launcher.
 * Each test registers home apps with StartThemeApp.installHomeApp, then calls
 * findLauncherComponent or startLauncher on the test application and checks the returned component
 * or the intent that was started.
 */
package com.peldatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.peldatia.launcher.themeapp.StartThemeApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void findLauncherComponentPicksTheLauncherAmongHomeApps() {
        // While the only registered home app belongs to another package, the lookup finds nothing
        // and returns null.
        StartThemeApp.installHomeApp("com.example.home", false);
        assertNull(LauncherUtils.findLauncherComponent(app));

        // Once a home app in LAUNCHER_PACKAGE_NAME is registered as well, the expected component
        // is the one installHomeApp builds: the package name plus ".Launcher".
        StartThemeApp.installHomeApp(LauncherUtils.LAUNCHER_PACKAGE_NAME, false);
        assertEquals(new ComponentName(LauncherUtils.LAUNCHER_PACKAGE_NAME, LauncherUtils.LAUNCHER_PACKAGE_NAME + ".Launcher"),
                LauncherUtils.findLauncherComponent(app));
    }

    @Test
    public void startLauncherFallsBackToLauncherCategory() {
        // This registers only the home filter and no MAIN/LAUNCHER filter, yet the intent checked
        // below is matched by action, launcher category and package.
        StartThemeApp.installHomeApp(LauncherUtils.LAUNCHER_PACKAGE_NAME, false);
        // startLauncher reports true, and the intent it started is read back from the
        // application's shadow.
        assertTrue(LauncherUtils.startLauncher(app, LauncherUtils.LAUNCHER_PACKAGE_NAME));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(LauncherUtils.LAUNCHER_PACKAGE_NAME, intent.getPackage());
    }
}
