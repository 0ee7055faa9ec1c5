/*
 * Reads extra index_position, takes that entry of the Gallery113152_photo_files array and decodes
 * the matching asset under Gallery113152/gallery_0/ into the photo view. super.onCreate sets the
 * layout and toolbar first, so the title and view lookup have to follow it. Up always leads to
 * Gallery113152, and the toolbar is always shown with its Up arrow.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * CLASS: Gallery113152_Content
 * Photo gallery detail activity; shows the photo at extra "index_position" full size.
 */
public class Gallery113152_Content extends AndromoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery113152_activity_title);

		// Defaults to 0 when the extra is absent. Example: position 1 opens
		// Gallery113152/gallery_0/ plus the array's second file name.
		final int position = getIntent().getIntExtra("index_position", 0);
		String[] assetAllFiles = getResources().getStringArray(R.array.Gallery113152_photo_files);
		try
		{
			InputStream input = getAssets().open("Gallery113152/gallery_0/" + assetAllFiles[position]);
			((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(input));
			input.close();
		}
		catch (IOException e)
		{
			// A missing or unreadable asset leaves the photo view empty; only the stack trace is
			// printed.
			e.printStackTrace();
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery113152_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String [] getParentClassNamesArray()
	{
		// ParentNavigation resolves this name through Class.forName when Up is pressed.
		return new String[] { Gallery113152.class.getName() };
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return true;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_content_main);
	}
}
