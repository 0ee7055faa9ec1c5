/*
 * Keeps the view and the asset path it was asked for.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * CLASS: ThumbnailLoadCallback
 * Puts a loaded thumbnail into its view, unless the view was recycled for another photo meanwhile.
 */
public class ThumbnailLoadCallback
{
	private final ImageView view;
	private final String path;

	public ThumbnailLoadCallback(ImageView view, String path)
	{
		this.view = view;
		this.path = path;
	}

	public void onThumbnailLoaded(BitmapDrawable drawable)
	{
		// The tag must still equal the path; path.equals(null) is false, so a view whose tag was
		// cleared or never set receives nothing.
		if (path.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			// Clearing the tag makes any later delivery for this same path a no-op.
			view.setTag(null);
		}
	}
}
