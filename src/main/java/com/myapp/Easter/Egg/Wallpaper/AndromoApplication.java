/*
 * onCreate stores this instance in a static field that getInstance() returns; before onCreate
 * runs, getInstance() gives null.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.app.Application;

/**
 * CLASS: AndromoApplication
 * The app's Application; keeps the running instance for code that has no Context of its own.
 */
public class AndromoApplication extends Application
{
	private static AndromoApplication instance;

	public static AndromoApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}
}
