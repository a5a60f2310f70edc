/*
 * Checks PreviewActivity's screen and its download button on Robolectric, finding views by
 * resource name through StartThemeApp.find. Covers the icon, the title, three bottom-aligned
 * preview items in the SimpleScrollViewGroup, and drag scrolling held between the row's two ends.
 * Also covers the download button, which sets a flag, opens the store link, and falls back to a
 * web page when no store app resolves.
 */
package com.peldatia.launcher.themeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Built in a field initializer, so each test runs on a new instance and gets its own activity,
     * already taken through create, start and resume by setup().
     */
    private final PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();

    @Test
    public void showsIconNameAndBottomAlignedPreviews() {
        assertNotNull(((ImageView) StartThemeApp.find(activity, "theme_app_icon")).getDrawable());
        assertEquals("Peldatia Theme", ((TextView) StartThemeApp.find(activity, "theme_preview_title")).getText().toString());
        SimpleScrollViewGroup scroller = (SimpleScrollViewGroup) StartThemeApp.find(activity, "scroller");
        assertEquals(3, scroller.getChildCount());
        for (int i = 0; i < 3; i++) {
            View item = scroller.getChildAt(i);
            // Each item is a ViewGroup whose first child is the ImageView holding the preview
            // drawable.
            assertNotNull(((ImageView) ((ViewGroup) item).getChildAt(0)).getDrawable());
            // Bottoms on the scroller's height with tops above zero mean each item is shorter than
            // the row and was placed at the bottom edge, not at the top.
            assertEquals(scroller.getHeight(), item.getBottom());
            assertTrue(item.getTop() > 0);
        }
    }

    @Test
    public void dragScrollsTheRowBetweenItsEnds() {
        SimpleScrollViewGroup scroller = (SimpleScrollViewGroup) StartThemeApp.find(activity, "scroller");
        // DOWN at 300 only records lastX, and MOVE to 250 gives 0 + 300 - 250 = 50, which lies
        // inside the allowed range.
        drag(scroller, 300, 250);
        assertEquals(50, scroller.getScrollX());
        // From 50 the move asks for 50 + 300 - 0 = 350. The expected value is the last child's
        // right minus the width, so the row overhangs by at most 350 and the scroll is clamped.
        drag(scroller, 300, 0);
        assertEquals(scroller.getChildAt(2).getRight() - scroller.getWidth(), scroller.getScrollX());
        // From that maximum the move asks for a value near -1000, which is clamped to 0.
        drag(scroller, 0, 1000);
        assertEquals(0, scroller.getScrollX());
    }

    @Test
    public void downloadSetsFlagOpensMarketAndFinishes() {
        StartThemeApp.find(activity, "downloadLauncher").performClick();
        assertTrue(activity.getSharedPreferences("THEME_APP", Activity.MODE_PRIVATE).getBoolean("FIRST_THEME", false));
        assertEquals(Uri.parse("market://details?id=com.peldatia.launcher"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadOpensWebPageWithoutStoreApp() {
        // With checkActivities(true), Robolectric refuses intents that no registered activity
        // resolves. With no store app, the market intent fails and the http page must be opened
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // The browser is registered with a VIEW/http filter in the DEFAULT category, so an
        // implicit http view intent resolves to it.
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, web);

        StartThemeApp.find(activity, "downloadLauncher").performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.peldatia.launcher"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * A DOWN then one MOVE, both at y 10, so the scroller shifts by fromX - toX before clamping.
     */
    private static void drag(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
    }
}
