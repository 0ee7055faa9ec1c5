/*
 * Checks the two content providers the app serves files through. The first test long-presses the
 * second thumbnail, picks the share entry and unwraps the chooser down to a content URI under the
 * FileAssetProvider authority, then reads it back and compares bytes with the asset. The second
 * calls the asset provider directly: type, typed descriptor, query columns, a missing asset, and
 * the write operations. The third writes an asset into the public Pictures folder and reads it
 * back through FileProviderWrapper.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest
{
	/**
	 * Asset paths are appended to this base, so the URI path equals the path inside assets.
	 */
	private static final String ASSETS = "content://com.myapp.Easter.Egg.Wallpaper.provider.FileAssetProvider/";

	private Application app;
	private ContentResolver resolver;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
	}

	private byte[] asset(String name) throws Exception
	{
		// Reads straight from AssetManager, the reference every provider result is compared
		// against.
		return app.getAssets().open(name).readAllBytes();
	}

	@Test
	public void shareSendsThePhotoThroughTheAssetProvider() throws Exception
	{
		Gallery113152 gallery = GalleryScreen.open();
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performLongClick();
		// Idling lets the long click's context menu dialog appear before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 is the share entry; item 0 is the wallpaper entry, which WallpaperTest covers.
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The send intent is nested inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Cell 1 maps to egg_green.jpg, the second name in the photo file list.
		assertEquals(Uri.parse(ASSETS + "Gallery113152/gallery_0/egg_green.jpg"), stream);
		// Reading through the resolver shows the URI is actually served, not merely built.
		try (InputStream in = resolver.openInputStream(stream))
		{
			assertArrayEquals(asset("Gallery113152/gallery_0/egg_green.jpg"), in.readAllBytes());
		}
	}

	@Test
	public void assetProviderDescribesServesAndRefuses() throws Exception
	{
		Uri uri = Uri.parse(ASSETS + "Gallery113152/gallery_0/egg_blue.jpg");
		byte[] bytes = asset("Gallery113152/gallery_0/egg_blue.jpg");
		assertEquals("image/jpeg", resolver.getType(uri));
		try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream())
		{
			assertArrayEquals(bytes, in.readAllBytes());
		}
		try (Cursor row = resolver.query(uri, null, null, null, null))
		{
			// The query answers with one row; moveToFirst puts the cursor on it before any column
			// is read.
			row.moveToFirst();
			assertEquals("egg_blue.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
			assertEquals(bytes.length, row.getLong(row.getColumnIndexOrThrow("_size")));
			assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow("mime_type")));
			// _data carries only the file name, not a filesystem path.
			assertEquals("egg_blue.jpg", row.getString(row.getColumnIndexOrThrow("_data")));
		}

		Uri missing = Uri.parse(ASSETS + "Gallery113152/gallery_0/none.jpg");
		try
		{
			// A missing asset surfaces as FileNotFoundException whose message is
			// unable_to_open_file formatted with the URI.
			resolver.openInputStream(missing);
			fail("a missing asset opened");
		}
		catch (FileNotFoundException e)
		{
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
		// A missing asset still yields a row: the display name comes from the URI, while _size is
		// left out, so getColumnIndex gives -1.
		try (Cursor row = resolver.query(missing, null, null, null, null))
		{
			row.moveToFirst();
			assertEquals(-1, row.getColumnIndex("_size"));
			assertEquals("none.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
		}

		// The provider accepts no writes: insert gives null, and update and delete report zero
		// rows.
		assertNull(resolver.insert(uri, new ContentValues()));
		assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
		assertEquals(0, resolver.delete(uri, null, null));
	}

	@Test
	public void fileProviderWrapperServesSavedPictures() throws Exception
	{
		// on a device the public Pictures folder lies under the storage root; Robolectric keeps two roots
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
		// getUriForFile throws IllegalArgumentException for a file outside the provider's
		// configured roots, so the saved file has to lie within them.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Easter Egg Wallpaper");
		// The result of mkdirs is ignored; a failure would show up when Files.write throws.
		folder.mkdirs();
		File saved = new File(folder, "wallpaper.jpg");
		byte[] bytes = asset("Gallery113152/gallery_0/egg_red.jpg");
		Files.write(saved.toPath(), bytes);

		// The authority has to match the one declared for FileProviderWrapper, or getUriForFile
		// finds no provider and throws.
		Uri uri = FileProvider.getUriForFile(app, "com.myapp.Easter.Egg.Wallpaper.provider.FileProviderWrapper", saved);
		try (InputStream in = resolver.openInputStream(uri))
		{
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}
}
