/*
 * loadThumbnail answers from an in-memory map when it can; otherwise it queues a decode on a
 * single background thread and returns null. The decoded drawable is posted to the main looper,
 * where it is cached and handed to the callback. getInstance keeps one loader per application
 * context and rebuilds it, with an empty cache, when a different application context arrives.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CLASS: ThumbnailLoader
 * Decodes asset images off the main thread and keeps them for the next request.
 */
public final class ThumbnailLoader
{
	private static ThumbnailLoader instance;

	private final Context context;
	private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>(); // main thread only
	/**
	 * One worker thread decodes requests strictly in the order they were queued.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ThumbnailLoader(Context context)
	{
		this.context = context;
	}

	// one loader per application
	public static synchronized ThumbnailLoader getInstance(Context context)
	{
		Context application = context.getApplicationContext();
		// Comparing by reference means a new application object replaces the loader and drops
		// everything cached.
		if (instance == null || instance.context != application)
		{
			instance = new ThumbnailLoader(application);
		}
		return instance;
	}

	// cached drawable, or null while it is decoded and handed to the callback on the main thread
	public BitmapDrawable loadThumbnail(final String assetPath, final ThumbnailLoadCallback callback)
	{
		// Misses are not deduplicated: two requests for one path before the first finishes queue
		// two decodes, and the later one overwrites the cached entry.
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
		{
			return cached;
		}
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bitmap = null;
				try
				{
					InputStream input = context.getAssets().open(assetPath);
					bitmap = BitmapFactory.decodeStream(input);
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// A failed open or decode posts nothing, so the callback never fires and the next
				// request for that path tries again.
				if (bitmap != null)
				{
					final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Caching before the callback means anything the callback triggers
							// already finds the drawable in the map.
							cache.put(assetPath, drawable);
							callback.onThumbnailLoaded(drawable);
						}
					});
				}
			}
		});
		// Null means not loaded yet; the cache has no size limit and nothing removes entries.
		return null;
	}
}
