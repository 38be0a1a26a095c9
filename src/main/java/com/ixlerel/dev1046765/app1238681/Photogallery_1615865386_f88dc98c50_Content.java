/*
 * Shows a swipeable gallery of bundled asset photos, one fragment per page, built from three
 * parallel string arrays of file names, titles and captions. A shared caption-visibility flag is
 * applied to pages as they scroll or are selected, toggled from the options menu and kept across
 * recreation in saved state. Sharing copies the current asset into private storage and sends it
 * through a file provider. Setting a wallpaper first passes a storage-permission check. It then
 * either exports the photo to public Pictures and offers an attach-data chooser, or writes the
 * asset straight to the wallpaper manager.
 */
package com.ixlerel.dev1046765.app1238681;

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

public class Photogallery_1615865386_f88dc98c50_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

  PhotoPagerAdapter adapter;
  PhotoViewPager pager;
  private int permissionRequestCode;
  int initialIndex = -1;
  private boolean restorePosition = true;
  /**
   * Read once per instance from the feature flags; when false, the wallpaper menu items are
   * removed and every wallpaper path returns early.
   */
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set just before this activity writes a wallpaper itself and cleared on failure or after the
   * toast, so wallpaper changes from other sources show nothing.
   */
  private boolean wallpaperSetPending = false;
  /**
   * Starts from captionsEnabled; onCreate and onRestoreInstanceState overwrite it from the saved
   * "CaptionState" value when there is one.
   */
  private boolean captionsVisible = this.captionsEnabled;
  private ImageCache imageCache = null;

  /**
   * Registered in onCreate for the wallpaper-changed broadcast and unregistered in onDestroy; it
   * confirms success only for a set this activity started, then clears the flag so one set gives
   * one toast.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Photogallery_1615865386_f88dc98c50_Content.this.wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
            .show();
        Photogallery_1615865386_f88dc98c50_Content.this.wallpaperSetPending = false;
      }
    }
  }

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references to the live page fragments keyed by position, so caption changes can reach
     * pages already built without keeping destroyed fragments alive.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * After the base adapter drops the page, its cache entry is cleared so a later lookup at that
     * position yields null.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> weakRef = this.fragmentCache.get(position);
      if (weakRef != null) {
        weakRef.clear();
      }
    }

    /**
     * The file-name array alone decides the page count; the title and caption arrays are indexed
     * by the same position, so they need at least as many entries.
     */
    @Override
    public final int getCount() {
      return Photogallery_1615865386_f88dc98c50_Content.this.getResources().getStringArray(R.array.Photogallery_1615865386_f88dc98c50_photo_files).length;
    }

    /**
     * Builds a page from the asset path under the gallery folder plus that position's title and
     * caption, and passes the current caption state and the shared image cache. For example, a
     * file entry "x.jpg" becomes "Photogallery_1615865386_f88dc98c50/gallery_2/x.jpg".
     */
    @Override
    public final Fragment getItem(int position) {
      Resources r = Photogallery_1615865386_f88dc98c50_Content.this.getResources();
      if (r != null) {
        String[] photoFiles = r.getStringArray(R.array.Photogallery_1615865386_f88dc98c50_photo_files);
        String[] photoTitles = r.getStringArray(R.array.Photogallery_1615865386_f88dc98c50_photo_titles);
        String[] photoCaptions = r.getStringArray(R.array.Photogallery_1615865386_f88dc98c50_photo_captions);
        if (!(photoFiles == null || photoTitles == null || photoCaptions == null)) {
          return PhotoViewerFragment.newInstance("Photogallery_1615865386_f88dc98c50/gallery_2/" + photoFiles[position], photoTitles[position], photoCaptions[position], Photogallery_1615865386_f88dc98c50_Content.this.captionsVisible, Photogallery_1615865386_f88dc98c50_Content.this.imageCache);
        }
      }
      return null;
    }

    /**
     * The base adapter returns the fragment it already holds for the position or creates one
     * through getItem; either way the cache is pointed at that instance, replacing any older
     * reference.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object object = super.instantiateItem(container, position);
      if (object != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) object;
        WeakReference<Fragment> weakRef = this.fragmentCache.get(position);
        if (weakRef != null) {
          weakRef.clear();
        }
        this.fragmentCache.put(position, new WeakReference<>(fragment));
      }
      return object;
    }
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1615865386_f88dc98c50_activity_title);
    // Caption state and the image cache are set before the adapter exists, so the first pages it
    // builds get the right visibility and the shared cache.
    if (savedInstanceState != null) {
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      this.captionsVisible = this.captionsEnabled;
    }
    this.imageCache = ImageCache.getInstance(this);
    // Paired with the unregister call in onDestroy; without it the success toast for a direct
    // wallpaper set would never show.
    registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
    this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.pager = (PhotoViewPager) findViewById(R.id.pager);
    // 16dp on a 2.0-density screen gives a 32px gap between pages.
    this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
    this.pager.setAdapter(this.adapter);
    this.pager.setOnPageChangeListener(this);
    // An "index_position" extra opens the gallery on that page without a scroll animation; a
    // missing extra or the -1 default leaves the pager on page 0.
    if (this.restorePosition) {
      Bundle b = getIntent().getExtras();
      int index;
      if (b != null) {
        index = b.getInt("index_position", -1);
      } else {
        index = -1;
      }
      if (index != -1) {
        this.pager.setCurrentItem(index, false);
      }
    }
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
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
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  // Unpinned detail styles are swapped for their pinned counterparts.
  @Override
  protected int getDetailOverridesResId() {
    int resId = super.getDetailOverridesResId();
    if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    }
    if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
      return R.style.DetailOverrides_PinnedNoImage;
    }
    return resId;
  }

  @Override
  protected boolean isParentReachable() {
    return navigationHelper.isParentReachable(this, "material");
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after the superclass teardown and matches the registration in onCreate.
    unregisterReceiver(this.wallpaperReceiver);
  }

  // Page scrolled: refresh captions of the current and the next page.
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    updateFragmentCaption(position, this.captionsVisible, false);
    // The next page may not exist: with 5 pages, scrolling at position 4 asks for page 5, which
    // updateFragmentCaption drops by its range check.
    updateFragmentCaption(position + 1, this.captionsVisible, false);
  }

  // Page scroll state changed.
  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  // Page selected.
  @Override
  public final void onPageSelected(int position) {
    // Clears the pager's activeView field on every page change before the new page's caption is
    // refreshed.
    this.pager.activeView = null;
    updateFragmentCaption(position, this.captionsVisible, false);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    // Items share item id 0 and are told apart by group id: 1 for wallpaper and 3 for share,
    // matching the switch in onContextItemSelected.
    if (this.wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = this.pager.getCurrentItem();
    if (position != -1) {
      // Each handled group consumes the event even when its feature is off; unknown groups fall
      // through to the superclass.
      switch (item.getGroupId()) {
        case 1:
          if (this.wallpaperEnabled) {
            checkStoragePermission();
          }
          return true;
        case 2:
          return true;
        case 3:
          if (this.shareEnabled) {
            Intent chooser = buildShareChooser(position);
            if (chooser != null) {
              startActivity(chooser);
            }
          }
          return true;
      }
    }
    return super.onContextItemSelected(item);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Photogallery_1615865386_f88dc98c50_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      // The inflated menu holds the caption and wallpaper items; they are removed here when
      // disabled, while share is added in code as an always-visible action.
      if (!this.captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (this.shareEnabled) {
      MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (item != null) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.captions:
        // XOR with true flips the flag, so true becomes false and false becomes true.
        this.captionsVisible ^= true;
        int currentIndex = this.pager.getCurrentItem();
        // Only the visible page animates; cached neighbours are switched without animation below,
        // and pages whose references were cleared pick up the new state from captionsVisible when
        // rebuilt.
        updateFragmentCaption(currentIndex, this.captionsVisible, true);
        for (int i = 0; i < this.adapter.getCount(); i++) {
          WeakReference<Fragment> reference = this.adapter.fragmentCache.get(i);
          PhotoViewerFragment viewer = reference != null ? (PhotoViewerFragment) reference.get() : null;
          if (!(i == currentIndex || viewer == null)) {
            viewer.setCaptionsVisible(this.captionsVisible, false);
          }
        }
        return true;
      case R.id.set_as_wallpaper:
        checkStoragePermission();
        return true;
      case R.id.share:
        Intent chooser = buildShareChooser(this.pager.getCurrentItem());
        if (chooser != null) {
          startActivity(chooser);
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Uses the key written by onSaveInstanceState and defaults to visible when it is absent.
    if (savedInstanceState != null) {
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
    }
  }

  /**
   * Out-of-range positions are ignored. instantiateItem may build a fragment that does not exist
   * yet, which also registers it in the adapter's cache.
   */
  private void updateFragmentCaption(int position, boolean show, boolean animate) {
    if (position >= 0 && position < this.adapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
      if (fragment != null) {
        fragment.setCaptionsVisible(show, animate);
      }
    }
  }

  private String getPhotoPath(int position) {
    String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615865386_f88dc98c50_photo_files);
    // Returns an empty string for an out-of-range position or an empty file entry; callers test
    // for that before opening any asset.
    if (position < 0 || position >= photoFiles.length || "".equals(photoFiles[position])) {
      return "";
    }
    return "Photogallery_1615865386_f88dc98c50/gallery_2/" + photoFiles[position];
  }

  private Intent buildShareChooser(int pos) {
    if (this.shareEnabled) {
      Intent composeIntent = buildShareIntent(pos);
      if (composeIntent != null) {
        return Intent.createChooser(composeIntent, getString(R.string.share_using));
      }
    }
    return null;
  }

  // Copies the asset into private storage and shares it through the file provider.
  private Intent buildShareIntent(int pos) {
    if (this.shareEnabled) {
      Intent composeIntent = new Intent("android.intent.action.SEND");
      composeIntent.setType("image/*");
      String photoPath = getPhotoPath(pos);
      // The extension is everything from the last dot of the asset path, so a ".png" asset is
      // copied as a file named by the current millisecond time plus ".png" in the app's files
      // directory.
      if (photoPath != "") {
        String ext = photoPath.substring(photoPath.lastIndexOf("."));
        String filename = System.currentTimeMillis() + ext;
        File file = new File(getFilesDir(), filename);
        byte[] buffer;
        try (InputStream fis = getAssets().open(photoPath); FileOutputStream fos = new FileOutputStream(file)) {
          buffer = new byte[1024];
          while (true) {
            int numRead = fis.read(buffer, 0, buffer.length);
            // A read of 0 or less ends the copy; both streams are closed by the try-with-resources
            // on every exit.
            if (numRead <= 0) {
              break;
            }
            fos.write(buffer, 0, numRead);
          }
          // The copied file is exposed through the provider at the package name plus ".provider",
          // and the intent grants receivers read access to that URI.
          Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
          composeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          composeIntent.putExtra("android.intent.extra.STREAM", fileUri);
          return composeIntent;
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }

  private void applyWallpaper(int position) {
    if (this.wallpaperEnabled) {
      // From Gingerbread on, or when the helper reports chooser support, the export-and-chooser
      // path is used; the direct stream write below runs only on older platforms without it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
        launchSetAsWallpaper(position);
        return;
      }
      String photoPath = getPhotoPath(position);
      if (photoPath != "") {
        try {
          // The flag must be set before setStream, because the resulting wallpaper-changed
          // broadcast is what shows the success toast.
          this.wallpaperSetPending = true;
          try (InputStream is = getResources().getAssets().open(photoPath)) {
            WallpaperManager.getInstance(this).setStream(is);
          }
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          this.wallpaperSetPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  private void launchSetAsWallpaper(int position) {
    if (this.wallpaperEnabled) {
      String photoPath = getPhotoPath(position);
      if (photoPath != "") {
        // Exports the photo to public Pictures under a "wallpaper" base name, then resolves it to
        // a media store content URI for the attach-data intent.
        Uri exportedUri = exportPhotoToPictures(position, this.wallpaperEnabled);
        Uri contentUri = findOrInsertMediaUri(this, new File(exportedUri.getPath()));
        if (contentUri != null) {
          // The chooser lists apps able to use the image, such as wallpaper setters; it gets both
          // URI grants and runs in a new task.
          Intent intent = new Intent("android.intent.action.ATTACH_DATA");
          intent.setDataAndType(contentUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(chooser);
            return;
          } catch (ActivityNotFoundException e) {
            if (WallpaperHelper.hasFallback()) {
              WallpaperHelper.showFallback(this);
              return;
            } else {
              try {
                if (photoPath != "") {
                  try {
                    this.wallpaperSetPending = true;
                    try (InputStream is = getResources().getAssets().open(photoPath)) {
                      WallpaperManager.getInstance(this).setStream(is);
                    }
                    getActivityTitleForAnalytics();
                    return;
                  } catch (IOException e2) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                  }
                }
                return;
              } catch (NullPointerException e3) {
                return;
              }
            }
          }
        }
      }
    }
  }

  // Looks up the media store entry for the file, inserting one if it is missing.
  private static Uri findOrInsertMediaUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    // Looks up an image row whose stored data path equals the file's absolute path.
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
    try {
      // An existing row gives a content URI built from its id; otherwise a row is inserted only if
      // the file is on disk, else null. The cursor is closed in the finally block on every return.
      if (cursor != null && cursor.moveToFirst()) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
      }
      if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put("_data", filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private Uri exportPhotoToPictures(int pos, boolean isWallpaper) {
    String photoPath = getPhotoPath(pos);
    if (photoPath != "") {
      Uri resourceUri = Uri.parse(photoPath);
      if (resourceUri != null) {
        String filename = resourceUri.getLastPathSegment();
        String ext = filename.substring(filename.lastIndexOf("."));
        // For a wallpaper export the asset's extension is kept but the base name becomes
        // "wallpaper", so repeated exports become wallpaper.jpg, wallpaper1.jpg and so on.
        if (isWallpaper) {
          if (filename == null || "".equals(filename)) {
            ext = ".jpg";
            filename = "wallpaper";
          } else {
            ext = filename.substring(filename.lastIndexOf("."));
            filename = "wallpaper";
          }
        } else if (filename == null || "".equals(filename)) {
          ext = ".jpg";
          filename = "image";
        }
        File exportDir;
        // The target is a fixed subfolder of the public Pictures directory, created with any
        // missing parents before the unique name is chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Car Tesla");
        } else {
          exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Car Tesla");
        }
        if (!exportDir.exists()) {
          exportDir.mkdirs();
        }
        String fileUrl = exportDir.getAbsolutePath();
        if (fileUrl != null) {
          fileUrl = uniqueFileUrl(fileUrl, filename, ext);
        }
        Uri fileUri = null;
        File exportFile = null;
        if (fileUrl != null) {
          fileUri = Uri.parse(fileUrl);
          if (fileUri != null) {
            exportFile = new File(fileUri.getPath());
          }
        }
        if (exportFile != null) {
          try {
            copyAssetToFile(getResources().getAssets().openFd(photoPath), exportFile);
            // Asks the media scanner to index the new file so gallery apps can see it.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
          } catch (IOException e) {
            // A failed copy is logged, its partial file deleted and the failure shown; the URI is
            // still returned, but names no file, so the media store lookup yields no row to offer.
            e.printStackTrace();
            exportFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  // Errors are printed and rethrown; a failure while closing replaces the original error.
  private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      try {
        // Copies in 8 KB chunks through buffered streams until read returns -1.
        byte[] buff = new byte[8192];
        inputStream = new BufferedInputStream(afd.createInputStream());
        outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
        while (true) {
          int read = inputStream.read(buff);
          if (read == -1) {
            break;
          }
          outputStream.write(buff, 0, read);
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  // Appends a counter to the name until no file with that name exists.
  private static String uniqueFileUrl(String fileDir, String fileName, String extension) {
    int index = 0;
    String filename = fileName + extension;
    File imageFile = new File(fileDir, filename);
    // Counts up from 1 until the name is free: if "wallpaper.jpg" and "wallpaper1.jpg" exist, the
    // result ends in "wallpaper2.jpg".
    while (imageFile.exists()) {
      index++;
      filename = fileName + index + extension;
      imageFile = new File(fileDir, filename);
    }
    return "file://" + fileDir + File.separator + filename;
  }

  private void checkStoragePermission() {
    this.permissionRequestCode = 2;
    // If write access is already granted the wallpaper is applied at once; otherwise permission is
    // requested, after a rationale dialog when the platform asks for one. Both paths use request
    // code 2, which onRequestPermissionsResult handles.
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

          @Override
          public final void onClick(DialogInterface dialog, int which) {
            // Cancel also reaches this listener but does nothing, so the request is dropped.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Photogallery_1615865386_f88dc98c50_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Photogallery_1615865386_f88dc98c50_Content.this.permissionRequestCode);
            }
          }
        });
      } else {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
      }
    } else {
      applyWallpaper(this.pager.getCurrentItem());
    }
  }

  // Shows the rationale dialog; the same listener handles both buttons.
  private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // Only a grant of the first permission applies the wallpaper, and only to the page current
        // at that moment; a denial or empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(this.pager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }
}
