/*
 * Consumes the FIRST_THEME flag that PreviewActivity writes in the THEME_APP preferences when the
 * user goes to get the launcher, turning it into one apply-theme broadcast.
 */
package com.peldatia.launcher.themeapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.peldatia.launcher.LauncherUtils;

/**
 * Sends the apply-theme broadcast once when the FIRST_THEME flag is set,
 * then clears the flag.
 */
public class ThemeAppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("THEME_APP", Activity.MODE_PRIVATE);
        // Defaults to false, so nothing is sent until the flag has been written.
        boolean themeChange = pref.getBoolean("FIRST_THEME", false);
        if (themeChange) {
            LauncherUtils.sendApplyThemeBroadcast(context);
            // commit writes at once, so a second delivery finds false and sends nothing.
            Editor editor = context.getSharedPreferences("THEME_APP", Activity.MODE_PRIVATE).edit();
            editor.putBoolean("FIRST_THEME", false);
            editor.commit();
        }
    }
}
