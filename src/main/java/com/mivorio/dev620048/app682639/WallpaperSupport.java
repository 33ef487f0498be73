package com.mivorio.dev620048.app682639;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens set a photo as wallpaper: through the "set as" chooser, with the system's
 * wallpaper picker when no app takes it.
 */
final class WallpaperSupport {
    static boolean supportsAttachData() {
        return true;
    }

    static boolean hasWallpaperPicker() {
        return true;
    }

    static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
