/*
 * open() builds and sets up Gallery113152 under Robolectric, then waits for its thumbnails. Each
 * try sleeps 10 ms, runs pending main-looper tasks so posted decode results reach their views, and
 * recounts attached cells whose thumbnail has a drawable; after 500 tries it returns whatever
 * count it has.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the gallery screen with its thumbnails decoded and shown (waits five seconds at most). */
final class GalleryScreen
{
	static Gallery113152 open() throws InterruptedException
	{
		Gallery113152 gallery = Robolectric.buildActivity(Gallery113152.class).setup().get();
		waitForThumbnails(gallery.findViewById(R.id.recycler));
		return gallery;
	}

	static int waitForThumbnails(RecyclerView grid) throws InterruptedException
	{
		int shown = 0;
		// Only attached children are counted, so an adapter with more items than fit on screen
		// never reaches the item count and waits the full five seconds.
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
