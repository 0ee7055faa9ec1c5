/*
 * Shows the photos of one gallery as a grid of thumbnails built from string-array resources of
 * asset file names. Tapping a thumbnail opens a detail activity at that position. A long press
 * opens a context menu that can set the photo as wallpaper or share it. Setting the wallpaper
 * first needs write access to external storage. It then either copies the asset into a Pictures
 * subfolder, registers it in MediaStore and offers it through an "attach data" chooser, or streams
 * the asset straight to WallpaperManager. Sharing sends a content Uri served by FileAssetProvider,
 * and a receiver registered for the activity's lifetime toasts once a wallpaper change it asked
 * for arrives.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * CLASS: Gallery113152
 * Photo gallery thumbnail index activity; clicking on a photo opens the Gallery113152_Content activity.
 */
public class Gallery113152 extends AndromoActivity implements PhotoClickListener {

	/**
	 * Static flags are evaluated once per process; the static ThumbnailHolder reads them to decide
	 * whether to attach a context menu and which items it gets.
	 */
	private static boolean wallpaperEnabled = !WallpaperSettings.isDisabled(); // allow setting images as wallpaper
	private static boolean shareEnabled = true; // allow image sharing
	private static AndromoActivity.ParentNavigation navigationHelper = new AndromoActivity.ParentNavigation();

	// utility class to validate receipt of wallpaper intent
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		/**
		 * An inner class, so it reads and clears the activity's wallpaperPending flag; the toast
		 * appears once per request and only while a request from this activity is pending.
		 */
		@Override
	    public void onReceive(Context context, Intent intent)
	    {
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
	    }
	}

	/** ThumbnailAdapter: ViewHolder to map thumbnail view contents to photo. */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter
	{
		/**
		 * Thumbnails come from this index array while full-size paths come from
		 * Gallery113152_photo_files, and the same adapter position indexes both, so the two arrays
		 * must list photos in the same order.
		 */
		int indexArrayId = R.array.Gallery113152_photo_index_files;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		Resources resources;
		private PhotoClickListener clickListener; // click handler

		private ThumbnailLoader imageLoader = null; // thumbnail image loader

		String[] photoNames; // index photo filename list
		/**
		 * _thumbnailSize is the square cell size in pixels, which onCreate computes as
		 * columnWidth; _clickListener is the activity itself.
		 */
		public ThumbnailAdapter(Context context, int _thumbnailSize, PhotoClickListener _clickListener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ThumbnailLoader.getInstance(context);
			this.resources = context.getResources();
			this.photoNames = this.resources.getStringArray(this.indexArrayId);
			this.thumbnailSize = _thumbnailSize;
			this.clickListener = _clickListener;
		}

		@Override
		public final int getItemCount()
		{
			return photoNames.length;
		}

		/**
		 * Static, so it holds no reference to the activity; taps reach it only through the
		 * PhotoClickListener passed in.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoClickListener listener;
			public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener _listener)
			{
				super(itemView);
				listener = _listener;
				itemView.setOnClickListener(this);

				// context menu only if we support its options
				if (wallpaperEnabled || shareEnabled)
				{
					// Without this listener a long press shows no menu, which is the case when
					// both wallpaper and share are off.
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces every cell to a thumbnailSize × thumbnailSize square so the grid
					// columns fill the screen width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (listener != null)
				{
					// The position is read when the tap happens rather than when the view was
					// bound.
					final int position = getAdapterPosition();
					listener.onPhotoClicked(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// add context menu options
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					// The group id picks the action (1 wallpaper, 3 share) and the item id carries
					// the adapter position; onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
		{
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null)
			{
				// The same asset folder prefix as in getPhotoPath, so thumbnails and full-size
				// images are read from one directory.
				final String prefix = "Gallery113152/gallery_0/";
				final String imagepath = prefix + photoNames[position];
				ThumbnailLoadCallback listener = new ThumbnailLoadCallback(thumbnailHolder.thumbnail, imagepath);
				// The tag records which path this reused view now expects. A drawable returned at
				// once is shown directly and the tag is cleared; otherwise the callback, built
				// with the same view and path, handles the result.
				thumbnailHolder.thumbnail.setTag(imagepath);
				BitmapDrawable result = imageLoader.loadThumbnail(imagepath, listener);
				if (result != null)
				{
					thumbnailHolder.thumbnail.setImageDrawable(result);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated without attaching to the parent, as RecyclerView requires; every holder
			// gets the same size and listener.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, clickListener);
		}
	}

	ThumbnailAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * -1 marks the theme as not yet resolved; onCreate fills it in once.
	 */
	int themeResId = -1;

	private int selectedIndex = -1; // selected index
	private boolean wallpaperPending = false; // wallpaper intent pending?

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * Fixed at 1, which selects GridLayoutManager and grid spacing in onCreate; any value other
	 * than 0 or 1 falls back to a linear list.
	 */
	private int layoutMode = 1; // 0 = linear, 1 = grid

	// copy asset image file to Pictures folder; return Uri or null on failure
	private Uri copyPhotoToStorage(int position, boolean copyAsWallpaper)
	{
		final String photoPath = getPhotoPath(position);
		Uri uri = null;
		if (photoPath != "")
		{
			uri = Uri.parse(photoPath);
			if (uri != null)
			{
				String filename = uri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));
				String rootTitle = null;
				if (copyAsWallpaper)
				{
					rootTitle = "wallpaper"; 
					if (filename != null && ! "".equals(filename))
					{
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else
					{
						filename = rootTitle;
						extension = ".jpg";
					}
				}
				else
				{
					rootTitle = "image";
					if (filename != null && ! "".equals(filename))
					{
						// keep somewhat intelligible filename
					}
					else
					{
						filename = rootTitle;
						extension = ".jpg";
					}
				}

				// copy image from assets to Pictures folder
				File directory;
				// From FROYO on, the public Pictures directory is used; older builds assemble the
				// same path by hand. Both end in the app's own subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Easter Egg Wallpaper");
				}
				else
				{
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Easter Egg Wallpaper");
				}
				if (!directory.exists())
				{
					directory.mkdirs();
				}
				String filePath = directory.getAbsolutePath();

				// don't overwrite existing files; if existing file found, increment numerical suffix
				if (filePath != null)
				{
					filePath = uniqueFileUrl(filePath, filename, extension);
				}

				File file = null;
				if (filePath != null)
				{
					// From here uri refers to the copy rather than to the asset, and that is what
					// is broadcast and returned.
					uri = Uri.parse(filePath);
					if (uri != null)
					{
						file = new File(uri.getPath());
					}
				}
				else
				{
					uri = null;
				}

				if (file != null)
				{
					try
					{
						// The scan broadcast is sent only after the copy finishes, so the media
						// scanner never indexes a partial file.
						copyAssetTo(getResources().getAssets().openFd(photoPath), file);

						// force media scanner to register newly created file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// Returning null on a failed copy makes setAsWallpaperViaChooser skip
						// MediaStore and the chooser.
						uri = null;
					}
				}
			}
		}
		return uri;
	}

	// find image in MediaStore or insert it, and provide its URI
	private static Uri findOrInsertMediaUri(Context context, File f)
	{
		// query for image in MediaStore table
		String path = f.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { MediaStore.Images.Media._ID },
			MediaStore.Images.Media.DATA + "=? ",
			new String[] { path },
			null
		);

		// act based on whether image was found
		Uri result = null;
		if (cur != null && cur.moveToFirst())
		{
			// found existing file; return existing Uri
			int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else
		{
			// file doesn't exist yet in the database; try to insert it

			if (f.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		// The cursor is closed on both the found and the insert branch before returning.
		if (cur != null)
		{
			cur.close();
		}
		return result;
	}

	// get string representation of unique file URL by appending numeric suffix as needed
	private static String uniqueFileUrl(String filePath, String prefix, String suffix)
	{
		// e.g. if image.jpg exists, try image1.jpg, then image2.jpg, until a free name is found

		String filename = prefix + suffix;
		int counter = 0;
		File file = new File(filePath, filename);
		while (file.exists())
		{
			counter++;
			filename = prefix + counter + suffix;
			file = new File(filePath, filename);
		}

		// create new name
		return "file://" + filePath + File.separator + filename;
	}

	// copy asset to filesystem file, closing resources when done
	private static void copyAssetTo(AssetFileDescriptor assetFD, File target) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			// Copies in 8 KB chunks until read returns -1, writing only the bytesread bytes filled
			// on each pass.
			final byte[] copybuffer = new byte[8192];
			in = new BufferedInputStream(assetFD.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(target));
			while(true)
			{
				int bytesread = in.read(copybuffer);
				if (bytesread == -1)
				{
					break;
				}
				out.write(copybuffer, 0, bytesread);
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		finally
		{
			// Closing the buffered output also flushes it, so an error there still reaches the
			// caller as an IOException.
			try
			{
				if (in  != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	// get asset path for photo
	private String getPhotoPath(int position)
	{
		// An empty entry yields "", which every caller treats as no photo at this position.
		String[] assetAllFiles = getResources().getStringArray(R.array.Gallery113152_photo_files);
		return (! "".equals(assetAllFiles[position])) ? "Gallery113152/gallery_0/" + assetAllFiles[position] : "";
	}

	// position awaiting the storage permission
	private int pendingPosition = 0;

	// set wallpaper from asset
	private void setAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// From GINGERBREAD on, or when the chooser is preferred, the copy-and-chooser path is
			// used; only older builds without that preference stream the asset straight to
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperChooserSupport.isChooserPreferred())
			{
				// use Set As Wallpaper activity chooser
				setAsWallpaperViaChooser(position);
			}
			else
			{
				// set wallpaper directly from the asset stream
				String photoPath = getPhotoPath(position);
				if (photoPath != "")
				{
					try
					{
						// Raised before setStream so the change broadcast it causes finds the flag
						// set and produces the success toast; an IOException lowers it again and
						// shows a failure toast instead.
						wallpaperPending = true;
						InputStream input = getResources().getAssets().open(photoPath);
						try
						{
							WallpaperManager.getInstance(Gallery113152.this).setStream(input);
						}
						finally
						{
							input.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(Gallery113152.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	// set as wallpaper via chooser
	private void setAsWallpaperViaChooser(int position)
	{
		if (wallpaperEnabled)
		{
			final String photoPath = getPhotoPath(position);
			// Always true here because of the enclosing check, so the copy is always named
			// "wallpaper" with a numeric suffix.
			final boolean copyAsWallpaper = wallpaperEnabled;
			if (photoPath != "")
			{
				// copy wallpaper image from assets/ to Pictures/ folder
				Uri fileUri = copyPhotoToStorage(position, copyAsWallpaper);

				// insert the file into the MediaStore
				Uri uri = (fileUri != null) ? findOrInsertMediaUri(Gallery113152.this, new File(fileUri.getPath())) : null;

				// now we have the URI
				if (uri != null)
				{
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grant flags let whichever app the user picks read the MediaStore Uri;
					// NEW_TASK on the chooser starts it in its own task.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// start activity and immediately return
					getActivityTitleForAnalytics();
					try
					{
						startActivity(chooser);
					}
					catch (ActivityNotFoundException e)
					{
						// When no app handles ATTACH_DATA, a provided fallback is shown; otherwise
						// the asset is streamed straight to WallpaperManager, as on older builds.
						if (WallpaperChooserSupport.hasFallback())
						{
							WallpaperChooserSupport.showFallback(this);
						}
						else
						{
							// try old-fashioned method if unable to get chooser
							try
							{
								if (photoPath != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream input = getResources().getAssets().open(photoPath);
										try
										{
											WallpaperManager.getInstance(Gallery113152.this).setStream(input);
										}
										finally
										{
											input.close();
										}
										getActivityTitleForAnalytics();
									}
									catch (IOException ioe)
									{
										wallpaperPending = false;
										Toast.makeText(Gallery113152.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch(NullPointerException npe)
							{
								// no action
							}
						}
					}
				}
			}
		}
	}

	// handle click on photo
	@Override
	public final void onPhotoClicked(int position)
	{
		// The detail class is loaded by name, and if it is absent the tap does nothing. CLEAR_TOP
		// reuses an existing detail activity, and index_position tells it which photo to show.
		try
		{
			final String activityName = "com.myapp.Easter.Egg.Wallpaper.Gallery113152_Content";
			Class<?> cls = Class.forName(activityName);
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		}
		catch (ClassNotFoundException cnfe)
		{
			// no action
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		// analytics title
		return getString(R.string.Gallery113152_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		// analytics event activity name
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String [] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	int permissionRequest;

	/**
	 * Group 1 needs WRITE_EXTERNAL_STORAGE because the wallpaper copy is written to shared
	 * storage. Request code 2 matches the case in onRequestPermissionsResult. When a rationale is
	 * due, a dialog asks first: OK requests the permission and Cancel drops the action. With the
	 * permission already granted, the wallpaper is set at once.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		// The item id carries the adapter position set in onCreateContextMenu.
		final int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION)
		{
			final int itemGroup = item.getGroupId();
			switch(itemGroup)
			{
			case 1: // wallpaper set
				if (wallpaperEnabled)
				{
					permissionRequest = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(Gallery113152.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery113152.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String dialogMessage = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
								    if (which == DialogInterface.BUTTON_POSITIVE)
								    {
								    	ActivityCompat.requestPermissions(Gallery113152.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
								    }
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this)
								.setMessage(dialogMessage)
								.setPositiveButton(android.R.string.ok, dialogListener)
								.setNegativeButton(android.R.string.cancel, dialogListener);
							builder.create().show();
						}
						else
						{
							// directly ask for the permission
					        ActivityCompat.requestPermissions(Gallery113152.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
						}
					}
					else
					{
						setAsWallpaper(pendingPosition);
					}
				}
				break;
			// No menu item is created with group 2, so this case only consumes the event.
			case 2:
				break;
			case 3: // share
				if (shareEnabled)
				{
					Intent sendIntent = null;
					if (shareEnabled)
					{
						sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");
						final String photoPath = getPhotoPath(position);
						if (photoPath != "")
						{
							sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.myapp.Easter.Egg.Wallpaper.provider.FileAssetProvider/" + photoPath));
							sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
						else
						{
							sendIntent = null;
						}
					}
					if (sendIntent != null)
					{
						startActivity(sendIntent);
					}
				}
				break;
			default:
				// Unknown groups go to the superclass; groups 1 to 3 report the event as handled
				// by returning true.
				return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	// start wallpaper broadcast receiver 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		if (themeResId == -1)
		{
			themeResId = ThemeHelper.resolveThemeResId(this);
		}

		setToolbarTitle(R.string.Gallery113152_activity_title);

		// set up recyclerview
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// use a third of the height or width, whichever is least, as baseline to set up columns
			columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/columnWidth;
			if (columnCount < (double) display.getWidth()/columnWidth)
			{
				columnCount++;
			}
			columnWidth = display.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);
			switch(layoutMode)
			{
			case 0:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				this.layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				this.layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(this.layoutManager);
			adapter = new ThumbnailAdapter(this, columnWidth, this);
			if (layoutMode == 1)
			{
				// grid view
				final float GRID_PADDING = 4.0F;
				// Spacing of 4.0 between cells is added only in grid mode; a linear list gets no
				// decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, GRID_PADDING));
			}
			recyclerView.setAdapter(adapter);
		}

		// ad banner
		findViewById(R.id.contentAdLayout);
		AdBanner.refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		// ad banner
		findViewById(R.id.contentAdLayout);
		AdBanner.refresh();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Case 2 matches permissionRequest from the wallpaper menu item; a denial or empty
		// results, as from a cancelled request, leave the pending wallpaper unset.
		switch(requestCode)
		{
		case 2:
			if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
			{
				setAsWallpaper(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		// onCreate looks up R.id.recycler in this layout and skips all list setup if it is absent.
		setContentView(R.layout.photo_index_main);
	}
}
