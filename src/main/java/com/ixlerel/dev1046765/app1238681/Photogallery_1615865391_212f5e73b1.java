/*
 * Lists bundled photo assets as square thumbnails and lets the user open one, set it as wallpaper
 * or share it. onCreate sizes the thumbnails from the display and hands them to PhotoIndexAdapter,
 * whose view holders report taps through onIndexChanged and build a context menu whose item id is
 * the adapter position. onContextItemSelected sends group 1 through a storage-permission check to
 * setAsWallpaper, and sends group 3 to a share chooser. pendingItemId carries the chosen position
 * across the asynchronous permission request to onRequestPermissionsResult. wallpaperPending links
 * a direct WallpaperManager call to the success toast shown by WallpaperSetReceiver.
 */
package com.ixlerel.dev1046765.app1238681;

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

public class Photogallery_1615865391_212f5e73b1 extends AndromoActivity implements IndexListener {
	/**
	 * Static so the nested static view holder can read it; it decides whether the wallpaper item
	 * is added to the context menu and whether any wallpaper action runs.
	 */
	private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareAllowed = true;
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
	PhotoIndexAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before the rationale dialog requests the permission, so the result arrives under
	 * case 2 of onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the photo picked from the context menu, kept so setAsWallpaper can use
	 * it after the permission result comes back.
	 */
	private int pendingItemId;
	int accentColor = -1;
	private int lastIndex = -1;
	/**
	 * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
	 * broadcast, so the success toast is tied to wallpapers set from here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private int thumbnailSize = 0;
	private int spanCount = 0;
	private int layoutMode = 1; // 0=Linear, 1=Grid

	/**
	 * Receives ACTION_WALLPAPER_CHANGED and clears wallpaperPending after toasting, so later
	 * wallpaper changes made elsewhere show no message.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	private Uri copyAssetToPictures(int index, boolean isWallpaper) {
		String assetPath = getPhotoPath(index);
		Uri sourceUri = null, targetUri = null;
		File targetFile = null;
		if (assetPath != "") {
			sourceUri = Uri.parse(assetPath);
			if (sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment(), fileExtension = fileName.substring(fileName.lastIndexOf(".")), filePrefix;
				// Wallpaper copies use the prefix "wallpaper" with the source extension, so
				// "sunset.png" becomes "wallpaper.png", then "wallpaper1.png" and so on. Other
				// copies use the whole file name as the prefix.
				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileExtension = ".jpg";
						filePrefix = "wallpaper";
					} else {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						filePrefix = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileExtension = ".jpg";
						filePrefix = "image";
					} else {
						filePrefix = fileName;
					}
				}

				File dir;
				// Both branches name the same app subfolder of Pictures; the API-level check picks
				// the public-directory helper where it exists and otherwise builds the path by
				// hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					dir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator
							+ "Car Tesla");
				else
					dir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + Environment.DIRECTORY_PICTURES
							+ File.separator + "Car Tesla");
				if (!dir.exists())
					dir.mkdirs();
				String dirPath = dir.getAbsolutePath();
				if (dirPath != null)
					dirPath = uniqueFileUri(dirPath, filePrefix, fileExtension);

				if (dirPath != null) {
					targetUri = Uri.parse(dirPath);
					if (targetUri != null)
						targetFile = new File(targetUri.getPath());
				}

				if (targetFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
						copyStream(afd, targetFile);
						// Signal as scan-worthy.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return targetUri;
	}

	/**
	 * Resolves a file to a MediaStore content Uri by matching its absolute path against the DATA
	 * column and appending the row's _ID. If no row matches and the file exists, it inserts a row
	 * holding only the path and returns the inserted Uri. Otherwise it returns null. The cursor is
	 * closed on every path.
	 */
	private static Uri findMediaUri(Context ctx, File file) {
		String path = file.getAbsolutePath();
		Uri uri = null;
		ContentResolver cr = ctx.getContentResolver();
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { BaseColumns._ID },
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] { path }, null);
		if (cur != null && cur.moveToFirst()) {
			int imageId = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, path);
			uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cur != null) {
			cur.close();
		}
		return uri;
	}

	private static String uniqueFileUri(String dirPath, String namePrefix,
			String extension) {
		String name = namePrefix + extension;
		File outputFile = new File(dirPath, name);
		int count = 0;
		while (outputFile.exists()) {
			name = namePrefix + ++count + extension;
			outputFile = new File(dirPath, name);
		}
		return "file://" + dirPath + File.separator + name;
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1 and closes both streams in finally. Errors
	 * are logged and rethrown so the caller's catch can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File outputFile)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));

			int read = 0;
			byte[] bytes = new byte[8192];

			while ((read = in.read(bytes)) != -1)
				out.write(bytes, 0, read);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to an asset path under the gallery folder using the photo_files array, and
	 * returns "" for an empty entry. The adapter shows entries from photo_index_files, and its
	 * positions are used as indices here, so the two arrays must line up entry for entry. An
	 * out-of-range index throws.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865391_212f5e73b1_photo_files);
		if (!"".equals(photoFiles[index]))
			return "Photogallery_1615865391_212f5e73b1/gallery_5/"
					+ photoFiles[index];
		else
			return "";
	}

	/**
	 * Uses WallpaperManager directly only on builds below Gingerbread when WallpaperHelper offers
	 * no chooser; every other case goes through setAsImage. wallpaperPending is raised before
	 * setStream so the receiver's broadcast toasts, and it is lowered again if opening or
	 * streaming fails.
	 */
	private void setAsWallpaper(int index) {
		if (!wallpaperAllowed)
			return;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
			String assetPath = getPhotoPath(index);
			if (assetPath != "") {
				try {
					wallpaperPending = true;
					try (InputStream is = getResources().getAssets().open(assetPath)) {
						WallpaperManager.getInstance(this).setStream(is);
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else
			setAsImage(index);
	}

	/**
	 * Copies the asset, turns it into a MediaStore content Uri and offers an ACTION_ATTACH_DATA
	 * "set as" chooser. If no activity can take the chooser, it uses WallpaperHelper's fallback
	 * when one exists. Otherwise it streams the asset straight to WallpaperManager. It stops early
	 * when the path is empty or no media Uri can be resolved.
	 */
	private void setAsImage(int index) {
		if (wallpaperAllowed) {
			// First attempt to use chooser
			String assetPath = getPhotoPath(index);
			if (assetPath == "") {
				return;
			}
			Uri copiedUri = copyAssetToPictures(index, wallpaperAllowed);
			Uri uri = findMediaUri(this, new File(copiedUri.getPath()));
			if (uri == null) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// The grants let whichever app the user picks open the MediaStore Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Intent chooser = Intent.createChooser(
					intent,
					getString(R.string.set_as_chooser_title));
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivityTitleForAnalytics();
			// Stays false only when startActivity throws ActivityNotFoundException, which is the
			// only case that triggers the fallbacks below.
			boolean inChooser = false;
			try {
				startActivity(chooser);
				inChooser = true;
			} catch (ActivityNotFoundException e) {
				inChooser = false;
			}
			if (!inChooser) {
				// The helper's fallback takes precedence, so the direct WallpaperManager attempt
				// runs only when no fallback is available.
				if (WallpaperHelper.hasFallback()) {
					WallpaperHelper.showFallback(this);
					return;
				}

				// Second attempt with WallpaperManager
				try {
					if (assetPath != "") {
						try {
							wallpaperPending = true;
							try (InputStream is = getResources().getAssets().open(assetPath)) {
								WallpaperManager.getInstance(this).setStream(is);
							}
							getActivityTitleForAnalytics();
						} catch (IOException e) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				} catch (NullPointerException e) {
				}
			}
		}
	}

	@Override
	public final void onIndexChanged(int index) {
		try {
			Class<?> c = Class.forName("com.ixlerel.dev1046765.app1238681.Photogallery_1615865391_212f5e73b1_Content");
			Intent intent = new Intent(this, c);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1615865391_212f5e73b1_activity_title);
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
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu. -1 is RecyclerView's
		// no-position value, and that case is left to the superclass.
		int id = item.getItemId();
		if (id == -1) {
			return super.onContextItemSelected(item);
		}

		// The group picks the action: 1 sets a wallpaper, 3 shares, and 2 is consumed without
		// doing anything.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperAllowed) {
					permissionRequestCode = 2;
					pendingItemId = id;
					// When the permission is already granted, setAsWallpaper runs at once.
					// Otherwise the wallpaper step waits for onRequestPermissionsResult.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user; the permission is requested again
							// once the user confirms.
							String title = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the positive button requests the permission; Cancel
									// just dismisses the dialog.
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Photogallery_1615865391_212f5e73b1.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
											break;
									}
								}
							};

							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(title)
									.setPositiveButton(android.R.string.ok, permissionListener)
									.setNegativeButton(android.R.string.cancel, permissionListener)
									.create().show();

						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						setAsWallpaper(pendingItemId);
					}
				}
				return true;
			case 2:
				return true;
			case 3:
				// The stream Uri combines the FileAssetProvider authority with the asset path, so
				// the receiving app reads the bundled asset through that provider without a copy
				// being made. The type is always image/jpeg. When the path is empty, no chooser is
				// started.
				if (shareAllowed) {
					Intent intent = null;
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					String assetPath = getPhotoPath(id);
					if (assetPath != "") {
						share.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.ixlerel.dev1046765.app1238681.provider.FileAssetProvider/"
										.concat(String.valueOf(assetPath))));
						intent = Intent.createChooser(share, getString(R.string.share_using));
					}

					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperChangedFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver is registered before anything else in setup, matching the unregister in
		// onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

		// -1 marks that the accent colour has not been resolved yet.
		if (accentColor == -1) {
			accentColor = ThemeResolver.resolveColor(this);
		}

		setToolbarTitle(R.string.Photogallery_1615865391_212f5e73b1_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Size thumbnails so that whole columns fill the screen width
			Display display = ((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// On a 1080x1920 display this gives min(360, 640) = 360, three columns and a 360 px
			// thumbnail. On 1920x1080 it gives 360 and 5 whole columns; 5 < 5.33 raises that to 6,
			// and the thumbnail shrinks to 1920/6 = 320.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			if (spanCount < (double) display.getWidth() / (double) thumbnailSize) {
				spanCount++;
			}
			thumbnailSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			// layoutMode is fixed at 1, so the grid with spanCount columns is used, and the
			// spacing decoration below is added only for the grid.
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoIndexAdapter(this, thumbnailSize, this);
			if (layoutMode == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			recyclerView.setAdapter(adapter);
		}

		// The ad is requested here and again in onDelayedAdLoad, both into the same
		// contentAdLayout container.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only code 2, the storage request made from the context menu, is handled here; other
		// codes fall through to the superclass.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
				return;
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Backs the thumbnail grid. The item count comes from the photo_index_files array, and each
	 * cell's image is fetched from ImageCache by asset path.
	 */
	static public final class PhotoIndexAdapter extends
			RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		int fileArrayResId = R.array.Photogallery_1615865391_212f5e73b1_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbSize;
		private IndexListener clickListener;

		public PhotoIndexAdapter(Context context, int thumbnailSize, IndexListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources
					.getStringArray(fileArrayResId);
			this.thumbSize = thumbnailSize;
			this.clickListener = listener;
		}

		/**
		 * Returns the number of items in the {@link PhotoIndexAdapter}.
		 */
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The view is tagged with its path before the cache lookup. When the cache returns a
			// drawable at once, it is shown and the tag is cleared. When get returns null, the tag
			// stays and the callback already holds the view and path for that case.
			if (holder != null) {
				final ThumbnailViewHolder realHolder = (ThumbnailViewHolder) holder;
				if (realHolder != null && realHolder.thumbnail != null) {
					String path = "Photogallery_1615865391_212f5e73b1/gallery_5/" + photoFiles[position];
					final ThumbnailLoadCallback callback = new ThumbnailLoadCallback(realHolder.thumbnail, path);
					realHolder.thumbnail.setTag(path);
					BitmapDrawable drawable = imageCache.get(path, callback);

					if (drawable != null) {
						realHolder.thumbnail.setImageDrawable(drawable);
						realHolder.thumbnail.setTag(null);
					}

				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(view, thumbSize, clickListener);
		}

		/**
		 * Provides a reference to the views for each card in the {@link PhotoIndexAdapter}.
		 */
		static public final class ThumbnailViewHolder extends
				RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			/**
			 * The thumbnail image view of this entry.
			 */
			ImageView thumbnail = null;
			private IndexListener listener;

			/**
			 * The thumbnail gets square thumbSize×thumbSize layout params. The context menu
			 * listener is attached only when wallpaper or share is allowed, so with both off a
			 * long press opens no menu.
			 */
			public ThumbnailViewHolder(View itemView, int thumbSize, IndexListener eventListener) {
				super(itemView);

				this.listener = eventListener;
				itemView.setOnClickListener(this);

				if (wallpaperAllowed || shareAllowed)
					itemView.setOnCreateContextMenuListener(this);

				View thumb = itemView.findViewById(R.id.thumbnail);
				if (thumb != null) {
					thumbnail = (ImageView) thumb;
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public void onClick(View v) {
				// Forwards the clicked position to the listener.
				if (listener != null)
					listener.onIndexChanged(getAdapterPosition());
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id under group 1 (wallpaper) or group 3
				// (share), which is the encoding onContextItemSelected decodes.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperAllowed)
					menu.add(1, position, 0,
							R.string.photo_context_menu_wallpaper);

				if (shareAllowed)
					menu.add(3, position, 0,
							R.string.photo_context_menu_share);
			}

		}
	}
}
