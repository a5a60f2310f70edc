/*
 * installHomeApp and find are shared helpers that the other tests call. start() is a runnable test
 * that fires the app's own launch intent and follows at most one hand-off inside the package. It
 * then prints a summary and renders the shown window with native graphics. The registrations live
 * in Robolectric's package manager for the current test, so installHomeApp must run before the
 * activity under test is built.
 */
package com.peldatia.launcher.themeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.peldatia.launcher.LauncherUtils;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Starts the theme app the way a device does, on Robolectric: its own launch intent, then the
 * activity it hands on to. Prints the screen and saves target/screenshot.png.
 * With -Dlauncher=installed the launcher is installed first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartThemeApp {

    /** Makes the package manager know a home app, and its launch activity when asked. */
    public static void installHomeApp(String packageName, boolean withLaunchActivity) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Always "<package>.Launcher", the class name the other tests expect.
        ComponentName home = new ComponentName(packageName, packageName + ".Launcher");
        pm.addActivityIfNotPresent(home);
        // MAIN plus HOME plus DEFAULT lets an implicit home intent resolve to this activity, since
        // implicit starts require the DEFAULT category.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, homeFilter);
        // The MAIN/LAUNCHER filter is what lets getLaunchIntentForPackage find a launch activity
        // for this package.
        if (withLaunchActivity) {
            IntentFilter launchFilter = new IntentFilter(Intent.ACTION_MAIN);
            launchFilter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(home, launchFilter);
        }
    }

    @Test
    public void start() throws Exception {
        if ("installed".equals(System.getProperty("launcher"))) {
            installHomeApp(LauncherUtils.LAUNCHER_PACKAGE_NAME, true);
        }
        Context context = RuntimeEnvironment.getApplication();
        // This is the same launch intent the home screen would fire, resolved from the manifest's
        // MAIN/LAUNCHER entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only an intent addressed to a component of this same package is followed, and only once.
        // Intents to the launcher or the store are not started.
        if (next != null && context.getPackageName().equals(next.getComponent().getPackageName())) {
            activity = start(next);
        }
        View screen = activity.getWindow().getDecorView();
        // A shown dialog decides which window is captured. Its window is drawn instead of the
        // activity's, which sits behind it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            screen = dialog.getWindow().getDecorView();
        } else {
            // Without a dialog the preview screen is expected, and its title, item count and
            // button text are read by resource name.
            System.out.println("Preview: " + ((TextView) find(activity, "theme_preview_title")).getText() + ", "
                    + ((SimpleScrollViewGroup) find(activity, "scroller")).getChildCount() + " preview images ["
                    + ((TextView) find(activity, "downloadLauncher")).getText() + "]");
        }
        // The bitmap takes the window's laid-out size. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class named in the intent's component is loaded by reflection, and asSubclass throws
        // if it is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed on so the activity sees it through getIntent(), and setup() runs
        // create through resume.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    static View find(Activity activity, String id) {
        // Resolves the id from its name in the activity's package, so callers need no R class.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }
}
