/*
 * Runs the gallery and its photo screen under Robolectric with native graphics, so decoded bitmaps
 * carry real pixels. The first test checks the toolbar title, the number of shown thumbnails and
 * the ad container. The second follows a tap on the second cell into Gallery113152_Content,
 * samples the decoded photo, checks the Up arrow and then presses Up.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest
{
	@Test
	public void galleryShowsAThumbnailPerPhoto() throws Exception
	{
		Gallery113152 gallery = Robolectric.buildActivity(Gallery113152.class).setup().get();
		RecyclerView grid = gallery.findViewById(R.id.recycler);

		assertEquals(gallery.getString(R.string.Gallery113152_activity_title), gallery.getSupportActionBar().getTitle());
		// waitForThumbnails counts only attached cells, so this number also requires every photo's
		// cell to be on screen.
		assertEquals(4, GalleryScreen.waitForThumbnails(grid));
		assertNotNull(gallery.findViewById(R.id.contentAdLayout));
	}

	@Test
	public void tapOpensThePhotoAndUpReturns() throws Exception
	{
		Gallery113152 gallery = GalleryScreen.open();
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
		// getNextStartedActivity removes the intent the tap started, so it can be replayed into a
		// freshly built content activity.
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery113152_Content.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("index_position", -1));

		// Building with the captured intent carries index_position 1 across unchanged.
		Gallery113152_Content content = Robolectric.buildActivity(Gallery113152_Content.class, open).setup().get();
		Bitmap photo = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
		// Sampling only the centre pixel keeps the colour check independent of the photo's size.
		int centre = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
		assertTrue("the second photo is the green egg", Color.green(centre) > 100 && Color.red(centre) < 100);
		// The flag is set because Gallery113152_Content reports isParentReachable() as true.
		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// clickMenuItem routes home through onOptionsItemSelected, which starts the parent and
		// finishes this screen.
		shadowOf(content).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(content).getNextStartedActivity();
		assertEquals(Gallery113152.class.getName(), up.getComponent().getClassName());
		assertTrue(content.isFinishing());
	}
}
