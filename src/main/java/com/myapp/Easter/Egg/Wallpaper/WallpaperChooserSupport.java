/*
 * isChooserPreferred always answers true. hasFallback asks the package manager whether any
 * activity handles ACTION_SET_WALLPAPER; showFallback starts that action, which throws
 * ActivityNotFoundException when nothing handles it.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * CLASS: WallpaperChooserSupport
 * How a wallpaper is set when no app takes the "Set as" chooser: the system wallpaper picker.
 */
public final class WallpaperChooserSupport
{
	public static boolean isChooserPreferred()
	{
		return true;
	}

	public static boolean hasFallback()
	{
		// Needs AndromoApplication's onCreate to have run, since the package manager comes from
		// its instance.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
	}

	public static void showFallback(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
