/*
 * Drives the gallery's long-press context menu to cover setting a wallpaper: the menu's entries,
 * saving photos once storage permission is granted, refusal and the rationale dialog, and what
 * happens when nothing handles Set as. Every test starts from a gallery whose thumbnails are
 * shown. The helpers long-press a cell, click its first menu item and read the expected bytes from
 * assets. Permission requests are matched to onRequestPermissionsResult through request code 2.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	/**
	 * Its single entry lines up with the one-element results arrays passed with it.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private Application app;
	private Gallery113152 gallery;
	private RecyclerView grid;
	private File pictures;

	@Before
	public void openGallery() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		gallery = GalleryScreen.open();
		grid = gallery.findViewById(R.id.recycler);
		// The folder saved photos land in; tests compare its files with the assets.
		pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Easter Egg Wallpaper");
	}

	// long-presses a thumbnail and returns its context menu
	private android.app.AlertDialog longPress(int position)
	{
		grid.getChildAt(position).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This is the platform AlertDialog, while the permission rationale below is the
		// support-library one, so the casts differ.
		return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void setWallpaper(int position)
	{
		// Item 0 is the wallpaper entry; idling afterwards runs whatever work the click posted.
		shadowOf(longPress(position)).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private byte[] photo(int position) throws Exception
	{
		// Goes through the same name array as the content screen, so positions here match grid
		// cells.
		String name = app.getResources().getStringArray(R.array.Gallery113152_photo_files)[position];
		return app.getAssets().open("Gallery113152/gallery_0/" + name).readAllBytes();
	}

	@Test
	public void contextMenuOffersWallpaperAndShareForThePhoto()
	{
		android.app.AlertDialog menu = longPress(2);
		assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
		MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
		MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
		assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
		// Both entries share item id 2 and differ only in group id, 1 for wallpaper and 3 for
		// share, so the group id is what tells them apart.
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle());
		assertEquals(3, share.getGroupId());
		assertEquals(2, share.getItemId());

		// the wallpaper item exists only where the device lets the app set a wallpaper
		assertFalse(WallpaperSettings.isDisabled());
		// Only the allowed flag is switched off and wallpaper support stays on, so the second
		// clause of isDisabled alone decides.
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		assertTrue(WallpaperSettings.isDisabled());
	}

	@Test
	public void grantedPhotosAreSavedInTurnAndOfferedToSetAs() throws Exception
	{
		setWallpaper(0);
		// Without storage permission the first attempt only requests it, with code 2, and nothing
		// is written yet.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(STORAGE);
		// Delivering the grant completes the pending save of photo 0; photo 1 is then saved
		// directly since permission is held.
		gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
		setWallpaper(1);

		assertArrayEquals(photo(0), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
		// A second save keeps the first file and takes a numeric suffix: wallpaper.jpg, then
		// wallpaper1.jpg.
		assertArrayEquals(photo(1), Files.readAllBytes(new File(pictures, "wallpaper1.jpg").toPath()));
		// The first broadcast asks the media scanner to scan a file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
		for (int i = 1; i >= 0; i--) // started activities come back newest first
		{
			// Pass i pairs insert i with the chooser popped in the same pass; i = 1 is
			// wallpaper1.jpg, whose Set as URI ends in /2.
			ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(i);
			assertEquals(new File(pictures, i == 0 ? "wallpaper.jpg" : "wallpaper1.jpg").getPath(), row.getContentValues().get(MediaStore.Images.Media.DATA));
			Intent chooser = shadowOf(gallery).getNextStartedActivity();
			assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
			// The shadow resolver numbers inserted rows from 1, so save i is expected at
			// MediaStore id i + 1.
			assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), setAs.getData());
		}
	}

	@Test
	public void deniedOrCancelledRequestsSaveNothing()
	{
		setWallpaper(0);
		// Kept so later steps can tell whether a new request was made.
		Object request = shadowOf(gallery).getLastRequestedPermission();
		// A denial ends the attempt without writing anything.
		gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });

		// With a rationale due, the next attempt shows the explanatory dialog instead of
		// requesting straight away.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		setWallpaper(0);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		// Cancelling leaves the same request object as the latest, so no new request was sent.
		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(request, shadowOf(gallery).getLastRequestedPermission());

		setWallpaper(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the rationale issues a fresh request with the same code.
		assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// No grant ever arrives, so the Pictures folder must be missing or empty.
		assertFalse(pictures.exists() && pictures.list().length > 0);
	}

	@Test
	public void withoutSetAsAppsThePickerOrWallpaperManagerIsUsed() throws Exception
	{
		shadowOf(app).grantPermissions(STORAGE);
		// With activity checking on, startActivity throws for intents nothing resolves, so only
		// paths that look for a handler first can start anything.
		shadowOf(app).checkActivities(true);

		setWallpaper(0);
		// With no Set as app and no wallpaper picker, the photo goes straight to
		// WallpaperManager's system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Two change broadcasts produce a single success toast, so broadcasts after the first are
		// ignored.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new android.content.pm.ActivityInfo();
		picker.activityInfo.packageName = "com.android.wallpaperpicker";
		picker.activityInfo.name = "WallpaperPicker";
		// A resolvable handler for ACTION_SET_WALLPAPER makes
		// WallpaperChooserSupport.hasFallback() true, so the next save starts the system picker
		// instead.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		setWallpaper(1);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}
}
