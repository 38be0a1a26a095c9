/*
 * Shows a swipeable full-screen gallery of photos bundled as app assets, with one
 * PhotoViewerFragment per page and menus for toggling captions, sharing a photo and setting it as
 * wallpaper. The photo list comes from a string-array resource, and getAssetPath and the adapter's
 * getItem both prefix each entry with the gallery's asset folder. Sharing copies the asset into
 * private app storage and hands it out through a FileProvider Uri. Setting a wallpaper first
 * checks the storage write permission, then either streams the asset straight to WallpaperManager
 * or copies it to the public Pictures folder and offers it to "Set as" apps. The captionState flag
 * is shared by the adapter, the page listener and the captions menu item, and it survives
 * recreation through the saved-instance bundle.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev1046765.app1238681.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1615865382_bfa5cb495b_Content extends AndromoActivity
	implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one helper is shared by every instance; here it only answers isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	PhotoPagerAdapter adapter;
	PhotoViewPager viewPager;

	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
	 */
	private boolean readIndexExtra = true;
	/**
	 * Read once when the activity is constructed; it gates the wallpaper menu items and both
	 * wallpaper paths.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call, and cleared on an IOException or
	 * once the receiver has shown its toast.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * This is only the starting value; onCreate replaces it with the saved "CaptionState" value
	 * when a bundle exists.
	 */
	private boolean captionState = captionsEnabled;
	/**
	 * Obtained in onCreate and passed to each fragment the adapter creates.
	 */
	private ImageCache imageCache = null;

	// copies the photo asset to a unique file in the public Pictures folder and returns its file Uri
	private Uri copyToPictures(int index, boolean isSetAsWallpaper) {
		Resources res = getResources();
		String filePath = getAssetPath(index);
		if (filePath == "")
			return null;
		Uri uri = Uri.parse(filePath);
		if (uri == null)
			return null;
		String fileName = uri.getLastPathSegment();
		// The extension keeps its dot, so "sunset.jpg" gives ".jpg".
		String extension = fileName.substring(fileName.lastIndexOf("."));
		String baseFileName;
		// Wallpaper copies all use the base name "wallpaper", so repeated sets produce
		// wallpaper.jpg, wallpaper1.jpg, and so on, through uniqueFilePath.
		if (isSetAsWallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				extension = fileName.substring(fileName.lastIndexOf("."));
				baseFileName = "wallpaper";
			} else {
				baseFileName = "wallpaper";
				extension = ".jpg";
			}
		} else {
			if (fileName != null && !"".equals(fileName)) {
				baseFileName = fileName;
			} else {
				baseFileName = "image";
				extension = ".jpg";
			}
		}

		File pictureFolder;
		// API 8 and later use the public Pictures directory; older builds put together the same
		// path by hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Car Tesla");
		} else {
			pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Car Tesla");
		}

		// If the folder cannot be created, opening the output file in copyStream throws an
		// IOException, which the catch below handles.
		if (!pictureFolder.exists())
			pictureFolder.mkdirs();

		String uniqueUri = pictureFolder.getAbsolutePath();
		if (uniqueUri != null)
			uniqueUri = uniqueFilePath(uniqueUri, baseFileName, extension);

		Uri result = null;
		if (uniqueUri != null) {
			result = Uri.parse(uniqueUri);
			File dest = null;
			if (result != null) {
				dest = new File(result.getPath());
			}

			if (dest != null) {
				try {
					copyStream(res.getAssets().openFd(filePath), dest);
					// The media scanner broadcast makes the new file visible in MediaStore, which
					// findOrInsertMediaUri queries next.
					sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
				} catch (IOException e) {
					e.printStackTrace();
					// Removes the partial copy; the Uri is still returned to the caller.
					dest.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		return result;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri built from _ID. If there is no row but the file exists, it inserts a
	 * row holding only DATA and returns the new Uri; otherwise it returns null. The finally block
	 * closes the cursor on every return.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		String[] projection = new String[]{MediaStore.Images.Media._ID};

		String selection = MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[]{filePath};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String uniqueFilePath(String basePath, String baseFileName, String extension) {
		String fileName = baseFileName + extension;
		File fileObj = new File(basePath, fileName);
		int counter = 0;
		while (fileObj.exists()) {
			fileName = baseFileName + (++counter) + extension;
			fileObj = new File(basePath, fileName);
		}
		return "file://" + basePath + File.separator + fileName;
	}

	/**
	 * Holds request code 2, which onRequestPermissionsResult matches to apply the wallpaper once
	 * the permission is granted.
	 */
	private int permissionRequestCode;

	/**
	 * With the write permission already granted, it applies the wallpaper for the current page at
	 * once. Otherwise it requests the permission, first through a rationale dialog when the system
	 * says one should be shown, and the wallpaper is applied later in onRequestPermissionsResult.
	 */
	private void applyWallpaperWithPermission() {
		permissionRequestCode = 2;
		// request the storage permission needed to copy the image
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String text = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK and Cancel share this listener, so only the positive button leads to
						// a request; Cancel just closes the dialog.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions
									(Photogallery_1615865382_bfa5cb495b_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
						}
					}
				};
				showPermissionRationale(text, listener);
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * instantiateItem returns the pager's existing fragment for the position or creates one
	 * through getItem. The range check drops positions such as position + 1 on the last page.
	 */
	private void setFragmentCaptions(int position, boolean captionsVisible, boolean animated) {
		if (position >= 0 && position < adapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(
					viewPager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(captionsVisible, animated);
			}
		}
	}

	/**
	 * Copies in 8 KB chunks and rethrows any IOException after logging it, so copyToPictures can
	 * delete the partial file and show its toast.
	 */
	private static void copyStream(AssetFileDescriptor af, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(af.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The same listener serves both buttons and tells them apart by the "which" argument.
	 */
	private void showPermissionRationale(String text, DialogInterface.OnClickListener listener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(text)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	/**
	 * Copies the asset into getFilesDir under a name made of the current time in milliseconds plus
	 * the asset's extension, and exposes it through the FileProvider authority
	 * "<package>.provider". The read grant lets the receiving app open that content Uri. Any
	 * exception during the copy makes it return null, and it also returns null when sharing is off
	 * or the path is empty.
	 */
	private Intent createShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String filePath = getAssetPath(position);
			if (filePath != "") {
				String extension = filePath.substring(filePath.lastIndexOf("."));
				String timestamp = String.valueOf(System.currentTimeMillis());
				final String fileName = timestamp + extension;
				File file = new File(getFilesDir(), fileName);
				try (InputStream assetFile = getAssets().open(filePath); FileOutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[1024];
					int read = 0;
					while ((read = assetFile.read(buffer, 0, buffer.length)) > 0) {
						out.write(buffer, 0, read);
					}

					Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider", file);

					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				} catch (Exception ex) {
					shareIntent = null;
				}
				return shareIntent;
			}
		}
		return null;
	}

	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null) {
				// A null intent is passed on as null, and both callers then skip startActivity.
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * For an index inside the array with a non-empty entry such as "b.jpg", it returns
	 * "Photogallery_1615865382_bfa5cb495b/gallery_0/b.jpg"; an out-of-range index or a blank entry
	 * gives "".
	 */
	private String getAssetPath(int index) {
		String filePath = "";
		Resources res = getResources();
		String[] paths = res.getStringArray(R.array.Photogallery_1615865382_bfa5cb495b_photo_files);
		if (index >= 0 && index < paths.length && !"".equals(paths[index])) {
			filePath = "Photogallery_1615865382_bfa5cb495b/gallery_0/" + paths[index];
		}
		return filePath;
	}

	// sets the wallpaper directly on API levels below 9, otherwise through the "Set as" chooser
	private void applyWallpaper(int index) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
				String filePath = getAssetPath(index);
				if (filePath != "") {
					try {
						// The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
						// broadcast the call causes shows the success toast.
						wallpaperSetPending = true;
						Resources res = getResources();
						try (InputStream bmpStream = res.getAssets().open(filePath)) {
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(bmpStream);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setAsWallpaperIntent(index);
			}
		}
	}

	// offers the copied image to "Set as" apps through ACTION_ATTACH_DATA with its MediaStore Uri
	private void setAsWallpaperIntent(int index) {
		if (wallpaperEnabled) {
			String filePath = getAssetPath(index);
			if (filePath != "") {
				// copy the image to the user's Pictures folder
				Uri uri = copyToPictures(index, wallpaperEnabled);

				// find or create the MediaStore entry for the Uri we have
				Uri dataToAttach = findOrInsertMediaUri(this, new File(uri.getPath()));

				if (dataToAttach != null) {

					// ACTION_ATTACH_DATA with an image type is the intent "Set as" apps handle;
					// the read and write grants let them open the MediaStore Uri.
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(dataToAttach, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK makes the chooser start in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// no app can handle the chooser: fall back to setting the wallpaper directly
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
						} else {
							try {
								if (filePath != "") {
									try {
										// Same direct path as applyWallpaper: raise the pending
										// flag, stream the asset to WallpaperManager, and clear
										// the flag with a toast on failure.
										wallpaperSetPending = true;
										Resources res = getResources();
										try (InputStream bmpStream = res.getAssets().open(filePath)) {
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(bmpStream);
										}
										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ex) {
							}
						}
					}
				}
			}
		}
	}


	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Whether the Up target is reachable is left to the shared helper, using the "material"
		// argument.
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The candidate parent activities come from a resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * During a swipe both the current page and the next one are on screen, so both get
	 * captionState without animation.
	 */
	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		setFragmentCaptions(position, captionState, false);
		setFragmentCaptions(position + 1, captionState, false);
	}

	@Override
	public final void onPageScrollStateChanged(int position) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Resets the pager's activeView before the newly selected page gets its caption state.
		viewPager.activeView = null;
		setFragmentCaptions(position, captionState, false);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1615865382_bfa5cb495b_activity_title);
	}

	/**
	 * Maps each unpinned detail style to its pinned twin, for example UnpinnedNoImage to
	 * PinnedNoImage; any other style passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate. The pending flag limits the toast to
	 * sets started here, and clearing it means one set shows one toast.
	 */
	private class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = viewPager.getCurrentItem();
		if (position == -1) {
			return super.onContextItemSelected(item);
		} else {
			// Group IDs match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
			// consumed with no action.
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						applyWallpaperWithPermission();
					}
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent shareIntent = createShareChooser(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1615865382_bfa5cb495b_activity_title);
		// captionState and imageCache must be ready before the adapter exists, because getItem
		// passes both to each new fragment.
		captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		imageCache = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = (PhotoViewPager) findViewById(R.id.pager);

		// Converts 16 dp to pixels; on a screen with density 2.0 that gives a 32 px gap between
		// pages.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		if (readIndexExtra) {
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}
			// -1 means no index extra, so the pager stays on page 0; otherwise it jumps there
			// without scrolling.
			if (index != -1) {
				viewPager.setCurrentItem(index, false);
			}
		}

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group IDs are what onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Items inflated from the menu resource are removed when their feature is off.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// The share item is added in code rather than inflated, and is always shown as a
			// toolbar action.
			MenuItem shareMenu = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareMenu != null) {
				shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareMenu.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				applyWallpaperWithPermission();
				return true;
			case R.id.captions:
				// Toggles the shared flag, animates the change on the current page, then updates
				// the other live fragments without animation. Fragments whose weak reference has
				// been cleared pick up captionState when getItem recreates them.
				captionState = !captionState;
				int position = viewPager.getCurrentItem();
				setFragmentCaptions(position, captionState, true);
				for (int i = 0; i < adapter.getCount(); ++i) {
					Fragment cached = null;
					WeakReference<Fragment> weakRef = adapter.fragments.get(i);
					if (weakRef != null) {
						cached = weakRef.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != position) {
						if (fragment != null) {
							fragment.setCaptionsVisible(captionState, false);
						}
					}
				}
				return true;
			case R.id.share:
				Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Matches permissionRequestCode. The wallpaper is applied only if the first result is
			// a grant; a denial does nothing.
			case 2: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(viewPager.getCurrentItem());
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same key and default of true as onCreate.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Saved under "CaptionState", which onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Builds one PhotoViewerFragment per photo and records live fragments by position, so the
	 * captions menu item can reach pages off screen.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Weak references let the map point at fragments without keeping them alive; destroyItem
		 * clears an entry's reference.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> weakRef = fragments.get(position);
			if (weakRef != null) {
				weakRef.clear();
			}
		}

		@Override
		public int getCount() {
			// Reads the resource array on each call, so the page count always matches the photo
			// file list.
			Resources res = getResources();
			String[] photoAssets = res.getStringArray(R.array.Photogallery_1615865382_bfa5cb495b_photo_files);
			return photoAssets.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			Resources res = getResources();
			if (res != null) {
				// The titles and captions arrays must have an entry at every index of the files
				// array, or the lookups below fail.
				String[] photoFiles = res.getStringArray(R.array.Photogallery_1615865382_bfa5cb495b_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Photogallery_1615865382_bfa5cb495b_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Photogallery_1615865382_bfa5cb495b_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					String path = "Photogallery_1615865382_bfa5cb495b/gallery_0/" + photoFiles[position];
					String title = photoTitles[position];
					String caption = photoCaptions[position];
					f = PhotoViewerFragment.newInstance(path, title, caption, captionState, imageCache);
				}
			}
			return f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				// Any older reference for this position is cleared and replaced with one to the
				// fragment the pager now uses.
				WeakReference<Fragment> weakRef = fragments.get(position);
				if (weakRef != null) {
					weakRef.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
	}
}
