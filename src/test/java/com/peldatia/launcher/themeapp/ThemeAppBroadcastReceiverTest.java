/*
 * Tests the receiver's reaction to ACTION_PACKAGE_ADDED. It sends that broadcast from the
 * application, runs the main looper so the receiver acts, and counts the recorded broadcasts. A
 * set FIRST_THEME flag in the THEME_APP preferences must lead to exactly one apply-theme broadcast
 * and a cleared flag.
 */
package com.peldatia.launcher.themeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeAppBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preference file and key that PreviewActivity's download button sets.
     */
    private final SharedPreferences pref = app.getSharedPreferences("THEME_APP", Activity.MODE_PRIVATE);

    private List<Intent> packageAdded() {
        // The recorded list includes this PACKAGE_ADDED itself. One entry means the receiver sent
        // nothing, and two mean it sent one broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        shadowMainLooper().idle();
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void packageAddedAppliesThemeOnceWhenFlagged() {
        // commit() writes at once, so the receiver reads the flag as true.
        pref.edit().putBoolean("FIRST_THEME", true).commit();
        List<Intent> broadcasts = packageAdded();
        assertEquals(2, broadcasts.size());
        assertEquals("com.peldatia.launcher.action.APPLY_THEME", broadcasts.get(1).getAction());
        // The read defaults to true, so a false result proves the receiver wrote false rather than
        // removing nothing.
        assertFalse(pref.getBoolean("FIRST_THEME", true));
    }

    @Test
    public void packageAddedWithoutFlagSendsNothing() {
        // With the flag never set, only the test's own broadcast is recorded.
        assertEquals(1, packageAdded().size());
    }
}
