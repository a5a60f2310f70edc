package com.peldatia.launcher;

import android.content.Context;

/**
 * Names of the theme's preview images, read from the package's string-array
 * "theme_preview_images". Empty when the package defines none.
 */
public class ThemeImageList {
    public String[] previewImageNames;

    public ThemeImageList(Context context) {
        int previewImages = context.getResources().getIdentifier("theme_preview_images", "array", context.getPackageName());
        // getIdentifier returns 0 when the package defines no such array, and that case yields an
        // empty list rather than a lookup failure.
        previewImageNames = previewImages == 0 ? new String[0] : context.getResources().getStringArray(previewImages);
    }
}
