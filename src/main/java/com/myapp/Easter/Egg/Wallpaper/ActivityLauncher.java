/*
 * Hands the intent unchanged to the activity's startActivity, adding no flags, extras or checks.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * CLASS: ActivityLauncher
 * Starts the app's screens.
 */
public final class ActivityLauncher
{
	public static void start(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
