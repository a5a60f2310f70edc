/*
 * Entry screen that either hands the user to the preview or asks, in a dialog, whether to apply
 * this theme in the installed launcher. When no launcher is found, it starts PreviewActivity and
 * finishes. Otherwise it builds the dialog from resources looked up by name at run time.
 * Confirming starts the launcher, sends the apply-theme broadcast after 500 ms and finishes after
 * 1000 ms; cancelling or pressing back only finishes.
 */
package com.peldatia.launcher.themeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.peldatia.launcher.LauncherUtils;

public class DialogActivity extends Activity {
    /**
     * Holds the activity itself so the anonymous listeners and runnables can reach it.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A null result means no home activity whose package contains the launcher package name is
        // installed.
        ComponentName launcherComponent = LauncherUtils.findLauncherComponent(context);
        if (launcherComponent == null) {
            startActivity(new Intent(context,PreviewActivity.class));
            finish();
        } else {
            // getIdentifier returns 0 when a name is absent, so the dialog's icon and texts depend
            // on which resources this package ships.
            int themeIcon = context.getResources().getIdentifier("theme_icon", "drawable", context.getPackageName());
            int dialogMessage = context.getResources().getIdentifier("dialog_message", "string", context.getPackageName());
            // A bundled theme pack gets its own message when one is defined
            boolean containTheme = (context.getResources().getIdentifier("theme_pack", "xml", context.getPackageName()) != 0 || context.getResources().getIdentifier("theme_pack", "raw", context.getPackageName()) != 0);
            // The default message is replaced only when theme_pack_dialog_message exists; a pack
            // without it keeps dialog_message.
            if (containTheme)
                dialogMessage = (context.getResources().getIdentifier("theme_pack_dialog_message", "string", context.getPackageName()) == 0 ? dialogMessage : context.getResources().getIdentifier("theme_pack_dialog_message", "string", context.getPackageName()));
            int app_name = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
            int dialog_ok = context.getResources().getIdentifier("dialog_ok", "string", context.getPackageName());
            int dialog_cancel = context.getResources().getIdentifier("dialog_cancel", "string", context.getPackageName());
            new AlertDialog.Builder(this).setIcon(themeIcon).setTitle(app_name).setMessage(dialogMessage).setPositiveButton(dialog_ok, new OnClickListener() {

                @Override
                public final void onClick(final DialogInterface dialog, int which) {
                    // Looks the launcher up again at click time instead of reusing the result from
                    // onCreate.
                    ComponentName launcherComponent = LauncherUtils.findLauncherComponent(context);
                    LauncherUtils.startLauncher(context, launcherComponent.getPackageName());
                    // onClick runs on the UI thread, so this handler posts to the main looper.
                    Handler handler = new Handler();
                    // The broadcast goes out 500 ms after the launcher start request, so it
                    // follows the launch rather than racing it.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public final void run() {
                            LauncherUtils.sendApplyThemeBroadcast(context);

                        }
                    }, 500);
                    // Both runnables share one handler and run in order of their due times, so
                    // finishing at 1000 ms always comes after the broadcast at 500 ms.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public final void run() {
                            finish();
                            dialog.dismiss();

                        }
                    }, 1000);
                }
            }).setNegativeButton(dialog_cancel, new OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Cancel and back both only close the activity; nothing is started.
                    finish();
                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    finish();
                }
            }).show();
        }
    }

}
