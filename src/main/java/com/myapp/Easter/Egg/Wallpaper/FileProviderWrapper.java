package com.myapp.Easter.Egg.Wallpaper;

import android.support.v4.content.FileProvider;

/**
 * CLASS: FileProviderWrapper
 * FileProvider subclass under this app's own class name.
 */
public class FileProviderWrapper extends FileProvider
{
	// extended FileProvider with no change in functionality
}
