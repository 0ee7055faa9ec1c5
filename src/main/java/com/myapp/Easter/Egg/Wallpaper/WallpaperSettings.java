/*
 * Before API 24 it always answers false; from then on it reports disabled when WallpaperManager
 * says wallpapers are unsupported or setting them is not allowed.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * CLASS: WallpaperSettings
 * Whether this device lets the app set a wallpaper.
 */
public final class WallpaperSettings
{
	public static boolean isDisabled()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			return false; // no way to ask before API 24
		}
		// Depends on AndromoApplication.getInstance() being set, so it can't be called before the
		// Application's onCreate.
		WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}
}
