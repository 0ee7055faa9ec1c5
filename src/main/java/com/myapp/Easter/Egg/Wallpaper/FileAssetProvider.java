/*
 * Serves image files packed in the app's assets to other apps through the ContentProvider API,
 * read-only. A request Uri's path, minus its leading slash, is taken as the asset name.
 * openAssetFile and openTypedAssetFile return a descriptor from the AssetManager. query opens the
 * asset only to learn its length and returns a one-row cursor with its name, MIME type and, when
 * the length is known, its size. The insert, update and delete calls change nothing.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * CLASS: FileAssetProvider
 * Expose files under the assets/ directory via ContentProvider API so they can be shared.
 */
public class FileAssetProvider extends ContentProvider
{
    /**
     * Set in onCreate; every open and query call reads through it, so none of them work before the
     * provider has been created.
     */
    private AssetManager assets;

    /**
     * Formats the requested Uri into a localized string resource; both failure paths of the open
     * methods use it as the exception text.
     */
    private static String buildErrorMessage(Uri uri)
    {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // read-only
        return 0;
    }

    /**
     * The same type is reported for every Uri whatever its extension, matching the mime_type
     * column that query fills in.
     */
    @Override
    public String getType(Uri uri)
    {
        // always JPEG
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // read-only
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        String assetName = uri.getPath();
        assetName = assetName.substring(1); // path is "/filename.ext"
        if (assetName != null)
        {
            try
            {
                // openFd throws IOException when the asset is missing or stored compressed in the
                // package; it is rethrown as the FileNotFoundException that ContentResolver
                // callers expect.
                return assets.openFd(assetName);
            }
            catch(IOException ioe)
            {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
        throws FileNotFoundException
    {
        // Same lookup as openAssetFile; mimeTypeFilter and opts are ignored, so any requested type
        // gets the raw asset.
        String assetName = uri.getPath();
        assetName = assetName.substring(1); // path is "/filename.ext"
        if (assetName != null)
        {
            try
            {
                return assets.openFd(assetName);
            }
            catch(IOException ioe)
            {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder)
    {
        String assetName = uri.getPath();
        assetName = assetName.substring(1); // path is "/filename.ext"

        // try to get file length from asset file descriptor; stays 0 if it can't be opened
        long fileSize = 0;
        if (assetName != null)
        {
            try
            {
                AssetFileDescriptor afd = assets.openFd(assetName);
                if (afd != null)
                {
                    // Only the byte length is needed, so the descriptor is closed at once and a
                    // failure to close does not discard the size already read.
                    fileSize = afd.getLength();
                    try
                    {
                        afd.close();
                    }
                    catch (IOException ioe)
                    {
                        // ignore
                    }
                }
            }
            catch(IOException ioe)
            {
                // nada
            }
        }

        // set up projection from asset file descriptor data
        String[] ordered = null;
        // A size of 0, whether the asset could not be opened or is empty, drops the _size column
        // entirely instead of reporting zero.
        if (fileSize == 0)
        {
           ordered = new String[] { "_display_name", "mime_type", "_data" };
        }
        else
        {
           ordered = new String[] { "_display_name", "_size", "mime_type", "_data" };
        }

        // apply it to a new cursor to get usable file stats
        MatrixCursor cursor = new MatrixCursor(ordered);

        // fill in photo details
        if (fileSize == 0)
        {
            // Projection, selection and sort arguments are ignored; _display_name and _data both
            // get the last path segment, e.g. "a.jpg".
            cursor.addRow(new Object[]
                {
                    uri.getLastPathSegment(),
                    "image/jpeg", // always JPEG files
                    uri.getLastPathSegment()
                }
            );
        }
        else
        {
            cursor.addRow(new Object[]
                {
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg", // always JPEG files
                    uri.getLastPathSegment()
                }
            );
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // read-only
        return 0;
    }
}
