/*
 * Reads the theme resource from the manifest entry of the activity's own component, which falls
 * back to the application theme when the activity sets none; an unknown component gives 0.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * CLASS: ThemeHelper
 * Looks up the theme an activity was declared with.
 */
public final class ThemeHelper
{
	public static int resolveThemeResId(Activity activity)
	{
		try
		{
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}
}
