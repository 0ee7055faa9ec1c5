package com.myapp.Easter.Egg.Wallpaper;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: waits, at most five seconds, for the gallery's thumbnails to be decoded and shown. */
final class GalleryScreen
{
	static int waitForThumbnails(RecyclerView grid) throws InterruptedException
	{
		int shown = 0;
		for (int tries = 0; tries < 500 && shown < grid.getAdapter().getItemCount(); tries++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			shown = 0;
			for (int i = 0; i < grid.getChildCount(); i++)
			{
				ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
				if (thumbnail.getDrawable() != null)
				{
					shown++;
				}
			}
		}
		return shown;
	}
}
