/*
 * Preview screen shown when no launcher is installed: it fills a scroller with the theme's preview
 * images and offers a button to get the launcher. All views and resources are found by name at run
 * time. Pressing the button sets FIRST_THEME in the THEME_APP preferences, which
 * ThemeAppBroadcastReceiver later reads to send the apply-theme broadcast. The button then opens
 * the store chosen by the "market" string and finishes the activity.
 */
package com.peldatia.launcher.themeapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldatia.launcher.LauncherUtils;
import com.peldatia.launcher.ThemeImageList;

public class PreviewActivity extends Activity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        int themePreview = context.getResources().getIdentifier("theme_preview_main", "layout", context.getPackageName());
        setContentView(themePreview);
        // ThemeImageList supplies the candidate preview image names.
        ThemeImageList themeImageList = new ThemeImageList(context);
        SimpleScrollViewGroup scroller = findViewById(context.getResources().getIdentifier("scroller", "id", context.getPackageName()));
        scroller.setAlignment("bottom");
        ((ImageView) findViewById(context.getResources().getIdentifier("theme_app_icon", "id", context.getPackageName()))).setImageResource(context.getResources().getIdentifier("theme_icon", "drawable", context.getPackageName()));
        ((TextView) findViewById(context.getResources().getIdentifier("theme_preview_title", "id", context.getPackageName()))).setText(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int previewLayoutId = context.getResources().getIdentifier("theme_preview", "layout", context.getPackageName());
        int previewImgId = context.getResources().getIdentifier("theme_preview_img", "id", context.getPackageName());
        // Names with no matching drawable are skipped, so the scroller holds one item per preview
        // image this package actually contains.
        for (String imageName : themeImageList.previewImageNames) {
            int appResourceId = getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            if (appResourceId != 0) {
                // Because it is inflated with a null parent, the item's layout params come from
                // addView's defaults rather than from the layout root's attributes.
                View previewItem = inflater.inflate(previewLayoutId, null);
                ImageView previewImg = previewItem.findViewById(previewImgId);
                previewImg.setImageDrawable(getResources().getDrawable(appResourceId));
                scroller.addView(previewItem);
            }
        }
        findViewById(context.getResources().getIdentifier("downloadLauncher", "id", context.getPackageName())).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {

                // commit writes synchronously, so the flag is stored before the store opens and
                // this activity finishes.
                SharedPreferences.Editor editor = context.getSharedPreferences("THEME_APP", Activity.MODE_PRIVATE).edit();
                editor.putBoolean("FIRST_THEME", true);
                editor.commit();

                // This package must define the "market" string; its value picks which store path
                // below is taken.
                String marketType = getString(context.getResources().getIdentifier("market", "string", context.getPackageName()));
                if (LauncherUtils.MARKET_NAVER_APPSTORE.equals(marketType)) {

                    String APPSTORE_PACKAGE_NAME = "com.nhn.android.appstore";
                    String APPSTORE_APP_ID = "595514";
                    // If that store app is installed, its own URI scheme opens it directly on the
                    // product; otherwise its web page opens so the user can get the store first.
                    boolean isNaverAppStoreInstalled = LauncherUtils.isPackageInstalled(context, APPSTORE_PACKAGE_NAME);
                    if (isNaverAppStoreInstalled) {
                        Intent naverLaunch = new Intent(Intent.ACTION_VIEW);
                        naverLaunch.setData(Uri.parse("appstore://store?version=6&action=run&productNo=" + APPSTORE_APP_ID));
                        naverLaunch.setPackage(APPSTORE_PACKAGE_NAME);
                        context.startActivity(naverLaunch);
                    } else {
                        Intent downloadNaverAppStore = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://m.nstore.naver.com/appstore/web/detail.nhn?productNo=" + APPSTORE_APP_ID));
                        downloadNaverAppStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        context.startActivity(downloadNaverAppStore);
                    }
                } else {
                    // Any other market value leads to the general store listing of the launcher
                    // package.
                    LauncherUtils.openInMarket(context,LauncherUtils.LAUNCHER_PACKAGE_NAME);
                }
                // Finishes right after starting the store, so returning from it does not land back
                // on the preview.
                PreviewActivity.this.finish();
            }

        });
    }

}
