/*
 * A read-only content provider that serves files from the app's assets, using the URI path after
 * its leading slash as the asset path. Both open methods return AssetManager descriptors, query
 * reports name, type and, when known, size, and the write methods change nothing.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assets;

	private static String buildOpenErrorMessage(Uri uri) {
		return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	public String getType(Uri uri) {
		// Ignores the URI, so the same type is reported for every asset.
		return "image/jpeg";
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

		// Drops the leading slash, so a path of "/img/photo.jpg" opens the asset "img/photo.jpg".
		String assetPath = uri.getPath().substring(1);

		if (assetPath == null) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}

		try {
			// AssetManager.openFd only works for assets stored uncompressed in the package;
			// compressed ones fail here with an IOException.
			return assets.openFd(assetPath);
		} catch (IOException e) {
			// The method may only throw FileNotFoundException, so any IOException becomes one with
			// a readable message.
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
	}

	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	/**
	 * Behaves like openAssetFile; the MIME filter and options are not consulted.
	 */
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String assetPath = uri.getPath().substring(1);

		if (assetPath == null) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}

		try {
			return assets.openFd(assetPath);
		} catch (IOException e) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
	}

	/**
	 * Projection, selection and sort order are ignored, and the cursor always holds exactly one
	 * row.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		long assetSize = 0;

		String assetPath = uri.getPath().substring(1);

		// Get asset size if path is valid
		if (assetPath != null) {
			try {
				AssetFileDescriptor afd = assets.openFd(assetPath);

				if (afd != null) {
					assetSize = afd.getLength();
					// Only the length is needed, so the descriptor is closed right away.
					afd.close();
				}
			} catch (IOException e) {
			}
		}

		String[] columns;
		// A size of zero means the asset could not be opened or is empty; the SIZE column is then
		// left out instead of reporting 0.
		if (assetSize == 0) {
			columns = new String[] {
					OpenableColumns.DISPLAY_NAME,
					MediaStore.Files.FileColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		} else {
			columns = new String[] {
					OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE,
					MediaStore.Files.FileColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		}

		MatrixCursor cursor = new MatrixCursor(columns);

		if (assetSize == 0) {
			// The DATA column holds the last path segment, the same value as the display name.
			cursor.addRow(new Object[] {
					uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment()
			});
		} else {
			cursor.addRow(new Object[] {
					uri.getLastPathSegment(),
					assetSize,
					"image/jpeg",
					uri.getLastPathSegment()
			});
		}

		return cursor;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
