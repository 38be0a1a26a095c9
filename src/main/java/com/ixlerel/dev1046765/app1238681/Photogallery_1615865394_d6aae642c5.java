/*
 * Shows a grid of photo thumbnails loaded from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to share a photo or set it as wallpaper. Sharing passes a
 * content URI for the asset to a chooser. Setting a wallpaper first checks the external-storage
 * write permission. It then either streams the asset into WallpaperManager, or copies it into a
 * public Pictures album, registers it with the media store and offers it through a set-as chooser.
 * The wallpaperPending flag links the direct-set path to a broadcast receiver that shows one toast
 * when the system reports the wallpaper change.
 */
package com.ixlerel.dev1046765.app1238681;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Photogallery_1615865394_d6aae642c5 extends AndromoActivity implements IndexListener
{
	/**
	 * Read once when the class loads, so a flag change takes effect only in a new process; every
	 * wallpaper entry point checks it again before doing anything.
	 */
	private static final boolean featureWallpaper = !(FeatureFlags.isWallpaperDisabled());
	private static final boolean featureShare = true;

	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	/**
	 * -1 means not yet resolved; onCreate replaces it with the theme colour only while it still
	 * holds that value.
	 */
	int accentColor = -1;

	private int lastPosition = -1;

	/**
	 * Set true just before a direct WallpaperManager write and cleared on failure or when the
	 * change broadcast arrives, so only wallpapers set here raise the success toast.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Registered in onCreate and unregistered in onDestroy. It reacts to every wallpaper-changed
	 * broadcast, but shows the toast only while wallpaperPending is set, then clears it so one set
	 * gives one toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	};

	private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
		Uri uri;
		File file = null;
		String filePath = getPhotoAssetPath(position);
		if (filePath != "") {
			Uri originalUri = Uri.parse(filePath);
			if (originalUri != null) {
				String fileName = originalUri.getLastPathSegment();
				String dirName = "Car Tesla";
				// Taken from the asset name's last dot, so the saved copy keeps the asset's image
				// type.
				String ext = fileName.substring(fileName.lastIndexOf("."));
				String wallpaperPrefix = "wallpaper";
				String fallbackFileName = "image";
				String fallbackExt = ".jpg";

				if (isWallpaper) {
					if ((fileName != null) && (!"".equals(fileName))) {
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = wallpaperPrefix;
					} else {
						fileName = wallpaperPrefix;
						ext = fallbackExt;
					}
				} else if ((fileName == null) || ("".equals(fileName))) {
					fileName = fallbackFileName;
					ext = fallbackExt;
				}

				File picturesDir;
				// API 8 and later use the platform's public Pictures directory; older releases
				// build the same layout under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							File.separator + dirName);
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + dirName);
				}

				// mkdirs creates any missing parents as well; its result is not checked, so a
				// failure shows up later as an IOException from the copy.
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}

				String filePathDir = picturesDir.getAbsolutePath();

				if (filePathDir != null) {
					// Never overwrites an existing file: a numbered suffix is added until the name
					// is free.
					filePathDir = uniqueFilePath(filePathDir, fileName, ext);
				}

				if (filePathDir != null) {
					uri = Uri.parse(filePathDir);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				} else {
					uri = null;
				}

				if (file != null) {
					try {
						// An IOException from the copy deletes the partial file and shows a failure
						// toast. The uri is still returned, but the media lookup then gives null.
						copyStream(getResources().getAssets().openFd(filePath), file);
						// The media scanner broadcast makes the new file visible to gallery apps
						// and to the MediaStore lookup in findOrInsertMediaUri.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return uri;
			}
		}
		return null;
	}

	/**
	 * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
	 * returns its content URI, for example EXTERNAL_CONTENT_URI/42 when the row id is 42. If no
	 * row matches but the file exists, a row holding only that path is inserted and its URI
	 * returned. If neither holds, the result is null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		Uri uri = null;
		String path = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { BaseColumns._ID },
				MediaStore.MediaColumns.DATA + "=? ", 
				new String[] {	path }, null);

		if ((cursor != null) && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// The cursor is closed on both the found and not-found branches, so the query never leaks
		// it.
		if (cursor != null) {
			cursor.close();
		}

		return uri;
	}

	private static String uniqueFilePath(String dir, String baseName, String extension) {
		String fileName = baseName + extension;
		File file = new File(dir, fileName);
		int i = 0;
		while (file.exists()) {
			i++;
			fileName = baseName + i + extension;
			file = new File(dir, fileName);
		}
		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Copies the asset in 8192-byte chunks until read returns -1. Both streams are closed in
	 * finally; closing the buffered output flushes its last partial buffer to disk. Errors are
	 * logged and rethrown so copyPhotoToGallery can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor inputFd, File toFile) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			int readBytes;
			byte[] buffer = new byte[8192];

			input = new BufferedInputStream(inputFd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(toFile));

			while ((readBytes = input.read(buffer)) != -1) {
				output.write(buffer, 0, readBytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) input.close();
				if (output != null) output.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position to an asset path under the gallery folder using the photo_files array.
	 * An empty array entry gives an empty string, which every caller checks before opening the
	 * asset. A position outside the array throws.
	 */
	private String getPhotoAssetPath(int position) {
		String fileName = "";
		String[] files = getResources().getStringArray(R.array.Photogallery_1615865394_d6aae642c5_photo_files);
		if (!"".equals(files[position])) {
			fileName = "Photogallery_1615865394_d6aae642c5/gallery_6/" + files[position];
		}
		return fileName;
	}

	/**
	 * When useChooser is true, the set-as chooser path is taken. Only when it is false is the
	 * asset streamed straight into WallpaperManager.
	 */
	@SuppressWarnings("deprecation")
	private void setWallpaper(int position) {
		if (featureWallpaper) {
			// On API 9 and later this is always true, so streaming straight into WallpaperManager
			// happens only on older releases where WallpaperHelper reports no chooser support.
			boolean useChooser = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser();
			if (!useChooser) {
				String filePath = getPhotoAssetPath(position);
				if (filePath != "") {
					try {
						// Set before setStream so the change broadcast that follows finds the
						// flag. It is reset on failure so a later unrelated wallpaper change does
						// not toast.
						wallpaperPending = true;
						// try-with-resources closes the asset stream whether or not setStream
						// succeeds.
						try (InputStream is = getResources().getAssets().open(filePath)) {
							WallpaperManager.getInstance(this).setStream(is);
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				shareOrSetWallpaper(position);
			}
		}
	}

	/**
	 * Copies the photo into the public album, resolves a MediaStore content URI for it, and sends
	 * an ACTION_ATTACH_DATA chooser so the user can pick a set-as target. The URI grant flags let
	 * the chosen app read and write that content URI. When no activity can handle the chooser, a
	 * WallpaperHelper fallback is shown if one exists; otherwise the asset is set directly as
	 * wallpaper.
	 */
	private void shareOrSetWallpaper(int position) {
		if (featureWallpaper) {
			String filePath = getPhotoAssetPath(position);
			if (filePath != "") {
				Uri uri = copyPhotoToGallery(position, featureWallpaper);
				String mimeType = "image/*";
				Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, mimeType);
					intent.putExtra("mimeType", mimeType);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chosen app in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
							return;
						}
						// No "set as" handler: set the wallpaper directly from the asset
						try {
							if (filePath != "") {
								try {
									wallpaperPending = true;
									try (InputStream is = getResources().getAssets().open(filePath)) {
										WallpaperManager.getInstance(this).setStream(is);
									}
									getActivityTitleForAnalytics();
								} catch (IOException e1) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException e1) {
							// ignored
						}
					}
				}
			}
		}
	}

	/**
	 * Always true here because featureShare is a true constant, so every thumbnail registers a
	 * context menu.
	 */
	private static boolean featureThumbnailContextMenu = (featureShare || featureWallpaper);

	/**
	 * With Menu.FIRST equal to 1, this is 1 and MENU_ITEM_SHARE is 3. These values are used as
	 * group ids, and the item id carries the grid position.
	 */
	private static final int MENU_ITEM_WALLPAPER = 1 | Menu.FIRST;
	private static final int MENU_ITEM_SHARE = 1 | (Menu.FIRST << 1);

	private static final int PERMISSION_REQUEST_CODE__SET_AS = 2;
	/**
	 * The request code and position are saved before a permission request, because
	 * onRequestPermissionsResult receives only the code and needs the position to finish the
	 * wallpaper action.
	 */
	int pendingRequestCode;
	private int pendingPosition;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	ThumbnailAdapter adapter;

	public static final class ThumbnailAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;

		private ImageCache imageCache = null;
		Resources resources;

		String[] photoFiles;
		/**
		 * This adapter reads the photo_index_files array while getPhotoAssetPath reads
		 * photo_files, so the two arrays must list photos in the same order for a position to name
		 * the same photo.
		 */
		int photoFilesResId = R.array.Photogallery_1615865394_d6aae642c5_photo_index_files;

		/**
		 * Both the width and the height of each thumbnail in pixels, as computed in onCreate.
		 */
		private int itemWidth;

		private IndexListener clickListener;

		public ThumbnailAdapter(Context context, int itemWidth, IndexListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesResId);
			this.itemWidth = itemWidth;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
		{
			ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
			if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {
				// The view is tagged with its path before the cache lookup, and the same view and
				// path go to the load callback. When the cache returns a drawable at once, it is
				// shown and the tag is cleared.
				String imagePath = "Photogallery_1615865394_d6aae642c5/gallery_6/" + photoFiles[position];

				ThumbnailLoadCallback callback 
					= new ThumbnailLoadCallback(thumbHolder.thumbnail, imagePath);
				thumbHolder.thumbnail.setTag(imagePath);
				BitmapDrawable resolved = imageCache.get(imagePath, callback);
				if (resolved != null) {
					thumbHolder.thumbnail.setImageDrawable(resolved);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, itemWidth, clickListener);
		}

		public static final class ThumbnailHolder 
				extends RecyclerView.ViewHolder 
				implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private IndexListener listener;

			ImageView thumbnail = null;

			/**
			 * The thumbnail is given a square itemWidth×itemWidth size so the grid cells line up.
			 */
			public ThumbnailHolder(View itemView, int itemWidth, IndexListener listener) {
				super(itemView);
				this.listener = listener;

				itemView.setOnClickListener(this);

				if (featureThumbnailContextMenu) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
				}
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can be -1 (NO_POSITION) when the holder is not bound; the
					// listener receives that value unchanged.
					listener.onIndexChanged(this.getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position is stored as the item id, so onContextItemSelected recovers
				// the photo from item.getItemId() and the action from the group id.
				int pos = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Photogallery_1615865394_d6aae642c5.featureWallpaper) {
					menu.add(MENU_ITEM_WALLPAPER, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (Photogallery_1615865394_d6aae642c5.featureShare) {
					menu.add(MENU_ITEM_SHARE, pos, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

	private int itemSize = 0;
	private int columnCount = 0;

	private int layoutMode = 1; // 0 = List, 1 = Grid

	/**
	 * Dispatches on the group id: group 3 shares the photo, group 1 sets it as wallpaper, group 2
	 * is consumed without action, and anything else goes to the base class. An item id of -1 means
	 * the holder had no adapter position, so the base class handles it.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int position = item.getItemId();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case MENU_ITEM_SHARE:
				if (Photogallery_1615865394_d6aae642c5.featureShare) {
					Intent intent = null;
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					String filePath = getPhotoAssetPath(position);
					if (filePath != "") {
						// The asset path is appended to the FileAssetProvider authority so the
						// receiving app reads the image through this app's provider instead of a
						// file.
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1046765.app1238681.provider.FileAssetProvider/" + filePath));
						intent = Intent.createChooser(intent, getString(R.string.share_using));
					} else {
						intent = null;
					}

					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;

			case 2:
				return true;

			case MENU_ITEM_WALLPAPER:
				if (Photogallery_1615865394_d6aae642c5.featureWallpaper) {
					pendingRequestCode = PERMISSION_REQUEST_CODE__SET_AS;
					pendingPosition = position;
					// Without the write permission, the request is made (or explained first) and
					// the action is resumed later from onRequestPermissionsResult; with it, the
					// wallpaper is set at once.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					    != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(
						    this,
						    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String msg = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the positive button requests the permission; cancel
									// dismisses the dialog and the wallpaper action is dropped.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Photogallery_1615865394_d6aae642c5.this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
									}
								}
							};
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
							builder.create().show();
						} else {
							ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
								PERMISSION_REQUEST_CODE__SET_AS);
						}
						return true;
					} else {
						setWallpaper(position);
						return true;
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before the layout is built so a wallpaper set from this screen is always
		// reported; onDestroy unregisters it.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if (accentColor == -1) {
			accentColor = ThemeResolver.resolveColor(this);
		}

		this.setToolbarTitle(R.string.Photogallery_1615865394_d6aae642c5_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Cells are sized so about three fit across the shorter screen side. Example: a
			// 1000×1920 display gives min(333, 640) = 333. 1000/333 = 3, which is below 3.003, so
			// there are 4 columns, and itemSize becomes 1000/4 = 250. A 1080×1920 display gives 3
			// columns of 360.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columnCount = display.getWidth() / itemSize;
			// Integer division rounds down, so a column is added whenever a remainder exists; the
			// final division then shrinks cells so all columns fill the width exactly.
			if (columnCount < ((double) display.getWidth() / (double) itemSize)) {
				columnCount += 1;
			}
			itemSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// GridLayoutManager extends LinearLayoutManager, so one variable holds either layout.
			@SuppressWarnings("deprecation") LinearLayoutManager lm;
			switch (layoutMode) {
			case 0: // List
				lm = new LinearLayoutManager(this);
				break;
			case 1: // Grid
				lm = new GridLayoutManager(this, columnCount);
				break;
			default:
				lm = new LinearLayoutManager(this);
				break;				
			}

			layoutManager = lm;
			recyclerView.setLayoutManager(layoutManager);

			adapter = new ThumbnailAdapter(this, itemSize, this);

			if (layoutMode == 1) {
				// Spacing is added only in grid mode; the list layout gets no decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	/**
	 * Opens the detail activity for the tapped position. The class is found by name, so if it
	 * cannot be loaded the tap does nothing. CLEAR_TOP reuses an instance already on the back
	 * stack.
	 */
	@Override
	public void onIndexChanged(int position) {
		try {
			Class<?> contentClass = Class.forName("com.ixlerel.dev1046765.app1238681.Photogallery_1615865394_d6aae642c5_Content");
			final Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) { }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_CODE__SET_AS:
			// An empty grantResults array, which Android delivers when the request is interrupted,
			// leaves the wallpaper unset, just as a denial does.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				setWallpaper(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Photogallery_1615865394_d6aae642c5_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the ad again into the same container once the base class signals a delayed load.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

}
