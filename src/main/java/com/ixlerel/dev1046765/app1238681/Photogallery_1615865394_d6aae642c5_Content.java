/*
 * Shows a swipeable gallery of photos bundled as assets, with one page per entry of a string-array
 * resource whose title and caption arrays are matched to it by index. The pager adapter creates a
 * viewer fragment for each page and keeps weak references to them, so the captions toggle can
 * reach every live page; all pages share one caption-visibility flag, which is saved across
 * restarts. From the context or options menu the user can share the current photo, toggle
 * captions, or set the photo as wallpaper. Sharing copies the asset into private storage and sends
 * it through a file provider URI. Setting a wallpaper first checks the storage permission, then
 * copies the asset into public Pictures, registers it with MediaStore and opens a "set as"
 * chooser, falling back to WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy confirms a direct wallpaper set.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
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

public class Photogallery_1615865394_d6aae642c5_Content extends AndromoActivity
		implements ViewPager.OnPageChangeListener {

	/**
	 * Reads and clears the outer wallpaperSetPending flag, so the success toast appears only for a
	 * wallpaper change that follows a direct WallpaperManager set made here, not for changes from
	 * the chooser or from other apps.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context pContext, final Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(pContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
						.show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Besides building pages, records a weak reference to each live fragment by position, so
	 * onOptionsItemSelected can update off-screen pages without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Entries are cleared but never removed, so get() on a stored reference may return null
		 * after its page is destroyed.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache
				= new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(final FragmentManager pFragmentManager) {
			super(pFragmentManager);
		}

		@Override
		public void destroyItem(final ViewGroup pContainer, final int pPosition, final Object pObj) {
			super.destroyItem(pContainer, pPosition, pObj);
			final WeakReference<Fragment> fragRef = fragmentCache.get(pPosition);
			if (fragRef != null) {
				fragRef.clear();
			}
		}

		@Override
		public int getCount() {
			// The page count follows only the files array; the titles and captions arrays must be
			// at least as long, because getItem indexes all three with the same position.
			return getResources().getStringArray(R.array.Photogallery_1615865394_d6aae642c5_photo_files).length;
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;
			final Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Photogallery_1615865394_d6aae642c5_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Photogallery_1615865394_d6aae642c5_photo_titles);
				String[] photoCaptions = resources.getStringArray(
						R.array.Photogallery_1615865394_d6aae642c5_photo_captions);
				if (photoFiles != null && photoTitles != null
						&& photoCaptions != null) {
					// Uses the same asset folder prefix as getPhotoPath, and reads captionsVisible
					// when the page is created, so a new page opens in the current caption state.
					fragment = PhotoViewerFragment
							.newInstance("Photogallery_1615865394_d6aae642c5/gallery_6/" + photoFiles[i], photoTitles[i], photoCaptions[i],
									captionsVisible, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(final ViewGroup pContainer, final int pPosition) {
			// FragmentStatePagerAdapter hands back the fragment already attached at this position
			// when there is one, so callers such as setFragmentCaptions reuse pages instead of
			// creating them.
			final PhotoViewerFragment fragObj = (PhotoViewerFragment)super.instantiateItem(pContainer,
					pPosition);
			if (fragObj != null) {
				final WeakReference<Fragment> fragRef = fragmentCache.get(pPosition);
				if (fragRef != null) {
					fragRef.clear();
				}
				// Replaces any older reference for the slot, so the cache points at the newest
				// fragment for that position.
				fragmentCache.put(pPosition, new WeakReference<Fragment>(fragObj));
			}
			return fragObj;
		}
	}

	// State

	private static final AndromoActivity.NavigationHelper navigationHelper;

	static {
		// Shared by all instances of the activity; used only by isParentReachable.
		navigationHelper = new AndromoActivity.NavigationHelper();
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" extra.
	 */
	private boolean useIndexExtra = true;

	/**
	 * Set to 2 before the rationale dialog requests the permission; onRequestPermissionsResult
	 * checks for the literal 2.
	 */
	private int permissionRequestCode;

	/**
	 * When false, the wallpaper menu entries are removed and setWallpaper and
	 * setWallpaperViaIntent do nothing.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct setStream call. It is cleared when that call fails, or by
	 * the receiver after it shows the success toast.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Starts from captionsEnabled. onCreate then replaces it with the saved value (default true),
	 * and the captions menu item toggles it.
	 */
	private boolean captionsVisible = captionsEnabled;

	/**
	 * Assigned in onCreate before the adapter is built, so every fragment is given the same cache
	 * instance.
	 */
	private ImageCache imageCache = null;

	// *** Util methods ***
	private Uri exportImageToStorage(final int position, boolean isWallpaper) {
		Uri savedImageUri = null;

		final String photopath = getPhotoPath(position);
		if (photopath != "") {
			Uri photoUri = Uri.parse(photopath);
			if (photoUri != null) {
				String filename = photoUri.getLastPathSegment();
				// The extension keeps its dot, so "a.jpg" gives ".jpg".
				String extension = filename.substring(filename.lastIndexOf("."));

				if (isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (filename != null && !"".equals(filename)) {

					} else {
						filename = "image";
						extension = ".jpg";
					}
				}

				File imagesDir;
				// On API 8 and later this uses the public Pictures directory; older versions build
				// the same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					imagesDir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator
							+ "Car Tesla");
				} else {
					imagesDir = new File(
							Environment.getExternalStorageDirectory() + File.separator + "Pictures"
									+ File.separator + "Car Tesla");
				}

				// Creates the folder and any missing parents on the first export.
				if (!imagesDir.exists()) {
					imagesDir.mkdirs();
				}
				final String imagesDirPath = imagesDir.getAbsolutePath();
				String fileUri = null;
				if (imagesDirPath != null) {
					// Picks a name that does not yet exist on disk, so an earlier export is never
					// overwritten.
					fileUri = buildUniqueFileUri(imagesDirPath, filename, extension);
				}
				if (fileUri != null) {
					savedImageUri = Uri.parse(fileUri);
				}

				File outputFile = null;
				if (savedImageUri != null) {
					outputFile = new File(savedImageUri.getPath());
				}

				if (outputFile != null) {
					AssetFileDescriptor afd;
					try {
						// openFd throws IOException for assets stored compressed in the APK, and
						// that lands in the catch below.
						afd = getResources().getAssets().openFd(photopath);
						copyAssetToFile(afd, outputFile);
						// The media scanner broadcast makes the new file visible to gallery apps
						// and to the MediaStore lookup in findOrInsertMediaUri.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								savedImageUri));
					} catch (IOException e) {
						e.printStackTrace();
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			}
		}
		return savedImageUri;
	}

	private static Uri findOrInsertMediaUri(final Context pContext, final File pImageFile) {
		// Looks for the MediaStore image row whose DATA column equals the file's absolute path and
		// returns its content URI. If there is no such row but the file exists, it inserts a row
		// with only DATA set. It returns null when neither applies. The cursor is closed on both
		// paths.
		final String filepath = pImageFile.getAbsolutePath();
		final String[] columns = new String[] {MediaStore.Images.Media._ID};
		final String selection = MediaStore.Images.Media.DATA + "=? ";
		final String[] selectionArgs = new String[] {filepath};

		final ContentResolver cr = pContext.getContentResolver();
		final Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				selection, selectionArgs, null);
		Uri resultUri = null;

		if (cur != null && cur.moveToFirst()) {
			// For example, id 42 gives the images content URI with "/42" appended.
			int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
			resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		} else if (pImageFile.exists()) {
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filepath);
			resultUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cur != null) {
			cur.close();
		}
		return resultUri;
	}

	private static String buildUniqueFileUri(final String pPath, final String pName,
			final String pExt) {
		int cnt = 0;
		String filename = pName + pExt;
		File file = new File(pPath, filename);
		while (file.exists()) {
			cnt++;
			filename = pName + cnt + pExt;
			file = new File(pPath, filename);
		}
		return "file://" + pPath + File.separator + filename;
	}

	/**
	 * Both menus enter here to set a wallpaper. If WRITE_EXTERNAL_STORAGE is already granted, the
	 * current page is set at once. Otherwise the permission is requested, after a rationale dialog
	 * when the system asks for one, and onRequestPermissionsResult continues with request code 2.
	 */
	private void requestStoragePermission() {
		final String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		permissionRequestCode = 2;
		final int permState = ContextCompat.checkSelfPermission(this, perm);
		if (permState != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
				final String rationale = getString(R.string.file_save_permission_request);
				showPermissionRationale(rationale, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface pDialog, final int pWhich) {
						// One listener serves both buttons; Cancel does nothing.
						switch (pWhich) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(
										Photogallery_1615865394_d6aae642c5_Content.this,
										new String[] {perm}, permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[] {perm}, 2);
			}
		} else {
			setWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * Positions outside 0..count-1 are ignored. This matters because onPageScrolled passes
	 * position+1, which equals the count on the last page.
	 */
	private void setFragmentCaptions(final int pPosition, final boolean pViewState,
			final boolean pAnimate) {
		if (pPosition >= 0 && pPosition < pagerAdapter.getCount()) {
			// Goes through instantiateItem so an attached page is reused rather than built again.
			final PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(
					viewPager, pPosition);
			if (fragment != null) {
				fragment.setCaptionsVisible(pViewState, pAnimate);
			}
		}
	}

	/**
	 * Streams the asset to the file in 8 KB chunks. After logging an IOException it throws it
	 * again, so exportImageToStorage can delete the file and show a toast.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor pAssetFd,
			final File pOutputFile)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			final byte[] buffer = new byte[8 * 1024];
			is = new BufferedInputStream(pAssetFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(pOutputFile));
			for (int count; (count = is.read(buffer)) != -1; ) {
				os.write(buffer, 0, count);
			}
		} catch (IOException pE) {
			pE.printStackTrace();
			throw pE;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException pE) {
				pE.printStackTrace();
				throw pE;
			}
		}
	}

	/**
	 * Both buttons get the same listener, which tells them apart by the button id it receives.
	 */
	private void showPermissionRationale(final String pText,
			final DialogInterface.OnClickListener pOkListener) {
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(pText)
				.setPositiveButton(android.R.string.ok, pOkListener).setNegativeButton(android.R.string.cancel, pOkListener);
		final android.support.v7.app.AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Copies the asset into the app's private files directory and wraps it in an ACTION_SEND
	 * intent. The file URI comes from FileProviderWrapper under the authority package name plus
	 * ".provider", with read permission granted. Returns null when sharing is off, the path is
	 * empty, or any step of the copy or URI lookup throws.
	 */
	private Intent createShareIntent(final int pPosition) {
		if (shareEnabled) {
			final Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			final String photopath = getPhotoPath(pPosition);
			if (photopath != "") {
				final String extension = photopath.substring(photopath.lastIndexOf("."));
				// A millisecond timestamp plus the original extension, such as 1234567890123.jpg,
				// keeps each share from colliding with earlier copies; those copies are not
				// deleted here.
				final String tempFilename = System.currentTimeMillis() + extension;

				final File output = new File(getFilesDir(), tempFilename);

				try (InputStream is = getAssets().open(photopath); FileOutputStream fos = new FileOutputStream(output)) {
					byte[] buffer = new byte[1024];
					int length = 0;
					while ((length = is.read(buffer, 0, 1024)) > 0) {
						fos.write(buffer, 0, length);
					}
					final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider", output);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, uri);

				} catch (Exception ex) {
					return null;
				}
				return share;
			}
		}
		return null;
	}

	/**
	 * Returns null when sharing is off or the share intent could not be built, so callers must
	 * check before startActivity.
	 */
	private Intent createShareChooser(final int pPosition) {
		if (shareEnabled) {
			final Intent shareIntent = createShareIntent(pPosition);
			if (shareIntent != null) {
				final String chooserTitle = getString(R.string.share_using);
				return Intent.createChooser(shareIntent, chooserTitle);
			}
		}
		return null;
	}

	/**
	 * Returns "" for positions out of range or for blank array entries; every caller checks for
	 * this before opening assets.
	 */
	private String getPhotoPath(final int pPosition) {
		String photopath;
		final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865394_d6aae642c5_photo_files);
		if (pPosition >= 0 && pPosition < photoFiles.length) {
			if (!"".equals(photoFiles[pPosition])) {
				photopath = "Photogallery_1615865394_d6aae642c5/gallery_6/" + photoFiles[pPosition];
			} else {
				photopath = "";
			}
		} else {
			photopath = "";
		}
		return photopath;
	}

	/**
	 * On Gingerbread and later, or when WallpaperHelper reports a chooser, uses the
	 * export-and-"set as" flow. Otherwise it writes the asset straight to WallpaperManager and
	 * raises the pending flag so the receiver confirms success.
	 */
	private void setWallpaper(final int pPosition) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
				setWallpaperViaIntent(pPosition);
			} else {
				final String photopath = getPhotoPath(pPosition);
				if (photopath != "") {
					try {
						wallpaperSetPending = true;
						try (InputStream is = getResources().getAssets().open(photopath)) {
							WallpaperManager.getInstance(this).setStream(is);
						}
						getActivityTitleForAnalytics();
					} catch (final IOException pE) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}
	}

	/**
	 * Exports the image, resolves it to a MediaStore content URI and offers an ACTION_ATTACH_DATA
	 * chooser so the user can pick the app that applies it. If nothing can handle the chooser, it
	 * uses WallpaperHelper's fallback when there is one, or else sets the stream directly, as
	 * setWallpaper does.
	 */
	private void setWallpaperViaIntent(final int pPosition) {
		if (wallpaperEnabled) {
			final String photopath = getPhotoPath(pPosition);
			if (photopath != "") {
				// wallpaperEnabled is true at this point, so the export is saved under the
				// "wallpaper" base name.
				final Uri imageUri = exportImageToStorage(pPosition, wallpaperEnabled);
				final File exportedImageFile = new File(imageUri.getPath());
				Uri mediaUri = findOrInsertMediaUri(this, exportedImageFile);

				if (mediaUri != null) {
					Intent setas = new Intent(Intent.ACTION_ATTACH_DATA);
					setas.setDataAndType(mediaUri, "image/*");
					setas.putExtra("mimeType", "image/*");
					setas.addFlags(
							Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final String title = getString(R.string.set_as_chooser_title);
					Intent chooser = Intent.createChooser(setas, title);

					// FLAG_ACTIVITY_NEW_TASK starts the chooser in a task of its own.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
						return;
					} catch (final ActivityNotFoundException ex) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
							return;
						} else {
							// No chooser available: set the wallpaper directly
							try {
								if (photopath != "") {
									try {
										wallpaperSetPending = true;
										try (InputStream is = getResources().getAssets().open(photopath)) {
											WallpaperManager.getInstance(this).setStream(is);
										}
										getActivityTitleForAnalytics();
									} catch (final IOException pE) {
										wallpaperSetPending = false;
										Toast.makeText(this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (final NullPointerException e) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	// *** Superclass overrides ***

	@Override
	public void onPageScrollStateChanged(final int pState) {
	}

	/**
	 * During a swipe both the current page and the page sliding in are kept in step with the
	 * shared caption state, without animation.
	 */
	@Override
	public void onPageScrolled(final int pPosition, final float pPositionOffset, final int pPositionOffsetPixels) {
		setFragmentCaptions(pPosition, captionsVisible, false);
		setFragmentCaptions(pPosition + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(final int pPosition) {
		viewPager.activeView = null;
		setFragmentCaptions(pPosition, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1615865394_d6aae642c5_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Swaps each unpinned detail style for its pinned form, for example UnpinnedNoImage becomes
	 * PinnedNoImage; any other style is returned unchanged.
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
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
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

	/**
	 * Actions are chosen by group id, not item id: 1 sets the wallpaper and 3 shares, matching the
	 * groups added in onCreateContextMenu. Group 2 is consumed without any action.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem pItem) {
		final int position = viewPager.getCurrentItem();
		if (position != -1) {
			switch (pItem.getGroupId()) {
				case 1: {
					if (wallpaperEnabled) {
						requestStoragePermission();
					}
					break;
				}
				case 2: {
					break;
				}
				case 3: {
					if (shareEnabled) {
						final Intent shareIntent = createShareChooser(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				}
				default: {
					return super.onContextItemSelected(pItem);
				}
			}
			return true;
		} else {
			return super.onContextItemSelected(pItem);
		}
	}

	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setToolbarTitle(R.string.Photogallery_1615865394_d6aae642c5_activity_title);

		// A saved value wins, defaulting to true; a fresh launch uses captionsEnabled.
		captionsVisible = pSavedInstanceState != null
				? pSavedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		imageCache = ImageCache.getInstance(this);

		// Registered here, before any wallpaper set can happen, so the confirmation broadcast is
		// caught; onDestroy unregisters it.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = (PhotoViewPager)findViewById(R.id.pager);
		// A 16dp gap between pages, for example 32 px at density 2.0.
		final float pageMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		viewPager.setPageMargin((int)pageMarginPx);
		viewPager.setAdapter(pagerAdapter);
		// The activity gets page callbacks so it can keep captions in sync.
		viewPager.setOnPageChangeListener(this);

		if (useIndexExtra) {
			final Bundle extras = getIntent().getExtras();
			int pageIndex = -1;
			if (extras != null) {
				// Without the extra, pageIndex stays -1 and the pager remains on page 0.
				pageIndex = extras.getInt("index_position", -1);

			}
			if (pageIndex != -1) {
				viewPager.setCurrentItem(pageIndex, false);
			}
		}
		
		// onDelayedAdLoad loads an ad into the same layout again.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout),
				AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu pMenu, final View pV,
			final ContextMenu.ContextMenuInfo pMenuInfo) {
		super.onCreateContextMenu(pMenu, pV, pMenuInfo);
		pMenu.setHeaderTitle(R.string.photo_context_menu_title);
		// These group ids must match the cases in onContextItemSelected.
		if (wallpaperEnabled) {
			pMenu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			pMenu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu pMenu) {
		// Disabled items are removed from the inflated menu; the share item is added in code and
		// always shown as an action.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, pMenu);
		if (pMenu != null) {
			if (!captionsEnabled) {
				pMenu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				pMenu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareMenu = pMenu
					.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareMenu != null) {
				shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareMenu.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(pMenu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout),
				AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the receiver would leak.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem pItem) {
		switch (pItem.getItemId()) {
			case R.id.captions: {
				// After the toggle, the current page animates and other live cached pages change
				// silently; pages created later pick up the state in getItem.
				captionsVisible = !captionsVisible;
				final int currentPage = viewPager.getCurrentItem();
				setFragmentCaptions(currentPage, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					// Missing, cleared or collected references give null and are skipped.
					final WeakReference<Fragment> fragRef = pagerAdapter.fragmentCache.get(i);
					if (fragRef != null) {
						cached = fragRef.get();
					}
					final PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
					if (i != currentPage && fragment != null) {
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			}
			case R.id.set_as_wallpaper: {
				requestStoragePermission();
				return true;
			}
			case R.id.share: {
				final int currentPage = viewPager.getCurrentItem();
				final Intent shareIntent = createShareChooser(currentPage);
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			}
			default: {
				return super.onOptionsItemSelected(pItem);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int pRequestCode, final String[] pPermissions,
			final int[] pGrantResults) {
		// Code 2 matches requestStoragePermission. Only the first result is checked, because one
		// permission is requested; a denial does nothing.
		if (pRequestCode == 2) {
			if (pGrantResults.length > 0 && pGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(viewPager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(pRequestCode, pPermissions, pGrantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle pBundle) {
		if (pBundle != null) {
			// Uses the same key and default as onCreate.
			captionsVisible = pBundle.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(pBundle);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle pOutState) {
		super.onSaveInstanceState(pOutState);
		if (pOutState != null) {
			// Read back by onCreate and onRestoreInstanceState.
			pOutState.putBoolean("CaptionState", captionsVisible);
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

	@Override
	protected void setContentView() {
		// The layout must provide the pager (a PhotoViewPager) and contentAdLayout, which onCreate
		// looks up.
		setContentView(R.layout.photo_main);
	}
}
