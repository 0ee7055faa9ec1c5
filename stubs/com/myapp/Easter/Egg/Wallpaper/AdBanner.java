/*
 * STAND-IN for the ad service, which is not part of this build: it shows no ads.
 * Gallery113152 calls refresh() when its ad area is laid out; nothing happens.
 */
package com.myapp.Easter.Egg.Wallpaper;

public final class AdBanner
{
	public static void refresh()
	{
	}
}
