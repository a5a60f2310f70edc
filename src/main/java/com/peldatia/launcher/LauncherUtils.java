/*
 * Static helpers shared by the theme activities and receiver for finding and starting the launcher
 * and for reaching an app's store page. findLauncherComponent asks the package manager for
 * home-screen activities and picks the first whose package contains the launcher package name.
 * startLauncher and sendApplyThemeBroadcast then act on that launcher. isPackageInstalled and
 * openInMarket decide whether to run an app or send the user to its store listing. The class holds
 * no mutable state, and every method works through the Context it is given.
 */
package com.peldatia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

public final class LauncherUtils {
    private static final String TAG = "LauncherUtils ";
    public static final String NAME_NAVERLAUNCER = "naver_launcher";
    /**
     * PreviewActivity compares these market values with the app's "market" string resource; any
     * other value falls through to openInMarket.
     */
    public static final String MARKET_NAVER_APPSTORE = "naver_appstore";
    public static final String MARKET_GOOGLE_PLAY = "google_play";
    public static final String DOWNLOAD_URL = "http://downloads.example/launcher/android/real/install/launcher-1.0.19390.apk";
    /**
     * findLauncherComponent matches this by substring rather than equality, so a package such as
     * com.peldatia.launcher.beta would also match.
     */
    public static final String LAUNCHER_PACKAGE_NAME = "com.peldatia.launcher";
    private static final String FIRST_THEME_KEY = "FIRST_THEME";
    private static final String THEME_APP_PREF_KEY = "THEME_APP";
    public static final String KEY_UNINSTALLED = "uninstalled";
    private static final String LAUNCHER_APK = "app.apk";

    public static ComponentName findLauncherComponent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // ACTION_MAIN with the HOME and DEFAULT categories matches the activities the system can
        // use as a home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName defaultLauncherComponent = null;
        // With flags 0 this returns every matching activity in resolver order; the first match
        // wins, and the method returns null when none matches.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            String pkgName = resolveInfo.activityInfo.packageName;
            if (pkgName.contains(LAUNCHER_PACKAGE_NAME)) {
                defaultLauncherComponent = new ComponentName(pkgName, resolveInfo.activityInfo.name);
                break;
            }
        }
        return defaultLauncherComponent;
    }

    public static boolean startLauncher(Context context, String launcherPkg) {
        try {
            // The inner try covers getLaunchIntentForPackage returning null or the start failing,
            // and falls back to a MAIN/LAUNCHER intent limited to the package. If that fallback
            // also fails, the outer catch turns the failure into false.
            try {
                PackageManager pkgMgr = context.getPackageManager();
                context.startActivity(pkgMgr.getLaunchIntentForPackage(launcherPkg));
            } catch (Throwable e) {
                Log.e(TAG, "launcher start error!", e);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(launcherPkg);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            Log.e(TAG, "launcher start error!", e);
            return false;
        }
        return true;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // This starts at true and is cleared only on a null result or NameNotFoundException, so
        // any other exception propagates to the caller.
        boolean installed = true;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                installed = false;
            }
        } catch (NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void openInMarket(Context context, String packageName) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NEW_TASK lets a non-activity context start the store and is needed for CLEAR_TASK to
            // take effect; NO_HISTORY drops the store screen once the user leaves it.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void sendApplyThemeBroadcast(Context context) {
        // The extra carries this app's own package name, so receivers can tell which theme package
        // is asking.
        Intent i = new Intent("com.peldatia.launcher.action.APPLY_THEME");
        i.putExtra("packageName", context.getPackageName());
        context.sendBroadcast(i);
    }
}
