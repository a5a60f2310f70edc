/*
 * Launch shim configured entirely through manifest meta-data: the "package" and "uri" keys decide
 * what it checks and starts. LauncherUtils does the install check, the store fallback and the
 * package start. The activity finishes on every path and shows a long toast when anything throws.
 */
package com.peldatia.launcher.themeapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.peldatia.launcher.LauncherUtils;

/**
 * Reads the target package and URI from this activity's meta-data.
 * Opens the market page when the package is missing, otherwise starts the URI
 * and then the package.
 */
public class SchemeHandleActivity extends Activity {
    private static final String TAG = "SchemeHandleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // GET_META_DATA is needed for info.metaData to be filled in.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String packageName = info.metaData.getString("package");
            String appUri = info.metaData.getString("uri");

            if (!LauncherUtils.isPackageInstalled(this, packageName)) {
                LauncherUtils.openInMarket(this, packageName);
            } else {
                // With flags 0, parseUri reads the string as an intent URI; a malformed value
                // throws URISyntaxException, which the catch below handles.
                Intent intent = Intent.parseUri(appUri, 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                LauncherUtils.startLauncher(this, packageName);

            }
            finish();
        } catch (Exception e) {
            Log.e(TAG, "App start error!", e);
            Toast.makeText(this, "App start error!", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
