/*
 * Drives DialogActivity on Robolectric. With the launcher registered it shows a confirm dialog. OK
 * starts the launcher, then after a delay it broadcasts the apply-theme action and later finishes.
 * Cancel and cancel() both finish it. With no launcher it starts PreviewActivity and finishes. The
 * delays are checked by moving the main looper forward in fixed steps of looper time.
 */
package com.peldatia.launcher.themeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.Intent;

import com.peldatia.launcher.LauncherUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void okStartsLauncherThenAppliesThemeAndFinishes() {
        // Registers the launcher with its launch filter. Without any registered launcher the
        // activity takes the preview path instead, as the last test shows.
        StartThemeApp.installHomeApp(LauncherUtils.LAUNCHER_PACKAGE_NAME, true);
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Peldatia Theme", shadowOf(dialog).getTitle().toString());
        assertEquals("Apply this theme in the launcher?", shadowOf(dialog).getMessage().toString());

        // After a click on OK and a run of the queued main-thread work, the launcher has already
        // been started.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertEquals(LauncherUtils.LAUNCHER_PACKAGE_NAME, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // No broadcast is sent right after the click, because the apply-theme broadcast waits on a
        // delay.
        assertTrue(broadcasts.isEmpty());

        // After 500 ms of looper time the broadcast has gone out with this package's name in
        // "packageName", but the activity is still running.
        shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertEquals("com.peldatia.launcher.action.APPLY_THEME", broadcasts.get(0).getAction());
        assertEquals(activity.getPackageName(), broadcasts.get(0).getStringExtra("packageName"));
        assertFalse(activity.isFinishing());

        // Another 500 ms, 1000 ms after the click, the activity is finishing. Finishing therefore
        // comes after the broadcast, somewhere between 500 and 1000 ms.
        shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelOrBackFinishes() {
        StartThemeApp.installHomeApp(LauncherUtils.LAUNCHER_PACKAGE_NAME, true);
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // cancel() stands in for the back key and goes through the dialog's cancel path rather
        // than a button.
        ShadowDialog.getLatestDialog().cancel();
        shadowMainLooper().idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noLauncherHandsOffToPreview() {
        // No installHomeApp call here, so the package manager knows no launcher at all.
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
